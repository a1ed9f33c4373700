/*
 * Tests the company list and the company page it opens. The stub server holds back the company
 * detail request on a latch. This lets the test see the loading overlay over the page before any
 * data arrives, then release the reply and wait for the page to fill in and the overlay to
 * disappear.
 */
package com.telrivik.perception.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrivik.perception.Park;
import com.telrivik.perception.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import stubserver.ParkRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CompanyListActivityTest {
    private StubServer server;
    /**
     * Holds the company's page back until the test has seen the loading overlay.
     */
    private final CountDownLatch pageServed = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        final ParkRoutes park = new ParkRoutes();
        // Runs on the server's thread, so blocking here stalls only this reply and not the main
        // looper the test drives.
        server = Park.serve(exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("app/companies/get")) {
                try {
                    pageServed.await();
                } catch (InterruptedException e) {
                    // The handler may throw only IOException, so an interrupt is wrapped in one.
                    throw new IOException(e);
                }
            }
            park.handle(exchange);
        });
    }

    @After
    public void tearDown() {
        // Releases the latch before stopping the server, so a handler still blocked after a failed
        // test does not hold up shutdown.
        pageServed.countDown();
        server.stop();
    }

    @Test
    public void listOpensACompanysPageBehindTheLoadingOverlay() throws Exception {
        CompanyListActivity list = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
        assertEquals("园区企业", list.getTitle());
        final RecyclerView rows = list.recyclerView;
        // The list should hold four adapter items, and at least two rows must be laid out before
        // index 1 is read.
        Park.runUntil(() -> rows.getAdapter().getItemCount() == 4 && rows.getChildCount() > 1);
        assertEquals("云栖数据", ((TextView) rows.getChildAt(1).findViewById(R.id.item_company_name)).getText());

        // Tapping the first row opens the page for company c1, passed under KEY_ID.
        rows.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CompanyHomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c1", intent.getStringExtra(CompanyHomeActivity.KEY_ID));

        final CompanyHomeActivity page = Robolectric.buildActivity(CompanyHomeActivity.class, intent).setup().get();
        final View overlay = overlay((ViewGroup) page.getWindow().getDecorView());
        // The overlay must be visible while the reply is still held back.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        pageServed.countDown();
        // Waits until the released reply has filled in the name and the overlay has gone.
        Park.runUntil(() -> "星河光电".equals(page.name.getText().toString()) && overlay.getVisibility() == View.GONE);
        assertEquals("A座3层", page.address.getText().toString());
        assertEquals("赞  12", page.like.getText().toString());
        assertTrue(page.map.isEnabled());
        assertTrue(page.ar.isEnabled());
        assertTrue(page.getSupportActionBar().isShowing());
    }

    /**
     * The loading overlay: the decor view's last child that holds a progress bar.
     */
    private static View overlay(ViewGroup decor) {
        // Scans from the last child down so that the topmost matching overlay is found. Returns
        // null if no child is a group whose first child is a progress bar.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            View child = decor.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof ProgressBar) {
                return child;
            }
        }
        return null;
    }
}
