/*
 * Opens settings and then the drinkware editor, changes the first cup from 250 ml to 400 ml
 * through the capacity dialog, and checks the change in the list, in the stored drinkware and in
 * quick add on the main screen. The neighbouring cup must stay at 200 ml. Saves and list updates
 * are not immediate, so the test polls with waitFor instead of asserting right after each click.
 */
package com.braneren.hydro.goal;

import static com.braneren.hydro.goal.GoalTestSupport.click;
import static com.braneren.hydro.goal.GoalTestSupport.find;
import static com.braneren.hydro.goal.GoalTestSupport.openFromDrawer;
import static com.braneren.hydro.goal.GoalTestSupport.startMain;
import static com.braneren.hydro.goal.GoalTestSupport.tap;
import static com.braneren.hydro.goal.GoalTestSupport.text;
import static com.braneren.hydro.goal.GoalTestSupport.userWithProfile;
import static com.braneren.hydro.goal.GoalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braneren.hydro.R;
import com.braneren.hydro.database.DatabaseDrinkware;
import com.braneren.hydro.database.DatabaseEntries;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.ui.activities.MainActivity;
import com.braneren.hydro.ui.dialogs.CapacityInputDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drinkware editor of settings stores a cup's new capacity, which quick add then uses. */
@RunWith(RobolectricTestRunner.class)
public class DrinkwareEditorTest {

    @Before
    @After
    public void clean() {
        GoalTestSupport.clearAppState();
    }

    @Test
    public void aCupChangedTo400mlIsStoredShownAndAddedByQuickAdd() throws Exception {
        userWithProfile();
        MainActivity main = startMain();
        openFromDrawer(main, R.id.menu_settings);
        click(main.findViewById(R.id.settings_drinkware_row));

        RecyclerView cups = main.findViewById(R.id.drinkware_editor_recycler_view);
        // The editor lists eight cups, the first two at 250 and 200 ml.
        assertEquals(8, cups.getAdapter().getItemCount());
        assertEquals("250 ml", text(cups.getLayoutManager().findViewByPosition(0), R.id.label_drinkware));
        assertEquals("200 ml", text(cups.getLayoutManager().findViewByPosition(1), R.id.label_drinkware));

        tap(cups, 0);
        CapacityInputDialog dialog = find(main.getSupportFragmentManager(), CapacityInputDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.field_capacity)).setText("400");
        click(dialog.getView().findViewById(R.id.button_positive));
        // Polled because the new capacity reaches the list only after the save completes.
        waitFor(() -> "400 ml".equals(text(cups.getLayoutManager().findViewByPosition(0), R.id.label_drinkware)));
        assertEquals("200 ml", text(cups.getLayoutManager().findViewByPosition(1), R.id.label_drinkware));
        // The first row of the drinkware query is the cup edited at position 0.
        HashCursor first = DatabaseDrinkware.queryAllDrinkware();
        first.moveToFirst();
        assertEquals(400f, first.getFloat("capacity"), 0f);
        first.close();

        openFromDrawer(main, R.id.menu_main);
        // Tapping the first quick-add template adds one drink of that cup, so today's total goes
        // from 0 to 400 ml, first in the database and then on the label.
        tap(main.findViewById(R.id.drinkware_template_recycler_view), 0);
        String today = DateToolkit.getCurrentDate();
        waitFor(() -> DatabaseEntries.getTotalCapacityForDate(today) == 400f);
        waitFor(() -> "400 ml".equals(text(main.getWindow().getDecorView(), R.id.label_daily_total)));
    }
}
