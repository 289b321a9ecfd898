/*
 * Covers cookie persistence at two levels. The first test calls SysCookieServiceImpl directly:
 * rows keyed by host and name are saved, read per host or per host and name, updated from a
 * fetched row, and deleted singly or all at once. The second sends real requests through
 * SysDataSubmitManager to a local server. It checks that a cookie set by one response goes out on
 * the next request, and still goes out after init runs again and rebuilds the store from saved
 * rows.
 */
package com.system.library.service;

import static com.b5m.b5c.testing.TestHttpServer.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.b5m.b5c.testing.MainLooper;
import com.b5m.b5c.testing.TestHttpServer;
import com.system.library.other.callback.SysCallback;
import com.system.library.other.manager.SysDataSubmitManager;
import com.system.library.other.net.ErrorCode;
import com.system.library.other.net.SysBaseResult;
import com.system.library.other.net.vo.SysGetRequestVo;
import com.system.library.service.impl.SysCookieServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CookiePersistenceTest {

    @Test
    public void serviceSavesReadsUpdatesAndDeletesRows() {
        SysICookieService service = new SysCookieServiceImpl(RuntimeEnvironment.getApplication());
        service.saveCookie("m.shop.example", "userToken", "t1");
        service.saveCookie("m.shop.example", "city", "sh");
        service.saveCookie("pay.shop.example", "userToken", "t2");

        // Two rows for this host; the other host's row is not counted, so rows are kept per host.
        assertEquals(2, service.getCookiesByUri("m.shop.example").size());
        assertEquals("t2", service.getCookieByUriAndKey("pay.shop.example", "userToken").getCookieValue());

        com.system.library.other.po.SysCookiePo row = service.getCookieByUriAndKey("m.shop.example", "userToken");
        row.setCookieValue("t3");
        // update writes back the changed value of a fetched row, which the next read shows as
        // "t3".
        service.update(row);
        assertEquals("t3", service.getCookieByUriAndKey("m.shop.example", "userToken").getCookieValue());

        service.deleteCookieByUriAndKey("m.shop.example", "city");
        // Only the named row is removed; reading a missing row gives null.
        assertNull(service.getCookieByUriAndKey("m.shop.example", "city"));
        service.deleteAllCookies();
        // deleteAllCookies clears rows for every host, not just one.
        assertTrue(service.getCookiesByUri("pay.shop.example").isEmpty());
    }

    private static class Result implements SysCallback<SysBaseResult<String>> {
        String data;

        @Override
        public void onSucceed(SysBaseResult<String> result) {
            data = result.getData();
        }

        @Override
        public void onError(ErrorCode errorCode) {
            // Errors are stored as text too, so the wait in get ends on failure and the assertion
            // shows the code.
            data = "error " + errorCode.getErrorCode();
        }
    }

    /**
     * The path is relative and is joined to the host set by initRequestHost.
     */
    private static String get(Context context, String path) {
        Result result = new Result();
        SysGetRequestVo vo = new SysGetRequestVo();
        vo.requestUrl = path;
        SysDataSubmitManager.getInstance().getDataFromServer(context, vo, result);
        MainLooper.idleUntil(() -> result.data != null);
        return result.data;
    }

    @Test
    public void cookiesOfAnExchangeComeBackInANewStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (TestHttpServer server = new TestHttpServer()) {
            server.on("/login", (exchange, body) -> {
                // Path=/ makes the cookie apply to /me as well.
                exchange.getResponseHeaders().add("Set-Cookie", "sid=abc123; Path=/");
                send(exchange, 200, "{\"data\":\"ok\"}");
            }).on("/me", (exchange, body) -> send(exchange, 200, "{\"data\":\""
                    + String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")).replace("\"", "") + "\"}"));
            SysDataSubmitManager manager = SysDataSubmitManager.getInstance()
                    .initRequestHost(server.url("/")).init(context);
            try {
                assertEquals("ok", get(context, "login"));
                // The exact match shows only the session cookie was sent.
                assertEquals("sid=abc123", get(context, "me"));
                // a new start: the store is made again from the rows saved in the database
                manager.init(context);
                // contains is used, so other cookies may go out alongside the restored one.
                assertTrue(get(context, "me").contains("sid=abc123"));
            } finally {
                // Runs even if an assertion fails, so the singleton does not keep this server's
                // host for later tests.
                manager.initRequestHost("");
            }
        }
    }
}
