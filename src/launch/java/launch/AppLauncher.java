/*
 * Runs the app's start-up flow headlessly and reports where it ends up. main starts a local
 * BackendServer, routes the JVM's plain-HTTP proxy properties to its port, and runs the nested
 * Host test in-process through JUnit. Host builds the launcher activity and keeps pumping the main
 * looper, following each activity the current screen starts until three seconds pass with no new
 * one. It then dumps the visible texts and renders the decor view to a PNG. The process exit
 * status mirrors the JUnit result.
 */
package launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on this machine. Robolectric plays the Android host: this class only does the
 * host's part. It starts the backend stand-in, points the JVM proxy at it, launches the launcher
 * activity that the manifest names, follows every screen the app opens, then prints the screen it
 * reaches with its texts and saves a screenshot (target/start-screen.png).
 */
public class AppLauncher {

    public static void main(String[] args) {
        // Set before the host creates the application, so that every connection the app makes
        // goes to the stand-in.
        BackendServer server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // The test runs in this JVM, so it sees the proxy properties set just above; each
        // failure's stack trace goes to stderr.
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Status 0 only when every test in Host passed, otherwise 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes Canvas drawing produce real pixels for the screenshot; the
     * qualifiers fix a 360x640dp screen, which sets the decor view's size.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public static class Host {
        @Test
        public void launch() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity current = show(intent);
            // Quiet window: each newly started activity pushes the deadline 3000 ms past that
            // moment. For example, if the first screen starts another at about 2000 ms and nothing
            // follows, the loop ends at about 5000 ms.
            long quietUntil = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < quietUntil) {
                // idleFor advances the looper's clock by 100 ms and runs the delayed messages that
                // fall due, so postDelayed timers in the app fire; the real sleep gives background
                // threads, such as network callbacks, time to post back.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                // Only the activity currently shown is asked, and the call takes the intent out of
                // its queue, so each start is followed once.
                Intent next = shadowOf(current).getNextStartedActivity();
                if (next != null) {
                    current = show(next);
                    quietUntil = System.currentTimeMillis() + 3000;
                }
            }
            // Runs whatever is still queued so the final screen is settled before it is read and
            // drawn.
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("Screen reached: " + current.getClass().getName());
            View root = current.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.print(texts);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Relative path, resolved against the working directory; the target directory must
            // already exist or the stream cannot be opened.
            File file = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        }

        /**
         * The intent must name an explicit component, because its class name is loaded directly;
         * setup() takes the activity through create, start, resume and makes it visible.
         */
        private static Activity show(Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        }

        /**
         * Walks the tree depth-first in child order. A view that is not VISIBLE is skipped
         * together with its whole subtree. A TextView prints its text, or, when the text is empty,
         * its hint in brackets; for example, an empty field with hint Name prints "  [Name]".
         */
        private static void collectTexts(View view, StringBuilder out) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                CharSequence hint = ((TextView) view).getHint();
                if (text.length() > 0) {
                    out.append("  ").append(text).append('\n');
                } else if (hint != null) {
                    out.append("  [").append(hint).append("]\n");
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectTexts(group.getChildAt(i), out);
                }
            }
        }
    }
}
