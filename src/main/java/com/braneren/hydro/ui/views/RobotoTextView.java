/*
 * Text view with an asset typeface, set from the XML attributes at construction and replaceable
 * later through setFont; both paths turn a FontToolkit name into a Typeface.
 */
package com.braneren.hydro.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.braneren.hydro.toolkits.FontToolkit;

public class RobotoTextView extends AppCompatTextView
{
    public RobotoTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyFont(context, attrs);
    }

    /**
     * createFromAsset throws if the path that FontToolkit returns does not exist.
     */
    private void applyFont(Context context, AttributeSet attrs)
    {
        final String fontFamilyName = FontToolkit.getFontFamilyName(context, attrs);
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontFamilyName);
        setTypeface(typeface);
    }

    /**
     * Replaces the font after inflation; FontToolkit maps fontResource to an asset path, and each
     * call loads a new Typeface.
     */
    public void setFont(int fontResource)
    {
        final String fontFamilyName = FontToolkit.getFontFamilyResource(fontResource);
        final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontFamilyName);
        setTypeface(typeface);
    }
}
