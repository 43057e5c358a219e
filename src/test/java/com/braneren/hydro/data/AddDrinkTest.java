/*
 * Adds drinks on the main screen of MainActivity, then checks both the screen labels and the rows
 * in DatabaseEntries. After each write the test waits in await for an EntryDataOperationCompleted.
 * These events are only collected once setUp has registered the support class's subscriber with
 * watch, and tearDown removes it again through reset.
 */
package com.braneren.hydro.data;

import static com.braneren.hydro.data.DataTestSupport.await;
import static com.braneren.hydro.data.DataTestSupport.clearOfMidnight;
import static com.braneren.hydro.data.DataTestSupport.click;
import static com.braneren.hydro.data.DataTestSupport.find;
import static com.braneren.hydro.data.DataTestSupport.startMain;
import static com.braneren.hydro.data.DataTestSupport.text;
import static com.braneren.hydro.data.DataTestSupport.touch;
import static com.braneren.hydro.data.DataTestSupport.userWithGoal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.braneren.hydro.R;
import com.braneren.hydro.database.DatabaseAlerts;
import com.braneren.hydro.database.DatabaseEntries;
import com.braneren.hydro.models.actions.EntryDataOperationCompleted;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.ui.activities.MainActivity;
import com.braneren.hydro.ui.dialogs.CapacityInputDialog;
import com.braneren.hydro.ui.dialogs.EntryDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Adding a drink on the main screen: a cup, the partial cup, the entry dialog. */
@RunWith(RobolectricTestRunner.class)
public class AddDrinkTest {

    private String today;

    @Before
    public void setUp() throws InterruptedException {
        // the alerts at 23:59:58 and 23:59:59 must still be due today
        clearOfMidnight();
        // Read after the midnight wait, so the goal, alerts and entries all fall on the day the
        // test runs in.
        today = DateToolkit.getCurrentDate();
        DataTestSupport.watch();
    }

    @After
    public void tearDown() {
        DataTestSupport.reset();
    }

    @Test
    public void tappingThePartialCupThenACupAddsTheirAmounts() throws Exception {
        userWithGoal(today, 700f);
        DatabaseAlerts.insertDefaultAlerts(new String[]{"23:59:58", "23:59:59"});
        MainActivity main = startMain();
        RecyclerView cups = main.findViewById(R.id.drinkware_template_recycler_view);
        // two alerts still due today: the partial cup holds 700 / 2 = 350 ml
        View partial = cups.getLayoutManager().findViewByPosition(0);
        assertEquals("2", text(partial, R.id.label_badge));
        assertEquals("350 ml", text(partial, R.id.label_drinkware));

        // Position 0 is the 350 ml partial cup and position 1 a cup worth the remaining 250 ml of
        // the 600 total. await blocks until each entry is stored before the next tap.
        touch(cups, 0, false);
        await(EntryDataOperationCompleted.class);
        touch(cups, 1, false);
        await(EntryDataOperationCompleted.class);

        assertEquals(600f, DatabaseEntries.getTotalCapacityForDate(today), 0.01f);
        assertEquals("600 ml", text(main.getWindow().getDecorView(), R.id.label_daily_total));
        assertEquals("100 ml", text(main.getWindow().getDecorView(), R.id.label_daily_remaining));
        // 600 of 700 ml is 85.7%, shown as 85%, so the percentage is cut down rather than rounded.
        assertEquals("85%", text(main.getWindow().getDecorView(), R.id.label_goal_percentage));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.entry_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void holdingACupOpensTheEntryDialogForAnExactAmountAndTime() throws Exception {
        userWithGoal(today, 2000f);
        MainActivity main = startMain();
        // With hold set to true, the finger stays down past the long-press delay. That opens the
        // EntryDialog instead of adding the cup.
        touch(main.findViewById(R.id.drinkware_template_recycler_view), 0, true);
        EntryDialog dialog = find(main.getSupportFragmentManager(), EntryDialog.class);
        View root = dialog.getView();
        SeekBar seekBar = root.findViewById(R.id.entry_capacity_seek_bar);
        assertEquals("250", text(root, R.id.entry_capacity));
        assertEquals(View.GONE, root.findViewById(R.id.button_delete).getVisibility());
        // Progress and amount fit 2.5 ml per step: progress 40 gives 100 ml here, and 123 ml later
        // gives 49.2, kept as progress 49.
        seekBar.setProgress(40);
        assertEquals("100", text(root, R.id.entry_capacity));

        click(root.findViewById(R.id.entry_capacity_wrapper));
        CapacityInputDialog input = find(dialog.getChildFragmentManager(), CapacityInputDialog.class);
        EditText field = input.getView().findViewById(R.id.field_capacity);
        // A capacity of 0 is refused with the capacity_error toast and the input dialog stays
        // open. Then 123 is accepted, which closes the dialog and updates both the field and the
        // seek bar.
        field.setText("0");
        click(input.getView().findViewById(R.id.button_positive));
        assertEquals(main.getString(R.string.capacity_error), ShadowToast.getTextOfLatestToast());
        assertTrue(input.isAdded());
        field.setText("123");
        click(input.getView().findViewById(R.id.button_positive));
        assertFalse(input.isAdded());
        assertEquals("123", text(root, R.id.entry_capacity));
        assertEquals(49, seekBar.getProgress());

        TimePicker timePicker = root.findViewById(R.id.dialog_time);
        timePicker.setHour(8);
        timePicker.setMinute(30);
        // Confirming stores the entry with the picker's 08:30. After the completion, the dialog is
        // gone and the daily total shows 123 ml.
        click(root.findViewById(R.id.button_positive));
        await(EntryDataOperationCompleted.class);
        assertFalse(dialog.isAdded());
        assertEquals("123 ml", text(main.getWindow().getDecorView(), R.id.label_daily_total));

        // Exactly one row is stored for today, with the chosen time and amount, and the cursor is
        // closed after reading.
        HashCursor rows = DatabaseEntries.getEntriesForDate(today);
        assertTrue(rows.moveToFirst());
        assertEquals("08:30", rows.getString("time"));
        assertEquals(123f, rows.getFloat("capacity"), 0.01f);
        assertEquals(1, rows.getCount());
        rows.close();
    }
}
