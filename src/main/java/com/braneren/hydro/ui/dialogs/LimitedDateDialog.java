/*
 * A date dialog that bounds the selectable dates by a second limit date. For request modes 2 and 4
 * a date may not lie after the limit, and for every other mode it may not lie before it.
 * newInstance stores the mode, the selected date and the limit string in the arguments. loadData
 * reads them back and parses the limit once into components and a joined integer, and the @State
 * fields keep those across recreation. isDateAllowed and limitDatePicker then apply the bound, as
 * a check per date and as the picker's max or min date.
 */
package com.braneren.hydro.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.braneren.hydro.toolkits.DateToolkit;

import icepick.State;

public class LimitedDateDialog extends DateDialog {

    /**
     * loadData parses the limit only while this is null, so a value restored from saved state is
     * kept.
     */
    @State int[] limitDateComponents;
    /**
     * The limit as the single integer from getJoinedDateValue, compared directly against candidate
     * dates.
     */
    @State Integer jointLimitDate;
    @State Integer requestMode;

    // =============================================================================================================== //
    // =========================================== DIALOG EVALUATION ================================================= //
    // =============================================================================================================== //

    private static final String KEY_LIMIT_DATE = "limitDate";

    // --------------------------------------------------------------------------------------------------------------- //

    private static boolean isRequestFrom(int requestMode) {
        // Modes 2 and 4 are the FROM requests, for which the limit acts as an upper bound.
        return (requestMode == 2) || (requestMode == 4);
    }

    private static boolean isRequestTo(int requestMode) {
        // Modes 3 and 5 are singled out only in getDefaultDateComponents; for the bounds they act
        // like any other non-FROM mode.
        return (requestMode == 3) || (requestMode == 5);
    }

    /**
     * Evaluates date validity range for the context request mode.
     */
    private boolean dateIsWithinBounds(int date) {
        // Both comparisons are inclusive, so the limit date itself is always allowed.
        if (isRequestFrom(requestMode)) { // FROM date may not lie after the limit
            return date <= jointLimitDate;
        } else { // any other date may not lie before the limit
            return date >= jointLimitDate;
        }
    }

    // =============================================================================================================== //
    // ================================================ FACTORY ====================================================== //
    // =============================================================================================================== //

    /**
     * For FROM requests initialDate is the selected date and limitDate the limit,
     * for all other requests the two roles are swapped.
     */
    @NonNull
    public static LimitedDateDialog newInstance(int requestMode, String initialDate, String limitDate) {

        LimitedDateDialog datePicker = new LimitedDateDialog();

        // Example: mode 2 with initial "A" and limit "B" selects A and limits at B, while mode 3
        // selects B and limits at A.
        String selectedDate = isRequestFrom(requestMode) ? initialDate : limitDate;
        String limitOrLockDate = isRequestFrom(requestMode) ? limitDate : initialDate;

        //------------------------------------------------//

        Bundle arguments = getArguments(requestMode, selectedDate);
        // Added to the Bundle built by the parent's getArguments and read back under the same key
        // in loadData.
        arguments.putString(KEY_LIMIT_DATE, limitOrLockDate);
        datePicker.setArguments(arguments);

        //------------------------------------------------//

        return datePicker;
    }

    // --------------------------------------------------------------------------------------------------------------- //

    /**
     * Returns the limit date for FROM requests and for TO requests whose selection lies after the limit.
     */
    @Override
    protected int[] getDefaultDateComponents() {

        // Example: with a joined limit of 100, a TO request whose selection joins to 120 opens on
        // the limit, while a selection of 90 keeps the parent's default.
        boolean isRequestEdit = isRequestFrom(requestMode) || (isRequestTo(requestMode) && getJoinedDateValue(selectedDateComponents) > jointLimitDate);
        return isRequestEdit ? limitDateComponents : super.getDefaultDateComponents();
    }

    @Override
    protected boolean isDateAllowed(int date) {
        // A date must satisfy both this bound and any rule the parent enforces.
        return dateIsWithinBounds(date) && super.isDateAllowed(date);
    }

    @Override
    protected void limitDatePicker() {

        // The limit components are turned into the millisecond value that the picker's min and max
        // setters take.
        long limitDate = DateToolkit.getDatetimeFromDateComponents(limitDateComponents);
        if (isRequestFrom(requestMode)) {
            // For FROM requests only the upper bound is set, and the parent's limiting is skipped.
            datePicker.setMaxDate(limitDate);
        } else {
            datePicker.setMinDate(limitDate);
            // Non-FROM requests set the lower bound first and then also apply whatever limits the
            // parent sets.
            super.limitDatePicker();
        }
    }

    @Override
    protected void loadData() {

        // The parent loads its state first, before this class fills its own fields.
        super.loadData();
        Bundle arguments = getArguments();
        // The mode is read from the arguments on every call, not only when no saved state exists.
        requestMode = (arguments != null) ? arguments.getInt("requestMode") : null;

        //----------------------------------------------------------//

        if ((limitDateComponents == null) && (arguments != null)) {
            limitDateComponents = DateToolkit.getDateComponentsFromString(arguments.getString(KEY_LIMIT_DATE));
            // The joined value is derived from the freshly parsed components, so the two stay in
            // step.
            jointLimitDate = getJoinedDateValue(limitDateComponents);
        }
    }
}
