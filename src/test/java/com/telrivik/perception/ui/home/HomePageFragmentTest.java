package com.telrivik.perception.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.telrivik.perception.Park;
import com.telrivik.perception.R;
import com.telrivik.perception.ui.HomeActivity;
import com.telrivik.perception.widget.ptr.PullToRefreshLayout;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.ParkRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsBannersCompaniesAndPoliciesAndRefreshesOnPull() throws Exception {
        final AtomicInteger homeRequests = new AtomicInteger();
        final ParkRoutes park = new ParkRoutes();
        server = Park.serve(exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("app/home")) {
                homeRequests.incrementAndGet();
            }
            park.handle(exchange);
        });
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView companies = (RecyclerView) home.findViewById(R.id.company_list);
        final RecyclerView policies = (RecyclerView) home.findViewById(R.id.policy_list);
        Park.runUntil(() -> companies.getChildCount() == 3 && policies.getChildCount() == 3);

        assertEquals("星河光电", ((TextView) companies.getChildAt(0).findViewById(R.id.item_company_name)).getText());
        assertEquals("研发费用补贴", ((TextView) policies.getChildAt(1).findViewById(R.id.item_policy_title)).getText());
        Banner banner = (Banner) home.findViewById(R.id.banner);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(1, homeRequests.get());

        final PullToRefreshLayout ptr = (PullToRefreshLayout) home.findViewById(R.id.ptr);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ptr.autoRefresh();
        Park.runUntil(() -> homeRequests.get() == 2 && !ptr.isRefreshing());
    }

    @Test
    public void serverErrorIsShownAsAToast() throws Exception {
        server = Park.serve((HttpExchange exchange) -> {
            byte[] body = "{\"code\":500,\"msg\":\"服务维护中\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Park.runUntil(() -> "服务维护中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((PullToRefreshLayout) home.findViewById(R.id.ptr)).isRefreshing());
    }
}
