/*
 * Edits one calculator value, chosen by mode: a goal, meal water intake, hot day, heightened
 * activity or weight. newInstance copies the value, an optional default and an optional everyday
 * flag from CalculatorData into the arguments. initDialog loads them into fields and views when
 * mode is still unset, labels the dialog for the mode, and shows suggestions, the everyday
 * checkbox and a live goal difference only in the modes that use them. Plus and minus buttons step
 * the typed value and suggestion buttons fill it in. Saving rounds the value and posts a
 * CalculatorInputEvent on the EventBus before dismissing.
 */
package com.braneren.hydro.ui.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.braneren.hydro.R;
import com.braneren.hydro.dictionaries.UnitResources;
import com.braneren.hydro.managers.ToastManager;
import com.braneren.hydro.models.CalculatorData;
import com.braneren.hydro.models.events.CalculatorInputEvent;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.toolkits.UnitToolkit;

import icepick.State;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CalculatorInputDialog extends CustomDialog {
    /**
     * Mode values double as row indexes into SUGGESTIONS_ML, so their order must match the rows of
     * that table.
     */
    public static final int MODE_GOAL = 0;
    public static final int MODE_MEAL_WATER_INTAKE = 1;
    public static final int MODE_HOT_DAY = 2;
    public static final int MODE_HEIGHTENED_ACTIVITY = 3;
    public static final int MODE_WEIGHT = 4;

    private static final String KEY_MODE = "mode";
    private static final String KEY_DEFAULT_VALUE = "defaultValue";
    private static final String KEY_CURRENT_VALUE = "currentValue";
    private static final String KEY_ADD_EVERYDAY = "addEveryday";
    private static final String KEY_UNIT = "unit";

    /**
     * One row per mode, in millilitres. The goal and weight rows are empty, and the three middle
     * modes offer three values each, one per suggestion button.
     */
    private static final float[][] SUGGESTIONS_ML = {{}, {0, 300, 600}, {300, 600, 800}, {300, 600, 800}, {}};

    @BindView(R.id.dialog_title)
    TextView titleView;
    @BindView(R.id.dialog_text)
    TextView textView;
    @BindView(R.id.label_goal_difference)
    TextView goalDifferenceView;
    @BindView(R.id.image_icon)
    ImageView iconView;
    @BindView(R.id.label_unit)
    TextView unitView;
    @BindView(R.id.button_decrease)
    Button decreaseButton;
    @BindView(R.id.button_increase)
    Button increaseButton;
    @BindView(R.id.field_value)
    EditText inputField;
    @BindView(R.id.checkbox_add_everyday)
    CheckBox addEverydayCheckbox;
    @BindView(R.id.container_suggestions)
    View suggestionsContainer;

    /**
     * Stays null until loadValues reads the arguments or Icepick restores it; loadValues checks it
     * to avoid overwriting restored state.
     */
    @State
    Integer mode;
    @State
    Float defaultValue;
    @State
    Float currentValue;
    @State
    int unit;

    @BindViews({R.id.button_suggestion_0, R.id.button_suggestion_1, R.id.button_suggestion_2})
    List<Button> suggestionButtons;

    /**
     * The resolved unit string, appended to suggestion labels and to the goal difference.
     */
    private String unitLabel;

    public CalculatorInputDialog() {
        //required empty constructor
    }

    /**
     * Returns null for an unknown mode, which newInstance treats as having no current value.
     */
    private static Float getCurrentValue(int mode, CalculatorData calculatorData) {
        switch (mode) {
            case MODE_GOAL:
                return calculatorData.getDisplayGoal();
            case MODE_MEAL_WATER_INTAKE:
                return calculatorData.getMealWaterIntake();
            case MODE_HOT_DAY:
                return calculatorData.getHotDayValue();
            case MODE_HEIGHTENED_ACTIVITY:
                return calculatorData.getHeightenedActivityValue();
            case MODE_WEIGHT:
                return calculatorData.getWeight();
            default:
                return null;
        }
    }

    private static Float getDefaultValue(int mode, CalculatorData calculatorData) {
        switch (mode) {
            case MODE_GOAL:
                return calculatorData.getCalculatedGoalTotal();
            default:
                return null;
        }
    }

    /**
     * Returns null for modes without an everyday option, so no checkbox state is written to the
     * arguments.
     */
    private static Boolean isAddEveryday(int mode, CalculatorData calculatorData) {
        switch (mode) {
            case MODE_HOT_DAY:
                return calculatorData.isHotDay();
            case MODE_HEIGHTENED_ACTIVITY:
                return calculatorData.isHeightenedActivity();
            default:
                return null;
        }
    }

    @NonNull
    public static CalculatorInputDialog newInstance(int mode, CalculatorData calculatorData) {
        CalculatorInputDialog dialog = new CalculatorInputDialog();

        Float currentValue = getCurrentValue(mode, calculatorData);
        Float defaultValue = getDefaultValue(mode, calculatorData);
        Boolean addEveryday = isAddEveryday(mode, calculatorData);

        // Weight uses the weight unit; every other mode, including the goal, uses the capacity
        // unit.
        int unit = (mode == MODE_WEIGHT) ? calculatorData.getWeightUnit() : calculatorData.getCapacityUnit();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MODE, mode);
        bundle.putInt(KEY_UNIT, unit);

        // Optional values are stored only when present, so loadValues can detect their absence
        // with containsKey.
        if (currentValue != null) {
            bundle.putFloat(KEY_CURRENT_VALUE, currentValue);
        }

        if (defaultValue != null) {
            bundle.putFloat(KEY_DEFAULT_VALUE, defaultValue);
        }

        if (addEveryday != null) {
            bundle.putBoolean(KEY_ADD_EVERYDAY, addEveryday);
        }

        dialog.setArguments(bundle);
        return dialog;
    }

    private void loadValues() {
        Bundle arguments = getArguments();

        // Runs only on a fresh dialog; after a restore, mode is already set and the arguments are
        // skipped.
        if (mode == null && arguments != null) {
            mode = arguments.getInt(KEY_MODE);
            unit = arguments.getInt(KEY_UNIT);
            Float value = null;

            if (arguments.containsKey(KEY_DEFAULT_VALUE)) {
                value = arguments.getFloat(KEY_DEFAULT_VALUE);
                defaultValue = value;
            }

            // A current value wins over the default. With default 2500 and current 2000 the field
            // shows 2000, while defaultValue stays 2500 for the difference label.
            if (arguments.containsKey(KEY_CURRENT_VALUE)) {
                value = arguments.getFloat(KEY_CURRENT_VALUE);
            }

            // value is still null only when neither key was stored, and then the field keeps its
            // layout text.
            if (value != null) {
                setInputValue(value);
            }

            if (arguments.containsKey(KEY_ADD_EVERYDAY)) {
                boolean addEveryday = arguments.getBoolean(KEY_ADD_EVERYDAY);
                addEverydayCheckbox.setChecked(addEveryday);
            }
        }

        // Computed on every call, including after a restore, because unitLabel itself is not
        // saved.
        unitLabel = getString(getDialogUnit());
    }

    private void initLabels() {
        titleView.setText(getDialogTitle());
        textView.setText(getDialogText());
    }

    private void initInputField() {
        iconView.setImageResource(getDialogIcon());
        unitView.setText(unitLabel);
    }

    private void initSuggestions() {
        // Only the three modes with non-empty SUGGESTIONS_ML rows show suggestions; the goal and
        // weight rows have none.
        boolean visible = mode == MODE_HOT_DAY || mode == MODE_HEIGHTENED_ACTIVITY || mode == MODE_MEAL_WATER_INTAKE;
        UiToolkit.setVisible(suggestionsContainer, visible);

        if (visible) {
            int totalSuggestions = getSuggestionsCount();

            // Loops over the mode's row length, which is three here, so each index maps to one
            // button in suggestionButtons.
            for (int i = 0; i < totalSuggestions; i++) {
                String text = UiToolkit.getShortFormattedDecimal(getSuggestion(i)) + unitLabel;
                suggestionButtons.get(i).setText(text);
            }
        }
    }

    private void initEverydayCheckbox() {
        boolean visible = mode == MODE_HOT_DAY || mode == MODE_HEIGHTENED_ACTIVITY;
        UiToolkit.setVisible(addEverydayCheckbox, visible);
    }

    private void initGoalDifferenceTracking() {
        // Needs a default to compare against; without one, neither the label nor the watcher is
        // set up.
        if (mode == MODE_GOAL && defaultValue != null) {
            // Runs once up front so the label matches the initial text before any edit.
            updateGoalDifference(inputField.getText().toString());

            inputField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // ignored implementation
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // ignored implementation
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String text = editable.toString();
                    updateGoalDifference(text);
                }
            });
        }
    }

    private void updateGoalDifference(String text) {
        float value = Toolkit.safeFloatParse(text, 0f);
        // The difference is the default minus the typed value. With default 2500, typing 2000
        // gives 500 and shows "-500" plus the unit, while typing 2700 gives -200 and shows "+200".
        // Unparsable text counts as 0.
        float difference = defaultValue - value;

        // Equal values hide the label instead of showing zero.
        boolean visible = (difference != 0);
        UiToolkit.setVisible(goalDifferenceView, visible);

        if (visible) {
            String plus_minus = difference > 0 ? "-" : "+";
            String formattedDifference = UiToolkit.getShortFormattedDecimal(Math.abs(difference));
            goalDifferenceView.setText(plus_minus + formattedDifference + unitLabel);
        }
    }

    private int getDialogIcon() {
        switch (mode) {
            case MODE_MEAL_WATER_INTAKE:
                return R.drawable.icon_edit_water_intake;
            case MODE_HOT_DAY:
                return R.drawable.icon_edit_hot_day;
            case MODE_HEIGHTENED_ACTIVITY:
                return R.drawable.icon_edit_heightened_activity;
            case MODE_WEIGHT:
                return R.drawable.icon_edit_weight;
            default:
                return R.drawable.icon_edit_goal;
        }
    }

    private int getDialogTitle() {
        switch (mode) {
            case MODE_MEAL_WATER_INTAKE:
                return R.string.calculator_dialog_title_meal_water_intake;
            case MODE_HOT_DAY:
                return R.string.calculator_dialog_title_hot_day;
            case MODE_HEIGHTENED_ACTIVITY:
                return R.string.calculator_dialog_title_heightened_activity;
            case MODE_WEIGHT:
                return R.string.calculator_dialog_title_weight;
            default:
                return R.string.calculator_dialog_title_goal;
        }
    }

    private int getDialogText() {
        switch (mode) {
            case MODE_MEAL_WATER_INTAKE:
                return R.string.calculator_dialog_text_meal_water_intake;
            case MODE_HOT_DAY:
                return R.string.calculator_dialog_text_hot_day;
            case MODE_HEIGHTENED_ACTIVITY:
                return R.string.calculator_dialog_text_heightened_activity;
            case MODE_WEIGHT:
                return R.string.calculator_dialog_text_weight;
            default:
                return R.string.calculator_dialog_text_goal;
        }
    }

    private int getDialogUnit() {
        return (mode == MODE_WEIGHT) ? UnitResources.getWeightUnitStringId(unit) : UnitResources.getLiquidUnitStringId(unit);
    }

    private int getSuggestionsCount() {
        return SUGGESTIONS_ML[mode].length;
    }

    /**
     * Table values are millilitres. Unit 0 uses them as they are; any other unit converts them
     * with mlToOz before rounding. For example, MODE_HOT_DAY index 1 is 600.
     */
    private float getSuggestion(int index) {
        float suggestedValue = SUGGESTIONS_ML[mode][index];

        return roundValue((unit == 0) ? suggestedValue : UnitToolkit.mlToOz(suggestedValue));
    }

    private float getInputValue() {
        return Toolkit.safeFloatParse(inputField.getText().toString(), 0f);
    }

    /**
     * The goal steps by 100 in unit 0 or 10 otherwise, weight steps by 1 in any unit, and the
     * other modes step by 50 or 5.
     */
    private float getStepValue() {
        switch (mode) {
            case MODE_GOAL:
                return (unit == 0) ? 100f : 10f;
            case MODE_WEIGHT:
                return 1f;
            default:
                return (unit == 0) ? 50f : 5f;
        }
    }

    private void setValue(float value) {
        String text = UiToolkit.getShortFormattedDecimal(value);
        inputField.setText(text);
    }

    private void setInputValue(Float value) {
        String text = UiToolkit.getShortFormattedDecimal(value);
        inputField.setText(text);
    }

    /**
     * Weight is kept exactly as typed; capacities go through roundCapacity for the current unit.
     */
    private float roundValue(float value) {
        return (mode == MODE_WEIGHT) ? value : Toolkit.roundCapacity(value, unit);
    }

    /**
     * Returns true when the value is rejected, so the editor action is consumed and onSaveClicked
     * refocuses the field. Returns false after a successful post and dismiss.
     */
    private boolean saveChanges() {
        String text = inputField.getText().toString();
        float inputValue = roundValue(Toolkit.safeFloatParse(text, 0f));

        // Only weight must be positive. Zero, a negative number or unparsable text (read as 0)
        // shows an error and keeps the dialog open.
        if (mode == MODE_WEIGHT && !(inputValue > 0)) {
            ToastManager.showToastResource(R.string.calculator_value_error);
            return true;
        }

        boolean addEveryday = addEverydayCheckbox.isChecked();
        // The event carries the rounded value and the checkbox state, even in modes where the
        // checkbox is hidden.
        EventBus.getDefault().post(new CalculatorInputEvent(mode, inputValue, addEveryday));
        dismiss();
        return false;
    }

    @Override
    protected void initDialog(View view, Bundle savedInstanceState) {
        // loadValues must run first, because the label, icon, suggestion and difference steps all
        // read the mode, unit or unitLabel that it sets.
        loadValues();
        initLabels();
        initInputField();
        initSuggestions();
        initEverydayCheckbox();
        initGoalDifferenceTracking();

        // Weight has no suggestions, so the field gets focus right away.
        if (mode == MODE_WEIGHT) {
            focusOnEditText(inputField);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_calculator_input;
    }

    @Override
    public boolean displayKeyboardOnCreate() {
        // Reads the mode from the arguments rather than the field, so the answer does not depend
        // on whether loadValues has run.
        Bundle arguments = getArguments();
        return (arguments != null && arguments.getInt(KEY_MODE) == MODE_WEIGHT);
    }

    @OnClick
    public void decreaseValue() {
        // Clamped at zero: 30 minus a step of 50 gives 0, not -20.
        float value = Math.max(getInputValue() - getStepValue(), 0f);
        setInputValue(value);
    }

    @OnClick
    public void increaseValue() {
        // There is no upper bound; the step is added to whatever parses from the field, which is 0
        // for empty text.
        float value = getInputValue() + getStepValue();
        setInputValue(value);
    }

    @OnClick
    public void setSuggestion1() {
        float suggesstion = getSuggestion(1);
        setValue(suggesstion);
    }

    @OnClick
    public void setSuggestion2() {
        float suggesstion = getSuggestion(2);
        setValue(suggesstion);
    }

    @OnClick
    public void setValueFromSuggestion(Button button) {
        // indexOf matches the clicked button against the bound list, and the bounds check ignores
        // a button whose index has no entry in the mode's row.
        int index = suggestionButtons.indexOf(button);

        if (index >= 0 && index < getSuggestionsCount()) {
            float capacity = getSuggestion(index);
            setValue(capacity);
        }
    }

    @OnEditorAction
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The return value tells the editor whether the action was consumed.
        return saveChanges();
    }

    @OnClick
    public void onSaveClicked() {
        if (saveChanges()) {
            focusOnEditText(inputField);
        }
    }

    @OnClick
    @Override
    public void dismiss() {
        super.dismiss();
        // Hides the keyboard after dismissing; this also covers the save path, since saveChanges
        // calls dismiss.
        hideKeyboard();
    }
}
