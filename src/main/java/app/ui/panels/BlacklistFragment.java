/*
 * onCreateView attaches an ArrayAdapter to the list and the add button to PanelClick, then fills
 * the list from PrefsHelper's stored block list. onPanelClick shows a phone-number dialog. On OK
 * it trims the input, drops empty or already-listed numbers, and sends blockNumber to the server
 * together with the phone number stored in PrefsHelper. A reply confirming the block appends a
 * BlockedNumber to the stored list and redraws the list if the fragment is still attached.
 */
package app.ui.panels;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.blocklist.PrefsHelper;
import app.data.model.BlockedNumber;
import app.data.model.BlockedNumbersResponse;
import app.network.RetrofitClient;
import app.network.WhoCallerApi;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Blacklist tab: the stored block list (PrefsHelper), and an add button that asks for a number.
 */
public class BlacklistFragment extends Fragment {
    /**
     * Holds only the number strings; showList rebuilds it whole.
     */
    public ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blacklist, container, false);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.blacklist_list)).setAdapter(adapter);
        view.findViewById(R.id.blacklist_add).setOnClickListener(new PanelClick(this));
        showList();
        return view;
    }

    public void showList() {
        // Clearing first keeps repeated calls from duplicating rows.
        adapter.clear();
        for (BlockedNumber blocked : PrefsHelper.getInstance(getActivity()).getBlockList()) {
            adapter.add(blocked.getBlockedNo());
        }
    }

    /**
     * Asks for a number and blocks it on the server, as the contact screen does; once the server
     * answers "Blocked" it is added to the stored block list. A number already listed is left alone.
     */
    public void onPanelClick() {
        final EditText input = new EditText(getActivity());
        input.setId(R.id.blacklist_input);
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.blocker_add_number)
                .setView(input)
                .setPositiveButton(R.string.blocker_add, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String number = input.getText().toString().trim();
                        // An empty or all-space entry sends nothing.
                        if (number.length() == 0) return;
                        final PrefsHelper blockStore = PrefsHelper.getInstance(getActivity());
                        // The duplicate check compares exact trimmed strings, so differently
                        // formatted forms of one number count as different entries.
                        for (BlockedNumber listed : blockStore.getBlockList()) {
                            if (number.equals(listed.getBlockedNo())) return;
                        }
                        WhoCallerApi api = RetrofitClient.getRetrofit().create(WhoCallerApi.class);
                        // The call is enqueued asynchronously. On Android, Retrofit delivers
                        // onResponse and onFailure on the main thread, where showList can update
                        // the adapter.
                        api.blockNumber(blockStore.getPhone(), number).enqueue(new Callback<BlockedNumbersResponse>() {
                            @Override
                            public void onResponse(Call<BlockedNumbersResponse> call, Response<BlockedNumbersResponse> response) {
                                BlockedNumbersResponse reply = response.body();
                                // All three checks must pass. A missing body (body() is null on an
                                // HTTP error), a status other than "1", or a message other than
                                // "Blocked" leaves the stored list unchanged.
                                if (reply == null || !"1".equals(reply.getStatus()) || !"Blocked".equals(reply.getMessage())) return;
                                // The list is read again here, after the reply, so it includes
                                // anything saved while the request was in flight.
                                List<BlockedNumber> blockList = blockStore.getBlockList();
                                BlockedNumber blocked = new BlockedNumber();
                                blocked.setBlockedNo(number);
                                blocked.setBlockStatus("1");
                                blockList.add(blocked);
                                blockStore.saveBlockList(blockList);
                                // The reply can arrive after the fragment has left its activity.
                                // The number is saved either way; only the redraw needs the
                                // fragment attached.
                                if (isAdded()) showList();
                            }

                            @Override
                            public void onFailure(Call<BlockedNumbersResponse> call, Throwable t) {
                                // A network failure is only logged. Nothing is stored and the user
                                // sees no message.
                                Log.e("blocklist Failure: ", t.getMessage());
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.blocker_cancel, null)
                .show();
    }
}
