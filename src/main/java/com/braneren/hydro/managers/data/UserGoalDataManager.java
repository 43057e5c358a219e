/*
 * Stores goal changes: type 0 saves the whole goal, and type 1 saves only its date and parameter
 * state as a parameter exception. Other types are ignored, and a failure shows the data-error
 * toast and prints the trace instead of being thrown.
 */
package com.braneren.hydro.managers.data;

import com.braneren.hydro.database.DatabaseGoals;
import com.braneren.hydro.models.UserGoal;
import com.braneren.hydro.toolkits.Debug;

public class UserGoalDataManager {

    public static void applyGoalChange(int changeType, UserGoal goal) {
        try {
            switch(changeType) {
                case 0:
                    DatabaseGoals.insertGoal(goal);
                    break;
                case 1:
                    DatabaseGoals.insertParamException(goal.getDate(), goal.getParameterState());
                    break;
            }
        } catch(Exception e) {
            DataManager.showDataError();
            Debug.printStackTrace(e);
        }
    }
}
