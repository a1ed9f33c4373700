/*
 * Exercises the home activity: its bottom tabs, the status bar flags set for each tab, and the
 * location permission flow. The tabs switch between fragments that are hidden and shown, not
 * replaced. Once location permission is granted the activity starts LocationService with a start
 * action, and it sends a stop action when it is destroyed. A stub park server runs for every test
 * so the home page can load.
 */
package com.telrivik.perception.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.telrivik.perception.Park;
import com.telrivik.perception.R;
import com.telrivik.perception.di.AppModule;
import com.telrivik.perception.service.LocationService;
import com.telrivik.perception.ui.account.MyFragment;
import com.telrivik.perception.ui.home.HomePageFragment;
import com.telrivik.perception.ui.web.WebHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Park.serve();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabsShowTheirFragmentsAndTheFirstHasALightStatusBar() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View decor = home.getWindow().getDecorView();
        // Right after setup the first visible fragment is the home page.
        Fragment page = currentFragment(home);
        assertTrue(page instanceof HomePageFragment);
        // The home page asks for a light status bar and lays out under the status bar.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);

        clickTab(home, R.id.tab_2);
        Fragment web = currentFragment(home);
        assertTrue(web instanceof WebHomeFragment);
        // The web tab loads the home page path under the app's base URL, which points at the stub
        // server.
        assertEquals(AppModule.baseUrl() + "app/web/home",
                shadowOf((WebView) web.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
        // The web tab clears only the light status bar flag and keeps the full-screen layout flag.
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);

        // The third tab is tapped through its text view and the first tab through its image, so
        // both kinds of view must react to clicks.
        clickTab(home, R.id.home_bottom_tab_3_text);
        assertTrue(currentFragment(home) instanceof MyFragment);

        clickTab(home, R.id.img_1);
        // Going back to the first tab shows the same fragment instance. Together with the count of
        // three, this means each tab's fragment is made once and then kept.
        assertSame(page, currentFragment(home));
        assertEquals(3, home.getSupportFragmentManager().getFragments().size());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void asksForPermissionsAndLocatesOnceGrantedThenStopsOnDestroy() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Setup asks for fine location, coarse location and storage write together, in that order.
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // No service is started before the permissions are answered.
        assertNull(shadowOf(home).getNextStartedService());

        // The permissions are granted in the shadow application before the result is delivered, so
        // any permission check the activity makes after the callback passes.
        shadowOf(home.getApplication()).grantPermissions(asked);
        home.onRequestPermissionsResult(HomeActivity.PERMISSIONS_REQUEST, asked, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent start = shadowOf(home).getNextStartedService();
        assertEquals(LocationService.ACTION_START_LOCATING, start.getAction());

        // Destroying the activity sends the stop action through a second service start.
        controller.pause().stop().destroy();
        Intent stop = shadowOf(home).getNextStartedService();
        assertEquals(LocationService.ACTION_STOP_LOCATING, stop.getAction());
    }

    @Test
    public void locatesWhenADeniedPermissionMayNotBeAskedForAgain() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Storage stays denied and fine location reports that a rationale may be shown. The
        // activity still starts locating because both location permissions are held.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.ACCESS_FINE_LOCATION, true);
        // answered as the system answers, which ends the request
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED,
                        PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Delivers the answer through the result of the permission request's own intent, as the
        // system would, instead of calling onRequestPermissionsResult directly.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        Intent start = shadowOf(home).getNextStartedService();
        assertEquals(LocationService.ACTION_START_LOCATING, start.getAction());
    }

    private static void clickTab(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        // Idles the main looper so the fragment transaction posted by the click commits before the
        // caller inspects the fragments.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first fragment that is not hidden, or null if every fragment is hidden.
     */
    private static Fragment currentFragment(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }
}
