/*
 * Material text input field with an asset typeface, set once from the XML attributes at
 * construction and again whenever code calls setFont; both paths turn a FontToolkit name into a
 * Typeface.
 */
package com.braneren.hydro.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.braneren.hydro.toolkits.FontToolkit;
import com.google.android.material.textfield.TextInputEditText;

public class RobotoTextInputEditText extends TextInputEditText
{
    public RobotoTextInputEditText(Context context, AttributeSet attrs)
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
