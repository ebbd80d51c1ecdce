/*
 * Shows the privacy policy page in a WebView. onCreate enables JavaScript, and only when connected
 * does it install the clients through initWebView and load the page; offline it shows a toast and
 * nothing is loaded. The WebViewClient keeps the progress bar in step with page start, finish and
 * error. It also decides for each link whether to load it in place or hand it to another app.
 */
package com.zalvaro.gujarati.calender;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaro.gujarati.calender.util.NetworkUtil;

public class PrivacyPolicy extends AppCompatActivity {
    WebView webView;
    ProgressBar progressBar;

    private void initWebView() {
        webView.setWebChromeClient(new ChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // The options menu is invalidated on every page state change, so it is rebuilt
                // each time.
                invalidateOptionsMenu();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
                invalidateOptionsMenu();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.regionMatches(true, 0, "https://", 0, 8)) {
                    webView.loadUrl(url);
                    return true;
                }
                // No handling app, or any other exception, leaves the link ignored with a printed
                // stack trace; returning true keeps the WebView from loading it either way.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // Cache and history are cleared before the first load, so the page is fetched afresh.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setSupportActionBar(findViewById(R.id.toolbar));
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        progressBar = findViewById(R.id.progressbar);
        if (NetworkUtil.isConnected(this)) {
            initWebView();
            webView.loadUrl("https://privacy.example/android/privacy/gujarati_calander/privacy_policy.php");
        } else {
            Toast.makeText(this, "Check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    private class ChromeClient extends WebChromeClient {
        /**
         * The context is not used, and the class adds nothing to WebChromeClient.
         */
        public ChromeClient(Context context) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        // Returns true for every item, so items other than home never reach the superclass.
        return true;
    }
}
