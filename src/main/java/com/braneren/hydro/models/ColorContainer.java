/*
 * Splits a color resource into its ARGB channels once, then rebuilds it with alpha scaled by a
 * percentage: alpha 255 at progress 40 gives (int)(255 × 40 / 100) = 102.
 */
package com.braneren.hydro.models;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

public class ColorContainer
{
    private int red, green, blue, alpha;

    public ColorContainer(Context context, int colorId)
    {
        int baseColor = ContextCompat.getColor(context, colorId);

        loadColor(baseColor);
    }

    private void loadColor(int color)
    {
        red = Color.red(color);
        green = Color.green(color);
        blue = Color.blue(color);
        alpha = Color.alpha(color);
    }

    public int getColor(float progress)
    {   return Color.argb((int) (alpha * progress / 100), red, green, blue);   }
}
