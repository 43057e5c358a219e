/*
 * A time-picker dialog whose chosen hour and minute live in selectedTimeComponents, a Time that
 * Icepick keeps across recreation. initDialog first fills that Time (restored state, else the
 * initial time from the arguments, else a new Time) and only then configures the picker, because
 * both the change listener and the picker update read it. Confirming posts a TimeSelectionEvent
 * with the request id and the picker's current value on the default EventBus, then dismisses;
 * cancelling only dismisses.
 */
package com.braneren.hydro.ui.dialogs;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.models.Time;
import com.braneren.hydro.models.events.TimeSelectionEvent;
import com.braneren.hydro.toolkits.Toolkit;

import icepick.State;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class TimeDialog extends CustomDialog {

    static final String KEY_INITIAL_TIME = "initialTime";
    static final String KEY_REQUEST_ID = "requestId";

    @BindView(R.id.dialog_time)
    TimePicker timePicker;

    @State
    Time selectedTimeComponents;

    /**
     * Keeps selectedTimeComponents in step with the picker so the saved state holds the latest
     * choice; it relies on loadData having set the field first.
     */
    private final TimePicker.OnTimeChangedListener onTimeChangedListener = (view, hour, minute) -> selectedTimeComponents.setTime(hour, minute);

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_time;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.dateDialogTheme;
    }

    private void initTimePicker() {
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
        timePicker.setOnTimeChangedListener(onTimeChangedListener);
        updateTimePicker();
    }

    @NonNull
    public static TimeDialog newInstance() {

        TimeDialog dialog = new TimeDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_INITIAL_TIME, new Time(Calendar.getInstance()));
        dialog.setArguments(arguments);

        return dialog;
    }

    private void updateTimePicker() {
        Toolkit.setTimePickerValues(timePicker, selectedTimeComponents);
    }

    @OnClick
    public void cancelSelection() {
        dismiss();
    }

    String getSelectedTime() {
        Time selectedTime = Toolkit.getTimePickerSelection(timePicker);
        return selectedTime.getFormattedTime();
    }

    @Override
    protected void initDialog(View rootView, Bundle savedInstanceState) {
        loadData();
        initTimePicker();
    }

    void loadData() {

        // Skipped when Icepick restored a value, so after a rotation the user's choice is kept
        // instead of resetting to the initial time.
        if (selectedTimeComponents == null) {
            Bundle arguments = getArguments();
            selectedTimeComponents = (arguments != null)
                    ? new Time((Time) arguments.getParcelable(KEY_INITIAL_TIME))
                    : new Time();
        }
    }

    @OnClick
    public void returnTime() {
        Bundle arguments = getArguments();
        // A dialog made by the no-argument factory has no request id, so its event carries null.
        String requestId = (arguments != null) ? arguments.getString(KEY_REQUEST_ID) : null;
        // Reads the picker itself rather than selectedTimeComponents, so the result is exactly
        // what the picker shows at click time.
        Time selectedTime = Toolkit.getTimePickerSelection(timePicker);

        EventBus eventBus = EventBus.getDefault();
        eventBus.post(new TimeSelectionEvent(requestId, selectedTime));
        dismiss();
    }

    @NonNull
    public static TimeDialog newInstance(String requestId, String initialTime) {

        TimeDialog dialog = new TimeDialog();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_REQUEST_ID, requestId);
        arguments.putParcelable(KEY_INITIAL_TIME, new Time(initialTime));
        dialog.setArguments(arguments);

        return dialog;
    }
}
