/*
 * Opens an operator's recharge page in a WebView, chosen by MainMenu.btnclicked; any value other
 * than the five named operators gets the last page. Back first steps through the WebView's
 * history, and closes the activity only once none is left.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.recharge_plan;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

public class WebViewWindow extends AppCompatActivity {
    public WebView webView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_window);

        webView = findViewById(R.id.showwebview);
        if(MainMenu.btnclicked.equals("airtel")){
        // Setting a WebViewClient keeps page navigation inside this WebView instead of handing
        // links to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://www.airtel.in/prepaid-recharge");}
        else if(MainMenu.btnclicked.equals("jio")){
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl("https://www.jio.com/en-in/4g-plans");
        }
        else if(MainMenu.btnclicked.equals("bsnl")){
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl("https://portal2.bsnl.in/myportal/quickrecharge.do");
        }
        else if(MainMenu.btnclicked.equals("vadafone")){
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl("https://shop.vodafone.in/shop/prepaid/easy-online-recharge.jsp");
        }
        else if(MainMenu.btnclicked.equals("idea")){
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl("https://care.ideacellular.com/wps/portal/account/online-recharge");
        }else{
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl("https://epayment.aircel.com/aircelonlinerecharge/");
        }
        // JavaScript is turned on for whichever page was chosen, since every branch shares this
        // line.
        webView.getSettings().setJavaScriptEnabled(true);

    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while there is one, so the activity closes only from the
        // first page loaded.
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }
}
