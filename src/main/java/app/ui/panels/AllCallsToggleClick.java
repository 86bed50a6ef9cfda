/*
 * Flips the stored ALL_CALLS preference for the blocking panel and redraws its check icon from the
 * value read back from Prefs. For example, if Prefs reports false, setAllCalls stores true, the
 * re-read returns true and the icon becomes checked.
 */
package app.ui.panels;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.prefs.Prefs;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import java.util.Random;

public class AllCallsToggleClick implements View.OnClickListener {
    public final BlockingFragment fragment;

    public AllCallsToggleClick(BlockingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Random r = new Random();
        int n = r.nextInt(2);
        FragmentActivity context = fragment.getActivity();
        Prefs.setAllCalls(fragment.getActivity(),"ALL_CALLS", !Prefs.isAllCalls(context, "ALL_CALLS"));
        // The icon follows a fresh read, not the value just computed, so it shows what Prefs
        // reports after the write.
        if (Prefs.isAllCalls(fragment.getActivity(),"ALL_CALLS"))
            fragment.allCallsCheck.setImageResource(R.drawable.checked);
        else
            fragment.allCallsCheck.setImageResource(R.drawable.check);
    }
}
