/*
 * Wires a CalculatorInputDialog to its inflated layout. The constructor looks up each required
 * view in source, assigns it to the dialog's fields and attaches listeners that forward taps and
 * keyboard actions to dialog methods; unbind reverses all of it. The superclass binding is built
 * first with the same target and source, and unbind hands back to it only after this class's
 * fields and listeners are cleared. Each View field keeps a view that carries a listener, so
 * unbind can detach that listener later. A binding can be unbound once; a second call throws.
 */
package com.braneren.hydro.ui.dialogs;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class CalculatorInputDialog_ViewBinding extends CustomDialog_ViewBinding {
  /**
   * Non-null from construction until unbind, which uses the null value to detect a repeated call.
   */
  private CalculatorInputDialog target;

  private View fieldValueView;

  private View decreaseButtonView;

  private View increaseButtonView;

  private View suggestionButton0View;

  private View suggestionButton1View;

  private View suggestionButton2View;

  private View positiveButtonView;

  private View negativeButtonView;

  @UiThread
  public CalculatorInputDialog_ViewBinding(CalculatorInputDialog target, View source) {
    super(target, source);

    this.target = target;

    // Each findRequired lookup throws IllegalStateException, naming the quoted field or method, if
    // the id is absent from source. A layout missing any of these ids therefore fails here rather
    // than later with a null field.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleView'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'textView'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'iconView'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.field_value, "field 'inputField' and method 'onEditorAction'");
    target.inputField = Utils.castView(view, R.id.field_value, "field 'inputField'", EditText.class);
    fieldValueView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView, actionId, event);
      }
    });
    target.unitView = Utils.findRequiredViewAsType(source, R.id.label_unit, "field 'unitView'", TextView.class);
    target.goalDifferenceView = Utils.findRequiredViewAsType(source, R.id.label_goal_difference, "field 'goalDifferenceView'", TextView.class);
    target.suggestionsContainer = Utils.findRequiredView(source, R.id.container_suggestions, "field 'suggestionsContainer'");
    view = Utils.findRequiredView(source, R.id.button_decrease, "field 'decreaseButton' and method 'decreaseValue'");
    target.decreaseButton = Utils.castView(view, R.id.button_decrease, "field 'decreaseButton'", Button.class);
    decreaseButtonView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's handling
    // has been re-enabled, so a quick double tap counts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.decreaseValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_increase, "field 'increaseButton' and method 'increaseValue'");
    target.increaseButton = Utils.castView(view, R.id.button_increase, "field 'increaseButton'", Button.class);
    increaseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.increaseValue();
      }
    });
    target.addEverydayCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_add_everyday, "field 'addEverydayCheckbox'", CheckBox.class);
    // Button 0 only applies its value. Buttons 1 and 2 below also call setSuggestion1 or
    // setSuggestion2, after setValueFromSuggestion has run.
    view = Utils.findRequiredView(source, R.id.button_suggestion_0, "method 'setValueFromSuggestion'");
    suggestionButton0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view to Button and throws, naming the method and parameter,
        // if the view is some other type.
        target.setValueFromSuggestion(Utils.castParam(v, "doClick", 0, "setValueFromSuggestion", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button_suggestion_1, "method 'setValueFromSuggestion' and method 'setSuggestion1'");
    suggestionButton1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setValueFromSuggestion(Utils.castParam(v, "doClick", 0, "setValueFromSuggestion", 0, Button.class));
        target.setSuggestion1();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_suggestion_2, "method 'setValueFromSuggestion' and method 'setSuggestion2'");
    suggestionButton2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setValueFromSuggestion(Utils.castParam(v, "doClick", 0, "setValueFromSuggestion", 0, Button.class));
        target.setSuggestion2();
      }
    });
    // The positive button saves through onSaveClicked and the negative button closes through
    // dismiss.
    view = Utils.findRequiredView(source, R.id.button_positive, "method 'onSaveClicked'");
    positiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_negative, "method 'dismiss'");
    negativeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
    // The three suggestion buttons are looked up again by id to build the list in order 0, 1, 2.
    // Every lookup is required, so none is null and the list holds all three.
    target.suggestionButtons = Utils.listFilteringNull(new Button[]{
        Utils.findRequiredViewAsType(source, R.id.button_suggestion_0, "field 'suggestionButtons'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.button_suggestion_1, "field 'suggestionButtons'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.button_suggestion_2, "field 'suggestionButtons'", Button.class)});
  }

  @Override
  public void unbind() {
    CalculatorInputDialog target = this.target;
    // A second unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.textView = null;
    target.iconView = null;
    target.inputField = null;
    target.unitView = null;
    target.goalDifferenceView = null;
    target.suggestionsContainer = null;
    target.decreaseButton = null;
    target.increaseButton = null;
    target.addEverydayCheckbox = null;
    target.suggestionButtons = null;

    ((TextView) fieldValueView).setOnEditorActionListener(null);
    fieldValueView = null;
    decreaseButtonView.setOnClickListener(null);
    decreaseButtonView = null;
    increaseButtonView.setOnClickListener(null);
    increaseButtonView = null;
    suggestionButton0View.setOnClickListener(null);
    suggestionButton0View = null;
    suggestionButton1View.setOnClickListener(null);
    suggestionButton1View = null;
    suggestionButton2View.setOnClickListener(null);
    suggestionButton2View = null;
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;

    super.unbind();
  }
}
