/*
 * Fragment that shows the fragment_my layout through the base fragment's setContentView in
 * onCreate, and passes itself to the shared component for injection.
 */
package com.telrivik.perception.ui.account;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telrivik.perception.R;
import com.telrivik.perception.di.AppComponent;
import com.telrivik.perception.ui.BaseFragment;

public class MyFragment extends BaseFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my);
    }

    @Override
    protected void inject(AppComponent appComponent) {
        // The component fills any @Inject fields of this fragment; none are declared here.
        appComponent.inject(this);
    }
}
