/*
 * Robolectric tests drive the splash activity through online and offline starts, taps, its
 * countdown and early teardown. Each test calls start first, which fixes connectivity and the
 * countdown length before the activity's lifecycle runs, then waits for the status text to settle.
 * waitFor supplies the polling loop that every later check relies on. assertStartsSiteScreen is
 * the shared proof that the splash handed off to the site screen and closed.
 */
package net.welsarix.mj.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    private ActivityController<WebviewActivity> controller;

    private WebviewActivity start(boolean online, int splashTime) throws InterruptedException {
        if (!online) {
            Context app = RuntimeEnvironment.getApplication();
            // A null active network makes the activity see itself as offline.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        controller = Robolectric.buildActivity(WebviewActivity.class);
        // Set on the unstarted instance so the value is already in place when setup runs the
        // lifecycle.
        controller.get()._splashTime = splashTime;
        WebviewActivity activity = controller.setup().get();
        TextView status = activity.findViewById(R.id.connectivity);
        // Waits until the status no longer equals the splash_screen_online_status string, meaning
        // the activity has written its own online or offline text.
        waitFor(() -> !status.getText().toString().equals(activity.getString(R.string.splash_screen_online_status)));
        return activity;
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 100 checks of 20 ms each, about 2 s, then reports the final result.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Runs tasks queued on the main looper so posted callbacks can act between checks.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    private static void tap(WebviewActivity activity) {
        // A single ACTION_DOWN at (100, 300) is the whole tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 100, 300, 0));
    }

    private static void assertStartsSiteScreen(WebviewActivity activity) throws InterruptedException {
        // Peeks so the intent stays queued for getNextStartedActivity below.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("net.welsarix.mj.android.mjrecordsite", next.getComponent().getClassName());
        // A non-null result shows the target class resolves to a registered activity.
        assertNotNull(activity.getPackageManager().resolveActivity(next, 0));
    }

    @Test
    public void splashShowsLogoAndOnlineStatus() throws Exception {
        // 10000 ms keeps the countdown from firing in the test window, so only the tap can start
        // the site screen.
        WebviewActivity activity = start(true, 10000);
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(WebviewActivity.class.getName(), launcher.getComponent().getClassName());
        assertNotNull(((ImageView) activity.findViewById(R.id.imageView1)).getDrawable());
        assertEquals("請按一下繼續", ((TextView) activity.findViewById(R.id.connectivity)).getText().toString());
        tap(activity);
        assertStartsSiteScreen(activity);
    }

    @Test
    public void offlineStatusAndTapDoesNothing() throws Exception {
        WebviewActivity activity = start(false, 10000);
        assertEquals("沒有連線，請先連到互聯網。", ((TextView) activity.findViewById(R.id.connectivity)).getText().toString());
        tap(activity);
        // Allows 500 ms for any delayed reaction to the tap before checking nothing happened.
        Thread.sleep(500);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(10000, activity._splashTime);
    }

    @Test
    public void countdownEndsSplashWithoutTap() throws Exception {
        // 300 ms ends well inside waitFor's roughly 2 s limit.
        assertStartsSiteScreen(start(true, 300));
    }

    @Test
    public void leavingSplashStopsCountdown() throws Exception {
        WebviewActivity activity = start(true, 1000);
        controller.pause().stop().destroy();
        // The 1000 ms countdown would fire within waitFor's roughly 2 s window, so false shows
        // that destroying the activity cancelled it.
        assertFalse(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
    }
}
