/*
 * Static helpers used across the app. They cover partial wake locks with a ten-minute timeout,
 * null-tolerant emptiness and equality checks, lenient number parsing that falls back to a caller
 * default, and Java serialization to and from Base64 strings. They also cover package and device
 * queries, and capacity formatting and rounding driven by the user's unit from UserValues. The
 * methods keep no state; many catch exceptions, log them through Debug and return null, false, 0
 * or an empty string instead of throwing. acquireWakeLock pairs with releaseWakeLock, serialize
 * with deserialize, and the TimePicker getter and setter mirror each other across API levels.
 */
package com.braneren.hydro.toolkits;

import android.app.IntentService;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.dictionaries.UnitResources;
import com.braneren.hydro.models.Time;
import com.braneren.hydro.models.UserValues;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class Toolkit {

    /**
     * Shared sentinel for "no value"; getLongAsString treats the same -1 as absent.
     */
    public static final int UNDEFINED = -1;

    /**
     * Returns null when the power service is missing or anything throws, so callers can pass the
     * result straight to releaseWakeLock, which accepts null. The timeout of 10 * 60 * 1000 =
     * 600000 ms frees the lock after ten minutes even if release is never called.
     */
    public static PowerManager.WakeLock acquireWakeLock(IntentService service, String wakeLockId)
    {
        PowerManager.WakeLock wakeLock = null;

        try
        {
            PowerManager powerManager = (PowerManager) service.getSystemService(Context.POWER_SERVICE);

            if (powerManager != null)
            {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockId);
                wakeLock.acquire(10 * 60 * 1000L);
            }
        }
        catch (Exception ex)
        {
            Debug.printStackTrace(ex);
        }

        return wakeLock;
    }

    /**
     * Same as the IntentService overload but for any Context; a partial lock keeps the CPU running
     * while the screen may turn off.
     */
    public static PowerManager.WakeLock acquireWakeLock(Context context, String wakeLockId)
    {
        PowerManager.WakeLock wakeLock = null;

        try
        {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            if (powerManager != null)
            {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockId);
                wakeLock.acquire(10 * 60 * 1000L);
            }
        }
        catch (Exception ex)
        {
            Debug.printStackTrace(ex);
        }

        return wakeLock;
    }

    public static void activateContentLinks(TextView textView)
    {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A null array never contains anything; the loop stops at the first match.
     */
    public static boolean arrayContains(int[] array, int item)
    {
        boolean contains = false;

        if (array != null)
        {
            for (int i : array)
            {
                if (i == item)
                {
                    contains = true;
                    break;
                }
            }
        }

        return contains;
    }

    /**
     * Every isNotEmpty overload treats null the same as an empty map, list or array.
     */
    public static <T, U> boolean isNotEmpty(LinkedHashMap<T, U> hashMap)
    {
        return hashMap != null && !hashMap.isEmpty();
    }

    public static <T> boolean isNotEmpty(ArrayList<T> arrayList)
    {
        return arrayList != null && !arrayList.isEmpty();
    }

    public static <T> boolean isNotEmpty(T[] array)
    {
        return array != null && array.length > 0;
    }

    public static boolean isNotEmpty(int[] array)
    {
        return array != null && array.length > 0;
    }

    /**
     * Gives how much of the requirement the capacity covers, truncated and capped at 100. Example:
     * 750 of 2000 gives 75000 / 2000 = 37.5, returned as 37, and 2500 of 2000 gives 125, capped to
     * 100. A zero requirement counts as fully met (100), and a null on either side yields 0.
     */
    public static int calculateCapacityPercentage(Float capacity, Float requirement)
    {
        if (capacity != null && requirement != null)
        {
            if (requirement == 0)
            {
                return 100;
            }
            else
            {
                int amountPercentage = (int) (capacity * 100 / requirement);
                return Math.min(amountPercentage, 100);
            }
        }

        return 0;
    }

    /**
     * True only when every bit of flag is set in flags: flags 0b0110 with flag 0b0010 is true,
     * with 0b1010 false. A flag of 0 is always true.
     */
    public static boolean checkFlag(int flags, int flag)
    {
        return (flags & flag) == flag;
    }

    /**
     * Neither array may be null; A's elements come first, so {"a"} and {"b","c"} give
     * {"a","b","c"}.
     */
    public static String[] concat(String[] arrayA, String[] arrayB)
    {
        int lengthA = arrayA.length;
        int lengthB = arrayB.length;
        String[] result = new String[lengthA + lengthB];
        System.arraycopy(arrayA, 0, result, 0, lengthA);
        System.arraycopy(arrayB, 0, result, lengthA, lengthB);
        return result;
    }

    /**
     * Reverses serialize by turning Base64 text into bytes and then reading one Java-serialized
     * object. Any failure, including a null or malformed string, is logged and yields null; the
     * stream is closed in every case.
     */
    public static Object deserialize(String value)
    {
        ObjectInputStream objectInputStream = null;
        Object object = null;

        try
        {
            byte[] data = ToolBase64.decode(value);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            object = objectInputStream.readObject();
        }
        catch (Exception ex)
        {
            Debug.printStackTrace(ex);
        }
        finally
        {
            safeCloseStream(objectInputStream);
        }

        return object;
    }

    @Nullable
    public static PackageInfo getAppPackageInfo(Context context)
    {
        PackageInfo packageInfo = null;

        try
        {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (Exception ex)
        {
            Debug.printStackTrace(ex);
        }

        return packageInfo;
    }

    /**
     * Falls back to 0 when getAppPackageInfo returns null.
     */
    public static int getAppVersionCode(Context context)
    {
        PackageInfo packageInfo = getAppPackageInfo(context);
        return packageInfo != null? packageInfo.versionCode : 0;
    }

    /**
     * Returns an empty string if the lookup throws; otherwise returns versionName as the package
     * manager reports it.
     */
    public static String getApplicationVersion(Context context)
    {
        String version = "";

        try
        {
            Context applicationContext = context.getApplicationContext();
            PackageManager packageManager = applicationContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(applicationContext.getPackageName(), 0);
            version = packageInfo.versionName;
        }
        catch (Exception ex)
        {
            Debug.printStackTrace(ex);
        }

        return version;
    }

    /**
     * The max argument seeds the search, so an empty array, or one whose items are all at or below
     * it, returns the seed unchanged.
     */
    public static float getArrayMax(float[] array, float max)
    {
        for (float item : array)
        {
            if (item > max)
            {
                max = item;
            }
        }

        return max;
    }

    /**
     * Items at or below zero are skipped, and a null seed means nothing has been found yet.
     * Example: {0, 3, 1.5} with null gives 1.5, and an all-zero array with null returns null.
     */
    public static Float getArrayNonZeroMin(float[] array, Float min)
    {
        for (float item : array)
        {
            if (item > 0 && (min == null || item < min))
            {
                min = item;
            }
        }

        return min;
    }

    /**
     * Fixed to Locale.US whatever the device settings; UiToolkit.getSystemFormattedDecimal builds
     * its symbols from it, so its decimals always use a dot.
     */
    public static Locale getDatabaseLocale()
    {
        return Locale.US;
    }

    /**
     * Unit id 0 prints no decimals and any other unit one decimal, both in the device locale. For
     * 250.4, unit 0 gives "250" and the others give "250.4".
     */
    public static String getFormattedCapacity(float capacity)
    {
        int capacityUnit = UserValues.getCapacityUnit();
        return capacityUnit == 0? String.format(Locale.getDefault(), "%1.0f", capacity) : String.format(Locale.getDefault(), "%1.1f", capacity);
    }

    public static String getFormattedCapacityWithUnit(float capacity)
    {
        String unitName = UnitResources.getLiquidUnitName(UserValues.getCapacityUnit());
        return getFormattedCapacity(capacity) + " " + unitName;
    }

    /**
     * Locale.toString includes the country when present, e.g. "en_US", not only the language.
     */
    public static String getLanguageCode()
    {
        return Locale.getDefault().toString();
    }

    /**
     * Both null and the -1 sentinel map to null; any other value becomes its decimal string.
     */
    public static String getLongAsString(Long value)
    {
        return value != null && value != -1? value.toString() : null;
    }

    /**
     * Null or empty input yields null without parsing; unparsable text also ends as null through
     * safeLongParse's null default.
     */
    public static Long getNonEmptyLong(String value)
    {
        return isNotEmpty(value)? safeLongParse(value, null) : null;
    }

    public static String getPackageName(Context context)
    {
        return context.getApplicationContext().getPackageName();
    }

    public static int getScreenHeight(Context context)
    {
        return getScreenSize(context)[1];
    }

    /**
     * Stays {0, 0} when no window manager or default display is available; index 0 is width and
     * index 1 is height.
     */
    public static int[] getScreenSize(Context context)
    {
        Point screenSize = new Point();
        Display display;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (windowManager != null && (display = windowManager.getDefaultDisplay()) != null)
        {
            display.getSize(screenSize);
        }

        return new int[] {screenSize.x, screenSize.y};
    }

    /**
     * getHour and getMinute exist from API 23 (M) on; older releases only offer getCurrentHour and
     * getCurrentMinute, so the branch picks whichever exists.
     */
    public static Time getTimePickerSelection(TimePicker timePicker)
    {
        int targetHour;
        int targetMinute;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            targetHour = timePicker.getHour();
            targetMinute = timePicker.getMinute();
        }
        else
        {
            targetHour = timePicker.getCurrentHour();
            targetMinute = timePicker.getCurrentMinute();
        }

        return new Time(targetHour, targetMinute);
    }

    public static boolean isEmpty(String value)
    {
        return value == null || value.length() == 0;
    }

    /**
     * Reads FLAG_EXTERNAL_STORAGE from the app's own ApplicationInfo; a package that cannot be
     * found counts as not on external storage.
     */
    public static boolean isInstalledOnSdCard(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        boolean installedOnSdCard = false;

        try
        {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            installedOnSdCard = ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE);
        }
        catch (PackageManager.NameNotFoundException ignored) {}

        return installedOnSdCard;
    }

    /**
     * Uses the application context, so no caller context is needed; a network that is still
     * connecting also counts as enabled.
     */
    public static boolean isInternetEnabled()
    {
        Context context = HydroApplication.getAppContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static boolean isLandscape(Context context)
    {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isNotEmpty(String string)
    {
        return !isEmpty(string);
    }

    /**
     * Only the fully mounted state counts; a read-only mount, removed media or any exception gives
     * false.
     */
    public static boolean isSdCardPresent()
    {
        boolean isSdCardPresent = false;

        try
        {
            isSdCardPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }
        catch (Exception ignored) {}

        return isSdCardPresent;
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, 32
     * characters long, or null if the algorithm is unavailable.
     */
    public static String md5(String string)
    {
        String md5 = null;

        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(string.getBytes());
            byte[] messageDigestBytes = messageDigest.digest();
            StringBuilder hexString = new StringBuilder();

            for (byte md : messageDigestBytes)
            {
                // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
                // "ffffffff".
                String hexValue = Integer.toHexString(0xFF & md);

                // Pads single-digit values so each byte takes two characters, e.g. 0x0A becomes
                // "0a".
                while (hexValue.length() < 2)
                {
                    hexValue = "0" + hexValue;
                }

                hexString.append(hexValue);
            }

            md5 = hexString.toString();
        }
        catch (NoSuchAlgorithmException ex)
        {
            Debug.printStackTrace(ex);
        }

        return md5;
    }

    /**
     * Null is ignored, and errors from release, such as releasing a lock the timeout already
     * freed, are logged rather than thrown.
     */
    public static void releaseWakeLock(PowerManager.WakeLock wakeLock)
    {
        if (wakeLock != null)
        {
            try
            {
                wakeLock.release();
            }
            catch (Exception ex)
            {
                Debug.printStackTrace(ex);
            }
        }
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener)
    {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Unit 0 rounds to the nearest multiple of 50: 237 / 50 = 4.74 rounds to 5, giving 250. Unit 1
     * rounds to a whole number, so 8.4 becomes 8. Any other unit id returns the amount unchanged.
     */
    public static float roundCapacity(float amountUnits, int capacityUnitId)
    {
        float roundedAmountUnits = amountUnits;

        switch (capacityUnitId)
        {
            case 0:
                roundedAmountUnits = Math.round(amountUnits / 50) * 50;
                break;
            case 1:
                roundedAmountUnits = Math.round(amountUnits);
                break;
        }

        return roundedAmountUnits;
    }

    public static void safeCloseStream(Closeable closeable)
    {
        try
        {
            if (closeable != null)
            {
                closeable.close();
            }
        }
        catch (IOException ex)
        {
            Debug.printStackTrace(ex);
        }
    }

    /**
     * Two nulls are equal, and a null never equals a non-null value.
     */
    public static boolean safeEquals(String a, String b)
    {
        return a == null? b == null : a.equals(b);
    }

    public static boolean safeEqualsIgnoreCase(String previous, String current)
    {
        return previous == null? current == null : previous.equalsIgnoreCase(current);
    }

    public static Float safeFloatParse(TextView textView)
    {
        return safeFloatParse(textView.getText().toString());
    }

    public static Float safeFloatParse(String value)
    {
        return safeFloatParse(value, null);
    }

    /**
     * Null or empty input returns the default. Commas become dots first, so "1,5" parses as 1.5.
     * If that parse throws, a second attempt turns dots into commas; if it throws too, the outer
     * catch leaves the default.
     */
    public static Float safeFloatParse(String value, Float defaultValue)
    {
        Float floatValue = defaultValue;

        try
        {
            if (isNotEmpty(value))
            {
                try
                {
                    floatValue = Float.parseFloat(value.replace(',', '.'));
                }
                catch (Exception ex)
                {
                    Debug.printStackTrace(ex);
                    floatValue = Float.parseFloat(value.replace('.', ','));
                }
            }
        }
        catch (Exception ex)
        {
            Debug.printStackTrace(ex);
        }

        return floatValue;
    }

    /**
     * Null, empty or unparsable input all make parseInt throw; the exception is logged and the
     * default is returned.
     */
    public static Integer safeIntParse(String value, Integer defaultValue)
    {
        Integer intValue = defaultValue;

        try
        {
            intValue = Integer.parseInt(value);
        }
        catch (Exception ex)
        {
            Debug.printStackTrace(ex);
        }

        return intValue;
    }

    /**
     * Empty input skips parsing and returns the default without logging; unparsable text is logged
     * and also returns the default.
     */
    public static Long safeLongParse(String value, Long defaultValue)
    {
        Long value2 = defaultValue;

        try
        {
            if (isNotEmpty(value))
            {
                value2 = Long.parseLong(value);
            }
        }
        catch (Exception ex)
        {
            Debug.printStackTrace(ex);
        }

        return value2;
    }

    /**
     * Writes the object with Java serialization and returns the bytes as Base64 text for
     * deserialize to read back. Failures, such as a non-serializable field, are logged and leave
     * an empty string; the stream is closed in every case.
     */
    public static String serialize(Serializable serializableObject)
    {
        ObjectOutputStream objectOutputStream = null;
        String data = "";

        try
        {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(serializableObject);
            byte[] serializedData = byteArrayOutputStream.toByteArray();
            data = ToolBase64.encodeBytes(serializedData);
        }
        catch (Exception ex)
        {
            Debug.printStackTrace(ex);
        }
        finally
        {
            safeCloseStream(objectOutputStream);
        }

        return data;
    }

    /**
     * Time must not be null; the API-level branch mirrors getTimePickerSelection.
     */
    public static void setTimePickerValues(TimePicker timePicker, Time time)
    {
        int targetHour = time.getHour();
        int targetMinute = time.getMinute();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            timePicker.setHour(targetHour);
            timePicker.setMinute(targetMinute);
        }
        else
        {
            timePicker.setCurrentHour(targetHour);
            timePicker.setCurrentMinute(targetMinute);
        }
    }
}
