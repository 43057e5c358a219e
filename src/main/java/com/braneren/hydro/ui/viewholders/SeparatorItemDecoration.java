/*
 * Draws a divider drawable below every visible list child except the last one, spanning the list's
 * width inside its horizontal padding.
 */
package com.braneren.hydro.ui.viewholders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braneren.hydro.R;

public class SeparatorItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public SeparatorItemDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.entry_list_separator);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // With a width of 1080 and left and right padding of 16, the divider runs from x = 16 to x
        // = 1064.
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // all items in list except last item
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts just under the child's bottom margin and is as tall as the
            // drawable's intrinsic height. With three children visible, two dividers are drawn.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
