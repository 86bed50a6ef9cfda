/*
 * Builds a WebView in code as the whole content, enables JavaScript, and loads the game_url string
 * through ServerAddress.of, so the "app.server" property can point it at another server.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import app.network.ServerAddress;

/**
 * The game page opened from the home screen's game image, in one WebView.
 */
public class OpenGameviewActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ServerAddress.of(getString(R.string.game_url)));
    }
}
