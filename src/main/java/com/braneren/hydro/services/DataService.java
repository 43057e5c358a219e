/*
 * Runs data-changing requests for alerts, entries, user goals, pro data, capacity units and
 * drinkware in the background. Static request methods build an Intent addressed to
 * HubSynchronizationService, with an action string naming the kind of work and extras carrying an
 * operation code and data. Before Android 8.0, startDataService starts that service. On later
 * versions it runs the dispatch on a new thread, under a lock on DataService.class, with a wake
 * lock held. executeIntentAction matches the action string and passes the intent to one handler,
 * which calls the matching data manager. Every handler except the pro one then posts a result
 * through EventBusToolkit.postSticky.
 */
package com.braneren.hydro.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.os.PowerManager;

import androidx.annotation.NonNull;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.database.DatabaseDrinkware;
import com.braneren.hydro.database.DatabaseEntries;
import com.braneren.hydro.managers.data.AlertDataManager;
import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.managers.data.EntryDataManager;
import com.braneren.hydro.managers.data.ProDataManager;
import com.braneren.hydro.managers.data.UserGoalDataManager;
import com.braneren.hydro.models.Alert;
import com.braneren.hydro.models.Entry;
import com.braneren.hydro.models.UserGoal;
import com.braneren.hydro.models.actions.AlertDataOperationCompleted;
import com.braneren.hydro.models.actions.DrinkwareUpdateOperationCompleted;
import com.braneren.hydro.models.actions.EntryDataOperationCompleted;
import com.braneren.hydro.models.actions.UserGoalOperationCompleted;
import com.braneren.hydro.models.events.UnitsRecalculatedEvent;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.EventBusToolkit;
import com.braneren.hydro.toolkits.Toolkit;

/**
 * Abstract, so requests are addressed to the concrete HubSynchronizationService; all dispatching
 * code here is static and shared by both execution paths.
 */
abstract public class DataService extends IntentService
{
    // Intent action definitions
    private static final String ALERT_OPERATION = "alertDataOperation";
    /**
     * Each action string selects one handler in executeIntentAction, matched case-insensitively;
     * an unmatched string does nothing.
     */
    private static final String ALERTS_OPERATION = "alertsDataOperation";
    private static final String ALERT_PLANNER_OPERATION = "alertPlannerOperation";
    private static final String ENTRY_OPERATION = "entryDataOperation";
    private static final String USER_GOAL_OPERATION = "userGoalOperation";
    private static final String PRO_OPERATION = "proDataOperation";
    private static final String CAPACITY_UNIT_OPERATION = "unitDataOperation";
    private static final String DRINKWARE_OPERATION = "drinkwareOperation";


    /****************************/
    /** Constructor definition **/
    /****************************/

    protected DataService(String name)
    {
        // IntentService uses this name for its worker thread.
        super(name);
    }


    /*******************************/
    /** Public service management **/
    /*******************************/

    // Service execution requests

    public static void requestAlertDataOperation(Alert relatedAlert, int action)
    {
        // Prepare and send intent for processing
        Context context = HydroApplication.getAppContext();
        // The Alert goes in as a parcelable extra; handleAlertDataOperation applies the change
        // only when it is present but posts the completion event either way.
        Intent intent = new Intent(context, HubSynchronizationService.class);
        intent.setAction(DataService.ALERT_OPERATION);
        intent.putExtra("actionRequest", action);
        intent.putExtra("primaryActionData", relatedAlert);
        DataService.startDataService(context, intent);
    }

    public static void requestAlertsDataOperation(int action)
    {
        // Prepare and send intent for processing
        Context context = HydroApplication.getAppContext();
        // Only the operation code is sent, and the handler passes it to
        // AlertDataManager.resetAlerts without any range check.
        Intent intent = new Intent(context, HubSynchronizationService.class);
        intent.setAction(DataService.ALERTS_OPERATION);
        intent.putExtra("actionRequest", action);
        DataService.startDataService(context, intent);
    }

    public static void requestCapacityUnitDataOperation(int previousUnit)
    {
        // Prepare and send intent for processing
        Context context = HydroApplication.getAppContext();
        // The previous unit is the only extra; -1 is reserved to mean missing, so the handler
        // skips conversion for that value.
        Intent intent = new Intent(context, HubSynchronizationService.class);
        intent.setAction(DataService.CAPACITY_UNIT_OPERATION);
        intent.putExtra("primaryActionData", previousUnit);
        DataService.startDataService(context, intent);
    }

    public static void requestDrinkwareUpdateOperation(String drinkwareID, float addedAmount)
    {
        Context context = HydroApplication.getAppContext();
        // No "actionRequest" extra is set; the drinkware id and added amount travel as the primary
        // and secondary extras.
        Intent intent = new Intent(context, HubSynchronizationService.class);
        intent.setAction(DataService.DRINKWARE_OPERATION);
        intent.putExtra("primaryActionData", drinkwareID);
        intent.putExtra("secondaryActionData", addedAmount);
        DataService.startDataService(context, intent);
    }

