/*
 * Binds GoalCalculatorFragment's view fields to views in the inflated layout and gives fifteen
 * views click listeners, each forwarding to one method on the fragment. Every clickable view is
 * also kept in a private field here, so unbind can detach its listener. Six of those views (units,
 * meal water intake, hot day, heightened activity, info and info OK) have no field on the
 * fragment, so these private fields are the only references to them. unbind nulls the fragment's
 * fields, removes all fifteen listeners and then lets the base binding clear its own bindings. A
 * second unbind throws.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;
import com.braneren.hydro.ui.views.CalculatorRow;

public class GoalCalculatorFragment_ViewBinding extends BaseFragment_ViewBinding {

    /**
     * Null once unbind has run. unbind checks this to reject a second call.
     */
    private GoalCalculatorFragment target;

    /**
     * These references exist only so unbind can remove the click listeners. They are non-null for
     * the whole time the binding is bound, because the constructor sets all of them or throws.
     */
    private View scrimOverlayView;
    private View confirmationButtonView;
    private View profileSummaryView;
    private View goalContainerView;
    private View genderRowView;
    private View weightRowView;
    private View lifestyleRowView;
    private View mainGoalValueFieldView;
    private View menuButtonView;
    private View unitsButtonView;
    private View mealWaterIntakeRowView;
    private View hotDayRowView;
    private View heightenedActivityRowView;
    private View infoButtonView;
    private View infoOkButtonView;

    @UiThread
    public GoalCalculatorFragment_ViewBinding(final GoalCalculatorFragment target, View source) {
        super(target, source);

        this.target = target;
        // findRequiredView fails if no view with this id exists in source. The quoted text names
        // the field, and the bound method where there is one, in that error.
        target.contentView = Utils.findRequiredView(source, R.id.content_view, "field 'contentView'");

        View scrimOverlay;
        // The chained assignment stores one view both on the fragment and in a local, so the
        // listener is set on the same object that unbind later clears.
        target.scrimOverlay = scrimOverlay = Utils.findRequiredView(source, R.id.goal_calculator_overlay, "field 'scrimOverlay' and method 'hideInformationTab'");
        scrimOverlayView = scrimOverlay;
        // The debouncing listener drops a click that arrives before clicks are re-enabled on the
        // main thread, so a quick double tap calls the fragment method once.
        scrimOverlay.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View source) {
                // The scrim and the info OK button both call hideInformationTab, giving two ways
                // to close the information tab.
                target.hideInformationTab();
            }

        });

        target.infoContainerView = Utils.findRequiredView(source, R.id.container_info, "field 'infoContainerView'");

        View confirmationButton;
        // The view is looked up untyped first so the raw reference can be kept for the listener,
        // then cast. castView fails with a message if the view is not an ImageView.
        target.confirmationButton = Utils.castView(confirmationButton = Utils.findRequiredView(source, R.id.button_confirm, "field 'confirmationButton' and method 'confirmGoal'"), R.id.button_confirm, "field 'confirmationButton'", ImageView.class);
        confirmationButtonView = confirmationButton;
        confirmationButton.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View source) {
                target.confirmGoal();
            }

        });

        // The back button is bound as a field only. Any click handling for it is set elsewhere.
        target.backButton = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'backButton'", ImageView.class);

        View profileSummary;
        // Tapping the profile summary calls hideSummaryAndTotals, while tapping the goal container
        // calls expandTotals.
        target.profileSummaryContainer = profileSummary = Utils.findRequiredView(source, R.id.calculator_profile_summary, "field 'profileSummaryContainer' and method 'hideSummaryAndTotals'");
        profileSummaryView = profileSummary;
        profileSummary.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View source) {
                target.hideSummaryAndTotals();
            }

        });

        target.profileRowsContainer = Utils.findRequiredView(source, R.id.calculator_profile_rows, "field 'profileRowsContainer'");

        View goalContainer;
        target.goalContainer = goalContainer = Utils.findRequiredView(source, R.id.calculator_goal_container, "field 'goalContainer' and method 'expandTotals'");
        goalContainerView = goalContainer;
        goalContainer.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View source) {
                target.expandTotals();
            }

        });

        target.goalTotalsContainer = Utils.findRequiredView(source, R.id.calculator_totals, "field 'goalTotalsContainer'");

        View genderRow;
        // The three profile rows are cast to CalculatorRow, so a layout change to another view
        // type fails here at bind time rather than later at use.
        target.genderRow = Utils.castView(genderRow = Utils.findRequiredView(source, R.id.calculator_gender_row, "field 'genderRow' and method 'displayGenderSelection'"), R.id.calculator_gender_row, "field 'genderRow'", CalculatorRow.class);
        genderRowView = genderRow;
        genderRow.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View source) {
                target.displayGenderSelection();
            }

        });

        View weightRow;
        target.weightRow = Utils.castView(weightRow = Utils.findRequiredView(source, R.id.calculator_weight_row, "field 'weightRow' and method 'displayWeightInput'"), R.id.calculator_weight_row, "field 'weightRow'", CalculatorRow.class);
        weightRowView = weightRow;
        weightRow.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View source) {
                target.displayWeightInput();
            }

        });

        View lifestyleRow;
        target.lifestyleRow = Utils.castView(lifestyleRow = Utils.findRequiredView(source, R.id.calculator_lifestyle_row, "field 'lifestyleRow' and method 'displayLifestyleSelection'"), R.id.calculator_lifestyle_row, "field 'lifestyleRow'", CalculatorRow.class);
        lifestyleRowView = lifestyleRow;
        lifestyleRow.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View source) {
                target.displayLifestyleSelection();
            }

        });

        // The summary and totals views bound from here to the menu button have no listeners. They
        // are plain typed lookups that fail on a missing id or a wrong type.
        target.genderSummaryIcon = Utils.findRequiredViewAsType(source, R.id.calculator_summary_gender, "field 'genderSummaryIcon'", ImageView.class);
        target.weightSummaryLabel = Utils.findRequiredViewAsType(source, R.id.calculator_summary_weight, "field 'weightSummaryLabel'", TextView.class);
        target.lifestyleSummaryIcon = Utils.findRequiredViewAsType(source, R.id.calculator_summary_lifestyle, "field 'lifestyleSummaryIcon'", ImageView.class);

        View mainGoalValueField;
        target.mainGoalValueField = Utils.castView(mainGoalValueField = Utils.findRequiredView(source, R.id.calculator_goal_value, "field 'mainGoalValueField' and method 'displayGoalDialog'"), R.id.calculator_goal_value, "field 'mainGoalValueField'", TextView.class);
        mainGoalValueFieldView = mainGoalValueField;
        mainGoalValueField.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View source) {
                target.displayGoalDialog();
            }

        });

        target.mainGoalUnitLabel = Utils.findRequiredViewAsType(source, R.id.calculator_capacity_unit, "field 'mainGoalUnitLabel'", TextView.class);
        target.goalDifferenceSuggestion = Utils.findRequiredViewAsType(source, R.id.label_goal_suggestion, "field 'goalDifferenceSuggestion'", TextView.class);
        target.goalDifferenceLabel = Utils.findRequiredViewAsType(source, R.id.label_goal_difference, "field 'goalDifferenceLabel'", TextView.class);
        target.goalWithoutWaterLabel = Utils.findRequiredViewAsType(source, R.id.label_goal_without_water, "field 'goalWithoutWaterLabel'", TextView.class);
        target.mealWaterIntakeField = Utils.findRequiredViewAsType(source, R.id.field_meal_water_intake, "field 'mealWaterIntakeField'", TextView.class);
        target.hotDayField = Utils.findRequiredViewAsType(source, R.id.field_hot_day, "field 'hotDayField'", TextView.class);
        target.heightenedActivityField = Utils.findRequiredViewAsType(source, R.id.field_heightened_activity, "field 'heightenedActivityField'", TextView.class);
        target.calculatedGoalTotalLabel = Utils.findRequiredViewAsType(source, R.id.label_calculated_goal_total, "field 'calculatedGoalTotalLabel'", TextView.class);

        View menuButton;
        // The menu button is stored on the fragment as an ImageView, and its untyped reference is
        // kept for removing the listener.
        target.menuButton = Utils.castView(menuButton = Utils.findRequiredView(source, R.id.button_menu, "field 'menuButton' and method 'showPopup'"), R.id.button_menu, "field 'menuButton'", ImageView.class);
        menuButtonView = menuButton;
        menuButton.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View source) {
                target.showPopup();
            }

        });

        View unitsButton;
        // This view is bound only for its click. The fragment holds no field for it, so
        // unitsButtonView is the only reference unbind has to detach the listener.
        unitsButtonView = unitsButton = Utils.findRequiredView(source, R.id.button_units, "method 'displayUnitsDialog'");
        unitsButton.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View source) {
                target.displayUnitsDialog();
            }

        });

        View mealWaterIntakeRow;
        // The meal water intake, hot day and heightened activity rows are bound only for their
        // clicks, each opening its own dialog method on the fragment.
        mealWaterIntakeRowView = mealWaterIntakeRow = Utils.findRequiredView(source, R.id.calculator_meal_water_intake_row, "method 'displayMealWaterIntakeDialog'");
        mealWaterIntakeRow.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View source) {
                target.displayMealWaterIntakeDialog();
            }

        });

        View hotDayRow;
        hotDayRowView = hotDayRow = Utils.findRequiredView(source, R.id.calculator_hot_day_row, "method 'displayHotDayDialog'");
        hotDayRow.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View source) {
                target.displayHotDayDialog();
            }

        });

        View heightenedActivityRow;
        heightenedActivityRowView = heightenedActivityRow = Utils.findRequiredView(source, R.id.calculator_heightened_activity_row, "method 'displayHeightenedActivityDialog'");
        heightenedActivityRow.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View source) {
                target.displayHeightenedActivityDialog();
            }

        });

        View infoButton;
        // The info button opens the information tab, while the info OK button and the scrim close
        // it.
        infoButtonView = infoButton = Utils.findRequiredView(source, R.id.button_info, "method 'showInformationTab'");
        infoButton.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View source) {
                target.showInformationTab();
            }

        });

        View infoOkButton;
        infoOkButtonView = infoOkButton = Utils.findRequiredView(source, R.id.button_info_ok, "method 'hideInformationTab'");
        infoOkButton.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View source) {
                target.hideInformationTab();
            }

        });
    }

    @Override
    public void unbind() {
        GoalCalculatorFragment target = this.target;

        // Rejects a second unbind, since the fields it clears are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before anything else, so this binding counts as unbound even while the steps
        // below run.
        this.target = null;
        // The fragment's view fields are nulled so the fragment holds no views that may outlive
        // the layout.
        target.contentView = null;
        target.scrimOverlay = null;
        target.infoContainerView = null;
        target.confirmationButton = null;
        target.backButton = null;
        target.profileSummaryContainer = null;
        target.profileRowsContainer = null;
        target.goalContainer = null;
        target.goalTotalsContainer = null;
        target.genderRow = null;
        target.weightRow = null;
        target.lifestyleRow = null;
        target.genderSummaryIcon = null;
        target.weightSummaryLabel = null;
        target.lifestyleSummaryIcon = null;
        target.mainGoalValueField = null;
        target.mainGoalUnitLabel = null;
        target.goalDifferenceSuggestion = null;
        target.goalDifferenceLabel = null;
        target.goalWithoutWaterLabel = null;
        target.mealWaterIntakeField = null;
        target.hotDayField = null;
        target.heightenedActivityField = null;
        target.calculatedGoalTotalLabel = null;
        target.menuButton = null;

        // Each listener captures the fragment, so removing them stops a view that outlives the
        // binding from calling the fragment after unbind. The view fields are nulled as well.
        scrimOverlayView.setOnClickListener(null);
        scrimOverlayView = null;
        confirmationButtonView.setOnClickListener(null);
        confirmationButtonView = null;
        profileSummaryView.setOnClickListener(null);
        profileSummaryView = null;
        goalContainerView.setOnClickListener(null);
        goalContainerView = null;
        genderRowView.setOnClickListener(null);
        genderRowView = null;
        weightRowView.setOnClickListener(null);
        weightRowView = null;
        lifestyleRowView.setOnClickListener(null);
        lifestyleRowView = null;
        mainGoalValueFieldView.setOnClickListener(null);
        mainGoalValueFieldView = null;
        menuButtonView.setOnClickListener(null);
        menuButtonView = null;
        unitsButtonView.setOnClickListener(null);
        unitsButtonView = null;
        mealWaterIntakeRowView.setOnClickListener(null);
        mealWaterIntakeRowView = null;
        hotDayRowView.setOnClickListener(null);
        hotDayRowView = null;
        heightenedActivityRowView.setOnClickListener(null);
        heightenedActivityRowView = null;
        infoButtonView.setOnClickListener(null);
        infoButtonView = null;
        infoOkButtonView.setOnClickListener(null);
        infoOkButtonView = null;

        // The base binding is cleared last, after every binding this class added.
        super.unbind();
    }

}
