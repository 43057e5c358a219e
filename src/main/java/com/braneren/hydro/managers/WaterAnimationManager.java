/*
 * Shows the water level either as a liquid simulation in a LiquidTextureView created inside the
 * bound container, or as a bitmap drawn from a wave drawable into the static circle image when
 * dynamic water is off in WaterPreferences. The constructor binds the views and loads the two
 * native libraries. A failure there, in refreshAnimation or in updateWaterLevel goes to
 * handleError, which removes the liquid view, hides the placeholder and turns dynamic water off,
 * so later calls fall back to static drawing. Level updates go to the live view when one exists
 * and otherwise redraw the static image.
 */
package com.braneren.hydro.managers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.braneren.hydro.AppSettings;
import com.braneren.hydro.R;
import com.braneren.hydro.models.WaterPreferences;
import com.braneren.hydro.models.events.StickyEvent;
import com.braneren.hydro.models.requests.WaterAnimationStepRequest;
import com.braneren.hydro.toolkits.Debug;
import com.mycardboarddreams.liquidsurface.LiquidTextureView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Updates the water animation background.
 * Uses a physics based liquid animation rendered on a LiquidTextureView, or a static water image when dynamic water is disabled.
 */
public class WaterAnimationManager {
    //region Events
    public static class RenderingStartedEvent {}

    /**
     * Carries a bitmap of the animation; onAnimationScreenshot puts it into the placeholder image.
     */
    public static class AnimationScreenshotEvent extends StickyEvent {
        private final Bitmap bitmap;

        public AnimationScreenshotEvent(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        Bitmap getBitmap() {
            return bitmap;
        }
    }
    //endregion

    //region Constructors
    public WaterAnimationManager(FragmentActivity context) {
        try {
            ButterKnife.bind(this, context);
            loadNativeLibraries();
        } catch(Exception | UnsatisfiedLinkError error) {
            handleError(error);
        }
    }
    //endregion

    //region Fields [Private]
    private LiquidTextureView liquidView;
    /**
     * Kept so that a liquid view created later gets the same detector; it is null until
     * setSwipeDetector is called.
     */
    private GestureDetectorCompat swipeDetector;
    @BindView(R.id.water_animation_placeholder) ImageView placeholderView;
    @BindView(R.id.water_animation_container) RelativeLayout containerView;
    @BindView(R.id.static_water_view) CircleImageView staticWaterView;
    @BindDrawable(R.drawable.static_water_wave) Drawable staticWaterDrawable;
    /**
     * Side of the square liquid view and of the static bitmap, in pixels, as resolved by
     * getDimensionPixelSize in the binding.
     */
    @BindDimen(R.dimen.water_animation_size) int waterAnimationSize;
    //endregion

    //region Getters & Setters
    private int calculateWaterHeight(float level) {
        float fillLevel = 0 < level ? level + 10 : level; //raises any positive level by a constant amount, so some water is always visible.
        // Maps a 0 to 100 level onto pixels. With a size of 200, level 40 becomes 50 and then 100
        // pixels; level 0 is not raised and gives 0.
        return (int) (waterAnimationSize * fillLevel / 100);
    }