    public static void requestEntryDataOperation(Entry relatedEntry, int action)
    {
        DataService.sendDataOperationRequest(ENTRY_OPERATION, action, relatedEntry);
    }

    public static void requestProDataOperation(int listID)
    {
        // Sends null transaction data, so ProDataManager.applyProChange receives null as its data
        // argument.
        requestProDataOperation(null, listID);
    }

    public static void requestProDataOperation(Parcelable transactionData, int listID)
    {
        Context context = HydroApplication.getAppContext();
        Intent intent = new Intent(context, HubSynchronizationService.class);
        intent.setAction(DataService.PRO_OPERATION);
        // The list id travels under the "actionRequest" key, and the pro handler reads it back as
        // the operation argument.
        intent.putExtra("actionRequest", listID);
        intent.putExtra("primaryActionData", transactionData);
        DataService.startDataService(context, intent);
    }

    public static void requestUserGoalDataOperation(UserGoal relatedGoal, int action)
    {
        DataService.sendDataOperationRequest(USER_GOAL_OPERATION, action, relatedGoal);
    }

    public static void requestAlertDataOperation(String[] alertIDs, int action)
    {
        Context context = HydroApplication.getAppContext();
        Intent intent = new Intent(context, HubSynchronizationService.class);
        // This overload, chosen by its String[] argument, routes to the planner handler rather
        // than the single-alert one, although it shares its name with the Alert version.
        intent.setAction(DataService.ALERT_PLANNER_OPERATION);
        intent.putExtra("actionRequest", action);
        intent.putExtra("primaryActionData", alertIDs);
        startDataService(context, intent);
    }

    private static void sendDataOperationRequest(String operation, Integer action, Parcelable relatedData)
    {
        Context context = HydroApplication.getAppContext();
        Intent intent = new Intent(context, HubSynchronizationService.class);
        intent.setAction(operation);
        intent.putExtra("actionRequest", action);
        intent.putExtra("primaryActionData", relatedData);
        DataService.startDataService(context, intent);
    }

    private static void startDataService(Context context, Intent intent)
    {
        // On Android 8.0 or higher, run the action on a background thread instead of starting the service
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // One thread per request; the class-level lock runs them one at a time, but because
            // Java monitors are not fair, waiting requests may run out of send order.
            new Thread(() -> {
                // Create execution lock manually
                synchronized(DataService.class)
                {
                    // The wake lock covers the whole operation, including the completion event the
                    // handler posts.
                    PowerManager.WakeLock wakeLock = Toolkit.acquireWakeLock(context, DataService.class.getName());
                    executeIntentAction(intent);
                    Toolkit.releaseWakeLock(wakeLock);
                }
            }).start();
        }

