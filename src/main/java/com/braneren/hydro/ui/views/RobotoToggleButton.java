/*
 * Toggle button whose typeface comes from the app's assets: FontToolkit maps the XML attributes to
 * an asset path, and Typeface.createFromAsset loads it in the constructor.
 */
package com.braneren.hydro.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatToggleButton;

import com.braneren.hydro.toolkits.FontToolkit;

public class RobotoToggleButton extends AppCompatToggleButton
{
    public RobotoToggleButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyFont(context, attrs);
    }

    /**
     * Builds a new Typeface on each construction; createFromAsset throws if the asset path does
     * not exist.
     */
    private void applyFont(Context context, AttributeSet attrs)
    {
        final String fontFamilyName = FontToolkit.getFontFamilyName(context, attrs);
        final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontFamilyName);
        setTypeface(typeface);
    }
}
