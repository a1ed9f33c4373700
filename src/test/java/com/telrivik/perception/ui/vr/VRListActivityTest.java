package com.telrivik.perception.ui.vr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
public class VRListActivityTest {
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
    public void listOpensAPanoramasPage() throws Exception {
        VRListActivity list = Robolectric.buildActivity(VRListActivity.class).setup().get();
        assertEquals("VR全景区", list.getTitle());
        final RecyclerView rows = list.recyclerView;
        Park.runUntil(() -> rows.getChildCount() == 3);
        assertEquals("园区全景", ((TextView) rows.getChildAt(0).findViewById(R.id.item_vr_title)).getText());

        rows.getChildAt(1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(WithTitleWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(AppModule.baseUrl() + "app/vr/page?Id=v2", intent.getStringExtra(WithTitleWebActivity.EXTRA_URL));
        assertEquals("会展中心", intent.getStringExtra(WithTitleWebActivity.EXTRA_TITLE));
    }
}
