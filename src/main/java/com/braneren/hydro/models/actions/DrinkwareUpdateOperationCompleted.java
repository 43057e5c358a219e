/*
 * Sticky event with no data; its type alone marks a completed drinkware update.
 */
package com.braneren.hydro.models.actions;

import com.braneren.hydro.models.events.StickyEvent;

public class DrinkwareUpdateOperationCompleted extends StickyEvent {

    public DrinkwareUpdateOperationCompleted() {
    }

}
