/*
 * Runs a screen where the user sets gender, lifestyle and weight, plus meal water, hot-day and
 * extra-activity amounts or a manual goal, and shows the daily liquid goal that a CalculatorData
 * object works out from them. initFragment reads the arguments into calculatorData and mode, then
 * fills the views. The animators are built only after the first layout pass because they use
 * measured view heights. Input dialogs and the units dialog report back as EventBus events that
 * update calculatorData and refresh the totals. Confirming saves through DataService, converting
 * the capacity unit first when it changed, and the fragment pops itself when the matching
 * completion event arrives.
 */
package com.braneren.hydro.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.dictionaries.UnitResources;
import com.braneren.hydro.models.CalculatorData;
import com.braneren.hydro.models.UserGoal;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.models.actions.UserGoalOperationCompleted;
import com.braneren.hydro.models.events.CalculatorInputEvent;
import com.braneren.hydro.models.events.UnitSelectionEvent;
import com.braneren.hydro.models.events.UnitsRecalculatedEvent;
import com.braneren.hydro.models.requests.AlertGeneratorRequest;
import com.braneren.hydro.services.DataService;
import com.braneren.hydro.toolkits.EventBusToolkit;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.ui.dialogs.CalculatorInputDialog;
import com.braneren.hydro.ui.dialogs.UnitsDialog;
import com.braneren.hydro.ui.views.CalculatorRow;

