/*
 * Shows a dialog-styled activity for a phone number passed in the starting intent, along with a
 * time string from the same intent. onCreate removes the title, inflates the layout, binds the
 * views and fills in the number and time text in a bundled font. Click listeners on the close
 * icon, the call row and the add-contact row end the activity, start a direct call through
 * callNumber, or open the system contacts screen for that number.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.custom_views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import app.data.model.UserProfile;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Dialog shown for a call, with actions to call back or add the number to contacts.
 */
public class MyCustomDialog extends Activity {

    public ImageView ivClose;
    public TextView tvTimer;
    public TextView tvNumber;
    public LinearLayout llCall;
    public String contactName;
    public String name = "";

    public Timer timer;
    public TimerTask timerTask;
    public List<UserProfile> userData;
    public LinearLayout llAddContact;
    public LinearLayout llTop;
    /**
     * Static helper the call-row listener uses to run callNumber on the given activity instance.
     */
    public static void callFromDialog(MyCustomDialog myCustomDialog, String phone_no) {
        myCustomDialog.callNumber(phone_no);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this runs ahead of the
        // layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window do not close the activity, so it ends through the close icon
        // or the back key.
        setFinishOnTouchOutside(false);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_incoming_call);

        Intent intent = getIntent();
        // Final because the anonymous click listeners below capture it; getStringExtra gives null
        // when the extra is absent.
        final String phone_no = intent.getStringExtra("phone_no");
        String time = intent.getStringExtra("TIME");
        // The name passed to the contacts screen as the suggested contact name is taken from name
        // here.
        contactName = name;

        llTop = findViewById(R.id.ll_top);
        llTop.setBackgroundColor(getResources().getColor(R.color.white));
        TextView tvOperator = this.findViewById(R.id.tv_operator);
        ImageView ivProfile = this.findViewById(R.id.iv_profile);
        ivClose = this.findViewById(R.id.iv_close);

        TextView tvViewProfile=this.findViewById(R.id.tv_view_profile);
        TextView tvName = this.findViewById(R.id.tv_name);
        tvNumber = this.findViewById(R.id.tv_number);
        TextView tvLocation = this.findViewById(R.id.tv_location);
        llCall = this.findViewById(R.id.ll_call);
        LinearLayout llEdit = this.findViewById(R.id.ll_Edit);
        tvTimer = this.findViewById(R.id.tv_time);

        TextView tvSpam = this.findViewById(R.id.tv_spam);
        LinearLayout llMain = this.findViewById(R.id.ll_main);
        final ImageView ivCall = this.findViewById(R.id.iv_call);
        ImageView ivUser = this.findViewById(R.id.iv_user);
        TextView tvEdit = this.findViewById(R.id.tv_edit);
        TextView tvCall = this.findViewById(R.id.tv_call);
        llAddContact = this.findViewById(R.id.ll_add);

        ImageView ivAddUser = this.findViewById(R.id.iv_add_user);
        TextView tvAdd = this.findViewById(R.id.tv_add);

        Typeface my_font_regular = Typeface.createFromAsset(getAssets(), "font/Myriad Pro Regular.ttf");
        tvNumber.setText(phone_no);
        tvNumber.setTypeface(my_font_regular);
        tvTimer.setText(time);
        tvTimer.setTypeface(my_font_regular);



        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                callFromDialog(MyCustomDialog.this, phone_no);
            }
        });



        llAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SHOW_OR_CREATE_CONTACT with a tel: URI opens the matching contact or offers to
                // create one for the number.
                Intent addContactIntent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, Uri.parse("tel:" + phone_no));
                // With force-create set, the contacts app creates a new contact without first
                // asking when no contact matches.
                addContactIntent.putExtra(ContactsContract.Intents.EXTRA_FORCE_CREATE, true);
                addContactIntent.putExtra(ContactsContract.Intents.Insert.NAME, contactName);

               startActivity(addContactIntent);
            }
        });
    }


    /**
     * Empty numbers are skipped; ACTION_CALL dials straight away and needs the call permission,
     * and any exception it raises, such as a SecurityException, is printed rather than crashing
     * the dialog.
     */
    public final void callNumber(String phone) {
        try {
            if (phone.length() > 0)
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


}
