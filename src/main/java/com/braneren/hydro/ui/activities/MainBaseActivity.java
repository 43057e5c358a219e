package com.braneren.hydro.ui.activities;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.adapters.AlertEntryListAdapter;
import com.braneren.hydro.adapters.DrinkwareTemplateAdapter;
import com.braneren.hydro.adapters.EntryListAdapter;
import com.braneren.hydro.database.Database;
import com.braneren.hydro.database.DatabaseAlerts;
import com.braneren.hydro.database.DatabaseDrinkware;
import com.braneren.hydro.database.DatabaseEntries;
import com.braneren.hydro.dictionaries.AlertResources;
import com.braneren.hydro.managers.AppRatingManager;
import com.braneren.hydro.managers.AppVersioningManager;
import com.braneren.hydro.managers.AutoUploadManager;
import com.braneren.hydro.managers.ToastManager;
import com.braneren.hydro.managers.WaterAnimationManager;
import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.models.AlertEntry;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.models.Drinkware;
import com.braneren.hydro.models.Entry;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.models.PartialDrinkware;
import com.braneren.hydro.models.UserGoal;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.models.WaterPreferences;
import com.braneren.hydro.models.actions.AlertDataOperationCompleted;
import com.braneren.hydro.models.actions.DrinkwareUpdateOperationCompleted;
import com.braneren.hydro.models.actions.EntryDataOperationCompleted;
import com.braneren.hydro.models.actions.UserGoalOperationCompleted;
import com.braneren.hydro.models.confirmations.AlertSkipConfirmation;
import com.braneren.hydro.models.confirmations.AlertsSkipConfirmation;
import com.braneren.hydro.models.confirmations.EntryRemovalConfirmation;
import com.braneren.hydro.models.events.AlertsChangedEvent;
import com.braneren.hydro.models.events.DataChangedEvent;
import com.braneren.hydro.models.events.DateSelectionEvent;
import com.braneren.hydro.models.events.DynamicWaterStatusChangedEvent;
import com.braneren.hydro.models.events.EntryDataChangedEvent;
import com.braneren.hydro.models.events.MainListLoadedEvent;
import com.braneren.hydro.models.events.RotationLockedChangedEvent;
import com.braneren.hydro.models.requests.AppUpdateRequest;
import com.braneren.hydro.models.requests.WaterAnimationStepRequest;
import com.braneren.hydro.receivers.AlertBroadcastReceiver;
import com.braneren.hydro.services.AlertScheduleService;
import com.braneren.hydro.services.DataService;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.EventBusToolkit;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.ui.dialogs.AppRatingReminderDialog;
import com.braneren.hydro.ui.dialogs.ConfirmationDialog;
import com.braneren.hydro.ui.dialogs.DateDialog;
import com.braneren.hydro.ui.dialogs.EntryDialog;
import com.braneren.hydro.ui.fragments.HubAccessFragment;
import com.braneren.hydro.ui.views.InterceptFrameLayout;
import com.braneren.hydro.ui.views.InterceptRelativeLayout;
import com.braneren.hydro.ui.views.PartialDrinkwareImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// this class implements the features of the main screen of the app
// displaying of animation, daily summary, and interaction with entry, drinkware, and alert lists
public abstract class MainBaseActivity extends MenuActivity
{
	// integer constants
	private static final int SWIPE_MAX_OFF_PATH = 250;
	/**
	 * Thresholds in pixels and pixels per second. A fling counts only with more than 120 px of
	 * horizontal travel, more than 200 px/s horizontal velocity and no more than 250 px of
	 * vertical drift.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	// long constants
	private static final long LANDSCAPE_ANIMATION_DURATION = 500;

	// sets of views
	@BindViews (value = {R.id.label_alert_summary_multiply, R.id.label_alert_summary_equals, R.id.label_alert_summary_water, R.id.label_alert_summary_total, R.id.icon_alert_summary})
	List<View> alertSummaryValueViews;
	/**
	 * Seven icons and seven labels. The weekly summary loop addresses both lists by the same index
	 * 0..6, and the weekly hint is anchored to icon index 1.
	 */
	@BindViews (value = {R.id.daily_water_icon_0, R.id.daily_water_icon_1, R.id.daily_water_icon_2, R.id.daily_water_icon_3, R.id.daily_water_icon_4, R.id.daily_water_icon_5, R.id.daily_water_icon_6})
	List<PartialDrinkwareImageView> dailyWaterIcons;
	@BindViews (value = {R.id.daily_water_label_0, R.id.daily_water_label_1, R.id.daily_water_label_2, R.id.daily_water_label_3, R.id.daily_water_label_4, R.id.daily_water_label_5, R.id.daily_water_label_6})
	List<TextView> dailyWaterLabels;

	// state variables
	@State String currentDate;
	/**
	 * Refreshes currentDate as a side effect. Returns a date to select only when the day rolled
	 * over while today was selected, or when nothing was selected yet. If today D1 was selected
	 * and the clock is now on D2, it returns D2. If an older date was selected, it returns null
	 * and the selection stays.
	 */
	private String getCurrentDayOverride()
	{
		// verify if the current day has changed because the user was online across midnight
		String currentDate = DateToolkit.getDateStringFromDate(new Date());
		// Entered on a day change or when there is no selection yet. Otherwise currentDate is
		// unchanged and there is nothing to override.
		if (!Toolkit.safeEqualsIgnoreCase(currentDate, this.currentDate) || Toolkit.isEmpty(selectedDate))
		{
			// set the current date and adjust the current day if necessary
			boolean currentDaySelected = Toolkit.isEmpty(selectedDate) || selectedDate.equalsIgnoreCase(this.currentDate);
			this.currentDate = currentDate;

			// return the current date if the current date was previously selected
			return currentDaySelected && !Toolkit.safeEqualsIgnoreCase(selectedDate, currentDate) ? currentDate : null;
		}
		// The day has not changed and a date is selected, so the current selection is kept.
		return null;
	}
	@State String selectedDate;
	/**
	 * Every selection change goes through here, so day-specific totals never carry over from one
	 * date to another.
	 */
	private void setSelectedDate(String selectedDate)
	{
		// set a new selected date, and reset day data variables
		this.selectedDate = selectedDate;
		// A null total makes the next summary reload treat the day as freshly loaded. A goal
		// already met on that day then sets goalReached silently instead of replaying the goal
		// sound.
		dailyTotal = null;
		goalReached = false;
	}
	private UserGoal dailyUserGoal;
	@State Float dailyTotal;
	@State boolean goalReached;
	private CountDownTimer alertCountDownTimer;

	// flags
	@State boolean loginRequestHandled;
	@State boolean listFragmentDisplayed;

	// adapters
	private final EntryListAdapter entryListAdapter = new EntryListAdapter();
	private final DrinkwareTemplateAdapter drinkwareAdapter = new DrinkwareTemplateAdapter();
	private AlertEntryListAdapter alertListAdapter;

