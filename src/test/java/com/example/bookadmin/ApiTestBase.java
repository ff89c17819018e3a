/*
 * Robolectric base that routes the app's HTTP to a local LibraryApiServer through the JVM's
 * http.proxyHost and http.proxyPort properties. Before each test it starts the server or resets
 * its data, points the proxy at it, and writes user 1001 and library "1" into preferences. Tests
 * record what their callbacks get in got, and await or waitFor idle the main looper, where
 * OkHttpUtils delivers answers, until enough records have come. cutNetwork and answerWith drop the
 * server, so the next @Before builds a new one.
 */
package com.example.bookadmin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.example.bookadmin.tools.UserInfoCache;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import libraryapi.LibraryApiServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app against the library API stand-in, reached as the JVM's HTTP proxy and started
 * once per test class, with fresh data per test: the user and the library are put where
 * sign-in and the library chooser would leave them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestBase {

    protected static LibraryApiServer server;

    /** What the callbacks or events of a test have received, in order. */
    protected final List<String> got = new ArrayList<>();

    @AfterClass
    public static void stopServer() {
        // Clearing the proxy properties keeps later test classes in the same JVM from being routed
        // to a port nothing owns.
        if (server != null) server.stop();
        server = null;
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Before
    public void signInAnn() throws IOException {
        // The first test of a class starts the server, and later tests only reset its data, so
        // collections, likes and deletions never carry over between tests.
        if (server == null) {
            server = new LibraryApiServer();
        } else {
            server.reset();
        }
        // Set for every test because cutNetwork and answerWith repoint the port; the JVM's default
        // ProxySelector reads these properties when it routes a connection.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Every test starts as user 1001 with an empty ccid, at library "1".
        signIn("1001", "");
        chooseLibrary("1");
    }

    protected static void signIn(String userId, String ccid) {
        // commit writes synchronously, so the next read through UserInfoCache or Contants already
        // sees the new values.
        BookApplication.getInstance().getSharedPreferences(UserInfoCache.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(UserInfoCache.KEY_USER_ID, userId)
                .putString(UserInfoCache.KEY_CCID, ccid)
                .commit();
    }

    protected static void chooseLibrary(String id) {
        BookApplication.getInstance().getSharedPreferences(Contants.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(Contants.KEY_LIB_ADDRESS_ID, id)
                .commit();
    }

    /**
     * Stops the stand-in, which closes the connections kept in the pool, and points the proxy at
     * a port where nothing listens, so that requests fail. The next test starts a new stand-in.
     */
    protected static void cutNetwork() throws IOException {
        server.stop();
        server = null;
        // Port 0 picks a free loopback port, and the socket closes when the try ends, leaving no
        // listener there; requests then fail to connect and reach onError.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    /**
     * Stops the stand-in and points the proxy at a loopback server that answers every request
     * with status 200 and {@code body}; the caller stops it. The next test starts a new stand-in.
     */
    protected static HttpServer answerWith(String body) throws IOException {
        server.stop();
        server = null;
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The "/" context matches every path and method, so every request gets the same body.
        other.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length counts UTF-8 bytes, not characters, so bodies with non-ASCII text are
            // announced correctly.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
        return other;
    }

    /** Records a callback: its name and what it was given, as JSON. */
    protected void record(String name, Object value) {
        // Gson writes strings quoted and null as null, e.g. record("error", "x") stores error "x"
        // with the quotes, and record("success", null) stores success null.
        got.add(name + " " + new Gson().toJson(value));
    }

    /** Idles the main looper, where answers are delivered, until {@code count} have come. */
    protected List<String> await(int count) {
        // Returns the whole shared list rather than only the new entries, so callers index records
        // by their overall position.
        waitFor(() -> got.size() >= count);
        return got;
    }

    /** The values under {@code key} in a recorded answer, in order. */
    protected static List<String> values(String recorded, String key) {
        List<String> values = new ArrayList<>();
        // Only quoted string values match, nested objects included, and the key goes into the
        // regex unescaped; e.g. [{"id":"1"},{"id":"2"}] with key id gives [1, 2].
        Matcher m = Pattern.compile("\"" + key + "\":\"([^\"]*)\"").matcher(recorded);
        while (m.find()) values.add(m.group(1));
        return values;
    }

    protected static void waitFor(BooleanSupplier done) {
        // The deadline is wall-clock time, 10 s after the first check; fail throws, which ends the
        // loop.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("no answer within 10 s");
            // Runs the tasks posted to the main looper, where OkHttpUtils delivers answers;
            // without this no callback would ever run.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets OkHttp's background threads receive responses between
                // idles.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