    private void addLiquidView() {
        liquidView = new LiquidTextureView(containerView.getContext());

        if (swipeDetector != null) {
            liquidView.setSwipeGestureDetector(swipeDetector);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(waterAnimationSize, waterAnimationSize);
        // Index 1 places the liquid view after the container's first child in drawing order, so it
        // draws over that child.
        containerView.addView(liquidView, 1, params);
    }

    private void showPlaceholder() {
        placeholderView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a fill percent to an amount by linear interpolation inside 25 percent bands between
     * preset amounts, so the chosen array needs at least five entries. For example, with
     * presetLevels[1] = 500 and presetLevels[2] = 750, 60 percent gives 500 + 10 * 250 / 25 = 600.
     * The result is truncated to an int.
     */
    public static int calculateWaterLevel(float percent, boolean totalWaterLevel) {
        int[] presetLevels = totalWaterLevel ? AppSettings.presetAmountsLarge : AppSettings.presetAmountsSmall;

        // At 100 or more the fifth preset is used, while the band from 75 up to 100 interpolates
        // only toward the fourth.
        if (100 <= percent) {
            percent = presetLevels[4];
        } else if (75 <= percent) {
            percent = presetLevels[2] + (percent - 75) * (presetLevels[3] - presetLevels[2]) / 25;
        } else if (50 <= percent) {
            percent = presetLevels[1] + (percent - 50) * (presetLevels[2] - presetLevels[1]) / 25;
        } else if (25 <= percent) {
            percent = presetLevels[0] + (percent - 25) * (presetLevels[1] - presetLevels[0]) / 25;
        } else {
            // Below 25 percent the amount scales from zero toward the first preset but never goes
            // under this floor, so 0 percent still yields 6 or 3.
            int minPercent = totalWaterLevel ? 6 : 3;
            percent = Math.max(percent * presetLevels[0] / 25, minPercent);
        }

        return (int) percent;
    }
    //endregion

    //region Helper Methods
    private void handleError(Throwable error) {
        // Wrapped in an Exception so that both caught Exceptions and UnsatisfiedLinkError can be
        // passed to Debug.printStackTrace.
        Debug.printStackTrace(new Exception(error));
        releaseLiquidView();
        hidePlaceholder();
        // Turning the preference off makes later refreshAnimation and updateWaterLevel calls take
        // the static path instead of failing again.
        WaterPreferences.setDynamicWaterEnabled(false);
    }

    private void loadNativeLibraries() {
        System.loadLibrary("liquidfun");
        System.loadLibrary("liquidfun_jni");
    }

    private void releaseLiquidView() {
        if (liquidView != null) {
            // The animation is paused before the view is detached from its parent.
            liquidView.pauseWaterAnimation();

            // containerView stays null when binding threw in the constructor before this error.
            if (containerView != null) {
                containerView.removeView(liquidView);
            }
        }

        // Cleared in every case, so the null checks elsewhere treat the liquid view as gone.
        liquidView = null;
    }

    private void drawStaticWater(float level) {
        // A new bitmap is allocated on each call.
        Bitmap bitmap = Bitmap.createBitmap(waterAnimationSize, waterAnimationSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        int waterHeight = calculateWaterHeight(level);
        // The bounds cover only the bottom waterHeight pixels, so the wave rises from the bottom
        // edge of the white square.
        staticWaterDrawable.setBounds(0, waterAnimationSize - waterHeight, waterAnimationSize, waterAnimationSize);
        staticWaterDrawable.draw(canvas);
        staticWaterView.setImageBitmap(bitmap);
    }
    //endregion

    //region Public
    public void sendStepRequest(WaterAnimationStepRequest request) {
        // Ignored when no liquid view exists, as in static mode or after an error.
        if (liquidView != null) {
            liquidView.handleRequest(request);
        }
    }

    public void hidePlaceholder() {
        placeholderView.setVisibility(View.GONE);
    }

    public void stopAnimation() {
        if (liquidView != null) {
            liquidView.pauseWaterAnimation();
        }
    }

    public void refreshAnimation() {
        try {
            boolean dynamicWaterEnabled = WaterPreferences.isDynamicWaterEnabled();

            // Made visible before the liquid view is replaced; this class hides it again only on
            // errors and when switching to static water.
            if (dynamicWaterEnabled) {
                showPlaceholder();
            }

            // Any existing liquid view is always discarded, so a refresh with dynamic water off
            // leaves only the static view.
            releaseLiquidView();

            if (dynamicWaterEnabled) {
                addLiquidView();
                liquidView.resumeWaterAnimation();
            }
        } catch(Exception error) {
            handleError(error);
        }
    }

    public void release() {
        releaseLiquidView();
    }
    //endregion

    //region Events [Private]
    public void setSwipeDetector(GestureDetectorCompat swipeDetector) {
        // Stored as well as applied, so a liquid view added later by addLiquidView receives it
        // too.
        this.swipeDetector = swipeDetector;

        if (liquidView != null) {
            liquidView.setSwipeGestureDetector(swipeDetector);
        }
    }

    public void updateWaterLevel(float progress) {
        if (WaterPreferences.isDynamicWaterEnabled()) {
            try {
                // Creates the liquid view lazily when none exists, for example after a release.
                if (liquidView == null) {
                    addLiquidView();
                    liquidView.resumeWaterAnimation();
                }

                // Level updates made through this method always pass false for totalWaterLevel.
                boolean totalWaterLevel = false;
                setWaterLevel(progress, totalWaterLevel);
            } catch(Exception error) {
                handleError(error);
            }
        } else {
            // Switching to static water removes a leftover liquid view and hides its placeholder
            // before drawing.
            if (liquidView != null) {
                releaseLiquidView();
                hidePlaceholder();
            }

            drawStaticWater(progress);
        }
    }

    @SuppressWarnings("unused")
    public void onAnimationScreenshot(AnimationScreenshotEvent event) {
        Bitmap screenshot = event.getBitmap();
        placeholderView.setImageBitmap(screenshot);
    }
    //endregion

    //region Events [Public]
    public void setWaterLevel(float progress, boolean totalWaterLevel) {
        // Falls back to static drawing when no liquid view exists, for example after an error
        // removed it.
        if (liquidView != null) {
            liquidView.updateWaterLevel(progress, totalWaterLevel);
        } else {
            drawStaticWater(progress);
        }
    }
    //endregion
}
