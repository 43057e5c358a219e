/*
 * Plain stand-in of the liquidsurface LiquidTextureView (a physics water renderer on native
 * liquidfun libraries, not served from a repository): a View that fills its lower part with a flat
 * water colour up to the given level, tells the app when it starts rendering, and hands touches to
 * the swipe detector.
 */
package com.mycardboarddreams.liquidsurface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import com.braneren.hydro.managers.WaterAnimationManager;
import com.braneren.hydro.models.requests.WaterAnimationStepRequest;

import org.greenrobot.eventbus.EventBus;

public class LiquidTextureView extends View {

    private final Paint waterPaint = new Paint();
    private GestureDetectorCompat swipeGestureDetector;
    private float waterLevel;

    public LiquidTextureView(Context context) {
        super(context);
        waterPaint.setColor(Color.rgb(64, 164, 223));
    }

    public void setSwipeGestureDetector(GestureDetectorCompat swipeGestureDetector) {
        this.swipeGestureDetector = swipeGestureDetector;
    }

    public void pauseWaterAnimation() {
    }

    public void resumeWaterAnimation() {
        EventBus.getDefault().post(new WaterAnimationManager.RenderingStartedEvent());
    }

    /**
     * level is a percentage of the goal; the water is drawn up to that share of the height.
     */
    public void updateWaterLevel(float level, boolean totalWaterLevel) {
        waterLevel = Math.max(0, Math.min(level, 100));
        invalidate();
    }

    public void handleRequest(WaterAnimationStepRequest request) {
        if (!request.isAddition()) waterLevel = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        float top = getHeight() * (1 - waterLevel / 100);
        canvas.drawRect(0, top, getWidth(), getHeight(), waterPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeGestureDetector != null ? swipeGestureDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
