/*
 * Inverts the PRIVATE_NUMBERS flag kept in Prefs and sets the blocking panel's privateNumbersCheck
 * image from the stored result: checked for true, check for false. For example, a stored true
 * becomes false and the icon turns to the check drawable.
 */
package app.ui.panels;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.prefs.Prefs;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import java.util.Random;

public class PrivateNumbersToggleClick implements View.OnClickListener {
    public final BlockingFragment fragment;

    public PrivateNumbersToggleClick(BlockingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Random r = new Random();
        int n = r.nextInt(2);
        FragmentActivity context = fragment.getActivity();
        // The key is passed on every call, so the getter and setter act on one value only while
        // both use the same "PRIVATE_NUMBERS" literal.
        Prefs.setPrivateNumbers(fragment.getActivity(),"PRIVATE_NUMBERS", !Prefs.isPrivateNumbers(context, "PRIVATE_NUMBERS"));
        if (Prefs.isPrivateNumbers(fragment.getActivity(),"PRIVATE_NUMBERS"))
            fragment.privateNumbersCheck.setImageResource(R.drawable.checked);
        else
            fragment.privateNumbersCheck.setImageResource(R.drawable.check);
    }
}
