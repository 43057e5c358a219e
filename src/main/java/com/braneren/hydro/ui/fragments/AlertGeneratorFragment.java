/*
 * Lets the user spread a number of daily reminder times evenly between a start and an end time,
 * then submits them. loadValues sets defaults and initViews fills the form. Every change to the
 * count field flows through the TextWatcher into onAlertCountChanged, which updates the per-alert
 * water amount, the confirm button and the summary show/hide animation. Time changes arrive as
 * TimeSelectionEvent, and whole-hours toggles re-clamp the count through updateAlertCountLimits.
 * Confirming builds "HH:mm" strings in generateAlertTimes, hands them to DataService and waits for
 * an AlertDataOperationCompleted event before closing the fragment.
 */
package com.braneren.hydro.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.managers.ToastManager;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.models.Time;
import com.braneren.hydro.models.UserGoal;
import com.braneren.hydro.models.actions.AlertDataOperationCompleted;
import com.braneren.hydro.models.confirmations.AlertGeneratorConfirmation;
import com.braneren.hydro.models.events.IntroCompleteEvent;
import com.braneren.hydro.models.events.TimeSelectionEvent;
import com.braneren.hydro.services.DataService;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.ui.dialogs.ConfirmationDialog;
import com.braneren.hydro.ui.dialogs.LimitedTimeDialog;

import icepick.State;

