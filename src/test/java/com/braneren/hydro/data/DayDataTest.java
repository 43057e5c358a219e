package com.braneren.hydro.data;

import static com.braneren.hydro.data.DataTestSupport.awaitSticky;
import static com.braneren.hydro.data.DataTestSupport.userWithGoal;
import static org.junit.Assert.assertEquals;

import com.braneren.hydro.adapters.EntryListAdapter;
import com.braneren.hydro.database.DatabaseDrinkware;
import com.braneren.hydro.database.DatabaseEntries;
import com.braneren.hydro.models.Entry;
import com.braneren.hydro.models.UserGoal;
import com.braneren.hydro.models.actions.EntryDataOperationCompleted;
import com.braneren.hydro.models.actions.UserGoalOperationCompleted;
import com.braneren.hydro.services.DataService;
import com.braneren.hydro.toolkits.DateToolkit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6, data side: each day keeps its own entries, total and hot-day state. */
@RunWith(RobolectricTestRunner.class)
public class DayDataTest {

    @After
    public void tearDown() {
        DataTestSupport.reset();
    }

    @Test
    public void eachDayKeepsItsOwnEntriesAndHotDay() throws Exception {
        String today = DateToolkit.getCurrentDate();
        String yesterday = DateToolkit.getPreviousDate(1);
        userWithGoal(yesterday, 2000f);
        DataService.requestEntryDataOperation(new Entry(DatabaseDrinkware.getDrinkware("1"), yesterday), 0);
        awaitSticky(EntryDataOperationCompleted.class);
        DataService.requestEntryDataOperation(new Entry(DatabaseDrinkware.getDrinkware("4"), today), 0);
        awaitSticky(EntryDataOperationCompleted.class);

        assertEquals(250f, DatabaseEntries.getTotalCapacityForDate(yesterday), 0.01f);
        assertEquals(330f, DatabaseEntries.getTotalCapacityForDate(today), 0.01f);
        EntryListAdapter list = new EntryListAdapter();
        list.loadEntries(yesterday);
        assertEquals(1, list.getItemCount());
        assertEquals(yesterday, list.getEntry(0).getDate());

        UserGoal goal = new UserGoal(yesterday);
        goal.toggleHotDay();
        DataService.requestUserGoalDataOperation(goal, 1);
        awaitSticky(UserGoalOperationCompleted.class);
        // the hot-day amount (500 ml by default) is added to that day's goal only
        assertEquals(2500f, new UserGoal(yesterday).getAdjustedDailyGoal(), 0.01f);
        assertEquals(2000f, new UserGoal(today).getAdjustedDailyGoal(), 0.01f);
        assertEquals(1670f, new UserGoal(today).getRemainingWater(), 0.01f);
    }
}
