/*
 * Under Robolectric, checks that the application is a HydroApplication and that the drinkware
 * table holds eight cups, the first stored with unit 1.
 */
package com.braneren.hydro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braneren.hydro.database.DatabaseDrinkware;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.toolkits.HashCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's host: the application class set up, its database created and seeded in the chosen unit. */
@RunWith(RobolectricTestRunner.class)
public class AppSetupTest {

    @Test
    public void databaseIsSeededWithEightCupsInOunces() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HydroApplication);
        UserValues.updateInstance(null, 1, false);

        HashCursor cups = DatabaseDrinkware.queryAllDrinkware();
        assertEquals(8, cups.getCount());
        // Moves to the first row before reading columns; only that row is checked.
        cups.moveToFirst();
        assertEquals(1, (int) cups.getInteger("unit"));
        // The first cup's capacity must be 250 / 29.5735, about 8.454, within 0.001.
        assertEquals(250f / 29.5735f, cups.getFloat("capacity"), 0.001f);
        cups.close();
    }
}
