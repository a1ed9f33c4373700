/*
 * Loads the park's home page into the fragment's web view once the view exists. The URL is built
 * from the app's base URL and PAGE.
 */
package com.telrivik.perception.ui.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.telrivik.perception.R;
import com.telrivik.perception.di.AppComponent;
import com.telrivik.perception.di.AppModule;
import com.telrivik.perception.ui.BaseFragment;

/**
 * The home screen's web tab: the park's page that the server serves under the base URL.
 */
public class WebHomeFragment extends BaseFragment {
    /**
     * Appended straight to AppModule.baseUrl(), so the base URL must end with a slash for the path
     * to join.
     */
    static final String PAGE = "app/web/home";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_web_home);
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        WebActivity.load(view.findViewById(R.id.web_view), AppModule.baseUrl() + PAGE);
    }

    /**
     * Empty, so the component injects nothing into this fragment.
     */
    @Override
    protected void inject(AppComponent appComponent) {
    }
}
