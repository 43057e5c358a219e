package com.braneren.hydro;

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

/** State reset, looper runs, gestures and look-ups shared by the areas' test supports (not a test itself). */
public class AppTestSupport {

    protected AppTestSupport() {
    }

    /** The app keeps its database helper, data cache and EventBus in statics: clear them between tests. */
    public static void clearAppState() {
        Database.closeInstance();
        HydroApplication.clearDataCache();
        EventBus.getDefault().removeAllStickyEvents();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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
