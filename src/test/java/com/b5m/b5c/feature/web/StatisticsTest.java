/*
 * Points the JVM's plain-HTTP proxy at the server from Shop.start() so statistics requests reach
 * it, then counts the events it received. With javaHost as Shop.start() leaves it, a send adds no
 * event. Once javaHost is removed, the same send arrives, and its JSON fields are checked. The
 * proxy properties are cleared in finally so later tests connect directly.
 */
package com.b5m.b5c.feature.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.b5m.b5c.testing.MainLooper;
import com.b5m.b5c.testing.Shop;
import com.b5m.b5c.utils.EventEntry;
import com.b5m.b5c.utils.EventType;
import com.b5m.b5c.utils.helper.SharedPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import stub.server.ShopServer;

/**
 * Statistics events go to the statistics host, which this machine's HTTP proxy setting points at
 * the stand-in server; they are sent only while the stored javaHost is empty or the one the code
 * names.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void eventsAreSentOnlyForTheirHost() throws Exception {
        ShopServer shop = Shop.start();
        URI server = URI.create(shop.url());
        // The host and port come from the server's URL, and these two standard properties route
        // every plain-HTTP connection through it.
        System.setProperty("http.proxyHost", server.getHost());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            new EventEntry();
            // The count is taken before sending, so the new event's index is this value.
            int before = shop.events().size();
            EventEntry.send(EventType.EVENT_CLICK, "首页", "首页", "顶部搜索框", "搜索框");
            // Nothing is waited for here, so 300 ms is given to any send before checking that the
            // count is unchanged.
            Thread.sleep(300);
            assertEquals(before, shop.events().size());

            // With javaHost removed the stored value is empty, which is one of the two cases in
            // which events are sent.
            SharedPrefsHelper.remove("javaHost");
            EventEntry.send(EventType.EVENT_CLICK, "首页", "首页", "顶部搜索框", "搜索框");
            MainLooper.idleUntil(() -> shop.events().size() > before);
            JSONObject event = JSON.parseObject(shop.events().get(before));
            assertEquals("3000", event.getString("pt"));
            assertEquals("qq", event.getString("cl"));
            assertEquals("1.2.5.1", event.getString("ver"));
            assertEquals("首页", event.getString("l1"));
            assertEquals("顶部搜索框", event.getString("ei"));
            assertTrue(event.getJSONObject("ext").containsKey("il"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
