/*
 * Click listener that hides a CallsFragment's overlay layout by setting it to GONE, so it no
 * longer takes layout space.
 */
package app.contacts.ui2;

import android.view.View;

public class HideViewListener implements View.OnClickListener {
    // Fragment whose overlay layout gets hidden on click
    public final CallsFragment fragment;

    public HideViewListener(CallsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // When overlayLayout is null the click does nothing.
        if (fragment.overlayLayout != null) {
            fragment.overlayLayout.setVisibility(View.GONE);
        }
    }
}
