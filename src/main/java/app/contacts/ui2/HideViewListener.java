package app.contacts.ui2;

import android.view.View;

/**
 * Clicks do nothing while the fragment's overlayLayout is still null.
 */
public class HideViewListener implements View.OnClickListener {
    // Fragment whose overlay layout gets hidden on click
    public final CallsFragment holder;

    public HideViewListener(CallsFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.overlayLayout != null) {
            holder.overlayLayout.setVisibility(View.GONE);
        }
    }
}
