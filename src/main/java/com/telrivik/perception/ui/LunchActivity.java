/*
 * Launch screen that shows activity_lunch with a light status bar and no action bar. After one
 * second it opens HomeActivity and finishes itself, so pressing back from home does not return
 * here.
 */
package com.telrivik.perception.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.telrivik.perception.R;
import com.telrivik.perception.di.AppComponent;
import com.telrivik.perception.utils.SystemUiUtil;

public class LunchActivity extends BaseActivity {
    @BindView(R.id.lunch)
    FrameLayout lunch;

    @Override
    protected void inject(AppComponent appComponent) {
        appComponent.inject(this);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Applied before super.onCreate so the window has the style before any content is set.
        SystemUiUtil.setLightStatusBar(getWindow(), true);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_lunch);
        // Posted on the bound view, so the runnable runs on the UI thread 1000 ms later.
        lunch.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LunchActivity.this, HomeActivity.class));
                LunchActivity.this.finish();
            }
        }, 1000);
    }
}
