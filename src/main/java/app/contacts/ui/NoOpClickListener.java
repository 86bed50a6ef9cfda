/*
 * Click listener whose onClick does nothing; SmsAdapter gives one to each row it binds.
 */
package app.contacts.ui;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(SmsAdapter adapter) { }

    @Override
    public void onClick(View view) {
        // do nothing =)
    }
}
