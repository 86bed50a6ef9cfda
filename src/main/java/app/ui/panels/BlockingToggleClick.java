/*
 * Toggles the BLOCKING preference through Prefs and swaps the panel's blockingSwitch image to
 * match: switchon when the value read back is true, switchoff otherwise. Each click inverts the
 * stored value, so two clicks return it to where it started.
 */
package app.ui.panels;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.prefs.Prefs;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import java.util.Random;

public class BlockingToggleClick implements View.OnClickListener {
    public final BlockingFragment fragment;

    public BlockingToggleClick(BlockingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Random r = new Random();
        int n = r.nextInt(2);
        FragmentActivity context = fragment.getActivity();
        Prefs.setBlocking(fragment.getActivity(), "BLOCKING", !Prefs.isBlocking(context, "BLOCKING"));
        // Reading again after the write keeps the switch image in line with what Prefs holds.
        if (Prefs.isBlocking(fragment.getActivity(), "BLOCKING"))
            fragment.blockingSwitch.setImageResource(R.drawable.switchon);
        else
            fragment.blockingSwitch.setImageResource(R.drawable.switchoff);
    }
}
