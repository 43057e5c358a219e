/*
 * Fills the manager's bound fields from a view tree. The three views are looked up by id and
 * checked for type, and the animation size and wave drawable are read from the tree's context.
 * unbind clears only the view references and can run once.
 */
package com.braneren.hydro.managers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WaterAnimationManager_ViewBinding implements Unbinder {
  private WaterAnimationManager target;

  @UiThread
  public WaterAnimationManager_ViewBinding(WaterAnimationManager target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or has another type;
    // the manager's constructor catches this and disables dynamic water.
    target.placeholderView = Utils.findRequiredViewAsType(source, R.id.water_animation_placeholder, "field 'placeholderView'", ImageView.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.water_animation_container, "field 'containerView'", RelativeLayout.class);
    target.staticWaterView = Utils.findRequiredViewAsType(source, R.id.static_water_view, "field 'staticWaterView'", CircleImageView.class);

    Context context = source.getContext();
    target.waterAnimationSize = context.getResources().getDimensionPixelSize(R.dimen.water_animation_size);
    target.staticWaterDrawable = ContextCompat.getDrawable(context, R.drawable.static_water_wave);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaterAnimationManager target = this.target;
    // The first call nulls target, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
    this.target = null;

    target.placeholderView = null;
    target.containerView = null;
    target.staticWaterView = null;
  }
}
