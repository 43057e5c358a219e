/*
 * Describes the device, app build, locale and session to the hub and is attached to every hub
 * request. Most values are taken when the object is built: some by field initializers, the rest in
 * the constructor from the application context, the stored user token and the database uuid. A
 * Parcel carries all fourteen fields, written and read in one fixed order.
 */
package com.braneren.hydro.models.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.managers.database.DatabaseUuidManager;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.MarketToolkit;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.UiToolkit;
import com.google.gson.annotations.Expose;

import java.util.Calendar;
import java.util.Locale;

public class HubAuth implements Parcelable
{
    /**
     * The field initializers below run before this body, so time, timezone and language reflect
     * the moment of construction; without package info the version falls back to "-1" and the code
     * to 0.
     */
    @SuppressLint( "HardwareIds" )
    HubAuth()
    {
        final Context appContext = HydroApplication.getAppContext();

        this.androidId = Settings.Secure.getString( appContext.getContentResolver(), Settings.Secure.ANDROID_ID );
        this.packageName = Toolkit.getPackageName( appContext );
        final PackageInfo packageInfo = Toolkit.getAppPackageInfo( appContext );
        this.appVersion = packageInfo != null ? packageInfo.versionName : "-1";
        this.appVersionCode = packageInfo != null ? packageInfo.versionCode : 0;
        this.token = HubUser.getToken();
        this.databaseUuid = DatabaseUuidManager.getUuid();
        this.dpi = UiToolkit.getScreenDensity();
    }


    /**
     * Field initializers also run in the Parcel constructor, but the values read from the Parcel
     * then overwrite them.
     */
    @Expose @SuppressWarnings( "HardwareIds" ) private       String    deviceSerial      = Build.SERIAL;
    @Expose private       String    systemType        = "android";
    @Expose private       String    market            = MarketToolkit.getMarketCode();
    @Expose private       String    appGroup          = "hydro";
    @Expose private       String    androidId;
    @Expose private       String    packageName;
    @Expose private       String    appVersion;
    /**
     * Boxed, so writeValue and readValue can carry it as a nullable value.
     */
    @Expose private       Integer   appVersionCode;
    /**
     * Captured once, so a request sent later or rebuilt from a Parcel still reports the time it
     * was created.
     */
    @Expose private       String    time              = DateToolkit.getCurrentDatetime();
    @Expose private       String    timezone          = Calendar.getInstance().getTimeZone().getID();
    @Expose private       String    language          = Locale.getDefault().toString();
    @Expose private       String    token;
    @Expose private       String    databaseUuid;
    @Expose private       String    dpi;


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel( Parcel out, @SuppressWarnings( "unused" ) int flags )
    {
        out.writeString( this.market );
        out.writeString( this.deviceSerial );
        out.writeString( this.systemType );
        out.writeString( this.appGroup );
        out.writeString( this.androidId );
        out.writeString( this.packageName );
        out.writeString( this.appVersion );
        out.writeValue( this.appVersionCode );
        out.writeString( this.time );
        out.writeString( this.timezone );
        out.writeString( this.language );
        out.writeString( this.token );
        out.writeString( this.databaseUuid );
        out.writeString( this.dpi );
    }


    public static final Creator<HubAuth> CREATOR = new Creator<HubAuth>()
    {
        @Override
        public HubAuth createFromParcel( Parcel in )
        {
            return new HubAuth( in );
        }


        @Override
        public HubAuth[] newArray( int size )
        {
            return new HubAuth[ size ];
        }
    };


    /**
     * Reads in the order writeToParcel writes; changing either method alone misaligns every later
     * field.
     */
    protected HubAuth( Parcel in )
    {
        this.market = in.readString();
        this.deviceSerial = in.readString();
        this.systemType = in.readString();
        this.appGroup = in.readString();
        this.androidId = in.readString();
        this.packageName = in.readString();
        this.appVersion = in.readString();
        this.appVersionCode = (Integer) in.readValue( Integer.class.getClassLoader() );
        this.time = in.readString();
        this.timezone = in.readString();
        this.language = in.readString();
        this.token = in.readString();
        this.databaseUuid = in.readString();
        this.dpi = in.readString();
    }
}
