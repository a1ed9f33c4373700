/*
 * Started through startWeb with URL and title extras. WebActivity hides the action bar and loads
 * the page, then this class shows the bar again with a back arrow and the given title.
 */
package com.telrivik.perception.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telrivik.perception.di.AppComponent;

/**
 * A web page under a title bar with a way back.
 */
public class WithTitleWebActivity extends WebActivity {
    public static final String EXTRA_TITLE = "title";

    public static void startWeb(Context context, String url, String title) {
        Intent intent = new Intent(context, WithTitleWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which hides the action bar; called earlier, it would leave
        // the bar hidden.
        withTitleBar();
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
    }

    @Override
    protected void inject(AppComponent appComponent) {
        appComponent.inject(this);
    }
}
