/*
 * Drives the two list screens with the shared clickRow helper. It builds the list activity, waits
 * for the stub server's rows to be bound, taps one row and returns the intent that the tap
 * started. The policy test then builds the detail page from that intent and checks it. The VR test
 * checks only the intent's target and extras.
 */
package com.telrivik.perception.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.telrivik.perception.Park;
import com.telrivik.perception.R;
import com.telrivik.perception.di.AppModule;
import com.telrivik.perception.ui.policy.PolicyGuideActivity;
import com.telrivik.perception.ui.vr.VRListActivity;
import com.telrivik.perception.ui.web.WithTitleWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The policy guide and the VR list: the park server's rows under a title bar, each opening its
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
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
    public void policyListOpensAPolicysDetailPage() throws Exception {
        // The policy list should have four adapter items, and its row at index 1 should show this
        // policy.
        Intent intent = clickRow(PolicyGuideActivity.class, "政策导读", 4, 1, R.id.item_policy_title, "研发费用补贴");
        // Builds the detail activity from the intent the tap started, so the extras the list put
        // into it are what it uses.
        WithTitleWebActivity detail = Robolectric.buildActivity(WithTitleWebActivity.class, intent).setup().get();
        assertEquals("政策详情", detail.getTitle());
        assertTrue(detail.getSupportActionBar().isShowing());
        // The detail page loads the jump path with the tapped policy's id, p2, under the base URL.
        assertEquals(AppModule.baseUrl() + "app/policies/jump?Id=p2",
                shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The title bar's way back closes the page.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        // Tapping the home menu item finishes the activity.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void vrListOpensAPanoramasPage() throws Exception {
        Intent intent = clickRow(VRListActivity.class, "VR全景区", 3, 1, R.id.item_vr_title, "会展中心");
        assertEquals(WithTitleWebActivity.class.getName(), intent.getComponent().getClassName());
        // The VR row passes its page URL, with id v2, and its title as extras, for the titled web
        // activity to show.
        assertEquals(AppModule.baseUrl() + "app/vr/page?Id=v2", intent.getStringExtra(WithTitleWebActivity.EXTRA_URL));
        assertEquals("会展中心", intent.getStringExtra(WithTitleWebActivity.EXTRA_TITLE));
    }

    /**
     * Opens the list under its title, waits for its rows and the foot, and taps the row that shows
     * the text: the activity that this starts.
     */
    private static Intent clickRow(Class<? extends Activity> type, String title, int rows, int row, int textId,
            String text) throws Exception {
        Activity list = Robolectric.buildActivity(type).setup().get();
        assertEquals(title, list.getTitle());
        final RecyclerView recyclerView = list.findViewById(R.id.rcv);
        // Rows come from the stub server asynchronously. The loop waits until the adapter holds
        // the expected count and the wanted row has a laid-out child view, since the row is read
        // through getChildAt.
        Park.runUntil(() -> recyclerView.getAdapter().getItemCount() == rows && recyclerView.getChildCount() > row);
        assertEquals(text, ((TextView) recyclerView.getChildAt(row).findViewById(textId)).getText());
        recyclerView.getChildAt(row).performClick();
        // The started activity is captured rather than launched, so the caller decides whether to
        // build it.
        return shadowOf(list).getNextStartedActivity();
    }
}
