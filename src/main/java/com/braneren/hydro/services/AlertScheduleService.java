/*
 * Queues alert scheduling work and runs it in the background, either through this IntentService
 * or, on Android 8.0 and later, on a new thread guarded by a class-wide lock. Each static request
 * method packs an action code and optional data into an Intent, and the Intent's action string
 * picks the route: single-alert, batch or watchdog check. startService chooses the execution path.
 * executeIntentAction is the one dispatcher both paths share, so a request behaves the same
 * whichever path runs it. The handlers hand the real scheduling work to AlertScheduleManager and
 * AlertPreferences.
 */
package com.braneren.hydro.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.NonNull;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.managers.AlertScheduleManager;
import com.braneren.hydro.managers.AlertWatchdogManager;
import com.braneren.hydro.models.Alert;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.models.events.AlertsChangedEvent;
import com.braneren.hydro.toolkits.Toolkit;

import org.greenrobot.eventbus.EventBus;

public class AlertScheduleService extends IntentService
{
    // Intent actions
    public static final int ACTION_RESCHEDULE_ALERT = 103;
    /**
     * Single-alert codes are matched only under ALERT_ACTION and batch codes only under
     * ALERTS_ACTION, so a code sent through the wrong request method hits no case and is ignored;
     * no code may be -1, which marks a missing action extra.
     */
    public static final int ACTION_SCHEDULE_ALERT = 104;
    public static final int ACTION_CANCEL_ALERT = 105;
    public static final int ACTION_SKIP_ALERT = 109;

    // Batch actions
    public static final int ACTION_RESCHEDULE_ALERTS = 100;
    public static final int ACTION_CANCEL_LEGACY_ALERTS = 102;
    public static final int ACTION_SCHEDULE_REPEAT_ALERT = 106;
    public static final int ACTION_CANCEL_REPEAT_ALERT = 107;
    public static final int ACTION_SCHEDULE_SNOOZE_ALERT = 108;
    public static final int ACTION_ALERTS_SKIP_FOR_TODAY = 110;
    public static final int ACTION_ALERTS_LIST_SKIP = 111;

    // Intent action names
    private static final String ALERT_ACTION = "alertAction";
    /**
     * These strings become the Intent action and are compared case-insensitively in
     * executeIntentAction, while the extra keys "actionRequest" and "primaryActionData" are shared
     * by every route and read back there.
     */
    private static final String ALERTS_ACTION = "alertsAction";
    private static final String WATCHDOG_ACTION = "watchdogAction";


    public AlertScheduleService()
    {
        super(AlertScheduleService.class.getName());
    }

    /*******************************/
    /** Public service management **/
    /*******************************/

    // Service execution requests

    public static void requestAlertAction(int action, Alert relatedAlert)
    {
        // Validate objects
        if(AlertPreferences.areAlertsEnabled() == false) return;

        // Prepare and send intent for processing
        Context context = HydroApplication.getAppContext();
        // Reached only when alerts are enabled; the batch and watchdog requests below do not check
        // that setting. The Alert travels as a parcelable extra and is read back with
        // getParcelableExtra.
        Intent intent = new Intent(context, AlertScheduleService.class);
        intent.setAction(ALERT_ACTION);
        intent.putExtra("actionRequest", action);
        intent.putExtra("primaryActionData", relatedAlert);
        AlertScheduleService.startService(context, intent);
    }

    public static void requestAlertRescheduleAction()
    {
        sendAlertsActionRequest(ACTION_RESCHEDULE_ALERTS);
    }

    public static void requestAlertsListSkip(String[] alertIDs)
    {
        sendAlertsListActionRequest(ACTION_ALERTS_LIST_SKIP, alertIDs);
    }

    public static void requestAlertsSkipForToday()
    {
        sendAlertsActionRequest(ACTION_ALERTS_SKIP_FOR_TODAY);
    }

    public static void requestCancelRepeatAlertAction()
    {
        sendAlertsActionRequest(ACTION_CANCEL_REPEAT_ALERT);
    }

    public static void requestLegacyAlertCancellationAction()
    {
        sendAlertsActionRequest(ACTION_CANCEL_LEGACY_ALERTS);
    }

    public static void requestRepeatAlertScheduleAction(int quarter)
    {
        // The quarter travels as the int "primaryActionData" extra; for example
        // requestRepeatAlertScheduleAction(2) ends in AlertScheduleManager.scheduleRepeat(2).
        sendAlertsActionRequest(ACTION_SCHEDULE_REPEAT_ALERT, quarter);
    }

    public static void requestSnoozeAlertScheduleAction()
    {
        sendAlertsActionRequest(ACTION_SCHEDULE_SNOOZE_ALERT);
    }

    public static void requestWatchdogVerification()
    {
        Context context = HydroApplication.getAppContext();
        Intent intent = new Intent(context, AlertScheduleService.class);
        intent.setAction(WATCHDOG_ACTION);
        AlertScheduleService.startService(context, intent);
    }

    private static void sendAlertsActionRequest(Integer action)
    {
        sendAlertsActionRequest(action, null);
    }

    /**
     * A null data leaves "primaryActionData" out entirely, which is how every batch request except
     * the repeat schedule is sent.
     */
    private static void sendAlertsActionRequest(Integer action, Integer data)
    {
        Context context = HydroApplication.getAppContext();
        Intent intent = new Intent(context, AlertScheduleService.class);
        intent.setAction(ALERTS_ACTION);
        intent.putExtra("actionRequest", action);

        if(data != null)
        {
            intent.putExtra("primaryActionData", data.intValue());
        }

        AlertScheduleService.startService(context, intent);
    }

