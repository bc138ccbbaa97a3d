package com.zaltadex.igold_uae;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zaltadex.igold_uae.d.JsonPoster;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.function.ThrowingRunnable;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-in API server (stubs/api) once for the test run, on a free port, and points the
 * JVM's HTTP proxy at it, so that the app's URLs stay as written.
 */
public final class TestServer {

    public static synchronized void start() throws Exception {
        if (System.getProperty("igold.api.log") != null) {
            return;
        }
        File log = File.createTempFile("api-server", ".log");
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/api/ApiServer.java", "0", "stubs/api/sample.json")
                .redirectErrorStream(true).redirectOutput(log).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        String port = null;
        for (long deadline = System.currentTimeMillis() + 60000; port == null; Thread.sleep(100)) {
            if (!server.isAlive() || System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("API server did not start: " + new String(Files.readAllBytes(log.toPath())));
            }
            Matcher m = Pattern.compile("port (\\d+)").matcher(new String(Files.readAllBytes(log.toPath())));
            port = m.find() ? m.group(1) : null;
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("igold.api.log", log.getPath());
    }

    /** Runs the action while a server of its own answers every request with 200 and this body. */
    public static void answering(String body, ThrowingRunnable action) throws Throwable {
        start();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            action.run();
        } finally {
            System.setProperty("http.proxyPort", port);
            server.stop(0);
        }
    }

    /** What the server has printed: its requests and the SMS it would send. */
    public static String log() throws Exception {
        return new String(Files.readAllBytes(new File(System.getProperty("igold.api.log")).toPath()));
    }

    /** The OTP of the last SMS that the server sent to this user. */
    public static String otpFor(String user) throws Exception {
        Matcher m = Pattern.compile("to " + user + ": Your OTP: (\\d{4})").matcher(log());
        String otp = null;
        while (m.find()) {
            otp = m.group(1);
        }
        return otp;
    }

    /** Signs a new user up on the server, as SignupActivity does; gives the user_id. */
    public static String signUp(String user, String password) throws Exception {
        HashMap<String, String> answer = new JsonPoster(RuntimeEnvironment.getApplication()).postJson(
                "http://accounts-host.example/iGold/Api/registration",
                new JSONObject().put("signup_username", user).put("signup_password", password));
        return new JSONObject(answer.get("Result")).getString("user_id");
    }

    /** A new user, signed up and verified with the OTP that the server sent. */
    public static String verifiedUser(String password) throws Exception {
        String user = "user" + System.nanoTime();
        String userId = signUp(user, password);
        new JsonPoster(RuntimeEnvironment.getApplication()).postJson("http://service.example/iGold/Api/verifyOTP",
                new JSONObject().put("otp", otpFor(user)).put("user_id", userId));
        return user;
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The next screen that the activity starts, waiting for it while the main looper runs. */
    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
