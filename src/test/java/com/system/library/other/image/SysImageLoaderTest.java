/*
 * Shows that an image loaded through SysImageLoader is fetched over HTTP with the cookies stored
 * for its host in SysOkHttpManager's shared cookie manager. It also shows that cookies stored for
 * another host are not sent. A local test server serves a small PNG and records each request's
 * Cookie header. The test pumps the main looper until the view has a drawable and then inspects
 * the first recorded header.
 */
package com.system.library.other.image;

import static com.b5m.b5c.testing.TestHttpServer.send;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.b5m.b5c.feature.SDKInit;
import com.b5m.b5c.testing.MainLooper;
import com.b5m.b5c.testing.TestHttpServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.system.library.other.manager.SysOkHttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.HttpCookie;
import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class SysImageLoaderTest {

    @Test
    public void showsAnImageFetchedWithTheHttpCookies() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // ImageLoader is one per process: drop the configuration an earlier test's start made,
        // then configure it as the start does
        ImageLoader.getInstance().destroy();
        SDKInit.initAll(RuntimeEnvironment.getApplication());

        // An 8x8 bitmap encoded as PNG in memory gives the server a body that decodes, so the view
        // does end up with a drawable.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (TestHttpServer server = new TestHttpServer()) {
            server.on("/goods.png", (exchange, body) -> send(exchange, 200, png.toByteArray()));
            // Stored under the server's root URI so it matches the image path on the same host.
            SysOkHttpManager.getInstance().cookieManager.getCookieStore()
                    .add(URI.create(server.url("/")), new HttpCookie("userKey", "tok42"));
            SysOkHttpManager.getInstance().cookieManager.getCookieStore()
                    .add(URI.create("http://other.example/"), new HttpCookie("sid", "elsewhere"));

            ImageView view = new ImageView(context);
            SysImageLoader.getInstance().displayImage(server.url("/goods.png"), view);
            // Displaying finishes through work posted to the main looper, so the looper is pumped
            // until a drawable is set.
            MainLooper.idleUntil(() -> view.getDrawable() != null);
            // Index 0 is the header of the first request; the failure message prints every
            // recorded header. The match expects the value in quotes.
            assertTrue(String.valueOf(server.cookies), String.valueOf(server.cookies.get(0)).contains("userKey=\"tok42\""));
            // another host's cookies stay home
            assertFalse(String.valueOf(server.cookies), String.valueOf(server.cookies.get(0)).contains("elsewhere"));
        }
    }
}
