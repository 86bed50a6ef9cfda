/*
 * Shows the packs chosen on DTHPlans as a numbered text list with their total cost, read straight
 * from DthPackAdapter's static selection lists and totalValue, and requests a Facebook native ad
 * into a placeholder.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.recharge_plan;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.NativeAd;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import util.StringUtil;
import ads.NativeAdHolderTwo;
import ads.NativeAdLayoutOneListener;
import app.recharge.plans.DthPackAdapter;

public class DTHReport extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView reportView;
    public TextView totalCostView;
    public String report = "";
    public int AD_NUM=1;
    public LinearLayout adPlaceholder;
    public static final String TAG = DTHReport.class.getName();

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein,R.anim.fadeout);
        setContentView(R.layout.activity_dthreport);

        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        // The holder's static context and container are set before the ad is requested; the
        // listener itself is built only with the ad.
        NativeAdHolderTwo.context = this;
        NativeAdHolderTwo.container = adPlaceholder;
        Context context = NativeAdHolderTwo.context;
        NativeAd nativeAd = new NativeAd(context,context.getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdLayoutOneListener(nativeAd));
        nativeAd.loadAd();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Your Pack");
        toolbar.setSubtitle("Click on share button to export ->");
        toolbar.setSubtitleTextColor(Color.RED);


        this.reportView = (TextView) findViewById(R.id.textreport);
        this.totalCostView = (TextView) findViewById(R.id.tvTotalCost);
        // The three selection lists are read at the same index, so channels and prices need at
        // least as many entries as casts. Example: casts [A], channels [X], prices [10] give 1. A,
        // two tabs, X, two tabs, 10 and a newline.
        for (int i = 0; i < DthPackAdapter.selectedCasts.size(); i++) {

            this.report = this.report.concat(String.valueOf(i + 1)).concat(". ").concat(String.valueOf(DthPackAdapter.selectedCasts.get(i)).concat("\t\t").concat(DthPackAdapter.selectedChannels.get(i).toString()).concat("\t\t").concat(DthPackAdapter.selectedPrices.get(i).toString().concat("\n")));
        }
        this.reportView.setText(this.report);

        // totalValue is printed with String.valueOf, so with nothing selected since DTHPlans reset
        // it the label ends in 153.4.
        this.totalCostView.setText(StringUtil.newBuilder("Total Pack Cost :").append(String.valueOf(DthPackAdapter.totalValue)).toString());

    }
}
