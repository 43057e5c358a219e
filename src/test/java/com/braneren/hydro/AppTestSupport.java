package com.braneren.hydro;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.braneren.hydro.database.Database;

import org.greenrobot.eventbus.EventBus;

import java.time.Duration;
import java.time.LocalTime;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** State reset, looper runs, gestures and look-ups shared by the areas' test supports (not a test itself). */
public class AppTestSupport {

    protected AppTestSupport() {
    }

    /** The app keeps its database helper, data cache and EventBus in statics: clear them between tests. */
    public static void clearAppState() {
        settle();
        Database.closeInstance();
        HydroApplication.clearDataCache();
        EventBus.getDefault().removeAllStickyEvents();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the app's background work is done: no thread runs the app's code (its services' and
     * toolkits' own threads, EventBus and AsyncTask workers) or a network call, and the main looper
     * has run what they posted. A wait for one effect of that work ends here, so that a later effect
     * of the same work is in place before the test asserts it.
     */
    public static void settle() {
        long deadline = System.currentTimeMillis() + 30000L;
        for (int quiet = 0; quiet < 3; ) {
            idle();
            quiet = appThreadsAtWork() ? 0 : quiet + 1;
            if (System.currentTimeMillis() > deadline) {
                fail("the app's background work did not end");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException exception) {
                throw new AssertionError(exception);
            }
        }
    }

    /** Runs the main looper until the condition holds (the app's threads post to it), then until their work ends. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
        settle();
    }

    private static boolean appThreadsAtWork() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() != Thread.currentThread() && atWork(thread.getKey(), thread.getValue())) {
                return true;
            }
        }
        return false;
    }

    /** A thread just started has no frames yet (the JVM's own frameless threads sit in the system group). */
    private static boolean atWork(Thread thread, StackTraceElement[] frames) {
        if (frames.length == 0) {
            ThreadGroup group = thread.getThreadGroup();
            return group != null && group.getParent() != null;
        }
        for (StackTraceElement frame : frames) {
            String name = frame.getClassName();
            if (name.startsWith("com.braneren.hydro.") || name.startsWith("okhttp3.RealCall$AsyncCall")) {
                return true;
            }
        }
        return false;
    }

    /** Clicks, then runs the main looper (ButterKnife's click debounce, posted events). */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown fragment of a class anywhere under the manager (dialogs sit in child managers). */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        idle();
        for (Fragment fragment : manager.getFragments()) {
            if (!fragment.isAdded()) {
                continue;
            }
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * A test whose alerts must still be due today (e.g. at 23:59) waits for the next day when it
     * starts within two minutes of midnight, rather than being skipped or failing then.
     */
    public static void clearOfMidnight() throws InterruptedException {
        long left = Duration.between(LocalTime.now(), LocalTime.MAX).toMillis();
        if (left < 120000L) {
            Thread.sleep(left + 1000L);
        }
    }
}