        // Otherwise, any previous version of Android can use service for background processing
        else
        {
            // On this path the system delivers the intent to the component named in it,
            // HubSynchronizationService.
            context.startService(intent);
        }
    }


    /*********************************/
    /** Intent processing execution **/
    /*********************************/

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if(intent != null)
        {
            DataService.executeIntentAction(intent);
        }
    }

    private static void executeIntentAction(@NonNull Intent intent)
    {
        String action = intent.getAction();

        // Handle intent based on action
        if(ENTRY_OPERATION.equalsIgnoreCase(action))
        {
            DataService.handleEntryDataOperation(intent);
        }

        else if(ALERT_OPERATION.equalsIgnoreCase(action))
        {
            DataService.handleAlertDataOperation(intent);
        }

        else if(ALERTS_OPERATION.equalsIgnoreCase(action))
        {
            DataService.handleAlertsDataOperation(intent);
        }

        else if(ALERT_PLANNER_OPERATION.equalsIgnoreCase(action))
        {
            DataService.handleAlertPlannerDataOperation(intent);
        }

        else if(USER_GOAL_OPERATION.equalsIgnoreCase(action))
        {
            DataService.handleUserGoalOperation(intent);
        }

        else if(PRO_OPERATION.equalsIgnoreCase(action))
        {
            DataService.handleProDataOperation(intent);
        }

        else if(CAPACITY_UNIT_OPERATION.equalsIgnoreCase(action))
        {
            DataService.handleCapacityUnitDataOperation(intent);
        }

        else if(DRINKWARE_OPERATION.equalsIgnoreCase(action))
        {
            DataService.handleDrinkwareDataOperation(intent);
        }
    }

    private static void handleAlertDataOperation(Intent intent)
    {
        // A missing code reads as -1 and is still passed to applyAlertChange when an alert is
        // present.
        int operation = intent.getIntExtra("actionRequest", -1);
        Alert relatedAlert = intent.getParcelableExtra("primaryActionData");
        // alertID stays null when no alert arrived, so subscribers receive a completion event with
        // a null id.
        String alertID = null;

        // Only perform the operation when an alert was passed
        if(relatedAlert != null)
        {
            // Perform operation and store alert id for notification
            alertID = relatedAlert.getId();
            AlertDataManager.applyAlertChange(operation, relatedAlert);
        }

        // Notify receivers of the end of the operation
        EventBusToolkit.postSticky(new AlertDataOperationCompleted(operation, alertID));
    }

    private static void handleAlertsDataOperation(Intent intent)
    {
        int operation = intent.getIntExtra("actionRequest", -1);
        // resetAlerts runs for every request of this kind, including one whose code read as -1.
        AlertDataManager.resetAlerts(operation);

        // Notify receivers of the end of the operation
        EventBusToolkit.postSticky(new AlertDataOperationCompleted(operation));
    }

    private static void handleAlertPlannerDataOperation(Intent intent)
    {
        int operation = intent.getIntExtra("actionRequest", -1);
        String[] alertIDs = intent.getStringArrayExtra("primaryActionData");

        // Without an ID array no call to deleteAlerts is made, but the completion event below is
        // still posted.
        if(alertIDs != null)
        {
            AlertDataManager.deleteAlerts(operation, alertIDs);
        }

        // Notify receivers of the end of the operation
        EventBusToolkit.postSticky(new AlertDataOperationCompleted(operation));
    }

    private static void handleCapacityUnitDataOperation(Intent intent)
    {
        int previousUnit = intent.getIntExtra("primaryActionData", -1);

        // Example: a previous unit of 1 calls DatabaseEntries.convertUnits(1), while a missing
        // extra gives -1 and only the UnitsRecalculatedEvent is posted.
        if(previousUnit != -1)
        {
            DatabaseEntries.convertUnits(previousUnit);
        }

        EventBusToolkit.postSticky(new UnitsRecalculatedEvent());
    }

    private static void handleDrinkwareDataOperation(Intent intent)
    {
        String drinkwareID = intent.getStringExtra("primaryActionData");
        float addedAmount = intent.getFloatExtra("secondaryActionData", -1);

        // An addedAmount of exactly -1 cannot be told apart from a missing extra, so it skips the
        // update.
        if(drinkwareID != null && addedAmount != -1)
        {
            try
            {
                // Any exception shows the data error and is logged. The completion event below is
                // still posted.
                DatabaseDrinkware.updateCapacity(drinkwareID, addedAmount);
            }

            catch(Exception exception)
            {
                // Show the data error on failure
                DataManager.showDataError();
                Debug.printStackTrace(exception);
            }
        }

        EventBusToolkit.postSticky(new DrinkwareUpdateOperationCompleted());
    }

    private static void handleEntryDataOperation(Intent intent)
    {
        int operation = intent.getIntExtra("actionRequest", -1);
        Entry relatedEntry = intent.getParcelableExtra("primaryActionData");
        // The change needs both a code other than -1 and an entry; otherwise entryID stays null
        // and the event carries that null id plus whatever entry was read, which may itself be
        // null.
        String entryID = null;

        // Perform entry data operation
        if(operation != -1 && relatedEntry != null)
        {
            // Start storage logic and store entry id for notification
            entryID = relatedEntry.getId();
            EntryDataManager.applyEntryChange(operation, relatedEntry);
        }

        // Notify receivers of the end of the operation
        EventBusToolkit.postSticky(new EntryDataOperationCompleted(operation, entryID, relatedEntry));
    }

    /**
     * There is no null or -1 check and no completion event here; the list id and possibly null
     * transaction data go straight to ProDataManager.applyProChange.
     */
    private static void handleProDataOperation(Intent intent)
    {
        // Perform pro data operation
        ProDataManager.applyProChange(intent.getIntExtra("actionRequest", -1), intent.getParcelableExtra("primaryActionData"));
    }

    private static void handleUserGoalOperation(Intent intent)
    {
        int operation = intent.getIntExtra("actionRequest", -1);
        UserGoal relatedGoal = intent.getParcelableExtra("primaryActionData");
        // The completion event identifies the goal by its date rather than an id, and the date
        // stays null when the code is -1 or no goal arrived.
        String goalDate = null;

        // Perform user goal data operation
        if(operation != -1 && relatedGoal != null)
        {
            // Start storage logic and store goal date for notification
            goalDate = relatedGoal.getDate();
            UserGoalDataManager.applyGoalChange(operation, relatedGoal);
        }

        // Notify receivers of the end of the operation
        EventBusToolkit.postSticky(new UserGoalOperationCompleted(operation, goalDate));
    }
}
