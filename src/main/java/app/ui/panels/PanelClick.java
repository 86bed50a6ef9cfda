/*
 * Forwards a click on the view it is attached to to the blacklist panel's onPanelClick(),
 * whichever view was clicked.
 */
package app.ui.panels;

import android.view.View;

public class PanelClick implements View.OnClickListener {
    public final BlacklistFragment panel;

    public PanelClick(BlacklistFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.onPanelClick();
    }
}
