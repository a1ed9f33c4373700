/*
 * Checks how BaseCallback turns the app biz layer's replies into failures and toasts, and that the
 * HTTP client keeps the session cookie between calls. Each test starts a stub server whose handler
 * shapes or records the replies. It calls AppBizImpl through the Outcome callback and polls that
 * callback's finished flag with Park.runUntil until the call ends.
 */
package com.telrivik.perception.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.telrivik.perception.Park;
import com.telrivik.perception.app.AppContext;
import com.telrivik.perception.biz.model.Company;
import com.telrivik.perception.biz.model.Home;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.ParkRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BaseCallbackTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void emptyBodiesAndMissingDataFail() throws Exception {
        // A code other than 200 is HomePageFragmentTest's server error.
        server = Park.serve((HttpExchange exchange) -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = "{\"code\":200,\"msg\":\"success\"}".getBytes(StandardCharsets.UTF_8);
            // Only the VR query gets HTTP 500. Every other path gets a 200 whose JSON has a code
            // and message but no data.
            exchange.sendResponseHeaders(path.endsWith("app/vr/query") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        AppBiz biz = appBiz();

        Outcome<List<com.telrivik.perception.biz.model.VR>> emptyBody = new Outcome<>();
        biz.queryAR(emptyBody);
        Park.runUntil(() -> emptyBody.finished);
        // The 500 reply reaches onFailure as a plain exception about an empty body rather than a
        // BizException, and no toast is shown for it.
        assertFalse(emptyBody.failure instanceof BizException);
        assertTrue(emptyBody.failure.getMessage().startsWith("empty body"));
        assertEquals(0, ShadowToast.shownToastCount());

        Outcome<Company> noData = new Outcome<>();
        biz.getCompany("c1", noData);
        Park.runUntil(() -> noData.finished);
        // A 200 reply without data fails with the generic server-error message, shows that message
        // as a toast, and never calls onSuccess.
        assertEquals("服务器异常", noData.failure.getMessage());
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        assertNull(noData.data);
    }

    @Test
    public void cookiesAreKeptBetweenCalls() throws Exception {
        final ParkRoutes park = new ParkRoutes();
        final List<String> sent = new ArrayList<>();
        final List<String> set = new ArrayList<>();
        server = Park.serve((HttpExchange exchange) -> {
            // Logs the Cookie header each request carries and the Set-Cookie each reply sets, so
            // index 0 is the home call and index 1 is the company call.
            sent.add(exchange.getRequestHeaders().getFirst("Cookie"));
            park.handle(exchange);
            set.add(exchange.getResponseHeaders().getFirst("Set-Cookie"));
        });
        AppBiz biz = appBiz();
        Outcome<Home> first = new Outcome<>();
        biz.getHome(first);
        Park.runUntil(() -> first.finished);
        Outcome<Company> second = new Outcome<>();
        biz.getCompany("c2", second);
        Park.runUntil(() -> second.finished);

        assertEquals("云栖数据", second.data.getName());
        assertTrue(set.get(0).startsWith("SESSION="));
        // The second request sends back only the name=value part of the first Set-Cookie, with its
        // attributes after ';' dropped; the server sets no new cookie the second time.
        assertEquals(set.get(0).split(";")[0], sent.get(1));
        assertNull(set.get(1));
    }

    private static AppBiz appBiz() {
        AppBizImpl biz = new AppBizImpl();
        // The biz object gets its dependencies through the app component before use.
        AppContext.getInstance().getAppComponent().inject(biz);
        return biz;
    }

    /**
     * Records what the callback receives. The finished flag set in onFinish is what the tests poll
     * to know a call has ended.
     */
    private static class Outcome<T> extends BaseCallback<T> {
        T data;
        Throwable failure;
        boolean finished;

        Outcome() {
            // Turns on error toasts, which the tests check through ShadowToast.
            errorToast(true);
        }

        @Override
        protected void onSuccess(T data) {
            this.data = data;
        }

        @Override
        protected void onFailure(Throwable t) {
            // Calls the base class first so its own failure handling, including the toast, still
            // runs before the failure is recorded.
            super.onFailure(t);
            failure = t;
        }

        @Override
        protected void onFinish() {
            finished = true;
        }
    }
}
