package com.telrivik.perception.ui.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrivik.perception.R;
import com.telrivik.perception.di.AppComponent;
import com.telrivik.perception.ui.BaseActivity;

/**
 * Shows the web page of the extra EXTRA_URL over the whole screen.
 */
public class WebActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";

    protected WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_web);
        webView = findViewById(R.id.web_view);
        load(webView, getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * Loads the page with scripts on; links open in the same view.
     */
    static void load(WebView webView, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void inject(AppComponent appComponent) {
        appComponent.inject(this);
    }
}
