/*
 * A time dialog that rejects a selection lying on the wrong side of a limit time. newInstance
 * packs the request id, the initial time and the limit time into the arguments, and loadData
 * copies the id and the limit back into fields. returnTime, bound to the positive button, compares
 * the picker's selection in minutes against the limit. It then either shows an error toast or
 * posts a TimeSelectionEvent and dismisses.
 */
package com.braneren.hydro.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.managers.ToastManager;
import com.braneren.hydro.models.Time;
import com.braneren.hydro.models.events.TimeSelectionEvent;
import com.braneren.hydro.toolkits.Toolkit;

import org.greenrobot.eventbus.EventBus;

public class LimitedTimeDialog extends TimeDialog {

    // ---------------------------------------------------------------------------------------------------------------------
    // EVALUATION

    private static final String KEY_LIMIT_TIME = "limitTime";

    /**
     * Matched against requestId case-insensitively; any other id skips both limit checks.
     */
    public static final String
            REQUEST_MODE_FROM = "requestTimeFrom",
            REQUEST_MODE_TO = "requestTimeTo";

    //----------------------------------------------------------------------------------------------------------------------
    // FACTORY

    @NonNull
    public static LimitedTimeDialog newInstance(String requestMode, Time initialTime, Time limitTime) {

        LimitedTimeDialog timePicker = new LimitedTimeDialog();

        Bundle arguments = new Bundle();
        arguments.putString("requestId", requestMode);
        // The initial time is not read back in this class.
        arguments.putParcelable("initialTime", initialTime);
        arguments.putParcelable(KEY_LIMIT_TIME, limitTime);
        timePicker.setArguments(arguments);

        return timePicker;
    }

    // ---------------------------------------------------------------------------------------------------------------------

    private String requestId;
    private Time limitTime;

    // ---------------------------------------------------------------------------------------------------------------------

    @Override
    protected void loadData() {

        super.loadData();

        Bundle arguments = getArguments();
        if (arguments != null) {
            requestId = arguments.getString("requestId");
            // The parcelled limit is wrapped in a new Time instance held by this dialog.
            limitTime = new Time((Time) arguments.getParcelable(KEY_LIMIT_TIME));
        }
    }

    @SuppressWarnings("unused")
    @OnClick
    @Override
    public void returnTime() {

        Time selectedTime = Toolkit.getTimePickerSelection(timePicker);
        // Both times are compared as minute counts. Example: a limit of 10:30 is 630; a FROM
        // selection of 10:45 is 645, which is greater, so the error toast shows.
        int selectedTimeMinutes = selectedTime.getTimeInMinutes(),
                limitMinutes = limitTime.getTimeInMinutes();

        // Equality with the limit passes in both modes.
        if (REQUEST_MODE_FROM.equalsIgnoreCase(requestId) && (selectedTimeMinutes > limitMinutes)) {
            ToastManager.showToastResource(R.string.alert_generator_time_from_error);
        } else if (REQUEST_MODE_TO.equalsIgnoreCase(requestId) && (selectedTimeMinutes < limitMinutes)) {
            ToastManager.showToastResource(R.string.alert_generator_time_from_to);
        } else {
            // The event carries the request id so a receiver can tell FROM results from TO
            // results; the dialog closes only on success.
            EventBus.getDefault().post(new TimeSelectionEvent(requestId, selectedTime));
            dismiss();
        }
    }
}
