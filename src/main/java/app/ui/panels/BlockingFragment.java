/*
 * Shows each of the four Prefs switches as an on or off image, reading them with fixed keys when
 * the view is built. It then gives each image its own click listener, constructed with this
 * fragment, and sends the whitelist button to WhiteListOpenClick. The images show the stored state
 * only as of creation, so a preference changed elsewhere appears only after the view is rebuilt.
 */
package app.ui.panels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.prefs.Prefs;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

/**
 * The Blocking tab: the master switch, the three kinds of calls to block, and the whitelist.
 */
public class BlockingFragment extends Fragment {
    /**
     * The master switch uses the switchon and switchoff drawables. The three checks below use
     * checked and check.
     */
    public ImageView blockingSwitch;
    public ImageView allCallsCheck;
    public ImageView privateNumbersCheck;
    public ImageView unknownNumbersCheck;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blocking, container, false);
        blockingSwitch = view.findViewById(R.id.blocking_switch);
        allCallsCheck = view.findViewById(R.id.all_calls_check);
        privateNumbersCheck = view.findViewById(R.id.private_numbers_check);
        unknownNumbersCheck = view.findViewById(R.id.unknown_numbers_check);

        // These keys must match the ones the toggle listeners write, since Prefs accepts any key.
        // An unset key reads as off.
        blockingSwitch.setImageResource(Prefs.isBlocking(getActivity(), "BLOCKING") ? R.drawable.switchon : R.drawable.switchoff);
        allCallsCheck.setImageResource(Prefs.isAllCalls(getActivity(), "ALL_CALLS") ? R.drawable.checked : R.drawable.check);
        privateNumbersCheck.setImageResource(Prefs.isPrivateNumbers(getActivity(), "PRIVATE_NUMBERS") ? R.drawable.checked : R.drawable.check);
        unknownNumbersCheck.setImageResource(Prefs.isUnknownNumbers(getActivity(), "UNKNOWN_NUMBERS") ? R.drawable.checked : R.drawable.check);

        blockingSwitch.setOnClickListener(new BlockingToggleClick(this));
        allCallsCheck.setOnClickListener(new AllCallsToggleClick(this));
        privateNumbersCheck.setOnClickListener(new PrivateNumbersToggleClick(this));
        unknownNumbersCheck.setOnClickListener(new UnknownNumbersToggleClick(this));
        view.findViewById(R.id.whitelist_open).setOnClickListener(new WhiteListOpenClick(this));
        return view;
    }
}
