/*
 * Image view that sizes itself from its drawable's aspect ratio. In landscape the height is capped
 * at a quarter of the screen height and the width follows; otherwise the height follows the width.
 * Without a drawable the spec sizes are kept.
 */
package com.braneren.hydro.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.braneren.hydro.toolkits.Toolkit;

public class BannerView extends AppCompatImageView {

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        Drawable drawable = getDrawable();
        if (drawable != null) {
            Context context = getContext();

            if (Toolkit.isLandscape(getContext())) {
                height = Math.min(height, Toolkit.getScreenHeight(context) / 4);
                // Example: a screen height of 1080 and a spec height of 600 give a height of 270,
                // and an 800x200 drawable then gives a width of 270 * 800 / 200 = 1080.
                width = (height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight());
            } else
                height = (width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        }
        setMeasuredDimension(width, height);
    }
}
