package com.telderia.tank;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;

import mobi.zendanix.integrate.game.method.PayPluginConstant;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Test helpers: the started game, the Android log that the stand-ins write, and the platform's
 * server, answered on 127.0.0.1 through the JVM's HTTP proxy.
 */
final class Game {

    private Game() {
    }

    /** Main, started by Robolectric as the manifest names it. */
    static Main start() {
        // setup takes Main through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    /** The messages that a tag has logged. */
    static List<String> log(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What Lua was given, through the engine stand-in. */
    static List<String> lua() {
        return log("Cocos2dxLuaJavaBridge");
    }

    /** Runs the UI thread's tasks until the condition holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Tasks posted to the main looper from other threads run only when it is idled here.
            // Without this, callbacks to Lua would never arrive.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Gives the background threads time, then runs the UI thread's tasks. */
    static void settle() {
        // A fixed 700 ms, for tests that check something did not happen and so have no condition
        // to wait for.
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Installs the pay plugin at a version, with its launcher activity. */
    static void installPlugin(Activity activity, int versionCode) {
        installPluginPackage(activity, versionCode);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = PayPluginConstant.PACKAGE_NAME;
        launcher.activityInfo.name = PayPluginConstant.PACKAGE_NAME + ".PayActivity";
        // Without this launcher entry the package is installed but no activity resolves, which is
        // installPluginPackage's case.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PayPluginConstant.PACKAGE_NAME), launcher);
    }

    /** Installs the pay plugin's package at a version, with no activity to start. */
    static void installPluginPackage(Activity activity, int versionCode) {
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = PayPluginConstant.PACKAGE_NAME;
        plugin.versionCode = versionCode;
        plugin.applicationInfo = new ApplicationInfo();
        plugin.applicationInfo.packageName = PayPluginConstant.PACKAGE_NAME;
        shadowOf(activity.getPackageManager()).installPackage(plugin);
    }

    /**
     * The platform's server: answers each path it is given, 404 for others, and keeps each request's
     * address. It stands as the JVM's HTTP proxy, so the code's own addresses reach it; HTTPS
     * reaches it through a tunnel, with the key that the build made and the tests' JVM trusts.
     */
    static final class Platform implements AutoCloseable {
        /**
         * Keyed by path alone, so query strings do not change the answer. It is concurrent because
         * server threads read it while a test writes.
         */
        final Map<String, byte[]> answers = new ConcurrentHashMap<String, byte[]>();
        final List<String> requests = new ArrayList<String>();
        private final HttpServer server;
        private final HttpsServer secure;
        private final ServerSocket tunnel;

        Platform() throws Exception {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            HttpHandler handler = exchange -> {
                String uri = exchange.getRequestURI().toString();
                synchronized (requests) {
                    // Through the HTTP proxy the request line holds the full address, so uri is
                    // already absolute. Inside the tunnel only the path arrives, so the Host
                    // header is put in front.
                    requests.add(exchange instanceof HttpsExchange
                            ? "https://" + exchange.getRequestHeaders().getFirst("Host") + uri : uri);
                }
                byte[] body = answers.get(exchange.getRequestURI().getPath());
                // Length -1 sends the 404 with no body.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            };
            server.createContext("/", handler);
            secure.createContext("/", handler);
            server.start();
            secure.start();
            // Listens on loopback only, on a free port, with a backlog of 50.
            tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            daemon(() -> {
                while (true) {
                    Socket client = tunnel.accept();
                    daemon(() -> {
                        // The CONNECT request ends with an empty line.
                        InputStream in = client.getInputStream();
                        // last holds the four most recent bytes, and "\r\n\r\n" shifted in makes
                        // 0x0d0a0d0a. Reading one byte at a time takes nothing past the blank
                        // line.
                        for (int last = 0, b; last != 0x0d0a0d0a; last = (last << 8) | b) {
                            // End of stream before the blank line ends this job through the
                            // IOException that daemon swallows.
                            if ((b = in.read()) < 0) {
                                throw new IOException("closed");
                            }
                        }
                        // Every tunnel goes to the HTTPS server, whatever host the CONNECT named.
                        Socket target = new Socket("127.0.0.1", secure.getAddress().getPort());
                        // The client starts TLS only after this answer.
                        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                        // One pipe for each direction. Each closes both sockets when done, which
                        // ends the other pipe.
                        pipe(client, target);
                        pipe(target, client);
                    });
                }
            });
            // Set after the servers start, so their ports are known. They are JVM-wide, so close
            // clears them.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        }

        interface Job {
            void run() throws IOException;
        }

        private static void daemon(Job job) {
            Thread thread = new Thread(() -> {
                try {
                    job.run();
                } catch (IOException e) {
                    // The socket closed: the job is over.
                }
            });
            // Daemon threads do not keep the JVM alive after the tests, and the accept loop never
            // ends on its own.
            thread.setDaemon(true);
            thread.start();
        }

        /** Copies one side's bytes to the other until either closes. */
        private static void pipe(Socket from, Socket to) {
            daemon(() -> {
                try (Socket in = from; Socket out = to) {
                    in.getInputStream().transferTo(out.getOutputStream());
                }
            });
        }

        /** Answers the pay config's request with this JSON. */
        Platform config(String json) {
            // Only this path is answered; a test sets it before login or pay asks for it.
            answers.put("/api/sdk/get_update_tips", json.getBytes());
            return this;
        }

        @Override
        public void close() {
            // Stops without waiting for open exchanges.
            server.stop(0);
            secure.stop(0);
            try {
                // Closing the socket makes accept throw, which ends the accept loop.
                tunnel.close();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }
}
