package com.b5m.b5c.testing;

import com.b5m.b5c.utils.helper.SharedPrefsHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.ShopServer;

/**
 * The stand-in shop server for the app's tests: one per test sandbox (the app reads its hosts once
 * per process), pointed to by the app's own settings "javaHost" and "phpHost".
 */
public final class Shop {

    private static ShopServer server;

    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    private Shop() {
    }

    /** Starts the server once and points this test's settings at it. */
    public static ShopServer start() {
        if (server == null) {
            try {
                server = ShopServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // keep what the server prints (its SMS codes) and still show it
            final PrintStream out = System.out;
            System.setOut(new PrintStream(new java.io.OutputStream() {
                @Override
                public void write(int b) {
                    synchronized (printed) {
                        printed.write(b);
                    }
                    out.write(b);
                }
            }, true));
        }
        SharedPrefsHelper.put("javaHost", server.url());
        SharedPrefsHelper.put("phpHost", server.url());
        return server;
    }

    /** The last SMS code the server printed for this phone, as the user reads it. */
    public static String smsCode(String phone) {
        String text;
        synchronized (printed) {
            text = printed.toString();
        }
        Matcher m = Pattern.compile("SMS to " + phone + ": (\\d{6})").matcher(text);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }
}
