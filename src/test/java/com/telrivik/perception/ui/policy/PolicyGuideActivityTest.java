package com.telrivik.perception.ui.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.telrivik.perception.Park;
import com.telrivik.perception.R;
import com.telrivik.perception.di.AppModule;
import com.telrivik.perception.ui.web.WithTitleWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PolicyGuideActivityTest {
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
    public void listOpensAPolicysDetailPage() throws Exception {
        PolicyGuideActivity list = Robolectric.buildActivity(PolicyGuideActivity.class).setup().get();
        assertEquals("政策导读", list.getTitle());
        final RecyclerView rows = list.recyclerView;
        Park.runUntil(() -> rows.getAdapter().getItemCount() == 4 && rows.getChildCount() > 1);
        assertEquals("研发费用补贴", ((TextView) rows.getChildAt(1).findViewById(R.id.item_policy_title)).getText());

        rows.getChildAt(1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        WithTitleWebActivity detail = Robolectric.buildActivity(WithTitleWebActivity.class, intent).setup().get();
        assertEquals("政策详情", detail.getTitle());
        assertTrue(detail.getSupportActionBar().isShowing());
        assertEquals(AppModule.baseUrl() + "app/policies/jump?Id=p2",
                shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The title bar's way back closes the page.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }
}
