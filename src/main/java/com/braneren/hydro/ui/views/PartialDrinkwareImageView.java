/*
 * Shows a drinkware image filled to a capacity percentage. Full (100 or more) and empty (0) levels
 * use ready-made resources, and values in between are composed into a bitmap off the UI thread.
 * updateDrinkwareImage, also reached through setAsyncDrinkwareBitmap, cancels any pending load and
 * may set a placeholder. loadBitmapAsync then records the requested drawableId and capacity and
 * starts a BitmapWorkerTask, which builds the bitmap with UiToolkit and hands it back to the view.
 * The style and showGoal attributes pick the resource variants and decide whether the result is
 * wrapped in a pressed-state drawable.
 */
package com.braneren.hydro.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.StateSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.braneren.hydro.R;
import com.braneren.hydro.dictionaries.DrinkwareResources;
import com.braneren.hydro.models.Drinkware;
import com.braneren.hydro.toolkits.UiToolkit;

import java.lang.ref.WeakReference;

public class PartialDrinkwareImageView extends AppCompatImageView
{
    /**
     * Read from attribute index 1; it picks resource variants in DrinkwareResources and, when
     * equal to 1, sets the isStyleOne flag passed to UiToolkit.
     */
    private int style = 0;
    /**
     * When true, the composed bitmap is shown normally and a type-4 resource is shown while the
     * view is pressed.
     */
    private boolean showGoal = false;
    /**
     * Together with capacity, the most recently requested async load; both are null when no
     * request is tracked, which lets updateDrinkwareImage skip duplicate requests.
     */
    private Integer drawableId;
    private Integer capacity;
    /**
     * Task currently loading, or null once it has delivered or been cancelled.
     */
    private BitmapWorkerTask workerTask;

    public PartialDrinkwareImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Holds the view and Resources weakly so a pending load does not keep a detached view alive; a
     * collected reference turns the load into a no-op.
     */
    private static class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap>
    {
        private final WeakReference<PartialDrinkwareImageView> viewRef;
        private final WeakReference<Resources> resourcesRef;
        private final Integer pressedResId;

        BitmapWorkerTask(PartialDrinkwareImageView view, @Nullable Integer pressedResId)
        {
            viewRef = new WeakReference<>(view);
            resourcesRef = new WeakReference<>(view.getResources());
            this.pressedResId = pressedResId;
        }

        @Override
        protected Bitmap doInBackground(Integer... args)
        {
            // Order must match the execute call in loadBitmapAsync: background, primary, capacity,
            // style.
            final Integer backgroundResId = args[0];
            final Integer primaryResId = args[1];
            final Integer capacity = args[2];
            final Integer style = args[3];

            final Resources resources = resourcesRef.get();

            // Returning null makes onPostExecute bail out, so the current image stays in place.
            if(backgroundResId == null || primaryResId == null || capacity == null || resources == null)
                return null;

            final boolean isStyleOne = style == 1;
            return UiToolkit.getPartialDrinkwareBitmap(resources, backgroundResId, primaryResId, capacity, isStyleOne);
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            // A cancelled task's bitmap is dropped so a superseded request never overwrites a
            // newer one.
            final Bitmap finalImage = isCancelled() ? null : result;

            if(finalImage == null)
                return;

            final PartialDrinkwareImageView target = viewRef.get();

            if(target == null)
                return;

            if(pressedResId != null)
                target.setPressedStateDrawable(finalImage, pressedResId);
            else
                target.setImageBitmap(finalImage);

            // Marks the load finished; drawableId and capacity stay set so a later identical
            // request is still skipped.
            target.workerTask = null;
        }
    }

    /**
     * Cancels with interruption and forgets the request, so the next update loads again even for
     * the same values.
     */
    private void cancelPendingLoad()
    {
        if(workerTask != null)
        {
            workerTask.cancel(true);
            workerTask = null;
        }

        drawableId = null;
        capacity = null;
    }

    private int resolveResourceId(final int cupDrawableId,
                                  final int drawableType)
    {
        return DrinkwareResources.getDrinkwareImage(cupDrawableId, style, drawableType);
    }

    /**
     * The request is recorded before the task starts, so a repeat call made while loading is
     * skipped; types 3 and 2 give the background and primary layers.
     */
    private void loadBitmapAsync(final int cupDrawableId,
                                 final int capacity)
    {
        drawableId = cupDrawableId;
        this.capacity = capacity;

        final Integer backgroundResId;
        final Integer primaryResId;

        backgroundResId = resolveResourceId(cupDrawableId, 3);
        primaryResId = resolveResourceId(cupDrawableId, 2);

        @Nullable
        final Integer pressedResId = (showGoal)
                ? resolveResourceId(cupDrawableId, 4)
                : null;

        workerTask = new BitmapWorkerTask(this, pressedResId);
        workerTask.execute(backgroundResId, primaryResId, capacity, style);
    }

    /**
     * A StateListDrawable uses the first matching entry, so the pressed state must be added before
     * WILD_CARD, which matches every state.
     */
    private void setPressedStateDrawable(final Bitmap stateNormalBitmap,
                                         final Integer statePressedResId)
    {
        final Resources resources = getResources();
        final StateListDrawable drawable;
        final Drawable statePressedDrawable;

        drawable = new StateListDrawable();
        statePressedDrawable = ResourcesCompat.getDrawable(resources, statePressedResId, null);

        drawable.addState(new int[]{android.R.attr.state_pressed}, statePressedDrawable);
        drawable.addState(StateSet.WILD_CARD, new BitmapDrawable(resources, stateNormalBitmap));

        setImageDrawable(drawable);
    }

    private void setPlaceholderResource(final int cupDrawableId,
                                        final int drawableType)
    {
        setImageResource(resolveResourceId(cupDrawableId, drawableType));
    }

    /**
     * Indices follow the PartialDrinkwareImageView styleable: 1 is style (default 0), 0 is
     * showGoal (default false); without attrs both keep their defaults.
     */
    private void readAttributes(Context context, AttributeSet attrs)
    {
        if(attrs != null)
        {
            final TypedArray stylesheet;
            stylesheet = context.obtainStyledAttributes(attrs, R.styleable.PartialDrinkwareImageView);

            style = stylesheet.getInt(1, 0);
            showGoal = stylesheet.getBoolean(0, false);

            stylesheet.recycle();
        }
    }

    /**
     * Example: capacity 150 shows the type-0 resource, 0 shows the type-1 resource, and 40 loads a
     * composed bitmap asynchronously.
     */
    public void updateDrinkwareImage(final int cupDrawableId,
                                     final int capacity)
    {
        if(capacity >= 100)
        {
            cancelPendingLoad();
            setPlaceholderResource(cupDrawableId, 0);
            return;
        }

        if(capacity == 0)
        {
            cancelPendingLoad();
            setPlaceholderResource(cupDrawableId, 1);
            return;
        }

        // Skip reloading when the same image is already loaded or being loaded
        if(this.drawableId != null && this.capacity != null
                && this.drawableId == cupDrawableId && this.capacity == capacity)
            return;

        // Cancels any older task first so its result cannot arrive after this request.
        cancelPendingLoad();

        // The placeholder is set only when nothing is shown, so an existing image stays visible
        // while the new one loads.
        if(getDrawable() == null)
            setPlaceholderResource(cupDrawableId, 0);

        this.loadBitmapAsync(cupDrawableId, capacity);
    }

    /**
     * drinkware must not be null.
     */
    public void setAsyncDrinkwareBitmap(final Drinkware drinkware)
    {
        updateDrinkwareImage(drinkware.getDrawableId(), drinkware.getCapacityPercentage());
    }
}
