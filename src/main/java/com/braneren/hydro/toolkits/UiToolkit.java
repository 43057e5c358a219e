/*
 * Display and widget helpers that work out the screen orientation from rotation and dimensions,
 * name the screen density bucket, and format decimals with two DecimalFormat instances. They also
 * draw a partly filled drinkware image, restyle NumberPicker dividers, toggle visibility and text,
 * and size a status-bar header view. The decimal formats live in static fields shared by every
 * caller, and the system format is built on first use. The picker restyling walks a view tree
 * recursively and passes each NumberPicker to a reflective divider replacement.
 */
package com.braneren.hydro.toolkits;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.R;
import com.braneren.hydro.interfaces.AnalyticsManager;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class UiToolkit {

    /**
     * Same value as the platform's xhdpi density; getStringForDpi maps it to "xhdpi".
     */
    private static final int DENSITY_XHIGH = 320;
    /**
     * Same value as the platform's extra-large screen size; isScreenLarge tests it alongside the
     * large size.
     */
    private static final int SCREEN_LAYOUT_SIZE_XLARGE = 4;

    /**
     * "#.##" prints at most two fraction digits and drops trailing zeros, so 2.456 gives "2.46"
     * and 3.0 gives "3". It is built with the default locale's symbols when the class loads.
     */
    private static DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");
    /**
     * Built on first use by getSystemFormattedDecimal with US symbols, so its separator stays a
     * dot whatever the device locale.
     */
    private static DecimalFormat SYSTEM_DECIMAL_FORMAT = null;

    /**
     * Finds NumberPicker's declared field named "mSelectionDivider" and swaps in the app's
     * picker_separator drawable. If no field has that name the picker is left as is. Errors while
     * setting the field are logged, and the loop stops after the first match either way.
     */
    private static void adjustNumberPicker(Context context, NumberPicker numberPicker)
    {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();

        for (Field field : pickerFields)
        {
            if (field.getName().equals("mSelectionDivider"))
            {
                field.setAccessible(true);

                try
                {
                    Drawable selectionDrawable = ContextCompat.getDrawable(context, R.drawable.picker_separator);
                    field.set(numberPicker, selectionDrawable);
                }
                catch (Exception ex)
                {
                    Debug.printStackTrace(ex);
                }

                break;
            }
        }
    }

    /**
     * Fades between alpha 0.2 and 1: in goes from 0.2 to 1, out from 1 to 0.2. Fill-after keeps
     * the end alpha once the animation stops.
     */
    public static AlphaAnimation getAlphaAnimation(boolean isIn, int duration)
    {
        AlphaAnimation alphaAnimation = new AlphaAnimation(isIn? 0.2F : 1F, isIn? 1F : 0.2F);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    public static int getCurrentScreenOrientation(Activity activity)
    {
        int orientation;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        // The first branch covers devices whose natural orientation is portrait,
        // the second those whose natural orientation is landscape.

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Rotation 0 or 180 with a taller-than-wide screen, or 90 or 270 with a wider-than-tall
        // one, means the device is naturally portrait. Example: a phone at rotation 90 with 1920 x
        // 1080 takes this branch and returns LANDSCAPE. A square screen always falls to the second
        // branch.
        if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width) ||
                ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height))
        {
            switch (rotation)
            {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        else
        {
            // On naturally landscape devices each rotation maps a quarter-turn differently: a
            // tablet at rotation 90 is held upright, so PORTRAIT is returned.
            switch (rotation)
            {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientation;
    }

    /**
     * Returns the shared instance, building one from the default locale's symbols only if the
     * field is null.
     */
    public static DecimalFormat getDecimalFormat()
    {
        if (DECIMAL_FORMAT == null)
        {
            DECIMAL_FORMAT = new DecimalFormat ("#.##", DecimalFormatSymbols.getInstance());
        }

        return DECIMAL_FORMAT;
    }

    /**
     * Offset needs at least two entries, subtracted from screen x and y: a view at (300, 500) with
     * offset (0, 80) gives (300, 420).
     */
    public static int[] getLocationOnScreen(View view, int[] offset)
    {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        location[0] = location[0] - offset[0];
        location[1] = location[1] - offset[1];
        return location;
    }

    /**
     * Decodes the empty glass as mutable so a Canvas can draw on it. It then copies the bottom
     * levelPercentage of the drinkware image onto the bottom of that glass and returns the glass;
     * the drinkware bitmap is recycled afterwards.
     */
    @NonNull
    public static Bitmap getPartialDrinkwareBitmap(Resources resources, int drinkwareId, int emptyGlassId, int levelPercentage, boolean alignBottom)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap emptyGlassBitmap = BitmapFactory.decodeResource(resources, emptyGlassId, options);
        Canvas canvas = new Canvas(emptyGlassBitmap);

        Bitmap drinkwareBitmap = BitmapFactory.decodeResource(resources, drinkwareId);
        int emptyGlassWidth = emptyGlassBitmap.getWidth();
        int emptyGlassHeight = emptyGlassBitmap.getHeight();
        int drinkwareHeight = drinkwareBitmap.getHeight();

        // Integer math multiplies before dividing: a drinkware 200 px high at 40 percent gives
        // offset 80, so source rows 120 to 200 are copied. The source width comes from the empty
        // glass, not the drinkware.
        int offset = levelPercentage * drinkwareHeight / 100;
        Rect drinkwareSrcRect = new Rect(0, drinkwareHeight - offset, emptyGlassWidth, drinkwareHeight);
        int top = emptyGlassHeight - offset;
        int bottom =  emptyGlassHeight;
        // With alignBottom the strip is raised by half the height difference. An empty glass of
        // 240 px and a drinkware of 200 px give 20, so the strip lands on rows 140 to 220 instead
        // of 160 to 240.
        int alignmentOffset = alignBottom? (emptyGlassHeight - drinkwareHeight) / 2 : 0;
        Rect destRect = new Rect(0, top - alignmentOffset, emptyGlassWidth, bottom - alignmentOffset);
        canvas.drawBitmap(drinkwareBitmap, drinkwareSrcRect, destRect, null);
        drinkwareBitmap.recycle();

        return emptyGlassBitmap;
    }

    /**
     * Large or extra-large screens always report "xhdpi"; otherwise the system density goes
     * through getStringForDpi. Any exception leaves "mdpi".
     */
    public static String getScreenDensity()
    {
        String density = "mdpi";

        try
        {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            String rawDensity = getStringForDpi(displayMetrics.densityDpi);

            if (isScreenLarge(HydroApplication.getAppContext().getResources()))
            {
                density = "xhdpi";
            }
            else
            {
                density = rawDensity;
            }
        }
        catch (Exception ignored) {}

        return density;
    }

    /**
     * Same rule as the no-argument version, but it reads the activity's display metrics and
     * resources.
     */
    public static String getScreenDensity(Activity activity)
    {
        String density = "mdpi";

        try
        {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            String rawDensity =  getStringForDpi(displayMetrics.densityDpi);

            if (isScreenLarge(activity.getResources()))
            {
                density = "xhdpi";
            }
            else
            {
                density = rawDensity;
            }
        }
        catch (Exception ignored) {}

        return density;
    }

    /**
     * Only exact low (120), high (240) and xhigh (320) densities get their own names; every other
     * value, including higher buckets, maps to "mdpi".
     */
    private static String getStringForDpi(int density)
    {
        switch (density)
        {
            case DisplayMetrics.DENSITY_LOW:
                return "ldpi";
            case DisplayMetrics.DENSITY_HIGH:
                return "hdpi";
            case DENSITY_XHIGH:
                return "xhdpi";
            default:
                return "mdpi";
        }
    }

    /**
     * Null stays null; otherwise the value is formatted with at most two decimals.
     */
    public static String getShortFormattedDecimal(Double value)
    {
        return value != null? getDecimalFormat().format(value) : null;
    }

    public static String getShortFormattedDecimal(Float value)
    {
        return value != null? getDecimalFormat().format(value) : null;
    }

    /**
     * Example: 1234.5 gives "1234.5" on every device, since the pattern has no grouping and the
     * symbols come from Toolkit.getDatabaseLocale.
     */
    public static String getSystemFormattedDecimal(double value)
    {
        if (SYSTEM_DECIMAL_FORMAT == null)
        {
            SYSTEM_DECIMAL_FORMAT = new DecimalFormat ("#.##", DecimalFormatSymbols.getInstance(Toolkit.getDatabaseLocale()));
        }

        return SYSTEM_DECIMAL_FORMAT.format(value);
    }

    public static String getText(TextView textView)
    {
        return textView.getText().toString();
    }

    /**
     * True only when the activity exists, is not finishing, has not saved its state and is not
     * destroyed. In that window fragment transactions can still be committed.
     */
    public static boolean isActivityStateCorrect(FragmentActivity activity)
    {
        return (activity != null && !activity.isFinishing() && !activity.getSupportFragmentManager().isStateSaved() && !activity.isDestroyed());
    }

    public static boolean isLDPI(Context context)
    {
        return (context.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW);
    }

    /**
     * Masks screenLayout against the large value and then against the extra-large constant, so a
     * LARGE or XLARGE configuration returns true.
     */
    private static boolean isScreenLarge(Resources resources)
    {
        final int screenLayout = resources.getConfiguration().screenLayout;
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                (screenLayout & SCREEN_LAYOUT_SIZE_XLARGE) == SCREEN_LAYOUT_SIZE_XLARGE;
    }

    /**
     * Negative values leave the existing text untouched.
     */
    public static void setFormattedFloat(TextView textView, float value)
    {
        if (value >= 0)
        {
            textView.setText(getShortFormattedDecimal(value));
        }
    }

    /**
     * A null resource id clears the image instead of keeping the old one.
     */
    public static void setImageResource(ImageView imageView, Integer resourceId)
    {
        if (resourceId != null)
        {
            imageView.setImageResource(resourceId);
        }
        else
        {
            imageView.setImageBitmap(null);
        }
    }

    /**
     * Switches between VISIBLE and INVISIBLE, so the hidden view still takes up layout space,
     * unlike setVisible, which uses GONE.
     */
    public static void setNotInvisible(View view, boolean toggle)
    {
        if (view != null)
        {
            int visibility = toggle? View.VISIBLE : View.INVISIBLE;
            view.setVisibility(visibility);
        }
    }

    /**
     * Walks the tree depth-first, descending into nested ViewGroups but never into a NumberPicker
     * itself. An exception is logged and stops the remaining siblings at that level only.
     */
    public static void setPickerDividerColor(Context context, ViewGroup viewGroup)
    {
        try
        {
            int numberOfChildren = viewGroup.getChildCount();

            for (int i = 0; i < numberOfChildren; i++)
            {
                View childView = viewGroup.getChildAt(i);

                if (childView instanceof NumberPicker)
                {
                    adjustNumberPicker(context, (NumberPicker) childView);
                }
                else if (childView instanceof ViewGroup)
                {
                    setPickerDividerColor(context, (ViewGroup) childView);
                }
            }
        }
        catch (Exception ex)
        {
            Debug.printStackTrace(ex);
        }
    }

    /**
     * A view id that is not found is ignored.
     */
    public static void setText(View parentView, int viewId, String text)
    {
        TextView textView = parentView.findViewById(viewId);

        if (textView != null)
        {
            textView.setText(text);
        }
    }

    public static void setVisible(View view, boolean toggle)
    {
        if (view != null)
        {
            view.setVisibility(toggle ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * findViewById may return null; the other overload ignores it.
     */
    public static void setVisible(View view, int viewId, boolean toggle)
    {
        setVisible(view.findViewById(viewId), toggle);
    }

    public static void updateStatusBarHeader(FragmentActivity fragmentActivity, View statusBarHeader)
    {
        if (statusBarHeader != null)
        {
            try
            {
                Window window = fragmentActivity != null? fragmentActivity.getWindow() : null;

                if (window != null)
                {
                    int statusBarHeight;

                    /* Calculate status bar height and adjust fixed header height */
                    Rect statusBarShape = new Rect();
                    // Once the window is laid out, the top edge of the visible display frame
                    // equals the status bar height.
                    window.getDecorView().getWindowVisibleDisplayFrame(statusBarShape);
                    statusBarHeight = statusBarShape.top;

                    Resources resources = fragmentActivity.getResources();

                    // A zero top, as before layout, falls back to the platform dimension
                    // "status_bar_height".
                    if (statusBarHeight == 0)
                    {
                        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");

                        if (resourceId > 0)
                        {
                            statusBarHeight = resources.getDimensionPixelSize(resourceId);
                        }
                    }

                    // Only a positive height is applied, and the header must already have layout
                    // params. Failures are logged and also reported to AnalyticsManager.
                    if (statusBarHeight > 0)
                    {
                        ViewGroup.LayoutParams layoutParams = statusBarHeader.getLayoutParams();
                        layoutParams.height = statusBarHeight;
                        statusBarHeader.setLayoutParams(layoutParams);
                    }
                }
            }
            catch (Exception ex)
            {
                Debug.printStackTrace(ex);
                AnalyticsManager.logException(ex);
            }
        }
    }
}
