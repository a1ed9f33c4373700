/*
 * Base fragment that injects its dependencies in onCreate and adds a hidden loading overlay to the
 * host window. It builds its view from a layout id or from a view passed in directly, then binds
 * views with ButterKnife. Because onCreateView and onViewCreated are final, subclasses choose the
 * content through setContentView before the view is created. They do their own setup in
 * onFragmentViewCreated, which runs after binding. showLoading and dismissLoading toggle the
 * single overlay created in onCreate.
 */
package com.telrivik.perception.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.telrivik.perception.R;
import com.telrivik.perception.app.AppContext;
import com.telrivik.perception.di.AppComponent;

public abstract class BaseFragment extends Fragment implements ILoading {
    /**
     * Set in onAttach and returned by getContext, so getContext gives null before the fragment is
     * attached.
     */
    private Activity activity;
    /**
     * 正式界面的view
     */
    private View contentView;

    /**
     * Zero, the default, means no layout is inflated and the view from setContentView(View) is
     * used as is.
     */
    private int contentViewId;
    /**
     * 加载界面
     */
    private View loadingView;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setupLoading, so injected fields are ready by the time the overlay is built.
        inject(AppContext.getInstance().getAppComponent());
        setupLoading();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A positive id replaces any view set through setContentView(View); with neither set, null
        // is returned and the fragment shows no UI.
        if (contentViewId > 0) {
            contentView = inflater.inflate(contentViewId, container, false);
        }
        return contentView;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        onFragmentViewCreated(view, savedInstanceState);
    }

    public void setContentView(int contentViewId) {
        this.contentViewId = contentViewId;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    protected abstract void inject(AppComponent appComponent);

    private void setupLoading() {
        if (loadingView == null) {
            // The overlay goes on the activity's decor view, so it covers the whole window, not
            // just this fragment; the null check keeps one overlay per fragment instance.
            ViewGroup parent =  (ViewGroup) getActivity().getWindow().getDecorView();
            loadingView = getActivity().getLayoutInflater().inflate(R.layout.loading_progress, parent, false);
            parent.addView(loadingView);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        loadingView.bringToFront();
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        if (loadingView != null) {
            // Hiding is posted with a 250 ms delay instead of being applied at once.
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.GONE);
                }
            }, 250);
        }
    }
}
