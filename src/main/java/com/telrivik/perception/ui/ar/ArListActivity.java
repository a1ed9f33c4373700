/*
 * A screen with only BaseActivity's behaviour; inject hands it to the app component.
 */
package com.telrivik.perception.ui.ar;

import com.telrivik.perception.di.AppComponent;
import com.telrivik.perception.ui.BaseActivity;

public class ArListActivity extends BaseActivity {

    @Override
    protected void inject(AppComponent appComponent) {
        appComponent.inject(this);
    }
}
