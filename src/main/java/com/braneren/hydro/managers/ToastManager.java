/*
 * Shows long toasts through the application context, from either a string resource id or a ready
 * message, so callers need no Context of their own.
 */
package com.braneren.hydro.managers;

import android.content.Context;
import android.widget.Toast;

import com.braneren.hydro.HydroApplication;

public class ToastManager{

    public static void showToastResource( int resourceId ){
        Context context = HydroApplication.getAppContext();
        Toast.makeText( context, context.getString( resourceId ),Toast.LENGTH_LONG ).show();
    }
    public static void showToastMessage( String message ){
        Toast.makeText( HydroApplication.getAppContext(),message,Toast.LENGTH_LONG ).show();
    }

}
