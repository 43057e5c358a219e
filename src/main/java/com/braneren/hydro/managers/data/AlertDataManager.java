/*
 * Writes alert changes to the database and then asks the scheduling service to act on them,
 * choosing the steps by an integer change type. The alert tables are changed before each service
 * request. Every public method catches any exception, posts the data-error toast through
 * DataManager and prints the trace, so callers never receive the failure. Change types these
 * methods do not handle are ignored without any effect.
 */
package com.braneren.hydro.managers.data;

import com.braneren.hydro.database.DatabaseAlerts;
import com.braneren.hydro.managers.AlertScheduleManager;
import com.braneren.hydro.models.Alert;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.services.AlertScheduleService;
import com.braneren.hydro.toolkits.Debug;

public class AlertDataManager {

    /**
     * Only change type 4 does anything. The skip set is cleared and the alarms of every alert are
     * cancelled before the rows are removed, and the reschedule request comes last.
     */
    public static void resetAlerts(int changeType) {
        if(changeType == 4) {
            try {
                AlertPreferences.clearAlertSkipSet();
                AlertScheduleManager.scheduleNextWeek();
                DatabaseAlerts.clearAlerts();
                AlertScheduleService.requestAlertRescheduleAction();
            } catch(Exception e) {
                DataManager.showDataError();
                Debug.printStackTrace(e);
            }
        }
    }

    /**
     * Type 0 inserts and requests 104. Type 1 updates and requests 103 only for an enabled alert.
     * Type 2 stores the enabled flag and requests 105 when the alert is now disabled, or 104 when
     * it is enabled. Type 3 deletes and requests 105 only if the alert was enabled.
     */
    public static void applyAlertChange(int changeType, Alert alert) {
        try {
            switch(changeType) {
                case 0:
                    DatabaseAlerts.insertAlert(alert);
                    AlertScheduleService.requestAlertAction(104, alert);
                    break;
                case 1:
                    DatabaseAlerts.updateAlert(alert);
                    // Types 1, 2 and 3 all pass the alert to restoreSkippedAlert after the
                    // database write and before any service request.
                    AlertPreferences.restoreSkippedAlert(alert);

                    if(alert.isEnabled()) {
                        AlertScheduleService.requestAlertAction(103, alert);
                    }

                    break;
                case 2:
                    DatabaseAlerts.setAlertEnabled(alert);
                    AlertPreferences.restoreSkippedAlert(alert);
                    // This chooses from the alert's new state: an alert just turned off gets 105,
                    // the same code used when an enabled alert is deleted.
                    AlertScheduleService.requestAlertAction(!alert.isEnabled() ? 105 : 104, alert);
                    break;
                case 3:
                    DatabaseAlerts.deleteAlert(alert);
                    AlertPreferences.restoreSkippedAlert(alert);

                    if(alert.isEnabled()) {
                        AlertScheduleService.requestAlertAction(105, alert);
                    }

                    break;
            }
        } catch(Exception e) {
            DataManager.showDataError();
            Debug.printStackTrace(e);
        }
    }

    /**
     * Only change type 5 acts. It runs the same sequence as resetAlerts, but it also inserts
     * default alerts from deletedTags after the table is cleared, so the reschedule request sees
     * the new rows.
     */
    public static void deleteAlerts(int changeType, String[] deletedTags) {
        if(changeType == 5) {
            try {
                AlertPreferences.clearAlertSkipSet();
                AlertScheduleManager.scheduleNextWeek();
                DatabaseAlerts.clearAlerts();
                DatabaseAlerts.insertDefaultAlerts(deletedTags);
                AlertScheduleService.requestAlertRescheduleAction();
            } catch(Exception e) {
                DataManager.showDataError();
                Debug.printStackTrace(e);
            }
        }
    }
}
