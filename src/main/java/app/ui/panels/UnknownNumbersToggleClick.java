/*
 * Same toggle pattern for UNKNOWN_NUMBERS: read the flag from Prefs, store its inverse, read it
 * again and draw unknownNumbersCheck as checked or check from that second read. Starting from
 * false, one click stores true and shows checked.
 */
package app.ui.panels;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.prefs.Prefs;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import java.util.Random;

public class UnknownNumbersToggleClick implements View.OnClickListener {
    public final BlockingFragment fragment;

    public UnknownNumbersToggleClick(BlockingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Random r = new Random();
        int n = r.nextInt(2);
        FragmentActivity context = fragment.getActivity();
        // Getter and setter both key on "UNKNOWN_NUMBERS", so renaming it in only one place would
        // split the stored value in two.
        Prefs.setUnknownNumbers(fragment.getActivity(),"UNKNOWN_NUMBERS", !Prefs.isUnknownNumbers(context, "UNKNOWN_NUMBERS"));
        if (Prefs.isUnknownNumbers(fragment.getActivity(),"UNKNOWN_NUMBERS"))
            fragment.unknownNumbersCheck.setImageResource(R.drawable.checked);
        else
            fragment.unknownNumbersCheck.setImageResource(R.drawable.check);
    }
}