	// view references
	@BindView(R.id.main_layout_container) InterceptRelativeLayout mainLayoutContainer;
	@BindDimen(R.dimen.main_list_padding) int listTopPadding;
	@Nullable @BindView(R.id.list_layout_container) InterceptFrameLayout listLayoutContainer;
	@BindView(R.id.main_top_bar) View menuTopBar;
	@BindView(R.id.placeholder) View placeholderView;
	@BindView(R.id.main_page_header) View mainTopSpaceView;
	@Nullable @BindView(R.id.list_shadow_left) View leftListShadow;
	@Nullable @BindView(R.id.list_shadow_right) View rightListShadow;
	@BindView(R.id.swipe_animation_background) ImageView animationHelperView;
	@Nullable @BindView(R.id.landscape_container) RelativeLayout landscapeContainer;
	@Nullable @BindView(R.id.landscape_page_header) View landscapeStatusBarHeader;
	@Nullable @BindView(R.id.landscape_page_header_space) View landscapeStatusBarHeaderSpace;
	@BindView(R.id.scrollview_main) NestedScrollView mainScrollView;
	@BindView(R.id.label_main_stats_title) TextView mainStatsTitle;
	@BindView(R.id.entry_recycler_view) RecyclerView entryRecyclerView;
	@BindView(R.id.label_daily_goal) TextView dailyGoalField;
	@BindView(R.id.label_daily_total) TextView dailyTotalField;
	@BindView(R.id.label_daily_remaining) TextView dailyRemainingField;
	@BindView(R.id.image_goal_percentage) ImageView goalPercentageImageView;
	@BindView(R.id.label_goal_percentage) TextView goalPercentageLabel;
	@BindView(R.id.drinkware_template_recycler_view) RecyclerView drinkwareRecyclerView;
	@BindView(R.id.icon_alert_summary) PartialDrinkwareImageView alertSummaryIcon;
	@BindView(R.id.label_alert_summary_count) TextView alertSummaryCountLabel;
	@BindView(R.id.label_alert_summary_water) TextView alertSummaryWaterLabel;
	@BindView(R.id.label_alert_summary_total) TextView alertSummaryTotalLabel;
	@BindView(R.id.alert_recycler_view) RecyclerView alertRecyclerView;
	@BindView(R.id.container_alerts) View alertsContainer;
	@BindView(R.id.label_next_alert) TextView nextAlertLabel;
	@BindView(R.id.button_alert_list_toggle) ImageView alertListToggle;
	@BindView(R.id.button_alerts_menu) View alertsMenuAnchor;
	@BindView(R.id.toggle_heightened_activity) ImageView heightenedActivityToggle;
	@BindView(R.id.toggle_hot_day) ImageView hotDayToggle;
	@BindView(R.id.label_date) TextView dateField;
	@BindView(R.id.arrow_date_right) ImageView rightArrowDate;
	@BindView(R.id.progress_overlay) View progressOverlay;
	@BindView(R.id.progress_indicator) View progressIndicator;
	@BindView(R.id.hint_overlay) View hintOverlayContainer;
	@BindView(R.id.hint_overlay_partial_drinkware) View partialDrinkwareHintContainer;
	@BindView(R.id.hint_overlay_drinkware_arrow) View drinkwareHintContainerArrow;
	@BindView(R.id.hint_overlay_drinkware) View drinkwareHintContainer;
	@BindView(R.id.hint_overlay_weekly_goals) View weeklyGoalHintContainer;
	@BindView(R.id.hint_overlay_weekly_goals_arrow) View weeklyGoalHintArrow;
	@BindView(R.id.hint_overlay_goal) View goalHintContainer;
	@BindView(R.id.date_selection_button) ImageView dateSelectionButton;
	@BindColor(R.color.white) int whiteTextColor;
	@BindColor(android.R.color.tab_indicator_text) int defaultTextColor;

	// media items
	private MediaPlayer mediaPlayer;
	private WaterAnimationManager waterAnimationManager;

	// swipe handling variables
	private GestureDetectorCompat swipeGestureDetector;

	private void addSwipeGestureDetector()
	{
		// add a swipe gesture detector to the main scroll view, and pass it to the water animation manager
		swipeGestureDetector = new GestureDetectorCompat(this, new SwipeGestureDetector());
		View.OnTouchListener detectorListener = (v, event) -> swipeGestureDetector.onTouchEvent(event);
		mainScrollView.setOnTouchListener(detectorListener);
		waterAnimationManager.setSwipeDetector(swipeGestureDetector);
	}

	private void adjustForOrientation()
	{
		// initialize the landscape display if needed
		if (Toolkit.isLandscape(this))
		{
			initLandscapeDisplay();
			updateLandscapeContainerSize(false);
			updateLandscapeShadows();
		}
	}

	/**
	 * Does nothing for the same date (compared case-insensitively), so re-selecting the shown day
	 * neither scrolls nor reloads.
	 */
	private void changeSelectedDate(String selectedDate)
	{
		// set the selected date, updates displayed data, and scroll the main list to the top
		if (!Toolkit.safeEqualsIgnoreCase(this.selectedDate, selectedDate))
		{
			setSelectedDate(selectedDate);
			onSelectedDateChanged();
		}
	}

