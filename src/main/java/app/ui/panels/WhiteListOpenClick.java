/*
 * Opens WhiteListActivity when clicked, starting it through the blocking fragment with the
 * fragment's host activity as the Intent's context.
 */
package app.ui.panels;

import android.content.Intent;
import android.view.View;

import com.gallanix.callblocker.mobilenumberlocationtracker.call_block.WhiteListActivity;

public class WhiteListOpenClick implements View.OnClickListener {
    public final BlockingFragment fragment;

    public WhiteListOpenClick(BlockingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), WhiteListActivity.class));
    }
}
