/*
 * Loads the about page into a WebView whose client shows a progress bar from the start to the end
 * of each page load.
 */
package com.app.telreno;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.app.http.AppServer;
import com.telreno.R;

/**
 * Shows the app's about page in a WebView, with the progress bar while a page loads.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_actiivity);
        setTitle(R.string.about_us);

        final ProgressBar progressBar = findViewById(R.id.web_progress_bar);
        WebView webView = findViewById(R.id.web_page);
        // With a WebViewClient set, followed links load in this WebView and pass through the same
        // two callbacks.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // The address is passed through AppServer.url before loading.
        webView.loadUrl(AppServer.url("http://radio.app-site.example/mobile/about.php"));
    }
}
