/*
 * Registers handlers by path with on(), a chainable call. Each request's Cookie headers are
 * appended to cookies before the handler gets the body decoded as UTF-8, and the exchange is
 * closed once the handler returns. Tests watch cookies to learn how many requests arrived.
 */
package com.b5m.b5c.testing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** A JDK HttpServer on 127.0.0.1 for the library tests; it records each request. */
public class TestHttpServer implements AutoCloseable {

    public interface Handler {
        void handle(HttpExchange exchange, String body) throws IOException;
    }

    /**
     * One entry per request, null when the request carried no Cookie header; additions are
     * synchronized on the list itself.
     */
    public final List<String> cookies = new ArrayList<>();

    private final HttpServer server;

    public TestHttpServer() throws IOException {
        // Port 0 lets the system pick a free port, and url() reads the real port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public TestHttpServer on(String path, Handler handler) {
        server.createContext(path, exchange -> {
            List<String> sent = exchange.getRequestHeaders().get("Cookie");
            // Several Cookie headers are joined with "; " into one entry.
            String cookie = sent == null ? null : String.join("; ", sent);
            synchronized (cookies) {
                cookies.add(cookie);
            }
            handler.handle(exchange, new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            exchange.close();
        });
        return this;
    }

    public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        // For HttpServer, -1 means no body and 0 means chunked, so an empty body is sent as -1.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    @Override
    public void close() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }
}
