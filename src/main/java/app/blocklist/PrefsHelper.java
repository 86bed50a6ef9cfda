/*
 * Stores the block list as a JSON string in the private "AppPref" preferences and reads it back,
 * and also reads a saved phone value. getInstance must run before any other method, because it
 * sets the static prefs field that the instance methods read. Each call rebinds that field to the
 * given context's preferences.
 */
package app.blocklist;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.data.model.BlockedNumber;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrefsHelper {

    public static PrefsHelper instance = new PrefsHelper();
    public static SharedPreferences prefs;


    public static PrefsHelper getInstance(Context context) {
        prefs = context.getSharedPreferences("AppPref", Context.MODE_PRIVATE);
        return instance;
    }

    public String getPhone() {
        return prefs.getString("phone", null);
    }

    public void saveBlockList(List<BlockedNumber> blockNumbers) {
        Log.e("in ", "putBlockList");

        SharedPreferences.Editor mEditor = prefs.edit();

        Gson gson = new Gson();
        // Gson writes the list as a JSON array, which getBlockList reads back as BlockedNumber[].
        String json = gson.toJson(blockNumbers);
        Log.e("Json ", "sTring " + json);


        mEditor.putString("blocklist", json);
        mEditor.apply();
        mEditor.commit();
    }

    public List<BlockedNumber> getBlockList() {

        // With no stored key, the caller gets a new empty list.
        if (prefs.contains("blocklist")) {

            String json = prefs.getString("blocklist", null);
            Log.e("String ", "here " + json);

            BlockedNumber[] jsonToObjectList = new Gson().fromJson(json, BlockedNumber[].class);

            List<BlockedNumber> blockedNumbers = Arrays.asList(jsonToObjectList);
            // Copying into an ArrayList gives callers a resizable list, since Arrays.asList alone
            // is fixed-size.
            return new ArrayList<>(blockedNumbers);
        } else {
            try {
                return new ArrayList<>();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
    }


}
