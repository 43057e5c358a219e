/*
 * Shows a date picker dialog that reports the chosen day over the EventBus as a DateSelectionEvent
 * tagged with the caller's request mode. The arguments hold the mode and an initial year/month/day
 * array. loadData copies that array into selectedDateComponents, which the picker listener, the
 * save-state hook and the confirm check all share. Future days are blocked both by the picker's
 * max date and by a check on confirm, and each cancel path posts an event that carries only the
 * request mode.
 */
package com.braneren.hydro.ui.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.managers.ToastManager;
import com.braneren.hydro.models.events.DateSelectionEvent;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.UiToolkit;

import icepick.State;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class DateDialog extends CustomDialog {

    private static final String KEY_INITIAL_DATE = "initialDate";
    static final String KEY_REQUEST_MODE = "requestMode";
    @BindView(R.id.dialog_date)
    DatePicker datePicker;
    @BindView(R.id.button_negative)
    Button negativeButton;
    /**
     * Holds year, month and day in the DatePicker's form, where the month counts from zero; it
     * must be non-null before updateDatePicker or the change listener runs, since both index it
     * directly.
     */
    @State
    protected int[] selectedDateComponents;
    private final DatePicker.OnDateChangedListener onDateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
            selectedDateComponents[0] = year;
            selectedDateComponents[1] = month;
            selectedDateComponents[2] = day;
        }
    };

    /**
     * Packs today as year*10000 + month*100 + day, the same packing getJoinedDateValue uses, so
     * two packed values compare in calendar order.
     */
    private boolean dateIsFuture(int date) {
        int[] currentDateComponents = DateToolkit.getCurrentDateComponents();
        int currentDate = (currentDateComponents[0] * 10000) + (currentDateComponents[1] * 100) + (currentDateComponents[2]);

        return date > currentDate;
    }

    /**
     * A null initialDate falls back to today's components; otherwise DateToolkit splits the string
     * so the picker opens on that day.
     */
    static Bundle getArguments(int requestMode, String initialDate) {
        Bundle arguments = new Bundle();

        arguments.putInt(KEY_REQUEST_MODE, requestMode);
        arguments.putIntArray(
                KEY_INITIAL_DATE,
                (initialDate != null) ? DateToolkit.getDateComponentsFromString(initialDate) : DateToolkit.getCurrentDateComponents());

        return arguments;
    }

    private String getSelectedDate() {
        Locale locale = Toolkit.getDatabaseLocale();

        // DatePicker months count from zero, so one is added: a stored month 0 and day 5 print as
        // 01 and 05, and the year is padded to four digits.
        return (String.format(locale, "%04d-%02d-%02d", selectedDateComponents[0], (selectedDateComponents[1] + 1), selectedDateComponents[2]));
    }

    private void initButtons() {
        positiveButton.setText(R.string.button_select);
        negativeButton.setText(R.string.button_cancel);
    }

    private void initDatePicker() {
        limitDatePicker();
        updateDatePicker();
        UiToolkit.setPickerDividerColor(getContext(), datePicker);
    }

    @NonNull
    public static DateDialog newInstance(int requestMode, String selectedDate) {
        DateDialog dialog = new DateDialog();

        Bundle arguments = getArguments(requestMode, selectedDate);
        dialog.setArguments(arguments);

        return dialog;
    }

    /**
     * Posts a DateSelectionEvent without a date; nothing is posted when the dialog has no
     * arguments.
     */
    private void postSelectionCancelledEvent() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            int requestMode = arguments.getInt(KEY_REQUEST_MODE);

            EventBus.getDefault().post(new DateSelectionEvent(requestMode));
        }
    }

    private void resetSelectedDate() {
        // Falls back to today and pushes it into the picker, replacing the rejected day.
        selectedDateComponents = getDefaultDateComponents();
        updateDatePicker();
    }

    private void returnSelection(Bundle arguments, String date) {
        int requestMode = arguments.getInt(KEY_REQUEST_MODE);

        EventBus.getDefault().post(new DateSelectionEvent(requestMode, date));
    }

    private void updateDatePicker() {
        datePicker.init((selectedDateComponents[0]), (selectedDateComponents[1]), (selectedDateComponents[2]), onDateChangedListener);
    }

    /**
     * Reads the picker directly rather than relying on the listener, so the array matches what is
     * shown even if no change callback has fired.
     */
    private void updateSelectedDate() {
        selectedDateComponents[0] = datePicker.getYear();
        selectedDateComponents[1] = datePicker.getMonth();
        selectedDateComponents[2] = datePicker.getDayOfMonth();
    }

    @OnClick
    public void cancelSelection() {
        postSelectionCancelledEvent();
        dismiss();
    }

    int[] getDefaultDateComponents() {
        return DateToolkit.getCurrentDateComponents();
    }

    /**
     * Year Y, month M and day D pack to Y*10000 + M*100 + D, which isDateAllowed compares against
     * today's packed value.
     */
    int getJoinedDateValue(int[] dateParts) {
        return (dateParts[0] * 10000) + (dateParts[1] * 100) + (dateParts[2]);
    }

    @Override
    protected void initDialog(View view, Bundle savedInstanceState) {
        loadData();
        initDatePicker();
        initButtons();
    }

    boolean isDateAllowed(int date) {
        return (!dateIsFuture(date));
    }

    /**
     * setMaxDate takes milliseconds, so the latest selectable day is today.
     */
    void limitDatePicker() {
        datePicker.setMaxDate(DateToolkit.getMidnightToday());
    }

    void loadData() {
        Bundle arguments = getArguments();

        // An array that is already set, such as one restored from saved state, is kept. If the
        // arguments lack an initial date, today is used.
        if ((selectedDateComponents == null) && (arguments != null)) {
            selectedDateComponents = arguments.getIntArray(KEY_INITIAL_DATE);
            if (selectedDateComponents == null) {
                selectedDateComponents = DateToolkit.getCurrentDateComponents();
            }
        }
    }

    @Override
    protected int getDialogTheme() {
        return R.style.dateDialogTheme;
    }

    /**
     * Back press or touch outside ends here. Like the negative button, it posts the cancellation
     * event, after the superclass handling.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);

        postSelectionCancelledEvent();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_date;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle state) {
        // Syncs the array from the picker before the superclass call, so any state saving it
        // triggers sees the current day.
        updateSelectedDate();
        super.onSaveInstanceState(state);
    }

    @OnClick
    public void returnDate() {
        updateSelectedDate();

        // Only a day that is not in the future is posted and the dialog closed. Otherwise an error
        // toast shows, the picker resets to today and the dialog stays open.
        if (isDateAllowed(getJoinedDateValue(selectedDateComponents))) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                returnSelection(arguments, getSelectedDate());
            }

            dismiss();
        } else {
            ToastManager.showToastResource(R.string.date_error);
            resetSelectedDate();
        }
    }
}
