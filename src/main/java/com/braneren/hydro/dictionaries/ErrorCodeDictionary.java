/*
 * Turns numeric hub error codes into localized messages. Negative codes use a fixed table, and
 * positive codes use the string resource named "hub_error_" plus the code. Null, zero and codes
 * without a message fall back to hub_error_unknown. Two helpers sort codes into server and
 * connection errors.
 */
package com.braneren.hydro.dictionaries;

import android.content.Context;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.R;

public class ErrorCodeDictionary {
    /**
     * Example: 404 looks up the resource named hub_error_404; if none exists the id is 0 and the
     * unknown message is returned. -8 maps to the logout notification text.
     */
    public static String getErrorMessage(Integer errorCode) {
        int stringId = 0;

        if(errorCode != null) {
            if (errorCode < 0)
                stringId = getNegativeErrorStringId(errorCode);
            else if (errorCode > 0)
                stringId = getPositiveErrorStringId(errorCode);
        }

        Context appContext = HydroApplication.getAppContext();

        if(stringId == 0)
            stringId = R.string.hub_error_unknown;

        return appContext.getString(stringId);
    }

    private static int getPositiveErrorStringId(int errorCode) {
        Context appContext = HydroApplication.getAppContext();
        String packageName = appContext.getPackageName();
        // getIdentifier returns 0 when no resource of that name and type exists.
        return appContext.getResources().getIdentifier("hub_error_" + errorCode, "string", packageName);
    }

    private static Integer getNegativeErrorStringId(int errorCode) {
        switch (errorCode) {
            case -1:
                return R.string.hub_error_server_connection;
            case -2:
                return R.string.hub_error_local_connection;
            case -3:
                return R.string.hub_error_local_parsing;
            case -4:
                return R.string.hub_error_local_request;
            case -5:
                return R.string.hub_error_empty_server_response;
            case -6:
                return R.string.hub_error_empty_download_data;
            case -7:
                return R.string.hub_error_database_rollback;
            case -8:
                return R.string.hub_complete_logout_notification;
        }

        // Codes below -8 get 0 here, which the caller turns into the unknown message.
        return 0;
    }

    public static boolean isServerError(Integer errorCode) {
        // Only 501 and 502 count as server errors.
        return errorCode != null && (errorCode == 501 || errorCode == 502);
    }

    public static boolean isConnectionError(Integer errorCode) {
        // Mixes the local code -2 with the server codes 102 and 104.
        return errorCode != null && (errorCode == -2 || errorCode == 102 || errorCode == 104);
    }
}
