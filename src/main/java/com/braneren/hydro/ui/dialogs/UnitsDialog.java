/*
 * Lets the user pick a weight unit (kg or pound) and a volume unit (ml or oz), held in the Boolean
 * fields isKg and isMl, which Icepick restores and loadValues otherwise fills from the arguments.
 * The mode given to a factory decides what confirming does: edit mode stores the units and, if the
 * volume unit changed, starts a database recalculation; intro mode stores them unpersisted and
 * always recalculates; other modes just post a UnitSelectionEvent. After a recalculation the
 * UnitsRecalculatedEvent handler posts the selection, and receiving a UnitSelectionEvent closes
 * the dialog.
 */
package com.braneren.hydro.ui.dialogs;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.models.events.DataChangedEvent;
import com.braneren.hydro.models.events.UnitSelectionEvent;
import com.braneren.hydro.models.events.UnitsRecalculatedEvent;
import com.braneren.hydro.services.DataService;
import com.braneren.hydro.ui.views.RobotoTextView;

import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnitsDialog extends CustomDialog {

    public static final int MODE_INTRO = 1;
    public static final int MODE_CALCULATOR_INTRO = 2;
    public static final int MODE_CALCULATOR = 3;
    public static final int MODE_EDIT = 4;
    private static final String KEY_IS_KG = "isKg";
    private static final String KEY_IS_ML = "isMl";
    private static final String KEY_MODE = "mode";
    private static final String KEY_EXTRAS = "extras";
    @BindView(R.id.unit_dialog_kg)
    RobotoTextView kgUnitView;

    @BindView(R.id.unit_dialog_pound)
    RobotoTextView poundUnitView;

    @BindView(R.id.unit_dialog_ml)
    RobotoTextView mlUnitView;

    @BindView(R.id.unit_dialog_oz)
    RobotoTextView ozUnitView;

    @BindView(R.id.button_negative)
    Button negativeButton;

    @State
    Boolean isKg;

    @State
    Boolean isMl;

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_units;
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    // 0 = ml, 1 = oz
    private int getCapacityUnitId() {
        return isMl ? 0 : 1;
    }

    private Parcelable getExtras() {
        Bundle arguments = getArguments();
        return (arguments != null) ? arguments.getParcelable(KEY_EXTRAS) : null;
    }

    private Integer getMode() {
        Bundle arguments = getArguments();
        // Yields null only when there are no arguments; with arguments a missing mode reads as 0,
        // which matches no MODE_ constant and so falls to the default branch in
        // updateSelectedUnits.
        return (arguments != null) ? arguments.getInt(KEY_MODE) : null;
    }

    // 1 = kg, 2 = pound
    private int getWeightUnitId() {
        return isKg ? 1 : 2;
    }

    private void loadValues() {

        Bundle arguments = getArguments();

        if (isKg == null) {
            // With no arguments both units default to the first choice (kg and ml); a missing key
            // in the arguments also defaults to true.
            isKg = (arguments == null) || arguments.getBoolean(KEY_IS_KG, true);
        }

        if (isMl == null) {
            isMl = (arguments == null) || arguments.getBoolean(KEY_IS_ML, true);
        }
    }

    @NonNull
    public static UnitsDialog newInstance(int mode) {
        // Starts from the units currently held in UserValues.
        return newInstance(mode, null, UserValues.isKg(), UserValues.isMl());
    }

    private void postUnitSelectionEvent(int weightId, int capacityId) {

        // Without arguments no mode is known and nothing is posted, so the UnitSelectionEvent
        // handler will not close the dialog.
        Integer mode = getMode();

        if (mode != null) {
            EventBus eventBus = EventBus.getDefault();
            eventBus.post(new UnitSelectionEvent(mode, getExtras(), weightId, capacityId));
        }
    }

    private void recalculateDatabaseUnits(int capacityUnitId) {
        // The progress dialog stays up until a UnitsRecalculatedEvent arrives and its handler
        // dismisses it.
        displayDataProgressDialog();
        DataService.requestCapacityUnitDataOperation(capacityUnitId);
    }

    private void updateCapacityUnitSelection() {
        updateUnitView(mlUnitView, isMl);
        updateUnitView(ozUnitView, !isMl);
    }

    private void updateUnitView(RobotoTextView view, boolean selected) {
        view.setBackgroundResource(selected ? R.drawable.frame_blue : android.R.color.transparent);
        view.setSelected(selected);
        // font style: 3 when selected, 0 otherwise
        view.setFont(selected ? 3 : 0);
    }

    private void updateUserValues(int newWeightId, int newCapacityId, boolean persistValues) {
        UserValues.updateInstance(newWeightId, newCapacityId, persistValues);
    }

    private void updateWeightUnitSelection() {
        updateUnitView(kgUnitView, isKg);
        updateUnitView(poundUnitView, !isKg);
    }

    @Override
    @OnClick
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void initDialog(View rootView, Bundle savedInstanceState) {
        loadValues();
        updateWeightUnitSelection();
        updateCapacityUnitSelection();

        boolean isCancelable = isCancelable();
        negativeButton.setVisibility(isCancelable ? View.VISIBLE : View.GONE);
    }

    /**
     * Sticky, so a recalculation result posted while the dialog was not subscribed is still
     * delivered on registration; isValid and invalidate make each result handled once, because a
     * sticky event stays cached on the bus.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnitsRecalculatedEvent event) {

        if (event.isValid()) {
            event.invalidate();

            dismissDataProgressDialog();
            postUnitSelectionEvent(getWeightUnitId(), getCapacityUnitId());

            Integer mode = getMode();
            // Only edit mode follows the recalculation with a DataChangedEvent; intro mode posts
            // just the selection.
            if ((mode != null) && (mode == MODE_EDIT)) {
                EventBus.getDefault().post(new DataChangedEvent());
            }
        }
    }

    @OnClick
    public void onKgSelected(View view) {

        // Clicking the unit that is already selected does nothing, avoiding a redundant redraw.
        if (!isKg) {
            isKg = true;
            updateWeightUnitSelection();
        }
    }

    @OnClick
    public void onMlSelected(View view) {

        if (!isMl) {
            isMl = true;
            updateCapacityUnitSelection();
        }
    }

    @OnClick
    public void onOzSelected(View view) {

        if (isMl) {
            isMl = false;
            updateCapacityUnitSelection();
        }
    }

    @OnClick
    public void onPoundSelected(View view) {

        if (isKg) {
            isKg = false;
            updateWeightUnitSelection();
        }
    }

    /**
     * Closes the dialog once a selection has been posted, whether directly by updateSelectedUnits
     * or after a recalculation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnitSelectionEvent event) {
        dismiss();
    }

    @OnClick
    public void updateSelectedUnits() {

        int newWeightId = getWeightUnitId();
        int newCapacityId = getCapacityUnitId();
        Integer mode = getMode();

        if (mode == null) {
            dismiss();
        } else {
            switch (mode) {
                case MODE_EDIT:
                    // A changed volume unit triggers the database recalculation and the selection
                    // is posted later by the UnitsRecalculatedEvent handler; for example stored ml
                    // (0) with oz picked (1) takes this branch, while the same volume unit with
                    // pound picked (2 against stored 1) takes the next one.
                    if (newCapacityId != UserValues.getCapacityUnit()) {
                        updateUserValues(newWeightId, newCapacityId, true);
                        recalculateDatabaseUnits(newCapacityId);
                    } else if (newWeightId != UserValues.getWeightUnit()) {
                        updateUserValues(newWeightId, newCapacityId, true);
                        // Nothing to recalculate, so the selection is posted (and the dialog closes) here.
                        postUnitSelectionEvent(newWeightId, newCapacityId);
                    } else {
                        dismiss();
                    }
                    break;
                case MODE_INTRO:
                    // Intro mode recalculates even when the units are unchanged, and passes false
                    // for persistValues so the choice is not persisted yet.
                    updateUserValues(newWeightId, newCapacityId, false);
                    recalculateDatabaseUnits(newCapacityId);
                    break;
                // Calculator modes and any unknown mode only report the choice and change no
                // stored values here.
                default:
                    postUnitSelectionEvent(newWeightId, newCapacityId);
                    break;
            }
        }
    }

    @NonNull
    public static UnitsDialog newInstance(int mode, Parcelable extras) {
        return newInstance(mode, extras, UserValues.isKg(), UserValues.isMl());
    }

    @NonNull
    public static UnitsDialog newInstance(int mode, boolean isKg, boolean isMl) {
        return newInstance(mode, null, isKg, isMl);
    }

    @NonNull
    private static UnitsDialog newInstance(int mode, Parcelable extras, boolean isKg, boolean isMl) {

        UnitsDialog dialog = new UnitsDialog();
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_MODE, mode);
        arguments.putParcelable(KEY_EXTRAS, extras);
        arguments.putBoolean(KEY_IS_KG, isKg);
        arguments.putBoolean(KEY_IS_ML, isMl);
        dialog.setArguments(arguments);
        // Only intro mode is non-cancelable, which initDialog reflects by hiding the negative
        // button so the user has to confirm.
        dialog.setCancelable(mode != MODE_INTRO);

        return dialog;
    }
}
