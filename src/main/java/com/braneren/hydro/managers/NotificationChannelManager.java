/*
 * Creates and looks up the app's two notification channels on API 26 and newer, where channels
 * exist. On older versions isChannelSupported returns false and the other methods do nothing or
 * return null. The alert channel takes its lights, vibration and sound from AlertPreferences at
 * creation time, and the push channel uses default importance. getAlertChannel creates the alert
 * channel before reading it back, and openChannelSettings opens the system settings screen for
 * that same channel id.
 */
package com.braneren.hydro.managers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.braneren.hydro.AppSettings;
import com.braneren.hydro.R;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.toolkits.Toolkit;

public class NotificationChannelManager{

    public static boolean isChannelSupported(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Creates the alert channel with high importance and settings read from AlertPreferences.
     */
    public static void createAlertChannel( Context context, NotificationManager manager ){
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null ){
            CharSequence name = context.getString( R.string.alert_channel_name );
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel( "hydrolite_alert", name, importance );
            channel.setDescription( context.getString(R.string.alert_channel_description) );
            channel.enableLights( AlertPreferences.areLightsEnabled() );
            channel.setLightColor( Color.GREEN );
            // The pattern goes first: setting it also turns vibration on, which the preference
            // then overrides.
            channel.setVibrationPattern( AppSettings.animationDelays );
            channel.enableVibration( AlertPreferences.isVibrationEnabled() );

            // An enabled ringtone with an empty path sets no sound, so the channel keeps its
            // default sound. A disabled ringtone sets a null sound, which makes the channel
            // silent.
            if( AlertPreferences.isRingtoneEnabled() ){
                Uri sound = null;
                String path = AlertPreferences.getRingtonePath();
                if( !Toolkit.isEmpty( path ) ) sound = Uri.parse( path );
                if( sound != null ) channel.setSound( sound,null );
            }else{
                channel.setSound( null,null );
            }
            manager.createNotificationChannel( channel );
        }
    }

    public static void createPushChannel( Context context, NotificationManager manager ){
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null ){
            CharSequence name = context.getString( R.string.push_channel_name );
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel( "hydrolite_push", name, importance );
            channel.setDescription( context.getString(R.string.push_channel_description) );
            manager.createNotificationChannel( channel );
        }
    }

    /**
     * Opens the system notification settings for the alert channel of this package.
     */
    public static void openChannelSettings( Context context ){
        if( context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ){
            Intent intent = new Intent( Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS );
            intent.putExtra( Settings.EXTRA_APP_PACKAGE, context.getPackageName() );
            intent.putExtra( Settings.EXTRA_CHANNEL_ID, "hydrolite_alert" );
            context.startActivity( intent );
        }
    }

    public static NotificationChannel getAlertChannel( Context context ){
        if( context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ){
            NotificationManager manager = (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE );
            if( manager != null ){
                // Creating the channel first means the lookup below finds it even if nothing
                // created it earlier.
                createAlertChannel( context, manager );
                return manager.getNotificationChannel( "hydrolite_alert" );
            }
        }
        return null;
    }
}
