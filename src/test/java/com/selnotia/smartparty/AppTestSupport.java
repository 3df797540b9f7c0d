package com.selnotia.smartparty;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnotia.smartparty.UserModule.SplashActivity;
import com.selnotia.smartparty.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the app tests: one backend stand-in per JVM, reached through the JVM proxy
 * properties as the app reaches its real server, and helpers that drive the main looper while the
 * app's requests run on OkHttp's threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    public static final String MOBILE = "13800138000";
    public static final String PASSWORD = "12345678";
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                pump(50);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets ms of main-looper time pass, giving background requests a moment to answer. */
    protected static void pump(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(Math.min(ms, 50));
        } catch (InterruptedException ignored) {
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list's load-more footer (the last position, after the rows). */
    protected static void loadMore(ListView list) {
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        pump(300);
    }

    /** Presses the list at the first y, moves through the others and lets go at the last. */
    protected static void drag(View list, float... ys) {
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(start, start + 20 * i, action, 10, ys[i], 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        pump(300);
    }

    /** The stand-in server's in-memory state, for a test to change under synchronized (server). */
    protected static JsonObject serverState() throws Exception {
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return (JsonObject) db.get(server);
    }

    /** Stores a session as LoginFragment does after a real login on the server stand-in. */
    protected static void storeLogin() throws Exception {
        Request request = new Request.Builder().url(com.selnotia.smartparty.Config.ServerConfig.login_url)
                .post(new FormBody.Builder().add("mobile", MOBILE).add("password", PASSWORD).build()).build();
        String reply = new OkHttpClient().newCall(request).execute().body().string();
        SPUtils.put(PartyApplication.getInstance(), "LOGIN_INFO", reply);
    }

    /** Starts the app from its launcher screen and returns the screen the splash hands on to. */
    protected static Activity startApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash);
    }

    /** Builds and shows the activity that the given one started last. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            pump(100);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        pump(50);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
