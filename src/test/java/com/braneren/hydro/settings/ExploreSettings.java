package com.braneren.hydro.settings;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braneren.hydro.R;
import com.braneren.hydro.database.Database;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreSettings {
    @Test
    public void explore() throws Exception {
        ContentValues goal = new ContentValues();
        goal.put("date", DateToolkit.getCurrentDate());
        goal.put("dailyGoal", 2000f);
        goal.put("unit", 0);
        Database.insertRow("goals", goal);
        AlertPreferences.setAlertPlannerTimestamp();
        com.braneren.hydro.managers.data.DataManager.setHintOverlayEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.menu_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("FRAGS " + main.getSupportFragmentManager().getFragments());
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) if (f.getView() != null) print(f.getView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " #" + id + text + " a=" + view.getAlpha());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
