/*
 * Drives SysDataSubmitManager.getDataFromServer, and two services built on it, against a local
 * server. Each answer must reach its callback on the main thread, parsed into the callback's type.
 * The /echo route writes the method, the query and the body into the envelope's data string, so
 * one string shows what was sent. For a multipart body it writes only whether the file contents
 * arrived. Other routes give a 500 with an error body, a 404 and an empty 200, while a closed port
 * and an absent file cover failures that have no response.
 */
package com.system.library.other.manager;

import static com.b5m.b5c.testing.TestHttpServer.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.b5m.b5c.service.impl.GetCartNumService;
import com.b5m.b5c.service.impl.GetVersionCodeService;
import com.b5m.b5c.testing.MainLooper;
import com.b5m.b5c.testing.TestHttpServer;
import com.system.library.other.callback.SysCallback;
import com.system.library.other.net.ErrorCode;
import com.system.library.other.net.SysBaseResult;
import com.system.library.other.net.vo.SysDeleteRequestVo;
import com.system.library.other.net.vo.SysPostRequestVo;
import com.system.library.other.net.vo.SysRequestVo;
import com.system.library.other.net.vo.SysUploadFileRequestVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Collections;

/** The HTTP layer: requests go through SysOkHttpManager and come back parsed on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class SysDataSubmitManagerTest {

    /**
     * Made fresh in setUp and closed in tearDown, so each test has its own server and port.
     */
    private TestHttpServer server;
    private Context context;

    /** Records the one answer a request gets, and the thread it came on. */
    private abstract static class Answer {
        Object data;
        ErrorCode error;
        Thread thread;

        /**
         * Done once either field is set; a success that carries null data would not count as done.
         */
        boolean done() {
            return data != null || error != null;
        }

        void answer(Object data, ErrorCode error) {
            this.data = data;
            this.error = error;
            // Recorded so tests can assert that callbacks run on the main looper's thread.
            thread = Thread.currentThread();
        }

        /**
         * Public so it serves as SysCallback.onError for both subclasses, which add only
         * onSucceed.
         */
        public void onError(ErrorCode errorCode) {
            answer(null, errorCode);
        }
    }

    private static class StringAnswer extends Answer implements SysCallback<String> {
        @Override
        public void onSucceed(String s) {
            answer(s, null);
        }
    }

    /** The echo handler puts the method, the query and the request body into the envelope's data. */
    private static class EchoAnswer extends Answer implements SysCallback<SysBaseResult<String>> {
        @Override
        public void onSucceed(SysBaseResult<String> result) {
            answer(result.getData(), null);
        }
    }

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // The manager is a singleton that another test may point at its own host, so the host is
        // reset to empty here; the requests below pass full URLs.
        SysDataSubmitManager.getInstance().initRequestHost("");
        server = new TestHttpServer()
                .on("/echo", (exchange, body) -> send(exchange, 200, "{\"code\":20000,\"data\":\""
                        + exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                        + (body.contains("filename=\"") ? "file:" + body.contains("contents-of-file") : body) + "\"}"))
                .on("/fail", (exchange, body) -> send(exchange, 500, "{\"errorCode\":42,\"errorMessage\":\"库存不足\"}"))
                .on("/missing", (exchange, body) -> send(exchange, 404, ""))
                .on("/empty", (exchange, body) -> send(exchange, 200, ""));
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Fires the request and pumps the main looper until the answer is done. It returns the data;
     * an error stays in answer.error.
     */
    private Object request(SysRequestVo vo, EchoAnswer answer) {
        SysDataSubmitManager.getInstance().getDataFromServer(context, vo, answer);
        MainLooper.idleUntil(answer::done);
        return answer.data;
    }

    @Test
    public void getPostDeleteAndUploadAreParsedIntoTheCallbackType() throws IOException {
        StringAnswer cart = new StringAnswer();
        new GetCartNumService().getCartNum(context, "account=13800000000", server.url("/echo"), cart);
        MainLooper.idleUntil(cart::done);
        // The trailing space is the empty GET body; the query is the parameter string handed to
        // the service.
        assertEquals("GET account=13800000000 ", cart.data);
        assertSame(Looper.getMainLooper().getThread(), cart.thread);

        StringAnswer version = new StringAnswer();
        new GetVersionCodeService().gotvercode(context, "v=1", server.url("/echo?app=b5c"), version);
        MainLooper.idleUntil(version::done);
        // The service's parameters are appended after the query the URL already has, joined with
        // "&".
        assertEquals("GET app=b5c&v=1 ", version.data);

        SysPostRequestVo post = new SysPostRequestVo();
        post.requestUrl = server.url("/echo");
        post.requestDataMap = Collections.singletonMap("phone", "138");
        // A POST with no query string echoes "null" as its query; the single-entry map is sent as
        // the form body "phone=138".
        assertEquals("POST null phone=138", request(post, new EchoAnswer()));

        SysDeleteRequestVo delete = new SysDeleteRequestVo();
        delete.requestUrl = server.url("/echo");
        delete.requestDataString = "id=7";
        // For DELETE, requestDataString goes into the query and the body stays empty.
        assertEquals("DELETE id=7 ", request(delete, new EchoAnswer()));

        File file = new File(context.getFilesDir(), "upload.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("contents-of-file");
        }
        SysUploadFileRequestVo upload = new SysUploadFileRequestVo();
        upload.requestUrl = server.url("/echo");
        upload.file = file;
        // The upload goes out as POST; "file:true" means the multipart body had a filename and the
        // file's text.
        assertEquals("POST null file:true", request(upload, new EchoAnswer()));
    }

    @Test
    public void failuresReachTheErrorCallbackWithTheirCode() throws IOException {
        EchoAnswer answer = new EchoAnswer();
        SysDeleteRequestVo vo = new SysDeleteRequestVo();
        vo.requestUrl = server.url("/fail");
        request(vo, answer);
        // For the 500, the code and message come from the body's errorCode and errorMessage, not
        // from the HTTP status.
        assertEquals(42, answer.error.getErrorCode().intValue());
        assertEquals("库存不足", answer.error.getErrorMessage());

        answer = new EchoAnswer();
        vo.requestUrl = server.url("/missing");
        request(vo, answer);
        // A 404 with an empty body reports the HTTP status as its code.
        assertEquals(404, answer.error.getErrorCode().intValue());

        answer = new EchoAnswer();
        vo.requestUrl = server.url("/empty");
        request(vo, answer);
        // An empty 200 maps to the shared RESPONSE_NULL constant, so identity is compared.
        assertSame(ErrorCode.RESPONSE_NULL, answer.error);

        int closedPort;
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
        // so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        answer = new EchoAnswer();
        vo.requestUrl = "http://127.0.0.1:" + closedPort + "/echo";
        request(vo, answer);
        // A refused connection is expected to be reported as REQUEST_TIMEOUT.
        assertSame(ErrorCode.REQUEST_TIMEOUT, answer.error);

        answer = new EchoAnswer();
        SysUploadFileRequestVo upload = new SysUploadFileRequestVo();
        upload.requestUrl = server.url("/echo");
        upload.file = new File(context.getFilesDir(), "absent.txt");
        request(upload, answer);
        // An absent upload file fails with FILE_NOT_FOUND, and the next check shows this error
        // also arrives on the main thread.
        assertSame(ErrorCode.FILE_NOT_FOUND, answer.error);
        assertTrue(answer.thread == Looper.getMainLooper().getThread());
    }
}
