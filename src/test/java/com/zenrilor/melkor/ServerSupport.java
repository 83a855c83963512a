// Test support for the stand-in server (stubs/server), not a test: starts the server in its own JVM (an HTTPS server
// inside Robolectric's sandbox fails the handshake), binds the app's SpiceServices as a device would, idles the main
// looper while requests are in flight, and calls the server's test-only endpoints.
package com.zenrilor.melkor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenrilor.melkor.network.MelkorService;
import com.zenrilor.orc.john.network.JohnService;
import com.zenrilor.orc.weibo.WeiboSpiceService;
import com.zenrilor.orc.weixin.WeixinSpiceService;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Static helpers only; the server process is shared by all tests in a JVM.
 */
public final class ServerSupport {

    /** The SpiceServices the manifest declares. */
    private static final Class<?>[] SPICE_SERVICES = {
        JohnService.class, MelkorService.class, WeixinSpiceService.class, WeiboSpiceService.class
    };

    /**
     * Set once when this JVM spawns the server; null if an already-running server was reused.
     */
    private static Process server;

    public interface Condition {
        boolean holds();
    }

    private ServerSupport() {
    }

    /**
     * Makes sure the stand-in server answers: spawns it once per test JVM (java -cp <this classpath>
     * stubserver.Server stubs/server, output in target/stand-in-server.log) unless one already runs, and stops it when
     * the JVM exits.
     */
    public static synchronized void startServer() throws Exception {
        // A server that already answers, for example from another test JVM, is used as it is, and
        // no second one is spawned.
        if (answers()) {
            return;
        }
        // A server spawned earlier that does not answer yet is waited for, not spawned again.
        if (server == null) {
            File base = new File(System.getProperty("user.dir"));
            File log = new File(base, "target/stand-in-server.log");
            log.getParentFile().mkdirs();
            // The child JVM is the same java with the same classpath. The hosts file and trust
            // store are passed as JVM properties, so the server resolves names and trusts
            // certificates from stubs.
            server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-Djdk.net.hosts.file=" + new File(base, "stubs/hosts"),
                    "-Djavax.net.ssl.trustStore=" + new File(base, "stubs/server/tls.jks"),
                    "-Djavax.net.ssl.trustStorePassword=changeit",
                    "-cp", System.getProperty("java.class.path"),
                    "stubserver.Server", new File(base, "stubs/server").getPath())
                    .redirectErrorStream(true).redirectOutput(log).start();
            // A final copy for the anonymous hook; the hook destroys only the process this JVM
            // started.
            final Process started = server;
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    started.destroy();
                }
            });
        }
        // Allows up to 30 s for the first answer.
        long end = System.currentTimeMillis() + 30000;
        while (!answers()) {
            // A process that has died fails at once instead of waiting out the 30 s; its output is
            // in the log file.
            if (!server.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException("stand-in server did not start, see target/stand-in-server.log");
            }
            Thread.sleep(100);
        }
    }

    /**
     * Hands bindService a real binder for each SpiceService, so RoboSpice's SpiceManager connects under Robolectric.
     * Call it in each test, after the application exists and before the app starts a SpiceManager.
     */
    @SuppressWarnings("unchecked")
    public static void bindSpiceServices() {
        Context app = RuntimeEnvironment.getApplication();
        for (Class<?> svc : SPICE_SERVICES) {
            // One binder per service intent: setComponentNameAndServiceForBindService would set a single default
            // binder that every bindService call gets.
            Intent intent = new Intent(app, svc);
            // Creates the service in Robolectric, so onBind returns the same binder the app would
            // get on a device.
            Service service = Robolectric.setupService((Class<Service>) svc);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    intent, new ComponentName(app, svc), service.onBind(intent));
        }
    }

    /**
     * Lets ButterKnife take clicks again: it shuts its listeners after a click until a runnable it posts has run, and a
     * test that ends before that (the looper is reset between tests) would leave them shut for the next tests.
     */
    public static void enableButterKnifeClicks() {
        // A static flag that the library normally sets back itself once its posted runnable runs.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Runs the main looper's due tasks until the condition holds (true) or the timeout passes (false). */
    public static boolean idleUntil(Condition condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Runs only the tasks that are already due; background threads deliver in the sleep
            // below, and their results run on the next pass.
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle, so it always sees the looper's current
            // tasks done.
            if (condition.holds()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(50);
        }
    }

    /** The 6-digit code the server last sent to this phone number (MOBILE_send_mobile_code). */
    public static String lastCode(String phoneNo) throws Exception {
        return testCall("last_code?phone_no=" + URLEncoder.encode(phoneNo, "UTF-8")).path("code").asText();
    }

    /** Marks an order paid; orders are otherwise never paid. */
    public static void markPaid(String orderSn) throws Exception {
        testCall("mark_paid?order_sn=" + URLEncoder.encode(orderSn, "UTF-8"));
    }

    private static JsonNode testCall(String what) throws Exception {
        return call("__test/" + what);
    }

    /** Calls the server (http://127.0.0.1/pathAndQuery) and returns the data of a successful answer. */
    public static JsonNode call(String pathAndQuery) throws Exception {
        JsonNode answer = get("http://127.0.0.1/" + pathAndQuery);
        // A missing status counts as -1, so it fails just like a non-zero one.
        if (answer.path("status").asInt(-1) != 0) {
            throw new IllegalStateException("stand-in server answered " + answer + " to " + pathAndQuery);
        }
        return answer.path("data");
    }

    /**
     * True only when the ping answers with status 0; refused or timed-out connections give false.
     */
    private static boolean answers() {
        try {
            return get("http://127.0.0.1/__test/ping").path("status").asInt(-1) == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** The whole answer of the server to a GET of the url. */
    public static JsonNode get(String url) throws Exception {
        // Bypasses any system proxy, so the request always goes straight to the local server.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        // 2 s to connect and 10 s to read, so a server that hangs fails the call instead of the
        // test.
        connection.setConnectTimeout(2000);
        connection.setReadTimeout(10000);
        try {
            InputStream in = connection.getInputStream();
            try {
                return new ObjectMapper().readTree(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