import java.text.DateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlertGeneratorFragment extends BaseFragment
{
    /**
     * MODE_INTRO lets the user finish with zero alerts and posts IntroCompleteEvent when done;
     * MODE_EDIT shows the back button and asks for confirmation before scheduling.
     */
    public static final int MODE_INTRO = 0;
    static final int MODE_EDIT = 1;

    private static final String KEY_MODE = "mode";

    private static final int DEFAULT_ANIMATION_DURATION = 500;
    private static final int ANIMATION_IN = 0;
    private static final int ANIMATION_OUT = 1;

    @BindView(R.id.content_view)
    View contentView;

    @BindView(R.id.button_confirm)
    ImageView confirmationButton;

    @BindView(R.id.button_back)
    ImageView backButton;

    @BindView(R.id.input_alert_count)
    EditText inputField;

    @BindView(R.id.button_time_from)
    Button timeFromButton;

    @BindView(R.id.button_time_to)
    Button timeToButton;

    @BindView(R.id.button_increase)
    Button increaseButton;

    @BindView(R.id.button_decrease)
    Button decreaseButton;

    @BindView(R.id.label_water_total)
    TextView totalGoalLabel;

    @BindView(R.id.label_alert_count)
    TextView alertCountLabel;

    @BindView(R.id.label_alert_water)
    TextView alertWaterLabel;

    @BindView(R.id.container_alert_generator_summary)
    TableLayout summaryContainer;

    @State Time timeFrom;
    @State Time timeTo;
    /**
     * Boxed so that null marks a count that was neither restored nor yet computed; it also holds
     * the previous count while onAlertCountChanged compares old and new.
     */
    @State Integer alertCount;
    @State boolean wholeHoursOnly;

    /**
     * Index ANIMATION_IN expands the summary table and ANIMATION_OUT collapses it; stays null
     * until the first global layout pass.
     */
    private AnimatorSet[] summaryAnimatorSets;

    private float totalGoal;
    private DateFormat userTimeFormat;

    /**
     * Stays MODE_INTRO (0) when no arguments were supplied.
     */
    private int mode;

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_alert_generator;
    }

    private void createAnimatorSets()
    {
        summaryAnimatorSets = new AnimatorSet[] {
                getSummaryAnimator(ANIMATION_IN),
                getSummaryAnimator(ANIMATION_OUT)
        };
    }

    /**
     * Precondition: alertCount > 0, which both confirmChanges and the confirmation path check
     * before scheduleAlerts runs; a zero-length array would fail at the single-alert branch.
     */
    private String[] generateAlertTimes()
    {
        String[] alertTimes = new String[alertCount];

        int timeFromMinutes = timeFrom.getTimeInMinutes();
        int timeToMinutes = timeTo.getTimeInMinutes();

        // A single alert goes at the midpoint of the range, e.g. (600 + 1080) / 2 = 840 minutes,
        // which is 14:00.
        if (alertCount <= 1) {
            alertTimes[0] = getDatabaseTime((timeFromMinutes + timeToMinutes) / 2);
        } else {
            // With 10:00 to 18:00 (600 to 1080 minutes) and five alerts, the interval is 480 / 4 =
            // 120, giving 10:00, 12:00, 14:00 and 16:00 from the loop and 18:00 set below.
            int postProcessAlertCount = alertCount - 1;
            int timeInterval = (timeToMinutes - timeFromMinutes) / postProcessAlertCount;

            for (int i = 0; i < postProcessAlertCount; i++) {
                alertTimes[i] = getDatabaseTime(i * timeInterval + timeFromMinutes);
            }

            // The last slot is pinned to the end time because integer division can leave the loop
            // short of it, e.g. 479 minutes over four gaps gives 119 each, so the loop stops at
            // start + 357.
            alertTimes[postProcessAlertCount] = getDatabaseTime(timeToMinutes);
        }

        return alertTimes;
    }

    private int getAlertCount()
    {
        // Parses the field's text, falling back to 0 on text it cannot parse; the +/- buttons step
        // from this value rather than from the alertCount field.
        return Toolkit.safeIntParse(inputField.getText().toString(), 0);
    }

    private int getAlertCountLimit()
    {
        // Allows one alert per ten minutes of the range, counting both ends, capped at 50: 10:00
        // to 18:00 gives 480 / 10 + 1 = 49.
        return Math.min(((timeTo.getTimeInMinutes() - timeFrom.getTimeInMinutes()) / 10) + 1, 50);
    }

    private String getDatabaseTime(int timeInMinutes)
    {
        int hour = timeInMinutes == 0 ? 0 : timeInMinutes / 60;
        int minute = timeInMinutes % 60;

        // Zero-padded with the database locale rather than the user's time format, e.g. 845
        // minutes gives 14:05.
        return String.format(Toolkit.getDatabaseLocale(), "%02d:%02d", hour, minute);
    }

    private AnimatorSet getSummaryAnimator(final int animationType)
    {
        final boolean animationIn = animationType == ANIMATION_IN;
        // Reads the measured height at creation time, which is why the sets are built only from
        // the global layout listener; before layout this would be 0 and the table would never
        // expand.
        int defaultHeight = summaryContainer.getHeight();
        int initialHeight = animationIn ? 0 : defaultHeight;
        int targetHeight = animationIn ? defaultHeight : 0;

        ValueAnimator heightAnimator = ValueAnimator.ofInt(initialHeight, targetHeight);

        heightAnimator.addUpdateListener(valueAnimator -> {
            // The animator can keep running after unbind nulls summaryContainer, so updates are
            // skipped then.
            if (summaryContainer != null) {
                int animatedHeight = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = summaryContainer.getLayoutParams();

                layoutParams.height = animatedHeight;
                summaryContainer.setLayoutParams(layoutParams);
            }
        });

        Animator opacityAnimator = ObjectAnimator.ofFloat(summaryContainer, "alpha", animationIn ? 0f : 1f, animationIn ? 1f : 0f);
        Animator[] parallelAnimator = {opacityAnimator, heightAnimator};

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(parallelAnimator);
        animatorSet.setDuration(DEFAULT_ANIMATION_DURATION);

        animatorSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                // The container becomes visible when expanding starts and is hidden only after
                // collapsing ends, so the whole animation can be seen.
                if (animationIn) {
                    UiToolkit.setVisible(summaryContainer, true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                if (!animationIn) {
                    UiToolkit.setVisible(summaryContainer, false);
                }
            }
        });

        return animatorSet;
    }

    private int getWholeHoursCount()
    {
        // Counts the on-the-hour times inside the range: the start hour only if it is whole, then
        // each later hour up to the end hour, e.g. 10:00 to 18:00 gives 8 + 1 = 9 and 10:30 to
        // 18:00 gives 8.
        return timeTo.getHour() - timeFrom.getHour() + ((timeFrom.getMinute() == 0) ? 1 : 0);
    }

    private void initViews()
    {
        if (mode == MODE_EDIT) {
            backButton.setVisibility(View.VISIBLE);
        }

        // Every path that changes the count, including setAlertCount, passes through this watcher.
        inputField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable)
            {
                int alertCount = Toolkit.safeIntParse(editable.toString(), 0);
                int limit = getAlertCountLimit();

                // Out-of-range values are rewritten through setAlertCount, which re-enters this
                // watcher with a value inside 0..limit, so the second pass reaches
                // onAlertCountChanged; unparsable text counts as 0.
                if (alertCount < 0)  {
                    setAlertCount(0);
                } else if (alertCount > limit) {
                    setAlertCount(limit);
                    ToastManager.showToastMessage(getString(R.string.alert_generator_alert_limit_error, getAlertCountLimit()));
                } else {
                    onAlertCountChanged(alertCount);
                }
            }
        });

        timeFromButton.setText(timeFrom.getUserFormattedTime(userTimeFormat));
        timeToButton.setText(timeTo.getUserFormattedTime(userTimeFormat));
        totalGoalLabel.setText(Toolkit.getFormattedCapacityWithUnit(totalGoal));
        // Setting the text triggers the watcher, which initialises the labels, the confirm button
        // and alertCount; summaryAnimatorSets is still null here, so no animation runs.
        setAlertCount(alertCount);
        inputField.setEnabled(!wholeHoursOnly);
        increaseButton.setEnabled(!wholeHoursOnly);
        decreaseButton.setEnabled(!wholeHoursOnly);
        // Registered after the views are filled, so the first layout measures the summary table
        // with its values in place.
        registerForGlobalLayout();
    }

    private void loadValues()
    {
        userTimeFormat = DateToolkit.getUserTimeFormat(getContext());
        // Read once; onAlertCountChanged divides this goal by the count.
        totalGoal = new UserGoal(false).getAdjustedDailyGoal();

        Bundle arguments = getArguments();

        if (arguments != null) {
            mode = arguments.getInt(KEY_MODE);
        }

        // Defaults apply only when a time was not restored, so a range the user picked survives
        // recreation.
        if (timeFrom == null || timeTo == null) {
            timeFrom = new Time(10, 0);
            timeTo = new Time(18, 0);
        }

        if (alertCount == null) {
            // Without a saved count, the form starts with one alert per whole hour, 9 for the
            // default 10:00 to 18:00.
            alertCount = getWholeHoursCount();
        }
    }

    public static AlertGeneratorFragment newInstance(int mode)
    {
        AlertGeneratorFragment fragment = new AlertGeneratorFragment();
        Bundle bundle = new Bundle();

        // Read back by loadValues; callers pass MODE_INTRO or MODE_EDIT.
        bundle.putInt(KEY_MODE, mode);
        fragment.setArguments(bundle);

        return fragment;
    }

    private void onAlertCountChanged(int count)
    {
        alertCountLabel.setText(Integer.toString(count));

        // A goal of 2000 over 8 alerts shows 250 per alert; zero alerts shows 0 instead of
        // dividing by zero.
        float alertWaterAmount = count > 0 ? totalGoal / count : 0;

        alertWaterLabel.setText(Toolkit.getFormattedCapacityWithUnit(alertWaterAmount));

        // Intro mode accepts zero so the user can skip alerts and still finish.
        boolean isValid = count > 0 || mode == MODE_INTRO;

        confirmationButton.setClickable(isValid);
        confirmationButton.setEnabled(isValid);

        if (summaryAnimatorSets != null) {
            // Animates only when the count crosses between zero and a positive value, comparing
            // with alertCount before it is overwritten below; a running opposite animation is
            // cancelled first so the two do not fight over height and alpha.
            if (count > 0 && alertCount == 0) {
                if (summaryAnimatorSets[ANIMATION_OUT].isRunning()) {
                    summaryAnimatorSets[ANIMATION_OUT].cancel();
                }

                summaryAnimatorSets[ANIMATION_IN].start();
            } else if (count == 0 && alertCount > 0) {
                if (summaryAnimatorSets[ANIMATION_IN].isRunning()) {
                    summaryAnimatorSets[ANIMATION_IN].cancel();
                }

                summaryAnimatorSets[ANIMATION_OUT].start();
            }
        }

        alertCount = count;
    }

    private void onAlertsScheduled()
    {
        AlertPreferences.setAlertPlannerTimestamp();

        if (mode == MODE_INTRO) {
            EventBus.getDefault().post(new IntroCompleteEvent());
        }

        popFragment();
    }

    private void registerForGlobalLayout()
    {
        // The listener removes itself after its first call, so the animators capture one height
        // and the initial visibility is set once; createAnimatorSets runs first so the height is
        // read before the table may be hidden.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                createAnimatorSets();
                updateViewsOnGlobalLayout();

                Toolkit.removeOnGlobalLayoutListener(contentView, this);
            }
        });
    }

    @OnClick(R.id.button_confirm)
    public void confirmChanges()
    {
        // Edit mode needs a positive count and goes through ConfirmationDialog, whose
        // AlertGeneratorConfirmation event calls scheduleAlerts; intro mode schedules when the
        // count is positive and otherwise finishes without scheduling.
        if (alertCount > 0 || mode == MODE_INTRO) {
            if (mode == MODE_EDIT) {
                ConfirmationDialog.newInstance(new AlertGeneratorConfirmation()).show(this);
            } else if (alertCount > 0) {
                scheduleAlerts();
            } else {
                onAlertsScheduled();
            }
        }
    }

    @OnClick(R.id.button_decrease)
    public void decreaseAlertCount()
    {
        // Steps from the field's current text and stops at 0; increaseAlertCount instead stops at
        // the current limit.
        setAlertCount(Math.max(getAlertCount() - 1, 0));
    }

    @OnClick(R.id.button_time_from)
    public void displayTimeFromDialog()
    {
        // The request id ties the dialog's TimeSelectionEvent back to timeFrom; the edited time is
        // passed first and the opposite end second.
        LimitedTimeDialog.newInstance("requestTimeFrom", timeFrom, timeTo).show(this);
    }

    @OnClick(R.id.button_time_to)
    public void displayTimeToDialog()
    {
        LimitedTimeDialog.newInstance("requestTimeTo", timeTo, timeFrom).show(this);
    }

    @OnClick(R.id.button_increase)
    public void increaseAlertCount()
    {
        setAlertCount(Math.min(getAlertCount() + 1, getAlertCountLimit()));
    }

    @Override
    protected void initFragment(View rootView)
    {
        super.initFragment(rootView);

        loadValues();
        initViews();
    }

    @Override
    public boolean isEventBusEnabled()
    {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeSelectionEvent event)
    {
        String requestId = event.getRequestId();

        // Matches the request ids passed to LimitedTimeDialog, ignoring case; either change
        // re-runs the limit check because the range drives both limits.
        if ("requestTimeFrom".equalsIgnoreCase(requestId)) {
            timeFrom = event.getSelectedTime();
            timeFromButton.setText(timeFrom.getUserFormattedTime(userTimeFormat));
            updateAlertCountLimits();
        } else if ("requestTimeTo".equalsIgnoreCase(requestId)) {
            timeTo = event.getSelectedTime();
            timeToButton.setText(timeTo.getUserFormattedTime(userTimeFormat));
            updateAlertCountLimits();
        }
    }

    /*========================================================================+
     | Whole hour(s) mode                                                     |
     +=======================================================================*/

    @OnCheckedChanged(R.id.checkbox_whole_hour_only)
    public void setWholeHoursOnly(boolean wholeHoursOnly)
    {
        // Repeated calls with the same value are ignored, so updateAlertCountLimits runs only when
        // the flag actually flips.
        if (this.wholeHoursOnly != wholeHoursOnly) {
            this.wholeHoursOnly = wholeHoursOnly;

            inputField.setEnabled(!wholeHoursOnly);
            increaseButton.setEnabled(!wholeHoursOnly);
            decreaseButton.setEnabled(!wholeHoursOnly);

            updateAlertCountLimits();
        }
    }

    private void setAlertCount(int count)
    {
        inputField.setText(Integer.toString(count));
    }

    private void updateAlertCountLimits()
    {
        int wholeHours = getWholeHoursCount();
        int limit = getAlertCountLimit();

        if (wholeHoursOnly) {
            // Whole-hours mode forces the count to the number of whole hours, but not above the
            // ten-minute limit; otherwise only an excessive count is pulled down, e.g. shrinking
            // to 10:00 to 11:00 drops the limit to 7, so a count of 9 becomes 7.
            setAlertCount(Math.min(wholeHours, limit));
        } else if (alertCount > limit) {
            setAlertCount(limit);
        }
    }

    /*========================================================================+
     | Event callbacks                                                        |
     +=======================================================================*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlertGeneratorConfirmation confirmation)
    {
        scheduleAlerts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlertDataOperationCompleted event)
    {
        // Handles only operation type 5, the same type scheduleAlerts requests, so other alert
        // operations leave the dialog and the fragment alone.
        if (event.getOperationType() == 5) {
            dismissDataProgressDialog();
            onAlertsScheduled();
        }
    }

    /*========================================================================+
     | Form actions                                                           |
     +=======================================================================*/

    private void scheduleAlerts()
    {
        String[] alertTimes = generateAlertTimes();

        // The progress dialog stays up until the matching AlertDataOperationCompleted event
        // arrives.
        displayDataProgressDialog();
        DataService.requestAlertDataOperation(alertTimes, 5);
    }

    /*========================================================================+
     | UI actions                                                             |
     +=======================================================================*/

    private void updateViewsOnGlobalLayout()
    {
        // Sets the initial summary visibility once layout is done, hiding the table when there are
        // no alerts.
        UiToolkit.setVisible(summaryContainer, alertCount > 0);
    }
}
