/*
 * Drives one of today's entries through each change the main screen offers, checking the daily
 * total and row count after each. A 250 ml entry is edited to 100 ml in its dialog, duplicated
 * from the context menu (200 ml, two rows), the copy removed through the context menu and a
 * confirmation (100 ml, one row), and the rest deleted from its own dialog (0 ml, empty). Each
 * step waits on EntryDataOperationCompleted before reading the screen, since the change goes
 * through DataService.
 */
package com.braneren.hydro.data;

import static com.braneren.hydro.data.DataTestSupport.await;
import static com.braneren.hydro.data.DataTestSupport.click;
import static com.braneren.hydro.data.DataTestSupport.find;
import static com.braneren.hydro.data.DataTestSupport.startMain;
import static com.braneren.hydro.data.DataTestSupport.text;
import static com.braneren.hydro.data.DataTestSupport.touch;
import static com.braneren.hydro.data.DataTestSupport.userWithGoal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.braneren.hydro.R;
import com.braneren.hydro.database.DatabaseDrinkware;
import com.braneren.hydro.models.Entry;
import com.braneren.hydro.models.actions.EntryDataOperationCompleted;
import com.braneren.hydro.services.DataService;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.ui.activities.MainActivity;
import com.braneren.hydro.ui.dialogs.ConfirmationDialog;
import com.braneren.hydro.ui.dialogs.EntryDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** An entry of the list edited, duplicated, removed, and deleted from its dialog. */
@RunWith(RobolectricTestRunner.class)
public class EntryChangeTest {

    @Before
    public void setUp() {
        DataTestSupport.watch();
    }

    @After
    public void tearDown() {
        DataTestSupport.reset();
    }

    /**
     * Stands in for a long-press menu: item is the menu id the activity acts on, and the row
     * position travels in the menu item's group id.
     */
    private static void contextMenu(MainActivity main, int position, int item) {
        RoboMenuItem menuItem = new RoboMenuItem(item);
        menuItem.setGroupId(position);
        // Called directly on the activity, so no menu is shown; the choice is handled as if it had
        // been picked.
        main.onContextItemSelected(menuItem);
    }

    @Test
    public void entryIsEditedDuplicatedRemovedAndDeletedFromItsDialog() throws Exception {
        String today = DateToolkit.getCurrentDate();
        userWithGoal(today, 2000f);
        DataService.requestEntryDataOperation(new Entry(DatabaseDrinkware.getDrinkware("1"), today), 0);
        await(EntryDataOperationCompleted.class);
        MainActivity main = startMain();
        View screen = main.getWindow().getDecorView();
        RecyclerView entries = main.findViewById(R.id.entry_recycler_view);
        assertEquals("250 ml", text(screen, R.id.label_daily_total));

        touch(entries, 0, false);
        EntryDialog dialog = find(main.getSupportFragmentManager(), EntryDialog.class);
        // The dialog of an existing entry shows the delete button.
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.button_delete).getVisibility());
        ((SeekBar) dialog.getView().findViewById(R.id.entry_capacity_seek_bar)).setProgress(40);
        click(dialog.getView().findViewById(R.id.button_positive));
        await(EntryDataOperationCompleted.class);
        assertFalse(dialog.isAdded());
        assertEquals("100 ml", text(screen, R.id.label_daily_total));

        // Menu item 2 on row 0 duplicates the entry: 100 + 100 = 200 ml over two rows.
        contextMenu(main, 0, 2);
        await(EntryDataOperationCompleted.class);
        assertEquals("200 ml", text(screen, R.id.label_daily_total));
        assertEquals(2, entries.getAdapter().getItemCount());

        // Menu item 1 on row 1 asks for confirmation, in a dialog held by the activity's fragment
        // manager, before removing the copy.
        contextMenu(main, 1, 1);
        ConfirmationDialog confirmation = find(main.getSupportFragmentManager(), ConfirmationDialog.class);
        click(confirmation.getView().findViewById(R.id.button_positive));
        await(EntryDataOperationCompleted.class);
        assertEquals("100 ml", text(screen, R.id.label_daily_total));
        assertEquals(1, entries.getAdapter().getItemCount());

        touch(entries, 0, false);
        dialog = find(main.getSupportFragmentManager(), EntryDialog.class);
        click(dialog.getView().findViewById(R.id.button_delete));
        // This confirmation belongs to the entry dialog's child fragment manager, not the
        // activity's, so it is looked up there.
        confirmation = find(dialog.getChildFragmentManager(), ConfirmationDialog.class);
        click(confirmation.getView().findViewById(R.id.button_positive));
        await(EntryDataOperationCompleted.class);
        // Confirming the delete also closes the entry dialog.
        assertFalse(dialog.isAdded());
        assertEquals("0 ml", text(screen, R.id.label_daily_total));
        assertEquals(0, entries.getAdapter().getItemCount());
    }
}