import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoalCalculatorFragment extends BaseFragment
{
	@BindView(R.id.button_confirm)	ImageView confirmationButton;
	@BindView(R.id.content_view)	View      contentView;
	@BindView(R.id.label_calculated_goal_total)	TextView  calculatedGoalTotalLabel;
	@BindView(R.id.label_goal_difference)	TextView  goalDifferenceLabel;
	@BindView(R.id.label_goal_suggestion)	TextView  goalDifferenceSuggestion;
	@BindView(R.id.calculator_summary_gender)	ImageView genderSummaryIcon;
	@BindView(R.id.calculator_summary_lifestyle)	ImageView lifestyleSummaryIcon;
	@BindView(R.id.label_goal_without_water)	TextView  goalWithoutWaterLabel;
	@BindView(R.id.field_meal_water_intake)	TextView  mealWaterIntakeField;
	@BindView(R.id.field_hot_day)	TextView  hotDayField;
	@BindView(R.id.field_heightened_activity)	TextView  heightenedActivityField;
	@BindView(R.id.calculator_gender_row)	CalculatorRow genderRow;
	@BindView(R.id.calculator_weight_row)	CalculatorRow weightRow;
	@BindView(R.id.calculator_lifestyle_row)	CalculatorRow lifestyleRow;
	@BindView(R.id.button_menu)	ImageView     menuButton;
	@BindView(R.id.button_back)	ImageView     backButton;
	@BindView(R.id.calculator_goal_value)	TextView      mainGoalValueField;
	@BindView(R.id.calculator_capacity_unit)	TextView      mainGoalUnitLabel;
	@BindView(R.id.calculator_summary_weight)	TextView      weightSummaryLabel;
	@BindView(R.id.goal_calculator_overlay)	View          scrimOverlay;
	@BindView(R.id.calculator_profile_rows)	View          profileRowsContainer;
	@BindView(R.id.calculator_profile_summary)	View          profileSummaryContainer;
	@BindView(R.id.container_info)	View          infoContainerView;
	@BindView(R.id.calculator_goal_container)	View          goalContainer;
	@BindView(R.id.calculator_totals)	View          goalTotalsContainer;

	/**
	 * Set when the info overlay is dismissed and kept in saved state, so intro mode does not post
	 * the overlay again after the view is recreated.
	 */
	@State	boolean infoShown;

	/**
	 * The working set of all calculator inputs. It survives recreation through saved state, so
	 * loadValues builds a new one only when this is still null.
	 */
	@State	CalculatorData calculatorData;

	/**
	 * Each array holds the in set at ANIMATION_IN (0) and the out set at ANIMATION_OUT (1). Both
	 * stay null until the first global layout, and until then the show and hide methods do
	 * nothing.
	 */
	private AnimatorSet[] infoAnimatorSets;
	private AnimatorSet[] summaryAnimatorSets;

	/**
	 * Either MODE_INTRO or MODE_EDIT, read from the arguments on every initFragment call rather
	 * than kept in saved state.
	 */
	private int mode;

	private static final int ANIMATION_IN = 0;
	private static final int ANIMATION_OUT = 1;
	private static final int DEFAULT_ANIMATION_DURATION = 500;
	private static final int COUNT_UP_ANIMATION_DURATION = 1000;
	private static final int OVERLAY_DELAY = 1000;

	private static final String KEY_MODE = "mode";
	private static final String KEY_WEIGHT_UNIT = "weightUnit";
	private static final String KEY_CAPACITY_UNIT = "capacityUnit";

	public static final int MODE_INTRO = 0;
	public static final int MODE_EDIT = 1;


	/**
	 * Uses the user's stored weight and capacity units as the calculator's starting units.
	 */
	public static Fragment newInstance(int mode) {
		return newInstance(mode, UserValues.getWeightUnit(), UserValues.getCapacityUnit());
	}

	public static GoalCalculatorFragment newInstance(int mode, int weightUnit, int capacityUnit) {
		GoalCalculatorFragment goalCalculatorFragment = new GoalCalculatorFragment();

		Bundle bundle = new Bundle();
		bundle.putInt(KEY_MODE, mode);
		bundle.putInt(KEY_WEIGHT_UNIT, weightUnit);
		bundle.putInt(KEY_CAPACITY_UNIT, capacityUnit);
		goalCalculatorFragment.setArguments(bundle);

		return goalCalculatorFragment;
	}


	/**
	 * Counts the main goal field up from 0 to the goal truncated to an int, then writes the
	 * formatted decimal when it ends. For a goal of 2.5 the field shows 0 through 2 and finally
	 * the short-formatted 2.5. The view field is null-checked in both callbacks because updates
	 * can still arrive after the view is gone.
	 */
	private void animateMainGoalIncrease() {
		final float targetGoal = calculatorData.getDisplayGoal();

		ValueAnimator animator = ValueAnimator.ofInt(0, (int) targetGoal);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(COUNT_UP_ANIMATION_DURATION);
		animator.addUpdateListener(animation -> {
			if (mainGoalValueField != null) {
				int value = (int) animation.getAnimatedValue();
				mainGoalValueField.setText(Integer.toString(value));
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				if (mainGoalValueField != null) {
					String value = UiToolkit.getShortFormattedDecimal(targetGoal);
					mainGoalValueField.setText(value);
				}
			}
		});

		animator.start();
	}


	/**
	 * Runs after a profile input changes, and only acts while the summary is still collapsed
	 * (GONE).
	 */
	private void checkGoalCalculations() {
		final boolean hasProfileParameters = calculatorData.hasProfileParameters();

		if (hasProfileParameters && profileSummaryContainer.getVisibility() == View.GONE) {
			// Emptiness is read before updateTotals, which may fill the field. An empty field
			// means this is the first time the profile became complete, so the rows collapse into
			// the summary only then.
			boolean initial = Toolkit.isEmpty(mainGoalValueField.getText().toString());

			updateTotals();

			if (initial) {
				displaySummaryAndTotals();
			}
		}

		// The confirm, menu, goal field and totals controls are enabled exactly when the profile
		// inputs are complete.
		setButtonsEnabled(hasProfileParameters);
	}


	/**
	 * Captures the current view heights once. Later size changes are not picked up unless this
	 * runs again.
	 */
	private void createAnimatorSets() {
		infoAnimatorSets = new AnimatorSet[] {getInfoAnimator(ANIMATION_IN), getInfoAnimator(ANIMATION_OUT)};
		summaryAnimatorSets = new AnimatorSet[] {getSummaryAnimator(ANIMATION_IN), getSummaryAnimator(ANIMATION_OUT)};
	}


	/**
	 * Cancels a running collapse before expanding, so the two sets never fight over the same
	 * properties.
	 */
	private void displaySummaryAndTotals() {
		if (summaryAnimatorSets != null) {
			if (summaryAnimatorSets[ANIMATION_OUT].isRunning()) {
				summaryAnimatorSets[ANIMATION_OUT].cancel();
			}

			summaryAnimatorSets[ANIMATION_IN].start();
		}
	}


	/**
	 * When the chosen capacity unit differs from the stored one, stored data is converted first.
	 * The UnitsRecalculatedEvent handler then calls saveChanges; otherwise the save happens at
	 * once.
	 */
	@OnClick
	public void confirmGoal() {
		final int capacityUnit = calculatorData.getCapacityUnit();

		if (UserValues.getCapacityUnit() != capacityUnit) {
			displayDataProgressDialog();
			DataService.requestCapacityUnitDataOperation(capacityUnit);
		}
		else {
			saveChanges();
		}
	}


	@OnClick
	public void displayGenderSelection() {
		genderRow.openSpinner();
	}


	@OnClick
	public void displayGoalDialog() {
		expandTotals();
		// The dialog mode codes come back through the CalculatorInputEvent handler: 0 is the
		// manual goal, 1 meal water, 2 hot day, 3 heightened activity and 4 weight.
		CalculatorInputDialog.newInstance(0, calculatorData).show(this);
	}


	@OnClick
	public void displayHeightenedActivityDialog() {
		expandTotals();
		CalculatorInputDialog.newInstance(3, calculatorData).show(this);
	}


	@OnClick
	public void displayHotDayDialog() {
		expandTotals();
		CalculatorInputDialog.newInstance(2, calculatorData).show(this);
	}


	@OnClick
	public void displayLifestyleSelection() {
		lifestyleRow.openSpinner();
	}


	@OnClick
	public void displayMealWaterIntakeDialog() {
		expandTotals();
		CalculatorInputDialog.newInstance(1, calculatorData).show(this);
	}


	@OnClick
	public void displayUnitsDialog() {
		// Mode 3 matches the isMode(3) check in the UnitSelectionEvent handler, so only selections
		// from this dialog change the calculator units.
		UnitsDialog.newInstance(3, calculatorData.getWeightUnit() == 1, calculatorData.getCapacityUnit() == 0).show(this);
	}


	@OnClick
	public void displayWeightInput() {
		CalculatorInputDialog.newInstance(4, calculatorData).show(this);
	}


	/**
	 * Expands the summary and totals only when the profile is complete and the summary is hidden.
	 * The dialog and popup handlers call it first so the totals are on screen while the user edits
	 * them.
	 */
	@OnClick
	public void expandTotals() {
		if (calculatorData.hasProfileParameters() && profileSummaryContainer.getVisibility() == View.GONE) {
			displaySummaryAndTotals();
		}
	}


	/**
	 * Maps ANIMATION_IN (0) to true and any other id to false.
	 */
	private boolean getAnimationIn(int animationId) {
		return animationId == 0 ? true : false;
	}


	@NonNull
	private AnimatorSet getInfoAnimator(int animationId) {
		final boolean animationIn = getAnimationIn(animationId);
		final int translationY = infoContainerView.getHeight();

		Animator[] animators = new Animator[] {
				ObjectAnimator.ofFloat(scrimOverlay, "alpha",  new float[] { animationIn ? 0f : 1f, !animationIn ? 0f : 1f }),
				ObjectAnimator.ofFloat(infoContainerView, "translationY",  new float[] { animationIn ? translationY : 0f, !animationIn ? translationY : 0f }),
		};

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animators);
		animatorSet.setDuration(DEFAULT_ANIMATION_DURATION);

		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);

				if (scrimOverlay != null) {
					scrimOverlay.setClickable(animationIn);
				}

				if (animationIn) {
					UiToolkit.setVisible(scrimOverlay, true);
					UiToolkit.setVisible(infoContainerView, true);
				}
			}


			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				if (!animationIn) {
					UiToolkit.setVisible(scrimOverlay, false);
					UiToolkit.setNotInvisible(infoContainerView, false);
				}
			}
		});

		return animatorSet;
	}


	/**
	 * Swaps the profile rows for the compact summary. In the in direction the rows slide up by
	 * their full height, the summary slides down from minus its height to 0, and the totals fade
	 * in while their layout height grows from 0 to the measured value. The goal container moves up
	 * by the rows' height minus the summary's height; for rows of 600 and a summary of 200 it goes
	 * from 0 to -400. The out set plays each of these in reverse.
	 */
	private AnimatorSet getSummaryAnimator(int animationId) {
		final boolean animationIn = getAnimationIn(animationId);
		final int translationY = profileRowsContainer.getHeight();
		final int translationYSummary = profileSummaryContainer.getHeight();
		final int translationYGoalContainer = translationY - translationYSummary;
		final int translationTotalsHeight = goalTotalsContainer.getHeight();
		// Drives the totals' layout height directly, so the space they take grows or shrinks along
		// with the fade.
		final ValueAnimator valueAnimator = ValueAnimator.ofInt(animationIn ? 0 : translationTotalsHeight, !animationIn ? 0 : translationTotalsHeight);

		valueAnimator.addUpdateListener(animation -> {
			if (goalTotalsContainer != null) {
				int height = (int) animation.getAnimatedValue();

				ViewGroup.LayoutParams layoutParams = goalTotalsContainer.getLayoutParams();
				layoutParams.height = height;
				goalTotalsContainer.setLayoutParams(layoutParams);
			}
		});

		Animator[] animators = new Animator[] {
				ObjectAnimator.ofFloat(profileRowsContainer, "translationY",  new float[] { animationIn ? 0f : -translationY, animationIn ? -translationY : 0f }),
				ObjectAnimator.ofFloat(profileSummaryContainer, "translationY",  new float[] { animationIn ? -translationYSummary : 0f, animationIn ? 0f : -translationYSummary }),
				ObjectAnimator.ofFloat(goalContainer, "translationY",  new float[] { animationIn ? 0f : -translationYGoalContainer, animationIn ? -translationYGoalContainer : 0f }),
				ObjectAnimator.ofFloat(goalTotalsContainer, "alpha",  new float[] { animationIn ? 0f : 1f, animationIn ? 1f : 0f }),
				valueAnimator
		};

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animators);
		animatorSet.setDuration(DEFAULT_ANIMATION_DURATION);

		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);

				if (animationIn) {
					UiToolkit.setVisible(profileSummaryContainer, true);
					UiToolkit.setVisible(goalTotalsContainer, true);
				}
				else {
					UiToolkit.setVisible(profileRowsContainer, true);
				}
			}


			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				if (animationIn) {
					UiToolkit.setVisible(profileRowsContainer, false);
				}
				else {
					UiToolkit.setVisible(profileSummaryContainer, false);
					UiToolkit.setVisible(goalTotalsContainer, false);
				}

				// The goal container's translation is cleared at the end of either direction,
				// which leaves its final position to the visibility changes made just above.
				if (goalContainer != null) {
					goalContainer.setTranslationY(0);
				}
			}
		});

		return animatorSet;
	}


	/**
	 * Profile kinds 0 and 1 fill the gender and lifestyle rows. A selection reporting id -1 is
	 * ignored, so it neither changes the data nor rechecks the goal.
	 */
	private void initAdapters() {
		genderRow.setProfiles(0, new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (id != -1) {
					setGender(position);
					checkGoalCalculations();
				}
			}


			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// do nothing
			}
		});

		lifestyleRow.setProfiles(1, new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (id != -1) {
					setLifestyle(position);
					checkGoalCalculations();
				}
			}


			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// do nothing
			}
		});
	}


	@Override
	protected void initFragment(View fragmentView) {
		// loadValues has to run first because initViews, initAdapters' callbacks and setValues all
		// read mode and calculatorData.
		super.initFragment(fragmentView);
		loadValues();
		initViews();
		initAdapters();
		setValues();
	}


	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_goal_calculator;
	}


	/**
	 * The back button is shown only in edit mode. Layout-dependent setup is put off through
	 * registerForGlobalLayout.
	 */
	private void initViews() {
		if (mode == MODE_EDIT) {
			backButton.setVisibility(View.VISIBLE);
		}

		setButtonsEnabled(calculatorData.hasProfileParameters());
		updateGoalUnit();
		registerForGlobalLayout();
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GoalCalculatorOverlayRequest event) {
		showInformationTab();
	}


	/**
	 * Marks the overlay as seen even if the animators do not exist yet, so it is not posted again.
	 */
	@OnClick
	public void hideInformationTab() {
		infoShown = true;

		if (infoAnimatorSets != null) {
			if (infoAnimatorSets[ANIMATION_IN].isRunning()) {
				infoAnimatorSets[ANIMATION_IN].cancel();
			}

			infoAnimatorSets[ANIMATION_OUT].start();
		}
	}


	@OnClick
	public void hideSummaryAndTotals() {
		if (summaryAnimatorSets != null) {
			if (summaryAnimatorSets[ANIMATION_IN].isRunning()) {
				summaryAnimatorSets[ANIMATION_IN].cancel();
			}

			summaryAnimatorSets[ANIMATION_OUT].start();
		}
	}


	@Override
	public boolean isEventBusEnabled() {
		return true;
	}


	/**
	 * Keeps a calculatorData restored from saved state. Otherwise it builds one in the units from
	 * the arguments, filled with defaults in intro mode or with the user's current values in edit
	 * mode.
	 */
	private void loadValues() {
		Bundle bundle = getArguments();

		if (bundle != null) {
			mode = bundle.getInt(KEY_MODE);

			if (calculatorData == null) {
				int weightUnit = bundle.getInt(KEY_WEIGHT_UNIT);
				int capacityUnit = bundle.getInt(KEY_CAPACITY_UNIT);
				calculatorData = new CalculatorData(weightUnit, capacityUnit);

				if (mode == MODE_INTRO) {
					calculatorData.initWithDefaultValues();
				}
				else if (mode == MODE_EDIT) {
					calculatorData.intiWithCurrentValues();
				}
			}
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UnitSelectionEvent event) {
		// Units are copied into the calculator only. The stored units change later, in confirmGoal
		// and saveChanges.
		if (event.isMode(3)) {
			calculatorData.setUnits(event);
			updateWeightDisplay();
			updateGoalUnit();
			updateTotals();
		}
	}


	/**
	 * Sticky events are delivered again whenever the subscriber registers, so the event's isValid
	 * and invalidate pair decides whether the save runs. The progress dialog opened in confirmGoal
	 * is closed here, and saveChanges opens a new one.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UnitsRecalculatedEvent event) {
		if (event.isValid()) {
			event.invalidate();

			dismissDataProgressDialog();
			saveChanges();
		}
	}


	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserGoalOperationCompleted event) {
		// Operation type 0 is the one requested by saveChanges. In intro mode an
		// AlertGeneratorRequest is posted before the fragment pops itself.
		if (event.getOperationType() == 0) {
			dismissDataProgressDialog();

			if (mode == MODE_INTRO) {
				EventBus.getDefault().post(new AlertGeneratorRequest());
			}

			popFragment();
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CalculatorInputEvent event) {
		// This local mode is the dialog's field code and hides the fragment's mode field inside
		// this method.
		int mode = event.getMode();
		float value = event.getValue();

		// Weight is a profile input, so it goes through checkGoalCalculations, which may expand
		// the summary. The other codes only change goal amounts and refresh the totals, and an
		// unknown code just refreshes them.
		if (mode == 4) {
			calculatorData.setWeight(value);
			updateWeightDisplay();
			checkGoalCalculations();
		}
		else {
			switch (mode) {
				case 0:
					calculatorData.setManualGoal(value);
					break;

				case 2:
					calculatorData.setHotDay(value, event.isAddEveryday());
					break;

				case 3:
					calculatorData.setHeightenedActivity(value, event.isAddEveryday());
					break;

				case 1:
					calculatorData.setMealWaterIntake(value);
					break;
			}

			updateTotals();
		}
	}


	private void registerForGlobalLayout() {
		// Removes itself after the first pass, so the animators are built and the initial offsets
		// applied only once per view.
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Must run before updateViewsOnGlobalLayout, which hides views; heights are
				// measured while everything is still laid out.
				createAnimatorSets();
				updateViewsOnGlobalLayout();
				Toolkit.removeOnGlobalLayoutListener(contentView, this);
			}
		});
	}


	/**
	 * Clearing the field first makes the next updateTotals count the goal up again when the
	 * profile is complete.
	 */
	private void resetGoalData() {
		mainGoalValueField.setText("");
		calculatorData.resetGoalData();
		updateTotals();
	}


	/**
	 * Writes calculatorData into the stored user values and sends the goal as operation 0. The
	 * result arrives as UserGoalOperationCompleted.
	 */
	private void saveChanges() {
		UserValues userValues = UserValues.updateInstance(calculatorData);
		UserGoal userGoal = new UserGoal(userValues);

		displayDataProgressDialog();
		DataService.requestUserGoalDataOperation(userGoal, 0);
	}


	private void setButtonsEnabled(boolean enabled) {
		setViewEnabled(confirmationButton, enabled);
		setViewEnabled(menuButton, enabled);
		setViewEnabled(mainGoalValueField, enabled);
		setViewEnabled(goalTotalsContainer, enabled);
	}


	private void setGender(int gender) {
		calculatorData.setGender(gender);
		updateGenderDisplay(gender);
	}


	private void setLifestyle(int lifestyleChoice) {
		calculatorData.setLifeStyleChoice(lifestyleChoice);
		updateLifeStyleDisplay(lifestyleChoice);
	}


	/**
	 * A gender or lifestyle of null means it has not been chosen yet and its display is left
	 * alone. updateTotals(true) writes the goal text directly, without the count-up.
	 */
	private void setValues() {
		Integer gender = calculatorData.getGender();
		if (gender != null) {
			updateGenderDisplay(gender);
		}

		Integer lifeStyleChoice = calculatorData.getLifeStyleChoice();
		if (lifeStyleChoice != null) {
			updateLifeStyleDisplay(lifeStyleChoice);
		}
		updateWeightDisplay();
		updateTotals(true);
	}


	/**
	 * Sets both clickable and enabled so that ButterKnife click bindings stop firing along with
	 * the visual disabled state.
	 */
	private void setViewEnabled(View view, boolean enabled) {
		view.setClickable(enabled);
		view.setEnabled(enabled);
	}


	@OnClick
	public void showInformationTab() {
		if (infoAnimatorSets != null) {
			if (infoAnimatorSets[ANIMATION_OUT].isRunning()) {
				infoAnimatorSets[ANIMATION_OUT].cancel();
			}

			infoAnimatorSets[ANIMATION_IN].start();
		}
	}


	@OnClick
	public void showPopup() {
		expandTotals();

		ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(), R.style.popupTheme);

		PopupMenu popupMenu = new PopupMenu(wrapper, menuButton);
		popupMenu.getMenuInflater().inflate(R.menu.menu_calculator, popupMenu.getMenu());
		// Only the reset item has an action. Returning false leaves the click unconsumed.
		popupMenu.setOnMenuItemClickListener(item -> {
			if (item.getItemId() == R.id.calculator_reset) {
				resetGoalData();
			}

			return false;
		});

		popupMenu.show();
	}


	/**
	 * The icon resource may be null; UiToolkit.setImageResource receives it as it is.
	 */
	private void updateGenderDisplay(int gender) {
		genderRow.showSelection(gender);
		Integer resource = genderRow.getIconResource(gender);
		UiToolkit.setImageResource(genderSummaryIcon, resource);
	}


	private void updateGoalCalculations() {
		goalWithoutWaterLabel.setText(calculatorData.getFormattedGoalWithoutWaterIntake());
		mealWaterIntakeField.setText(calculatorData.getFormattedMealWaterIntake());
		hotDayField.setText(calculatorData.getFormattedHotDayValue());
		heightenedActivityField.setText(calculatorData.getFormattedHeightenedActivityValue());
		calculatedGoalTotalLabel.setText(calculatorData.getFormattedCalculatedGoalTotal());
	}


	/**
	 * The suggestion text depends on whether the profile is complete. The difference label is
	 * hidden when there is no formatted difference.
	 */
	private void updateGoalDifference() {
		goalDifferenceSuggestion.setText(calculatorData.hasProfileParameters() ? R.string.calculator_suggestion : R.string.calculator_hint);

		String difference = calculatorData.getFormattedGoalDifference();
		UiToolkit.setVisible(goalDifferenceLabel, difference != null);
		goalDifferenceLabel.setText(difference);
	}


	/**
	 * An incomplete profile leaves the goal field untouched. On the initial load, or when the
	 * field already shows a value, the formatted goal is written at once. Only an empty field
	 * outside the initial load gets the count-up animation.
	 */
	private void updateGoalDisplay(boolean initialLoad) {
		if (calculatorData.hasProfileParameters()) {
			if (initialLoad || !Toolkit.isEmpty(mainGoalValueField.getText().toString())) {
				mainGoalValueField.setText(calculatorData.getFormattedDisplayGoal());
			}
			else {
				animateMainGoalIncrease();
			}
		}
	}


	private void updateGoalUnit() {
		int capacityUnit = calculatorData.getCapacityUnit();
		String unit = UnitResources.getLiquidUnitName(capacityUnit);
		mainGoalUnitLabel.setText("(" + unit + ")");
	}


	private void updateLifeStyleDisplay(int lifestyleChoice) {
		lifestyleRow.showSelection(lifestyleChoice);
		Integer resource = lifestyleRow.getIconResource(lifestyleChoice);
		UiToolkit.setImageResource(lifestyleSummaryIcon, resource);
	}


	private void updateTotals() {
		updateTotals(false);
	}


	/**
	 * The order of display, difference and breakdown labels has no dependency between the steps;
	 * all three read calculatorData.
	 */
	private void updateTotals(boolean initialLoad) {
		updateGoalDisplay(initialLoad);
		updateGoalDifference();
		updateGoalCalculations();
	}


	/**
	 * Sets the starting state that the animators expect. A complete profile starts collapsed with
	 * the rows gone. Otherwise the summary is moved up by its own height, which is the
	 * in-animation's starting offset, and hidden along with the totals. The info panel is moved
	 * down by its height and the scrim made transparent, matching the info in set's start values.
	 */
	private void updateViewsOnGlobalLayout() {
		if (calculatorData.hasProfileParameters()) {
			profileRowsContainer.setVisibility(View.GONE);
		}
		else {
			profileSummaryContainer.setTranslationY(-profileSummaryContainer.getHeight());
			profileSummaryContainer.setVisibility(View.GONE);
			goalTotalsContainer.setVisibility(View.GONE);
		}

		scrimOverlay.setAlpha(0);
		infoContainerView.setTranslationY(infoContainerView.getHeight());
		infoContainerView.setVisibility(View.GONE);

		// The overlay is posted only in intro mode and only while it has not been dismissed.
		if (mode == MODE_INTRO && !infoShown) {
			// show the information overlay after a short delay
			EventBusToolkit.postDelayedEvent(new GoalCalculatorOverlayRequest(), OVERLAY_DELAY);
		}
	}


	private void updateWeightDisplay() {
		String formattedWeight = calculatorData.getFormattedWeightWithUnit();
		weightRow.setValue(formattedWeight);
		weightSummaryLabel.setText(formattedWeight);
	}


	/**
	 * An empty marker event that the fragment posts to itself with a delay to open the info
	 * overlay.
	 */
	static class GoalCalculatorOverlayRequest {

	}
}
