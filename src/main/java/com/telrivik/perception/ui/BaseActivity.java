package com.telrivik.perception.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.telrivik.perception.R;
import com.telrivik.perception.app.AppContext;
import com.telrivik.perception.biz.AppBiz;
import com.telrivik.perception.di.AppComponent;

import javax.inject.Inject;

/**
 * Injects itself from the app component in onCreate, binds the views on setContentView and owns a
 * loading overlay on the window's decor view, as BaseFragment does.
 */
public abstract class BaseActivity extends AppCompatActivity implements ILoading {
    @Inject
    protected AppBiz appBiz;

    /**
     * 加载界面
     */
    private View loadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject(AppContext.getInstance().getAppComponent());
    }

    protected abstract void inject(AppComponent appComponent);

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    /**
     * Shows the action bar with a way back; works before or after setContentView.
     */
    protected void withTitleBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        if (loadingView == null) {
            ViewGroup parent = (ViewGroup) getWindow().getDecorView();
            loadingView = getLayoutInflater().inflate(R.layout.loading_progress, parent, false);
            parent.addView(loadingView);
        }
        loadingView.bringToFront();
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        if (loadingView != null) {
            // Hiding waits 250 ms after the call, as in BaseFragment.
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.GONE);
                }
            }, 250);
        }
    }
}
