/*
 * Stores one entry dated yesterday through DataService, opens the main screen, and uses the date
 * dialog to switch the screen to that day. The main screen first shows today, so the total is 0 ml
 * and the list is empty. After the dialog is confirmed with yesterday's date, the total and list
 * are expected to show that one 250 ml entry. DataTestSupport.watch runs before and reset after
 * each test.
 */
package com.braneren.hydro.data;

import static com.braneren.hydro.data.DataTestSupport.await;
import static com.braneren.hydro.data.DataTestSupport.userWithGoal;
import static com.braneren.hydro.data.DataTestSupport.click;
import static com.braneren.hydro.data.DataTestSupport.find;
import static com.braneren.hydro.data.DataTestSupport.startMain;
import static com.braneren.hydro.data.DataTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.braneren.hydro.R;
import com.braneren.hydro.database.DatabaseDrinkware;
import com.braneren.hydro.models.Entry;
import com.braneren.hydro.models.actions.EntryDataOperationCompleted;
import com.braneren.hydro.services.DataService;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.ui.activities.MainActivity;
import com.braneren.hydro.ui.dialogs.DateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The date dialog takes the main screen to a past day, which keeps its own entries and total. */
@RunWith(RobolectricTestRunner.class)
public class DayDataTest {

    @Before
    public void setUp() {
        DataTestSupport.watch();
    }

    @After
    public void tearDown() {
        DataTestSupport.reset();
    }

    @Test
    public void dateDialogTakesTheMainScreenToAPastDayWithItsEntries() throws Exception {
        String yesterday = DateToolkit.getPreviousDate(1);
        userWithGoal(yesterday, 2000f);
        // Drinkware "1" is stored with yesterday's date; the later assertion expects it to count
        // as 250 ml.
        DataService.requestEntryDataOperation(new Entry(DatabaseDrinkware.getDrinkware("1"), yesterday), 0);
        // Waiting on EntryDataOperationCompleted keeps the main screen from starting before the
        // entry is stored.
        await(EntryDataOperationCompleted.class);
        MainActivity main = startMain();
        View screen = main.getWindow().getDecorView();
        RecyclerView entries = main.findViewById(R.id.entry_recycler_view);
        // Today has no entries, so the screen starts at 0 ml even though yesterday holds one.
        assertEquals("0 ml", text(screen, R.id.label_daily_total));
        assertEquals(0, entries.getAdapter().getItemCount());

        click(main.findViewById(R.id.date_selection_button));
        DateDialog dialog = find(main.getSupportFragmentManager(), DateDialog.class);
        // The three parts taken from the date string go straight to DatePicker.updateDate as year,
        // month and day.
        int[] day = DateToolkit.getDateComponentsFromString(yesterday);
        ((DatePicker) dialog.getView().findViewById(R.id.dialog_date)).updateDate(day[0], day[1], day[2]);
        click(dialog.getView().findViewById(R.id.button_positive));
        // Idling the main looper for one second lets the dialog close and the screen load the
        // chosen day before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(dialog.isAdded());
        // The screen now shows yesterday's single 250 ml entry.
        assertEquals("250 ml", text(screen, R.id.label_daily_total));
        assertEquals(1, entries.getAdapter().getItemCount());
    }
}
