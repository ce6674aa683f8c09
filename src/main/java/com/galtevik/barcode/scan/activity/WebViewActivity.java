/*
 * Shows in a WebView the page whose address arrives in the ARGUMENT_URL extra; the cache and
 * history are cleared first, and JavaScript may run and open windows.
 */
package com.galtevik.barcode.scan.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.galtevik.barcode.scan.R;

public class WebViewActivity extends AppCompatActivity {

    public static final String ARGUMENT_URL = "URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_acticity);

        try {
            WebView webView = findViewById(R.id.webview);

            webView.clearCache(true);
            webView.clearHistory();

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            String url = getIntent().getStringExtra(ARGUMENT_URL);
            // Without the extra nothing is loaded and the view stays blank; any exception during
            // setup is logged.
            if (url != null) {
                webView.loadUrl(url);
            }

        } catch (Exception e) {
            Log.e("Error ", e.toString());
        }
    }

}
