/*
 * Dismisses the dialog whose button was clicked, whichever button it was.
 */
package app.contacts.ui2;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    public DialogDismissListener(CallsFragment.DialogCallback cb) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
