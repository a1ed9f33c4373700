package com.telrivik.perception.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrivik.perception.Park;
import com.telrivik.perception.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CompanyListActivityTest {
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
    public void listOpensACompanysPageBehindTheLoadingOverlay() throws Exception {
        CompanyListActivity list = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
        assertEquals("园区企业", list.getTitle());
        final RecyclerView rows = list.recyclerView;
        Park.runUntil(() -> rows.getChildCount() == 4);
        assertEquals("云栖数据", ((TextView) rows.getChildAt(1).findViewById(R.id.item_company_name)).getText());

        rows.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CompanyHomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c1", intent.getStringExtra(CompanyHomeActivity.KEY_ID));

        final CompanyHomeActivity page = Robolectric.buildActivity(CompanyHomeActivity.class, intent).setup().get();
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        final View overlay = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        Park.runUntil(() -> "星河光电".equals(page.name.getText().toString()) && overlay.getVisibility() == View.GONE);
        assertEquals("A座3层", page.address.getText().toString());
        assertEquals("赞  12", page.like.getText().toString());
        assertTrue(page.map.isEnabled());
        assertTrue(page.ar.isEnabled());
        assertTrue(page.getSupportActionBar().isShowing());
    }
}
