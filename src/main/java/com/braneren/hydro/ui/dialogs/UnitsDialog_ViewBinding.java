/*
 * Butter Knife binding for UnitsDialog: each of the four unit views is found once, cast into its
 * RobotoTextView field and given a click listener that passes the view to the matching onXSelected
 * handler. The negative button is bound both as a field, which initDialog hides when the dialog is
 * not cancelable, and as a click to dismiss; the positive button is only a click to
 * updateSelectedUnits. unbind clears all five fields and all six listeners before the parent
 * unbind.
 */
package com.braneren.hydro.ui.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;
import com.braneren.hydro.ui.views.RobotoTextView;

public class UnitsDialog_ViewBinding extends CustomDialog_ViewBinding {
  private UnitsDialog target;

  private View kgView;

  private View poundView;

  private View mlView;

  private View ozView;

  private View negativeButtonView;

  private View positiveButtonView;

  @UiThread
  public UnitsDialog_ViewBinding(UnitsDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.unit_dialog_kg, "field 'kgUnitView' and method 'onKgSelected'");
    // The same found view serves as field and click source, so the id must refer to a
    // RobotoTextView or the cast fails with a message naming the field.
    target.kgUnitView = Utils.castView(view, R.id.unit_dialog_kg, "field 'kgUnitView'", RobotoTextView.class);
    kgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKgSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unit_dialog_pound, "field 'poundUnitView' and method 'onPoundSelected'");
    target.poundUnitView = Utils.castView(view, R.id.unit_dialog_pound, "field 'poundUnitView'", RobotoTextView.class);
    poundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPoundSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unit_dialog_ml, "field 'mlUnitView' and method 'onMlSelected'");
    target.mlUnitView = Utils.castView(view, R.id.unit_dialog_ml, "field 'mlUnitView'", RobotoTextView.class);
    mlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMlSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unit_dialog_oz, "field 'ozUnitView' and method 'onOzSelected'");
    target.ozUnitView = Utils.castView(view, R.id.unit_dialog_oz, "field 'ozUnitView'", RobotoTextView.class);
    ozView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOzSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_negative, "field 'negativeButton' and method 'dismiss'");
    target.negativeButton = Utils.castView(view, R.id.button_negative, "field 'negativeButton'", Button.class);
    negativeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_positive, "method 'updateSelectedUnits'");
    positiveButtonView = view;
    // The debouncing listener ignores a second click arriving before the first has been processed,
    // so a double tap on confirm does not run updateSelectedUnits twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateSelectedUnits();
      }
    });
  }

  @Override
  public void unbind() {
    UnitsDialog target = this.target;
    // A repeated unbind throws here, before any of the already nulled views would be touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kgUnitView = null;
    target.poundUnitView = null;
    target.mlUnitView = null;
    target.ozUnitView = null;
    target.negativeButton = null;

    // Removing the listeners stops the views, which may outlive the binding, from calling into a
    // dialog whose view fields are now null.
    kgView.setOnClickListener(null);
    kgView = null;
    poundView.setOnClickListener(null);
    poundView = null;
    mlView.setOnClickListener(null);
    mlView = null;
    ozView.setOnClickListener(null);
    ozView = null;
    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;

    super.unbind();
  }
}
