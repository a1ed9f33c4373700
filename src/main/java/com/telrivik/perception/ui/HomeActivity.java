/*
 * Home screen where a bottom tab bar drives a content switcher. Tab 0 gets the light status bar
 * and the others do not, and this is applied on each tab change and again on each resume. Before
 * super.onCreate it asks for any location or storage permission not yet granted. Once nothing is
 * left to ask for, it starts LocationService, and onDestroy sends the matching stop intent. On
 * Lollipop and up the layout is drawn under the status bar and the action bar is hidden.
 */
package com.telrivik.perception.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import butterknife.BindView;

import com.telrivik.perception.R;
import com.telrivik.perception.di.AppComponent;
import com.telrivik.perception.service.LocationService;
import com.telrivik.perception.ui.home.HomeContentView;
import com.telrivik.perception.ui.home.HomeSwitchAdapter;
import com.telrivik.perception.utils.SystemUiUtil;
import com.telrivik.perception.widget.HomeTab;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements HomeTab.TabOnClickListener {
    @BindView(R.id.fragment_switcher)
    protected HomeContentView switcher;
    @BindView(R.id.home_bottom_bar)
    protected HomeTab homeTab;

    public static final int PERMISSIONS_REQUEST = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The flags are set before super.onCreate and setContentView, so the first layout already
        // extends behind the status bar, with stable insets so it does not shift when system bars
        // change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Runs before super.onCreate; if every permission is already granted, the location service
        // starts here, before the layout exists.
        getPermission();
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_home);
        switcher.setAdapter(new HomeSwitchAdapter(getSupportFragmentManager()));
        homeTab.setTabChangeListener(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Re-applied from the current tab on every resume, passing true only when tab 0 is
        // showing.
        SystemUiUtil.setLightStatusBar(getWindow(), homeTab.getCurrentIndex() == 0);
    }

    private void getPermission() {
        // Collects only permissions not yet granted; for example, with fine location granted and
        // coarse location and storage denied, two entries are requested.
        List<String> permission = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        String[] permissions = permission.toArray(new String[0]);
        // An empty list means there is nothing to ask, so locating starts without any dialog.
        if (permissions.length == 0) {
            onGotAllPermissions();
        } else {
            // The code PERMISSIONS_REQUEST (1) routes the answer to the matching case in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST);
        }
    }

    private void onGotAllPermissions() {
        startService(LocationService.startLocatingIntent(this));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored here.
        switch (requestCode) {
            case PERMISSIONS_REQUEST:
                // A denial that may still be asked about asks again for whatever is still missing.
                // Once none may (the user chose never to be asked, or the system refuses at once),
                // locating starts with what was granted. An empty result array starts it too.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        // getPermission rechecks current grants, so permissions granted in this
                        // round are not asked for again.
                        getPermission();
                        return;
                    }
                }
                onGotAllPermissions();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the start intent sent once no permission is left to ask for.
        startService(LocationService.stopLocatingIntent(this));
    }

    @Override
    protected void inject(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void onChangeTab(int index) {
        // The switcher page follows the tapped index, and the status bar style is set at once
        // instead of waiting for the next resume.
        switcher.setCurrentItem(index);
        SystemUiUtil.setLightStatusBar(getWindow(), index == 0);
    }
}
