/*
 * Returns a Context for the package named by the app's shared user id, and falls back to the given
 * base context when no shared user id is declared or any lookup fails. getSharedContext uses the
 * application context as its base. querySharedUserId reads the id from the package info,
 * getSharedUserIdOrNull turns a missing package into null, and createSharedContext ignores
 * failures and returns base.
 */
package com.braneren.hydro.managers;

import android.content.Context;
import android.content.pm.PackageManager;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.Toolkit;

public class SharedContextManager{

    public static Context getSharedContextFor( Context base ){
        return createSharedContext( base,0 );
    }
    public static Context getSharedContext(){
        return getSharedContextFor( HydroApplication.getAppContext() );
    }

    private static Context createSharedContext( Context base, int flags ){
        Context context = base;
        try{
            String sharedUserId = getSharedUserIdOrNull( base );
            if( Toolkit.isNotEmpty( sharedUserId ) ){
                context = base.createPackageContext( sharedUserId,4 );
            }
        }catch( PackageManager.NameNotFoundException ignore ){
        }catch( Exception ex ){
            Debug.printStackTrace( ex );
        }
        return context;
    }

    private static String getSharedUserIdOrNull( Context context ){
        String value = null;
        try{
            value = querySharedUserId( context );
        }catch( PackageManager.NameNotFoundException ex ){
            Debug.printStackTrace( ex );
        }
        return value;
    }
    private static String querySharedUserId( Context context ) throws PackageManager.NameNotFoundException{
        String packageName = Toolkit.getPackageName( context );
        return context.getPackageManager()
                .getPackageInfo( packageName,0 )
                .sharedUserId;
    }
}
