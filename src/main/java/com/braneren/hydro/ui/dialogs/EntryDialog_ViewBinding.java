/*
 * Connects an EntryDialog to its inflated layout after the TimeDialog binding has run. It fills
 * the image, overlay, seek bar, delete button, capacity text and unit fields, and wires four click
 * targets. Delete opens the removal confirmation, the capacity wrapper opens the numeric input
 * dialog, and the positive and negative buttons save or close. unbind clears those fields and
 * listeners, then hands over to the superclass binding.
 */
package com.braneren.hydro.ui.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class EntryDialog_ViewBinding extends TimeDialog_ViewBinding {
  private EntryDialog target;

  private View deleteButtonView;

  private View capacityWrapperView;

  private View positiveButtonView;

  private View negativeButtonView;

  @UiThread
  public EntryDialog_ViewBinding(EntryDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.entry_icon, "field 'imageView'", ImageView.class);
    target.imageOverlayView = Utils.findRequiredViewAsType(source, R.id.entry_image_overlay, "field 'imageOverlayView'", ImageView.class);
    target.capacitySeekBar = Utils.findRequiredViewAsType(source, R.id.entry_capacity_seek_bar, "field 'capacitySeekBar'", SeekBar.class);
    // The delete button is both a bound field and a click target, so the view is found once and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.button_delete, "field 'deleteButton' and method 'displayDeleteConfirmation'");
    target.deleteButton = Utils.castView(view, R.id.button_delete, "field 'deleteButton'", ImageView.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayDeleteConfirmation();
      }
    });
    target.capacityField = Utils.findRequiredViewAsType(source, R.id.entry_capacity, "field 'capacityField'", TextView.class);
    target.unitView = Utils.findRequiredViewAsType(source, R.id.entry_unit, "field 'unitView'", TextView.class);
    // Clicks land on the wrapper around the capacity text rather than on the text view itself, and
    // no dialog field keeps this view.
    view = Utils.findRequiredView(source, R.id.entry_capacity_wrapper, "method 'displayCapacityInputDialog'");
    capacityWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayCapacityInputDialog();
      }
    });
    // The positive button saves; saveEntry validates first, so a bad capacity leaves the dialog
    // open.
    view = Utils.findRequiredView(source, R.id.button_positive, "method 'saveEntry'");
    positiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveEntry();
      }
    });
    // The negative button calls onCancel, which only dismisses; unlike DateDialog, no cancellation
    // event is posted.
    view = Utils.findRequiredView(source, R.id.button_negative, "method 'onCancel'");
    negativeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  public void unbind() {
    EntryDialog target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call; removing each
    // listener also drops its reference to the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.imageOverlayView = null;
    target.capacitySeekBar = null;
    target.deleteButton = null;
    target.capacityField = null;
    target.unitView = null;

    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    capacityWrapperView.setOnClickListener(null);
    capacityWrapperView = null;
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;

    super.unbind();
  }
}