    private static void sendAlertsListActionRequest(Integer action, String[] data)
    {
        Context context = HydroApplication.getAppContext();
        Intent intent = new Intent(context, AlertScheduleService.class);
        intent.setAction(ALERTS_ACTION);
        intent.putExtra("actionRequest", action);
        intent.putExtra("primaryActionData", data);
        startService(context, intent);
    }

    private static void startService(Context context, Intent intent)
    {
        // On Android 8.0 or higher, run the action on a background thread instead of starting the service
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Each request gets its own thread, and synchronizing on the class object makes them
            // run one at a time; Java monitors are not fair, so waiting requests may run in a
            // different order from the one they were sent in.
            new Thread(() -> {
                // Create execution lock manually
                synchronized(AlertScheduleService.class)
                {
                    // The wake lock keeps the CPU awake while the action runs outside a service
                    // and is released once executeIntentAction returns.
                    PowerManager.WakeLock wakeLock = Toolkit.acquireWakeLock(context, AlertScheduleService.class.getName());
                    executeIntentAction(intent);
                    Toolkit.releaseWakeLock(wakeLock);
                }
            }).start();
        }

        // Otherwise, any previous version of Android can use service for background processing
        else
        {
            // IntentService delivers each intent to onHandleIntent on its single worker thread,
            // one after another.
            context.startService(intent);
        }
    }


    /*********************************/
    /** Intent processing execution **/
    /*********************************/

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // A null intent is skipped; otherwise the wake lock brackets the same dispatcher the
        // thread path uses.
        if(intent != null)
        {
            // Prevent CPU from sleeping with execution lock
            PowerManager.WakeLock wakeLock = Toolkit.acquireWakeLock(this, AlertScheduleService.class.getName());
            executeIntentAction(intent);
            Toolkit.releaseWakeLock(wakeLock);
        }
    }

    private static void executeIntentAction(@NonNull Intent intent)
    {
        String action = intent.getAction();
        // alertsAction is true only for ALERT_ACTION, the single-alert route, and later picks
        // which handler runs.
        boolean alertsAction = ALERT_ACTION.equalsIgnoreCase(action);

        if(alertsAction || ALERTS_ACTION.equalsIgnoreCase(action))
        {
            // Parse action routine
            int actionRequest = intent.getIntExtra("actionRequest", -1);

            // A missing "actionRequest" extra reads as -1, and the request is then dropped without
            // any handler running.
            if(actionRequest != -1)
            {
                // Perform operation on single alert
                if(alertsAction)
                {
                    // Let's run this action here, without delegating it to another service
                    handleAlertAction(actionRequest, intent.getParcelableExtra("primaryActionData"));
                }

                // Run batch actions
                else
                {
                    // Let's run this action here, without delegating it to another service
                    handleAlertsAction(actionRequest, intent);
                }
            }
        }

        else if(WATCHDOG_ACTION.equalsIgnoreCase(action))
        {
            // Watchdog requests carry no extras and go straight to the watchdog check.
            AlertWatchdogManager.checkWatchdog();
        }
    }

    private static void handleAlertAction(int actionRequest, Alert relatedAlert)
    {
        // A null alert, or an action code matching no case, does nothing.
        if(relatedAlert != null)
        {
            switch(actionRequest)
            {
                // Alert related operations
                case ACTION_SCHEDULE_ALERT:
                    AlertScheduleManager.scheduleAlert(relatedAlert);
                    break;

                case ACTION_CANCEL_ALERT:
                    AlertScheduleManager.scheduleAlertWeekly(relatedAlert);
                    break;

                case ACTION_RESCHEDULE_ALERT:
                    AlertScheduleManager.scheduleAlertDefault(relatedAlert);
                    break;

                case ACTION_SKIP_ALERT:
                    // The skip is stored for the alert's id before the alert is scheduled, and
                    // AlertsChangedEvent is posted on the default EventBus only after both steps.
                    AlertPreferences.skipAlerts(relatedAlert.getId());
                    AlertScheduleManager.scheduleAlertOnce(relatedAlert);
                    EventBus.getDefault().post(new AlertsChangedEvent());
                    break;
            }
        }
    }

    private static void handleAlertsAction(int actionRequest, Intent intent)
    {
        switch(actionRequest)
        {
            case ACTION_RESCHEDULE_ALERTS:
                AlertScheduleManager.rescheduleAllAlerts();
                break;

            case ACTION_ALERTS_SKIP_FOR_TODAY:
                AlertScheduleManager.scheduleAllAlertsOnce();
                break;

            case ACTION_SCHEDULE_SNOOZE_ALERT:
                AlertScheduleManager.snoozeAlert();
                break;

            case ACTION_SCHEDULE_REPEAT_ALERT:
                // The quarter defaults to 0 when the extra is absent.
                AlertScheduleManager.scheduleRepeat(intent.getIntExtra("primaryActionData", 0));
                break;

            case ACTION_CANCEL_REPEAT_ALERT:
                AlertScheduleManager.cancelRepeat();
                break;

            case ACTION_CANCEL_LEGACY_ALERTS:
                AlertScheduleManager.scheduleNextWeek();
                AlertScheduleManager.rescheduleAllAlerts();
                break;

            case ACTION_ALERTS_LIST_SKIP:
                // The IDs come from requestAlertsListSkip as a string array; a missing extra reads
                // as null and is passed on unchanged.
                AlertScheduleManager.rescheduleAlertsByIds(intent.getStringArrayExtra("primaryActionData"));
                break;
        }
    }
}
