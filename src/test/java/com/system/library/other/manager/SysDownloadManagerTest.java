/*
 * Checks SysDownloadManager.requestFile through its DownloadListener in three cases. A 20000-byte
 * file is saved whole, with the start and the total size reported. A 404 ends in an error with no
 * path. A download whose target folder cannot be created ends in a storage error. Listener stores
 * the last value of each callback, and the test pumps the main looper until a path or an error
 * appears.
 */
package com.system.library.other.manager;

import static com.b5m.b5c.testing.TestHttpServer.send;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.b5m.b5c.testing.MainLooper;
import com.b5m.b5c.testing.TestHttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SysDownloadManagerTest {

    private static class Listener implements SysDownloadManager.DownloadListener {
        boolean started;
        /**
         * Only the latest progress and size survive, because each call overwrites the fields.
         */
        int progress;
        int size;
        String path;
        String error;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onSuccess(String filepath) {
            path = filepath;
        }

        @Override
        public void onProgress(int progress, int filesize) {
            this.progress = progress;
            this.size = filesize;
        }

        @Override
        public void onError(String message) {
            error = message;
        }
    }

    @Test
    public void savesTheFileWithProgressAndReportsA404() throws Exception {
        // Every byte is set, so the byte-for-byte check below covers the whole body.
        byte[] apk = new byte[20000];
        Arrays.fill(apk, (byte) 7);
        try (TestHttpServer server = new TestHttpServer()) {
            server.on("/b5c.apk", (exchange, body) -> send(exchange, 200, apk))
                    .on("/gone.apk", (exchange, body) -> send(exchange, 404, "gone"));

            Listener ok = new Listener();
            SysDownloadManager.getInstance().requestFile(server.url("/b5c.apk"), ok);
            MainLooper.idleUntil(() -> ok.path != null || ok.error != null);
            assertNull(ok.error);
            assertEquals(true, ok.started);
            // The reported size must equal the body length, 20000.
            assertEquals(20000, ok.size);
            // The path given to onSuccess is read back and compared with the served bytes.
            assertArrayEquals(apk, Files.readAllBytes(Paths.get(ok.path)));

            Listener missing = new Listener();
            SysDownloadManager.getInstance().requestFile(server.url("/gone.apk"), missing);
            MainLooper.idleUntil(() -> missing.error != null);
            assertNotNull(missing.error);
            assertNull(missing.path);

            // no folder can be made for the file: the download ends in an error
            File folder = new File(Environment.getExternalStorageDirectory(), "wl");
            // The first download made the folder, so renaming it aside succeeds; a plain file then
            // takes its name, and the folder cannot be made there.
            assertTrue(folder.renameTo(new File(folder.getPath() + ".old")));
            assertTrue(folder.createNewFile());
            Listener unsaved = new Listener();
            SysDownloadManager.getInstance().requestFile(server.url("/b5c.apk"), unsaved);
            MainLooper.idleUntil(() -> unsaved.error != null);
            // The exact message passed to onError when the file cannot be stored.
            assertEquals("文件存储失败", unsaved.error);
            assertNull(unsaved.path);
        }
    }
}