	private void clearMediaPlayer()
	{
		// clear the media player reference if necessary
		if (mediaPlayer != null)
		{
			// stop() is called only while playing. The reference is nulled after release so later
			// calls skip this block.
			if (mediaPlayer.isPlaying()) mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * The copy is sent with operation type 0, the same type quickAddEntry sends. Its completion
	 * therefore runs the new-entry alert handling in the EntryDataOperationCompleted handler.
	 */
	private void duplicateEntry(Entry entry)
	{
		// copy an entry and display a modal progress indicator
		Entry duplicatedEntry = new Entry(entry);
		displayProgressOverlay();
		DataService.requestEntryDataOperation(duplicatedEntry, 0);
	}

	private void displayAlertDialog(AlertEntry alertEntry)
	{
		// display a dialog for the alert entry
		ConfirmationDialog.newInstance(new AlertSkipConfirmation(alertEntry)).show(this);
	}

	private void displayAppRatingDialog()
	{
		// display an app rating reminder dialog if needed
		if (AppRatingManager.shouldShowRating()) AppRatingReminderDialog.newInstance().show(this);
	}

	private void displayProgressOverlay()
	{
		// update the progress overlay visibility to be visible
		updateProgressVisibility(true);
	}

	private void editEntry(Entry entry)
	{
		// display a dialog for the entry, so it can be edited
		EntryDialog.newInstance(entry).show(this);
	}

	/**
	 * Example with screen size {1920, 1080}: main width is max(1080, 1920 - 1080) = 1080, and list
	 * width is 1080 (960 with force_landscape). The container is 1920 while the list is shown and
	 * 1080 plus the list width otherwise.
	 */
	private int getLandscapeContainerWidth()
	{
		// return the computed landscape container width
		int[] screenDimensions = Toolkit.getScreenSize(this);
		int listFragmentWidth = getListFragmentWidth(screenDimensions);
		int mainFragmentWidth = Math.max(screenDimensions[1], screenDimensions[0] - screenDimensions[1]);
		return listFragmentDisplayed ? screenDimensions[0] : mainFragmentWidth + listFragmentWidth;
	}

	private int getListFragmentWidth(int[] screenDimensions)
	{
		// return the computed list fragment width
		int listFragmentWidth = screenDimensions[1];
		if (getResources().getBoolean(R.bool.force_landscape))
		{
			// force landscape is enabled, so limit the list fragment width to half of the screen width at most
			int mainFragmentWidth = screenDimensions[0];
			// Example: {1920, 1080} with force_landscape gives min(1080, 1920 / 2) = 960.
			listFragmentWidth = Math.min(screenDimensions[1], mainFragmentWidth / 2);
		}
		return listFragmentWidth;
	}

	/**
	 * Precondition: the list is non-empty, and its first entry is taken as the next alert. A
	 * result of zero or less means that alert time has already passed.
	 */
	private long getTimeUntilNextAlert(ArrayList<AlertEntry> alertList)
	{
		// return the time until the next alert in the given list
		AlertEntry nextAlertEntry = alertList.get(0);
		long nextAlertTime = DateToolkit.getTimeInMillisFromString(nextAlertEntry.getTime());
		return nextAlertTime - System.currentTimeMillis();
	}

	/**
	 * The branches are exclusive and checked in order, so a pending login request wins over the
	 * notification and splash extras.
	 */
	private void handleIntentExtras()
	{
		// check the intent extras to see if the activity was entered from the notification or from the splash screen
		Intent intent = getIntent();
		if (!loginRequestHandled && !HubUser.isLoggedIn() && intent.getBooleanExtra("loginRequest", false))
		{
			// display the hub access fragment for the login request
			replaceCoreFragment(HubAccessFragment.newMenuInstance(1));
			// This flag is kept in saved state, so a recreated activity does not open the login
			// fragment a second time.
			loginRequestHandled = true;
		}
		else if (intent.getBooleanExtra("fromNotification", false))
		{
			// the activity was started from notification, so cancel the repeated alert action, and show an app rating reminder dialog
			AlertScheduleService.requestCancelRepeatAlertAction();
			displayAppRatingDialog();
			moveToCurrentDate();
		}
		else if (intent.getBooleanExtra("fromSplash", false))
		{
			// show an app rating reminder dialog
			displayAppRatingDialog();
		}
		// Clears this instance's intent so its extras are not acted on again through getIntent().
		setIntent(null);
	}

	/**
	 * Only entries dated on currentDate and timed less than 120000 ms (two minutes) before now
	 * qualify. Alerts due before ten minutes after the entry are then skipped, persisted,
	 * announced and passed to the schedule service.
	 */
	private void handlePostEntryAlertSkip(Entry entry)
	{
		// skip the upcoming alerts after a recent entry addition
		String entryDate = entry.getDate();
		if (Toolkit.isNotEmpty(entryDate) && entryDate.equalsIgnoreCase(currentDate))
		{
			// the entry was added for the current date, so check whether it was added recently
			Calendar entryTimeCalendar = DateToolkit.getTimeCalendarFromString(entry.getTime());
			long entryAddTime = entryTimeCalendar.getTimeInMillis();
			long currentTime = System.currentTimeMillis();
			// The difference is negative for an entry time later than now, so such entries also
			// pass this check.
			if (currentTime - entryAddTime < 120000L)
			{
				// get the entry day of year for the current entry and the day in 10 minutes
				int entryDayOfYear = entryTimeCalendar.get(Calendar.DAY_OF_YEAR);
				// Adding 10 minutes can cross midnight. An entry at 23:55 moves to 00:05 of the
				// next day, the day-of-year values then differ, and null is passed instead of a
				// time string.
				entryTimeCalendar.add(Calendar.MINUTE, 10);
				int oneMinuteAfterEntryDayOfYear = entryTimeCalendar.get(Calendar.DAY_OF_YEAR);

				// use the time 10 minutes after the entry only if it is still on the same day
				String oneMinuteAfterEntryTimeString = entryDayOfYear == oneMinuteAfterEntryDayOfYear ?
						DateToolkit.getTimeStringFromDate(entryTimeCalendar) : null;
				String[] alertIds = DatabaseAlerts.getAlertIdsBefore(oneMinuteAfterEntryTimeString);
				// When no alert ids come back, nothing is skipped, posted or sent.
				if (Toolkit.isNotEmpty(alertIds))
				{
					// skip the retrieved alerts
					AlertPreferences.skipAlerts(alertIds);
					EventBus.getDefault().post(new AlertsChangedEvent());
					AlertScheduleService.requestAlertsListSkip(alertIds);
				}
			}
		}
	}

	private boolean isCurrentDaySelected()
	{
		// return whether the current and selected dates are equal
		return Toolkit.safeEqualsIgnoreCase(currentDate, selectedDate);
	}

	private boolean isPartialDrinkwareDisplayed()
	{
		// return whether or not the partial drinkware image should be displayed
		Long skipUntilTime = AlertPreferences.getSkipTimestamp();
		// All four must hold: today is selected, no skip is in force, at least one alert is
		// active, and water is still remaining toward today's goal.
		return isCurrentDaySelected() && (skipUntilTime == null || System.currentTimeMillis() > skipUntilTime) && DatabaseAlerts.countActiveAlerts() > 0 && new UserGoal().getRemainingWater() > 0;
	}

	private void initAlertCollapse()
	{
		// initialize the alert list collapse state based on the persisted setting
		boolean alertsCollapsed = AlertPreferences.isMainListCollapsed();
		UiToolkit.setVisible(alertRecyclerView, !alertsCollapsed);
		// Applies the persisted state without animation. Later toggles go through
		// updateAlertCollapse, which animates the arrow.
		int rotationValue = alertsCollapsed ? 180 : 0;
		alertListToggle.setRotation(rotationValue);
	}

	private void initAlertList()
	{
		// initialize the alert list
		initRecyclerView(alertRecyclerView);
		// The adapter must exist before any reload, because reloadAlertsListAndCountdown uses it
		// without a null check.
		alertListAdapter = new AlertEntryListAdapter(getResources());
		alertRecyclerView.setAdapter(alertListAdapter);
		setAlertOnClickListener();
		initAlertCollapse();
	}

	private void initDrinkwareList()
	{
		// initialize the main display drinkware recycler view
		initDrinkwareTemplateRecyclerView();
		drinkwareRecyclerView.setAdapter(drinkwareAdapter);
		setDrinkwareOnClickListener();
	}

	private void initDrinkwareTemplateRecyclerView()
	{
		// initialize the horizontal drinkware recycler view
		drinkwareRecyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		drinkwareRecyclerView.setLayoutManager(layoutManager);
	}

	private void initEntryList()
	{
		// initialize the entry list and daily stats display
		updateMainStatsTitle();
		initRecyclerView(entryRecyclerView);
		entryRecyclerView.setAdapter(entryListAdapter);
		setEntryOnClickListener();
	}

	private void initLandscapeDisplay()
	{
		// initialize the display for landscape orientation
		int[] screenDimensions = Toolkit.getScreenSize(this);
		int listFragmentWidth = getListFragmentWidth(screenDimensions);
		int mainFragmentWidth = Math.max(screenDimensions[1], screenDimensions[0] - screenDimensions[1]);
		setElementWidth(mainLayoutContainer, mainFragmentWidth);
		setElementWidth(listLayoutContainer, listFragmentWidth);
		mainLayoutContainer.setContainerDelegate(this);

		// additional setup for the landscape container if necessary
		if (listLayoutContainer != null)
		{
			listLayoutContainer.setContainerDelegate(this);
			int currentContainerWidth = listFragmentDisplayed ? screenDimensions[0] : mainFragmentWidth + mainFragmentWidth;
			setElementWidth(landscapeContainer, currentContainerWidth);
			updateLandscapeShadows();
		}
	}

	private void initLists()
	{
		// initialize the main list, and the drinkware and alert lists
		initDrinkwareList();
		initEntryList();
		initAlertList();
		initMainScrollView();
	}

	private void initMainScrollView()
	{
		// initialize the main scroll view display
		addSwipeGestureDetector();
		preparePlaceholderHeightListener();
	}

	private void initRecyclerView(RecyclerView recyclerView)
	{
		// initialize a recycler view
		recyclerView.setHasFixedSize(true);
		// Nested scrolling is off so the vertical lists scroll together with mainScrollView
		// instead of on their own.
		recyclerView.setNestedScrollingEnabled(false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
	}

	private void initWaterAnimationManager()
	{
		// initialize the water animation manager for this activity
		waterAnimationManager = new WaterAnimationManager(this);
	}

	private void moveToCurrentDate()
	{
		// refresh the current date and select it
		currentDate = DateToolkit.getCurrentDate();
		// currentDate is refreshed first, so a notification opened after midnight selects the new
		// day.
		changeSelectedDate(currentDate);
	}

	private void onAlertDataChanged()
	{
		// alerts were changed, so reload the partial drinkware and alerts list if needed
		reloadPartialDrinkwareAndAlerts();
	}

	private void onDailyGoalMet()
	{
		// the daily goal was reached, so play a sound and display a dialog offer for skipping alerts
		playSound();
		// The sound plays for any selected date. The automatic skip or the skip offer applies only
		// while today is selected.
		if (isCurrentDaySelected())
		{
			if (AlertPreferences.skipAlertsAfterGoal()) skipAlertsForToday();
			else ConfirmationDialog.newInstance(new AlertsSkipConfirmation()).show(this);
		}
	}

	private void onDrinkwareChanged()
	{
		// drinkware was changed, so reload the list configuration
		reloadDrinkwareRelatedData();
	}

	private void onEntryDataChanged(boolean syncRequired)
	{
		// entry data was changed, so reload the side lists configuration
		reloadDailyGoalSummary(syncRequired);
		reloadWeeklyGoalSummary();
		reloadPartialDrinkwareAndAlerts();
		reloadEntryList();
	}

	private void onSelectedDateChanged()
	{
		// the selected date has changed, so reload the date display and all the data
		updateDateDisplay();
		scrollMainListToTop();
		reloadAllData();
	}

	private void playSound()
	{
		// play a sound for reaching the daily goal
		try
		{
			// the previous instance of media player may still be active, so reset and release it
			clearMediaPlayer();

			// retrieve and start the sound for reaching the daily goal
			mediaPlayer = MediaPlayer.create(this, R.raw.goal);
			// MediaPlayer.create returns null when the sound cannot be prepared, and the
			// dereference here then throws into the catch below. On completion the player releases
			// itself, so no player outlives a single sound.
			mediaPlayer.setOnCompletionListener(mp -> clearMediaPlayer());
			mediaPlayer.start();
		}
		catch (Exception e)
		{
			// could not play the sound, log an error message
			Debug.e("Goal sound playback failed.");
			Debug.printStackTrace(e);
		}
	}

	private void preparePlaceholderHeightListener()
	{
		// set the place-holder height once the drinkware recycler view is laid out
		drinkwareRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
			{
				// the recycler view size was adjusted, so remove the layout listener
				drinkwareRecyclerView.removeOnLayoutChangeListener(this);

				// match the place-holder height to the drinkware list and top bar heights, minus the list top padding
				ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
				// Runs once, because the listener removes itself on the first layout change.
				// Example: a 300 px list plus a 150 px top bar minus 40 px padding gives a 410 px
				// placeholder.
				int adjustedHeight = drinkwareRecyclerView.getMeasuredHeight() + menuTopBar.getMeasuredHeight() - listTopPadding;
				layoutParams.height = adjustedHeight;
				placeholderView.setLayoutParams(layoutParams);
			}
		});
	}

	/**
	 * Uses the selected date, so a tap while browsing a past day adds the entry to that day. It
	 * sends operation type 0, as duplicateEntry does.
	 */
	private void quickAddEntry(Drinkware drinkware)
	{
		// use the drinkware to directly create an entry object and add it
		Entry entry = new Entry(drinkware, selectedDate);
		displayProgressOverlay();
		DataService.requestEntryDataOperation(entry, 0);
	}

	private void registerForGlobalLayout()
	{
		// set up a listener to lay out the hint overlay when the layout is prepared
		ViewTreeObserver observer = mainLayoutContainer.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// update the positions of the hint views, and remove the listener
				updateHintOverlayLayout();
				// The listener removes itself after the first pass, so hint positions are computed
				// once per creation, from the first complete layout.
				Toolkit.removeOnGlobalLayoutListener(mainLayoutContainer, this);
			}
		});
	}

	private void reloadAlertsListAndCountdown()
	{
		// reload the drinkware for partial entries and the displayed alert list, while also updating the timer
		PartialDrinkware partialDrinkware = null;
		ArrayList<AlertEntry> alertList = null;
		// Alerts are shown only for today, and only when no skip timestamp is set or it has
		// already passed. Otherwise the section is hidden and the countdown stopped.
		if (isCurrentDaySelected())
		{
			Long skipUntilTime = AlertPreferences.getSkipTimestamp();
			if (skipUntilTime == null || System.currentTimeMillis() > skipUntilTime)
			{
				partialDrinkware = drinkwareAdapter.getPartialDrinkware();
				if (partialDrinkware == null) partialDrinkware = DatabaseDrinkware.getCurrentDrinkware();
				alertList = DatabaseAlerts.getAlertEntries(partialDrinkware);
			}
		}

		// The empty case is handled here because getTimeUntilNextAlert needs at least one entry.
		if (alertList == null || alertList.isEmpty())
		{
			// there are no active alerts, so hide the alert summary and clear the alert list
			UiToolkit.setVisible(alertsContainer, false);
			nextAlertLabel.setText("");
			alertListAdapter.clearEntries();
			stopNextAlertTimeUpdates();
		}
		else
		{
			UiToolkit.setVisible(alertsContainer, true);
			alertListAdapter.setEntries(alertList);
			setNextAlertTimeUpdates(alertList);
			updateAlertSummary(partialDrinkware, alertList);
		}
	}

	private void reloadAllData()
	{
		// reload the data for goals, drinkware, and update the main list title
		reloadGoalData();
		reloadDrinkwareRelatedData();
		updateMainStatsTitle();
	}

	private void reloadDailyGoal()
	{
		// retrieve the daily goal and update the toggle visibility
		dailyUserGoal = new UserGoal(selectedDate);
		heightenedActivityToggle.setSelected(dailyUserGoal.isHeightenedActivityEnabled());
		hotDayToggle.setSelected(dailyUserGoal.isHotDayEnabled());
	}

	private void reloadDailyGoalSummary(boolean syncRequired)
	{
		// retrieve the daily total for the selected date and display it
		Float oldTotal = dailyTotal;
		// Reads the previous total first, because the goal check below compares old and new
		// states.
		dailyTotal = DatabaseEntries.getTotalCapacityForDate(selectedDate);
		dailyTotalField.setText(Toolkit.getFormattedCapacityWithUnit(dailyTotal));

		// update and display the daily goal field
		float dailyGoal = dailyUserGoal.getAdjustedDailyGoal();
		dailyGoalField.setText(Toolkit.getFormattedCapacityWithUnit(dailyGoal));

		// update and display the remaining goal capacity
		float remainingWater = Math.max(dailyGoal - dailyTotal, 0);
		dailyRemainingField.setText(Toolkit.getFormattedCapacityWithUnit(remainingWater));

		// verify whether the goal was reached, and cache the result
		// also determine whether to trigger a goal sound
		if (dailyGoal > 0)
		{
			// With a goal of zero or less, goalReached keeps its previous value. On the first load
			// of a day (oldTotal null) that is already over the goal, only the flag is set.
			// Dropping below the goal clears it. Only a rise from below to at-or-above calls
			// onDailyGoalMet, and only once.
			boolean goalNowReached = dailyTotal >= dailyGoal;
			if (oldTotal == null && goalNowReached) goalReached = true;
			else if (!goalNowReached) goalReached = goalNowReached;
			else if (!goalReached)
			{
				// the goal was just reached, so notify about it once
				goalReached = true;
				onDailyGoalMet();
			}
		}

		// update the progress percentage views using the current total, and update the water animation manager
		float goalPercentage = dailyUserGoal.getCompletionPercentage(dailyTotal);
		updateDailyGoalPercentageViews(goalPercentage);
		// syncRequired becomes the force flag for the water level update.
		updateWaterAnimationPercentage(goalPercentage, syncRequired);
	}

	private void reloadDrinkwareRelatedData()
	{
		// full reload of the data for drinkware uses, and its impact on the list elements
		drinkwareAdapter.reloadItems(isCurrentDaySelected());
		reloadAlertsListAndCountdown();
		reloadEntryList();
	}

	private void reloadEntryList()
	{
		// reload the entry list
		entryListAdapter.loadEntries(selectedDate);
	}

	/**
	 * reloadDailyGoal must run first, because the summary and toggles read dailyUserGoal.
	 */
	private void reloadGoalData()
	{
		// retrieve the daily goal and the percentage of the current total from it
		reloadDailyGoal();
		reloadDailyGoalSummary(false);
		reloadWeeklyGoalSummary();
	}

	private void reloadPartialDrinkware()
	{
		// reload partial entry data from the drinkware adapter
		drinkwareAdapter.refreshPartial(isCurrentDaySelected());
	}

	private void reloadPartialDrinkwareAndAlerts()
	{
		// reload the drinkware for partial entries and the displayed alert list, while also updating the timer
		reloadPartialDrinkware();
		reloadAlertsListAndCountdown();
	}

	private void reloadWeeklyGoalSummary()
	{
		// compute the completion percentage for each day and assign it to the proper view
		Calendar summaryWeekday = DateToolkit.getCalendarFromString(selectedDate);
		int lastDrinkwareIconIndex = dailyWaterLabels.size() - 1;
		// Walks backward from the selected date. Index 6 (label count minus 1) gets the selected
		// date, index 5 the day before, down to index 0 six days earlier.
		for (int i = lastDrinkwareIconIndex; i >= 0; i--)
		{
			// set the calendar day label for the view
			int dayOffset = (summaryWeekday.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			// (DAY_OF_WEEK + 5) % 7 maps to a Monday-based index: MONDAY (2) gives 0, SATURDAY (7)
			// gives 5, SUNDAY (1) gives 6.
			dailyWaterLabels.get(i).setText(AlertResources.weekdayShortNames[dayOffset]);

			// retrieve the daily goal and its completion percentage
			String summaryDate = DateToolkit.getDateStringFromCalendar(summaryWeekday);
			UserGoal userGoal = new UserGoal(summaryDate);
			// The cast truncates, so 99.7 becomes 99.
			int goalPercentage = (int) userGoal.getCompletionPercentage();

			// assign the drinkware image to the proper view, using a different mode for the last view
			PartialDrinkwareImageView dailyWaterIcon = dailyWaterIcons.get(i);
			// Mode 0 is used only for the selected date's icon; all earlier days use mode 1.
			dailyWaterIcon.updateDrinkwareImage(i == lastDrinkwareIconIndex ? 0 : 1, goalPercentage);

			// reduce the selected day to keep moving back to compute the progress for the next item
			summaryWeekday.add(Calendar.DAY_OF_MONTH, -1);
		}
	}

	private void removeEntry(Entry entry)
	{
		// display a confirmation dialog for entry removal that may be user initiated
		ConfirmationDialog.newInstance(new EntryRemovalConfirmation(entry, false)).show(this);
	}

	private void saveManualState()
	{
		// save the current user defined state of the goal
		displayProgressOverlay();
		// The overlay stays until UserGoalOperationCompleted, whose handler dismisses it and
		// reloads the goal views.
		DataService.requestUserGoalDataOperation(dailyUserGoal, 1);
	}

	private void scrollMainListToTop()
	{
		// scroll the main scroll view position to the top
		mainScrollView.scrollTo(0, 0);
	}

	private void setAlertOnClickListener()
	{
		// handle item touches for the alert list
		alertRecyclerView.addOnItemTouchListener(new OnRecyclerViewTouchListener(this)
		{
			@Override
			protected void onItemTouched(int itemPosition)
			{
				// retrieve the alert using the position, and display the confirmation dialog for it
				AlertEntry alertEntry = alertListAdapter.getEntry(itemPosition);
				displayAlertDialog(alertEntry);
			}
		});
	}

	private void setDrinkwareOnClickListener()
	{
		// create a tap gesture detector for the drinkware list
		final GestureDetectorCompat drinkwareTapGestureDetector = new GestureDetectorCompat(this, new GestureDetector.SimpleOnGestureListener()
		{
			private Integer getChildViewPosition(MotionEvent e)
			{
				// retrieve the view under the tap gesture, if it is not null
				Integer childViewPosition = null;
				View view = drinkwareRecyclerView.findChildViewUnder(e.getX(), e.getY());
				if (view != null)
				{
					// retrieve the position of the child view, if it is valid
					int position = drinkwareRecyclerView.getChildAdapterPosition(view);
					// A child without an adapter position yields null, so that tap does nothing.
					if (position != RecyclerView.NO_POSITION) childViewPosition = position;
				}
				return childViewPosition;
			}

			private Drinkware getSelectedDrinkware(MotionEvent e)
			{
				// retrieve and return a drinkware object using the given motion event
				Drinkware drinkware = null;
				Integer position = getChildViewPosition(e);
				if (position != null) drinkware = drinkwareAdapter.getDrinkwareAt(position);
				return drinkware;
			}

			@Override
			public void onLongPress(MotionEvent e)
			{
				// display the entry dialog for the drinkware under the long press
				super.onLongPress(e);
				Drinkware drinkware = getSelectedDrinkware(e);
				if (drinkware != null) EntryDialog.newInstance(drinkware, selectedDate).show(MainBaseActivity.this);
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				// quickly add an entry for the drinkware under the tap
				Drinkware drinkware = getSelectedDrinkware(e);
				if (drinkware != null) quickAddEntry(drinkware);
				return true;
			}
		});

		// add an item touch listener, and return false so regular touch handling can occur if this listener does not handle the event
		drinkwareRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener()
		{
			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
			{
				// do not perform a special behavior for this handler method
			}

			// The detector is fed here, and the method always returns false. The horizontal list
			// therefore keeps scrolling while taps and long presses are still recognised.
			@Override
			public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e)
			{
				// verify the tap gesture for the motion event, and continue regular event handling
				drinkwareTapGestureDetector.onTouchEvent(e);
				return false;
			}

			@Override
			public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e)
			{
				// do not perform a special behavior for this handler method
			}
		});
	}

	/**
	 * Optional views absent from the current layout arrive as null and are skipped.
	 */
	private void setElementWidth(@Nullable View element, int width)
	{
		// set the width value for the given element
		if (element != null)
		{
			ViewGroup.LayoutParams layoutParams = element.getLayoutParams();
			layoutParams.width = width;
			element.setLayoutParams(layoutParams);
		}
	}

	private void setEntryOnClickListener()
	{
		// handle item touches for the entry list
		entryRecyclerView.addOnItemTouchListener(new OnRecyclerViewTouchListener(this)
		{
			@Override
			protected void onItemTouched(int itemPosition)
			{
				// retrieve the entry using the position, and display the dialog for it
				Entry entry = entryListAdapter.getEntry(itemPosition);
				editEntry(entry);
			}
		});
	}

	private void setHintOverlayDisplay(boolean displayed)
	{
		// update the display of the target hint elements
		hintOverlayContainer.setEnabled(displayed);
		hintOverlayContainer.setClickable(displayed);
		UiToolkit.setVisible(hintOverlayContainer, displayed);
		// The partial drinkware hint appears only under the same conditions as the partial
		// drinkware itself.
		if (displayed) UiToolkit.setVisible(partialDrinkwareHintContainer, isPartialDrinkwareDisplayed());
	}

	private void setNextAlertTimeUpdates(ArrayList<AlertEntry> alertList)
	{
		// stop the next alert time updates, and start a new countdown based on the provided alert list
		stopNextAlertTimeUpdates();
		// Any previous timer is cancelled first so only one countdown updates the label.
		long nextAlertTime = getTimeUntilNextAlert(alertList);

		// set up and start an interval countdown timer
		if (nextAlertTime > 0)
		{
			// Created only when the alert lies in the future. The timer counts down to it with a
			// tick every 1000 ms, and each tick rewrites the label.
			alertCountDownTimer = new CountDownTimer(nextAlertTime, 1000)
			{
				public void onFinish()
				{
					// the alarm was activated, and so the next triggered alarm must be computed
					// to do so, set the timer variable to null to ensure the timer is not stopped unnecessarily, and reload partial drinkware
					alertCountDownTimer = null;
					onAlertDataChanged();
				}

				public void onTick(long millisUntilFinished)
				{
					// update the field to display the time to the next alarm
					String timeUntilNextAlert = DateToolkit.getRemainingAlertTimeText(millisUntilFinished);
					nextAlertLabel.setText(getString(R.string.next_alert, timeUntilNextAlert));
				}
			};
			alertCountDownTimer.start();
		}
	}

	private void skipAlertsForToday()
	{
		// update the alert skip timestamp, post the configurations were changed event, and request all the alerts to be skipped
		AlertPreferences.updateAlertSkipTime();
		EventBus.getDefault().post(new AlertsChangedEvent());
		AlertScheduleService.requestAlertsSkipForToday();
	}

	/**
	 * A forward value of true comes from a right swipe, which moves to the previous date.
	 */
	private void startDateChangeAnimation(String newSelectedDate, boolean forward)
	{
		// capture the current display in the animation helper, and change the selected date
		// use the forward indicator to differentiate between right and left swipes
		updateAnimationHelper();
		// The snapshot must be taken before the date changes. The helper view then shows the old
		// day sliding out while the scroll view slides in with the new one.
		changeSelectedDate(newSelectedDate);

		// load the proper slide-in and slide-out animations based on the detected swipe behavior
		Animation enterAnimation = AnimationUtils.loadAnimation(this, forward ? R.anim.slide_in_left : R.anim.slide_in_right);
		Animation exitAnimation = AnimationUtils.loadAnimation(this, forward ? R.anim.slide_out_right : R.anim.slide_out_left);

		// add an animation listener to the enter animation to announce the loaded main list after it ends
		enterAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				// do not perform a special behavior for this handler method
			}

			// A 100 ms delay follows the end of the enter animation before the loaded event is
			// posted.
			@Override
			public void onAnimationEnd(Animation animation)
			{
				// the enter animation has ended, so post the main list loaded event with a short delay
				EventBusToolkit.postDelayedEvent(new MainListLoadedEvent(), 100L);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
				// do not perform a special behavior for this handler method
			}
		});

		// start the slide animations
		mainScrollView.startAnimation(enterAnimation);
		animationHelperView.startAnimation(exitAnimation);
	}

	private void stopNextAlertTimeUpdates()
	{
		// stop the timer if it is active
		if (alertCountDownTimer != null)
		{
			alertCountDownTimer.cancel();
			alertCountDownTimer = null;
		}
	}

	private void updateAlertCollapse(boolean collapsed)
	{
		// update the alerts recycler view visibility and rotation using an animation
		UiToolkit.setVisible(alertRecyclerView, !collapsed);
		int rotationValue = collapsed ? 180 : 0;
		// The rotation is animated only when it differs, so repeated calls in the same state do
		// not restart the animation.
		if (alertListToggle.getRotation() != rotationValue) alertListToggle.animate().rotation(rotationValue);
	}

	private void updateAlertSummary(PartialDrinkware partialDrinkware, ArrayList<AlertEntry> alertList)
	{
		// update the alert summary icon, alert count and the water and total quantities
		alertSummaryIcon.setAsyncDrinkwareBitmap(partialDrinkware);
		int alertCount = alertList.size();
		alertSummaryCountLabel.setText(Integer.toString(alertCount));
		alertSummaryWaterLabel.setText(partialDrinkware.getFormattedCapacityWithUnit());
		// Example: 4 alerts at 250 each give a total of 1000.
		float alertTotal = alertCount * partialDrinkware.getCapacity();
		alertSummaryTotalLabel.setText(Toolkit.getFormattedCapacityWithUnit(alertTotal));

		for (View summaryValueView : alertSummaryValueViews)
		{
			// Once the goal is reached, the count, water and total values are hidden.
			UiToolkit.setVisible(summaryValueView, !goalReached);
		}
	}

	private void updateAnimationHelper()
	{
		// retrieve the main scroll view display dimensions
		int scrollViewWidth = mainScrollView != null ? mainScrollView.getWidth() : 0;
		int scrollViewHeight = mainScrollView != null ? mainScrollView.getHeight() : 0;
		// Zero size means the view is not laid out yet. Bitmap.createBitmap rejects zero
		// dimensions, so no snapshot is taken then.
		if (scrollViewWidth > 0 && scrollViewHeight > 0)
		{
			// create a bitmap to represent the main scroll view display, and use it to update the animation helper display
			Bitmap bitmap = Bitmap.createBitmap(scrollViewWidth, scrollViewHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);

			// layout the main scroll view before drawing it into the bitmap
			mainScrollView.layout(0, 0, mainScrollView.getLayoutParams().width, mainScrollView.getLayoutParams().height);
			// The scroll view is laid out first so its drawing into the bitmap matches its layout
			// parameters.
			mainScrollView.draw(canvas);
			animationHelperView.setImageBitmap(bitmap);
		}
	}

	private void updateDailyGoalPercentageViews(float progressPercentage)
	{
		// set the goal progress label text and text color
		String percentageText = (int) progressPercentage + "%";
		// The cast truncates, so 99.9 shows as "99%". Colour and image follow goalReached, not the
		// percentage.
		goalPercentageLabel.setText(percentageText);
		goalPercentageLabel.setTextColor(goalReached ? whiteTextColor : defaultTextColor);

		// display the goal image if the goal has been reached
		UiToolkit.setVisible(goalPercentageImageView, goalReached);
	}

	private void updateDataOnResume()
	{
		// The day rollover is resolved before the date label and the data reload read currentDate
		// and selectedDate.
		String currentDayOverride = getCurrentDayOverride();
		if (currentDayOverride != null)
		{
			// the re-computed current date varies from the last logged value
			// set it as the selected date and also reset the list scroll position
			setSelectedDate(currentDayOverride);
			scrollMainListToTop();
		}

		updateDateDisplay();
		reloadAllData();
		AutoUploadManager.checkAutoUpload();
		AlertScheduleService.requestWatchdogVerification();
		AppVersioningManager.showUpdateDialogIfNeeded(this);
	}

	/**
	 * An empty selection is shown as today.
	 */
	private void updateDateDisplay()
	{
		// update the date text based on the selected date value
		if (Toolkit.isEmpty(selectedDate) || selectedDate.equalsIgnoreCase(currentDate))
		{
			// the current date is selected, so set the date field to today
			dateField.setText(R.string.date_today);
		}
		else if (selectedDate.equalsIgnoreCase(DateToolkit.getPreviousDate(1)))
		{
			// the selected date is 1 day before the current date, so set the date field to yesterday
			dateField.setText(R.string.date_yesterday);
		}
		else
		{
			// the selected date is prior to the previous day, so compute the difference between the dates
			int daysSinceCurrent = DateToolkit.daysSinceDate(selectedDate);
			// Today and yesterday are handled above, so this branch covers dates two to five days
			// back.
			if (daysSinceCurrent <= 5)
			{
				// the number of days is less than 6, so show how many days ago the selected date is from today
				dateField.setText(getString(R.string.date_days_ago, daysSinceCurrent));
			}
			else
			{
				// otherwise, an older date has been selected, so update the date field with a formatted date value
				String summaryDateText = DateToolkit.getFormattedDate(selectedDate, this);
				dateField.setText(summaryDateText);
			}
		}

		// update the right arrow date display
		boolean rightDateMoveVisible = currentDate.compareToIgnoreCase(selectedDate) > 0;
		// Compares the date strings as text and relies on text order matching calendar order. The
		// forward arrow is enabled only while the selection lies before today.
		rightArrowDate.setEnabled(rightDateMoveVisible);
		rightArrowDate.setClickable(rightDateMoveVisible);
		dateSelectionButton.setSelected(!isCurrentDaySelected());
	}

	private void updateDrinkwareHintsPosition(int[] mainLocationInWindow)
	{
		// update the location of the side and bottom drinkware hint elements based on the partial and main drinkware elements
		int[] drinkwareLocationInWindow = UiToolkit.getLocationOnScreen(drinkwareRecyclerView, mainLocationInWindow);
		// Needs at least one laid-out child. This runs from the first global layout.
		View partialDrinkwareView = drinkwareRecyclerView.getChildAt(0);
		int horizontalMiddle = partialDrinkwareView.getWidth() / 2;
		int rightDrinkwareLimit = drinkwareRecyclerView.getWidth() - drinkwareHintContainer.getWidth();

		// display the side and bottom drinkware hint elements in the correct positions
		int drinkwareHintLeft = drinkwareLocationInWindow[0] + horizontalMiddle;
		int drinkwareHintRight = drinkwareLocationInWindow[0] + rightDrinkwareLimit;
		// Positions are relative to the overlay's window location and applied as padding. The top
		// adds a third of the first child's width, and the bottom sits half the list's bottom
		// padding above its lower edge.
		int drinkwareHintTop = (drinkwareLocationInWindow[1] - drinkwareHintContainerArrow.getHeight()) + partialDrinkwareView.getWidth() / 3;
		int drinkwareHintBottom = drinkwareLocationInWindow[1] + drinkwareRecyclerView.getHeight() - drinkwareRecyclerView.getPaddingBottom() / 2;
		partialDrinkwareHintContainer.setPadding(drinkwareHintLeft, drinkwareHintBottom, 0, 0);
		drinkwareHintContainer.setPadding(drinkwareHintRight, drinkwareHintTop, 0, 0);
	}

	private void updateGoalHintPosition(int[] mainLocationInWindow)
	{
		// place the daily goal hint container underneath the daily goal field
		int[] goalLocationInWindow = UiToolkit.getLocationOnScreen(dailyGoalField, mainLocationInWindow);
		int goalHintLeft = goalLocationInWindow[0] + dailyGoalField.getWidth() / 3;
		int goalHintTop = goalLocationInWindow[1] + dailyGoalField.getHeight();
		goalHintContainer.setPadding(goalHintLeft, goalHintTop, 0, 0);
	}

	private void updateHintOverlayLayout()
	{
		// update the main stats container location in the window, and use it as a base for computing alignments in the hint view
		int[] mainLocationInWindow = new int[2];
		hintOverlayContainer.getLocationInWindow(mainLocationInWindow);

		// host the target hint views over the proper elements
		updateDrinkwareHintsPosition(mainLocationInWindow);
		updateWeeklyGoalHintPosition(mainLocationInWindow);
		updateGoalHintPosition(mainLocationInWindow);
		setHintOverlayDisplay(true);
	}

	private void updateLandscapeContainerSize(boolean animated)
	{
		// adjust the size of the landscape container to match the rules for displaying the proper width of the main and list fragments
		if (landscapeContainer != null)
		{
			// When animated, the width moves from the current measured width to the target over
			// 500 ms.
			int currentMeasuredWidth = getLandscapeContainerWidth();
			if (animated)
			{
				// animate the change of size to produce a smooth transition between the sides
				ValueAnimator valueAnimator = ValueAnimator.ofInt(landscapeContainer.getMeasuredWidth(), currentMeasuredWidth);
				valueAnimator.addUpdateListener(animation ->
				{
					// landscapeContainer is nullable, so it is checked again on every frame.
					if (landscapeContainer != null)
					{
						int animatedValue = (int) animation.getAnimatedValue();
						setElementWidth(landscapeContainer, animatedValue);
					}
				});
				valueAnimator.setDuration(LANDSCAPE_ANIMATION_DURATION);
				valueAnimator.start();
			}
			else setElementWidth(landscapeContainer, currentMeasuredWidth);
		}
	}

	private void updateLandscapeShadows()
	{
		// display or hide the appropriate shadow based on the current selected fragment
		UiToolkit.setVisible(leftListShadow, listFragmentDisplayed);
		UiToolkit.setVisible(rightListShadow, !listFragmentDisplayed);
	}

	private void updateMainStatsTitle()
	{
		// update the main stats title using the gender rule
		mainStatsTitle.setText(UserValues.isMale() ? R.string.main_stats_total_m : R.string.main_stats_total_f);
	}

	private void updateProgressVisibility(boolean overlayVisible)
	{
		// display or dismiss the progress overlay and progress bar
		UiToolkit.setVisible(progressOverlay, overlayVisible);
		UiToolkit.setNotInvisible(progressIndicator, overlayVisible);
	}

	private void updateWaterAnimationPercentage(float updatedPercentage, boolean forceUpdate)
	{
		// update the level of the water animation manager
		waterAnimationManager.setWaterLevel(updatedPercentage, forceUpdate);
	}

	private void updateWeeklyGoalHintPosition(int[] mainLocationInWindow)
	{
		// display the weekly goal hint elements in the correct positions
		View weeklyGoalView = dailyWaterIcons.get(1);
		int[] weeklyGoalLocationInWindow = UiToolkit.getLocationOnScreen(weeklyGoalView, mainLocationInWindow);
		int horizontalMiddle = weeklyGoalView.getWidth() / 2;

		// place the hint container above the weekly goal view, centered horizontally on it
		int dailyGoalHintLeft = weeklyGoalLocationInWindow[0] + horizontalMiddle;
		int dailyGoalHintTop = weeklyGoalLocationInWindow[1] - weeklyGoalHintArrow.getHeight();
		weeklyGoalHintContainer.setPadding(dailyGoalHintLeft, dailyGoalHintTop, 0, 0);
	}

	private void verifyInitialDates()
	{
		// verify the initial value for the date variables, which may not be present in a new instance of the activity
		if (currentDate == null) currentDate = DateToolkit.getCurrentDate();
		if (selectedDate == null) setSelectedDate(currentDate);
	}

	@OnClick
	public void disableHintOverlay()
	{
		// disable the hint overlay, and update the data manager to retain that preference
		setHintOverlayDisplay(false);
		DataManager.setHintOverlayEnabled(false);
	}

	@Override
	public void dismissDataProgressDialog()
	{
		// dismiss the progress indicator dialog
		super.dismissDataProgressDialog();
		updateProgressVisibility(false);
	}

	/**
	 * With today selected, the button opens a date dialog. For any other date it jumps straight
	 * back to today.
	 */
	@OnClick
	public void displayDaySelection()
	{
		// if the current date is selected, display a date selection dialog, otherwise move to the current date
		if (isCurrentDaySelected()) DateDialog.newInstance(0, selectedDate).show(this);
		else changeSelectedDate(currentDate);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// perform the appropriate action for the context option
		int groupId = item.getGroupId();
		// groupId is used as the entry position. Item ids 0, 1 and 2 map to edit, remove and
		// duplicate. An unknown entry does nothing but the item is still reported as handled.
		Entry entry = entryListAdapter.getEntry(groupId);
		if (entry != null)
		{
			switch (item.getItemId())
			{
				case 0:
					editEntry(entry);
					break;

				case 1:
					removeEntry(entry);
					break;

				case 2:
					duplicateEntry(entry);
					break;
			}
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// initialize the date variables first
		verifyInitialDates();

		// The manager must exist before initLists, because addSwipeGestureDetector hands the
		// detector to it.
		initWaterAnimationManager();
		initLists();
		// handleIntentExtras may call moveToCurrentDate, whose date label update reads
		// currentDate. This is why the dates are initialised first.
		handleIntentExtras();
		adjustForOrientation();

		// add a listener for showing the hint overlay, if it is enabled
		if (DataManager.isHintOverlayEnabled())
		{
			UiToolkit.setNotInvisible(hintOverlayContainer, false);
			registerForGlobalLayout();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Database.closeInstance();
	}

	/**
	 * Returns true only when the displayed side actually changes. Selecting the side already shown
	 * does nothing.
	 */
	public boolean onListFragmentSelected()
	{
		// display the list fragment in the landscape container
		if (!listFragmentDisplayed)
		{
			listFragmentDisplayed = true;
			updateLandscapeShadows();
			updateLandscapeContainerSize(true);
			return true;
		}
		return false;
	}

	public boolean onMainFragmentSelected()
	{
		// display the main fragment in the landscape container
		if (listFragmentDisplayed)
		{
			listFragmentDisplayed = false;
			updateLandscapeContainerSize(true);
			updateLandscapeShadows();
			return true;
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// check the intent extras to see if the activity was entered from the notification
		super.onNewIntent(intent);
		// Only the notification extra is handled here; login and splash extras are checked only in
		// onCreate.
		if (intent.getBooleanExtra("fromNotification", false))
		{
			// the activity was started from a notification, so cancel the repeated alert action, and move to the current date
			AlertScheduleService.requestCancelRepeatAlertAction();
			moveToCurrentDate();
		}
		setIntent(null);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops ticks and alert reloads while paused. On resume the countdown restarts through
		// reloadAllData.
		stopNextAlertTimeUpdates();
		waterAnimationManager.stopAnimation();
	}

	@Override
	protected void onResumeFragments()
	{
		super.onResumeFragments();
		// Without user values the app restarts instead of showing the main screen.
		if (DataManager.hasUserValues(this))
		{
			waterAnimationManager.refreshAnimation();
			updateDataOnResume();
		}
		else restartApp();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// The animation is stopped on pause, released on stop and refreshed on resume.
		waterAnimationManager.release();
	}

	/**
	 * Swiping left is blocked on today, so swiping never reaches a future date. Swiping right has
	 * no limit.
	 */
	@OnClick
	public void onSwipeLeft()
	{
		// move to the next date, unless the current date is already selected
		if (!isCurrentDaySelected()) startDateChangeAnimation(DateToolkit.getNextDate(selectedDate, 1), false);
		else ToastManager.showToastResource(R.string.date_swipe_error);
	}

	@OnClick
	public void onSwipeRight()
	{
		// move to the previous date
		startDateChangeAnimation(DateToolkit.getPreviousDate(selectedDate, 1), true);
	}

	/**
	 * force_landscape always wins. Otherwise the current orientation is locked only when both
	 * dynamic water and rotation lock are enabled, and left unspecified in every other case.
	 */
	@Override
	void setScreenOrientation()
	{
		// update the orientation lock to keep the UI visibility consistent
		setRequestedOrientation(getResources().getBoolean(R.bool.force_landscape) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : (WaterPreferences.isDynamicWaterEnabled() && WaterPreferences.isRotationLockEnabled()) ? UiToolkit.getCurrentScreenOrientation(this) : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@OnClick
	public void showPopup()
	{
		// display a menu for the alerts list
		final ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.popupTheme);
		PopupMenu popup = new PopupMenu(wrapper, alertsMenuAnchor);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.menu_alerts_main, popup.getMenu());
		popup.setOnMenuItemClickListener(item -> {
			// Returns false for every item, including the handled skip item.
			if (item.getItemId() == R.id.alerts_remove_for_today) skipAlertsForToday();
			return false;
		});
		popup.show();
	}

	@OnClick
	public void toggleAlertsList()
	{
		// toggle the main list collapsed preference, and update the display
		boolean mainListCollapsed = AlertPreferences.toggleMainListCollapsed();
		updateAlertCollapse(mainListCollapsed);
	}

	/**
	 * The goal is toggled in memory first. The saved result comes back through
	 * UserGoalOperationCompleted, which reloads the views.
	 */
	@OnClick
	public void toggleHeightenedActivity()
	{
		// toggle the heightened activity preference, and update the goal in the database and UI
		dailyUserGoal.toggleHeightenedActivity();
		saveManualState();
	}

	@OnClick
	public void toggleHotDay()
	{
		// toggle the hot day preference, and update the goal in the database and UI
		dailyUserGoal.toggleHotDay();
		saveManualState();
	}

	@Override
	public void updateStatusBarHeight()
	{
		// update the height of the status bar space views based on the method support, if necessary
		super.updateStatusBarHeight();
		UiToolkit.updateStatusBarHeader(this, mainTopSpaceView);
		UiToolkit.updateStatusBarHeader(this, landscapeStatusBarHeader);
		UiToolkit.updateStatusBarHeader(this, landscapeStatusBarHeaderSpace);
	}

	/**
	 * Direction is set by argument order: (e1, e2) detects leftward travel and (e2, e1) rightward.
	 * Example: x from 400 to 250 is 150 > 120, a left swipe if |velocityX| > 200.
	 */
	private boolean swipeDetected(MotionEvent e1, MotionEvent e2, float velocityX)
	{
		// detect the swipe using movement distance and velocity thresholds
		return e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY;
	}

	/**
	 * Sticky subscriptions also receive the last posted event of their type on registration.
	 * Changes posted while this screen was not registered are therefore still applied.
	 */
	@Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DataChangedEvent event)
	{
		// data was changed, so reload all the displayed data
		super.onEventMainThread(event);
		reloadAllData();
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DrinkwareUpdateOperationCompleted result)
	{
		// drinkware was changed, so reload the list configuration
		onDrinkwareChanged();
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AlertsChangedEvent event)
	{
		// handle image and list refresh using a common method
		onAlertDataChanged();
	}

	@SuppressWarnings ("UnusedParameters")
	@Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AlertDataOperationCompleted result)
	{
		// handle image and list refresh using a common method
		onAlertDataChanged();
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AlertSkipConfirmation alertSkipConfirmation)
	{
		// retrieve the alert and request the alarm action
		AlertScheduleService.requestAlertAction(109, DatabaseAlerts.getAlert(alertSkipConfirmation.getAlertEntry().getAlertId()));
	}

	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AlertsSkipConfirmation confirmation)
	{
		// skip the remaining alerts for the day
		if (confirmation.isConfirmed()) skipAlertsForToday();
	}

	@SuppressWarnings ("UnusedParameters")
	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RotationLockedChangedEvent event)
	{
		// the rotation lock setting was changed, so adjust it
		setScreenOrientation();
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserGoalOperationCompleted result)
	{
		// the goal was saved, so reload the goal and drinkware related data
		dismissDataProgressDialog();
		reloadGoalData();
		reloadDrinkwareRelatedData();
		updateMainStatsTitle();
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DateSelectionEvent event)
	{
		// verify the request mode, and set the new selected date if it is valid
		if (event.isValidRequestMode(0)) changeSelectedDate(event.getSelectedDate());
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EntryRemovalConfirmation entryRemovalConfirmed)
	{
		// Removals from a dialog use the progress dialog and in-list removals the overlay. Both
		// are dismissed through dismissDataProgressDialog. The request uses operation type 2.
		if (entryRemovalConfirmed.isFromDialog()) displayDataProgressDialog();
		else displayProgressOverlay();
		DataService.requestEntryDataOperation(entryRemovalConfirmed.getEntry(), 2);
	}

	@Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EntryDataOperationCompleted result)
	{
		super.onEventMainThread(result);
		dismissDataProgressDialog();
		// Reloading is left to the EntryDataChangedEvent handler. Type 0, the add type sent by
		// quickAddEntry and duplicateEntry, also cancels pending alerts and skips those due right
		// after the entry.
		EventBus.getDefault().post(new EntryDataChangedEvent(result.getOperationType()));
		if (result.getOperationType() == 0)
		{
			// cancel the alerts if a new entry was added, and skip the alerts due shortly after it
			AlertBroadcastReceiver.cancelAlerts(this);
			handlePostEntryAlertSkip(result.getEntry());
		}
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EntryDataChangedEvent event)
	{
		// reload the entry related data
		int operationType = event.getSourceOperationType();
		// Types 0 and 1 force the water level update; other types update it without forcing.
		onEntryDataChanged(operationType == 0 || operationType == 1);
	}

	@Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AppUpdateRequest result)
	{
		super.onEventMainThread(result);
		AppVersioningManager.showUpdateDialogIfNeeded(this);
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DynamicWaterStatusChangedEvent event)
	{
		// update the water level in the animation manager
		float waterLevel = dailyUserGoal.getCompletionPercentage();
		waterAnimationManager.updateWaterLevel(waterLevel);
	}

	@SuppressWarnings ("UnusedDeclaration")
	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(WaterAnimationManager.RenderingStartedEvent event)
	{
		// notify the water animation manager that rendering has started
		waterAnimationManager.hidePlaceholder();
	}

	@Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(WaterAnimationManager.AnimationScreenshotEvent event)
	{
		// handle the animation screenshot event
		waterAnimationManager.onAnimationScreenshot(event);
	}

	@Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(WaterAnimationStepRequest request)
	{
		// handle the water animation step request
		waterAnimationManager.sendStepRequest(request);
	}

	// inner classes
	abstract class OnRecyclerViewTouchListener implements RecyclerView.OnItemTouchListener
	{
		final GestureDetectorCompat tapGestureDetector;

		/**
		 * The detector reports true only on a single tap up, so onItemTouched fires when a tap is
		 * released, not during a scroll or fling.
		 */
		OnRecyclerViewTouchListener(Context context)
		{
			tapGestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener()
			{
				@Override
				public boolean onSingleTapUp(MotionEvent e)
				{
					return true;
				}
			});
		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
		{
			// do not perform a special behavior for this handler method
		}

		protected abstract void onItemTouched(int itemPosition);

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
		{
			// Events that are not taps on a row go to the swipe detector, so a horizontal swipe
			// that starts over a list row still changes the date. Returning false keeps the list's
			// own handling.
			boolean tapRecognized = false;
			View view = rv.findChildViewUnder(e.getX(), e.getY());
			if (view != null)
			{
				// a child view is under the tap, so find its adapter position
				int position = rv.getChildAdapterPosition(view);
				if (position != RecyclerView.NO_POSITION && tapGestureDetector.onTouchEvent(e))
				{
					onItemTouched(position);
					tapRecognized = true;
				}
			}

			// initiate the general swipe gesture detection logic if no onClick touches were handled
			if (!tapRecognized) swipeGestureDetector.onTouchEvent(e);
			return false;
		}

		@Override
		public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e)
		{
			// do not perform a special behavior for this handler method
		}
	}

	class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDown(MotionEvent e)
		{
			// return true to ensure proper swipe detection
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			// verify whether the gesture is too oblique
			try
			{
				// A vertical drift over 250 px rejects the fling as too oblique.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) return false;

				if (swipeDetected(e1, e2, velocityX)) onSwipeLeft();
				else if (swipeDetected(e2, e1, velocityX)) onSwipeRight();
			}
			catch (Exception e)
			{
				// ignore failures while handling the gesture
			}
			// Always false. An exception, for example from a null start event, is swallowed and
			// the fling ignored.
			return false;
		}
	}
}
