/*
 * Shows one selected plan: provider label, plan name, amount, validity and description, plus a
 * native ad loaded into a placeholder. The provider label and toolbar text come from MainMenu's
 * static tag and circle. The plan fields come from string extras of the starting Intent. Recharge
 * opens WebViewWindow and Cancel starts MainMenu again; both close this screen.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.recharge_plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.NativeAd;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import ads.NativeAdLayoutOneListener;
import ads.NativeAdHolderTwo;

public class PlanReport extends AppCompatActivity {
    public Button rechargeButton;
    public Button cancelButton;
    public Toolbar toolbar;
    public TextView providerView;
    public TextView planNameView;
    public TextView amountView;
    public TextView validityView;
    public TextView descriptionView;
    public LinearLayout adPlaceholder;

    @Override
    public void onBackPressed() {
        // super.onBackPressed normally finishes the activity; calling finish() after it makes the
        // close explicit.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fade transition is set before the layout is inflated.
        overridePendingTransition(R.anim.fadein,R.anim.fadeout);
        setContentView(R.layout.activity_plan_report);

        adPlaceholder = findViewById(R.id.fl_adplaceholder);

        // Stores this screen and its placeholder in NativeAdHolderTwo's static fields, replacing
        // those of any earlier instance; the ad listener itself is given only the ad object.
        NativeAdHolderTwo.context=this;
        NativeAdHolderTwo.container=adPlaceholder;

        NativeAd nativeAd = new NativeAd(NativeAdHolderTwo.context, NativeAdHolderTwo.context.getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdLayoutOneListener(nativeAd));
        // This only starts the load; the ad appears through NativeAdLayoutOneListener's callbacks.
        nativeAd.loadAd();


        // btnclicked and selectedcircle are static, so this instance only serves to reach them.
        // Their values are the ones set by the last provider tap in MainMenu.
        MainMenu mainMenu = new MainMenu();

        toolbar = findViewById(R.id.toolbar);
        // Needs a provider to have been tapped earlier in this process, since btnclicked is null
        // until then and toUpperCase would throw.
        toolbar.setTitle(mainMenu.btnclicked.toUpperCase());
        toolbar.setSubtitle("Circle: "+mainMenu.selectedcircle);

        providerView = findViewById(R.id.tvserviceprovider);
        planNameView = findViewById(R.id.tvplanname);
        amountView = findViewById(R.id.tvplanamount);
        validityView = findViewById(R.id.tvvalidity);
        descriptionView =  findViewById(R.id.tvdiscription);

        // Names follow MainMenu's provider list. Any other tag, including the DTH one, falls
        // through to the last branch, Vodafone's.
        if(mainMenu.btnclicked.equals("jio")) {
            providerView.setText("JIO INDIA");
        } else if(mainMenu.btnclicked.equals("airtel")) {
            providerView.setText("BHARTI AIRTEL");
        } else if(mainMenu.btnclicked.equals("aircel")) {
            providerView.setText("AIRCEL");
        } else if(mainMenu.btnclicked.equals("bsnl")) {
            providerView.setText("BSNL");
        } else if(mainMenu.btnclicked.equals("idea")) {
            providerView.setText("IDEA");
        } else if(mainMenu.btnclicked.equals("mtnl")) {
            providerView.setText("MTNL DELHI");
        } else {
            providerView.setText("VADAFONED");
        }

        // The starting Intent must carry extras. With none, getExtras() returns null and this line
        // throws; a missing key just yields null text.
        amountView.setText(getIntent().getExtras().getString("amt"));
        planNameView.setText(getIntent().getExtras().getString("pname"));
        validityView.setText(getIntent().getExtras().getString("validity"));
        descriptionView.setText(getIntent().getExtras().getString("brief"));

        rechargeButton = findViewById(R.id.btnrecharge);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Finishing after the start means Back from the web view skips this report.
                startActivity(new Intent(PlanReport.this, WebViewWindow.class));
                PlanReport.this.finish();

            }
        });

        cancelButton = findViewById(R.id.btncancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Starts a new MainMenu instead of returning to an earlier one, which rereads the
                // saved circle and the network state in its onCreate.
                startActivity(new Intent(PlanReport.this, MainMenu.class));
                PlanReport.this.finish();

            }
        });


    }

}
