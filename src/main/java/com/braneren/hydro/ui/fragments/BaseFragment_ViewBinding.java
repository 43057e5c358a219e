/*
 * Base binding for the fragments in this package. It looks up the optional page header and back
 * button, either of which may be missing from a layout, and routes back button clicks to
 * popFragment. Subclass bindings call this constructor first and this unbind last.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.braneren.hydro.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  private View backButtonView;

  @UiThread
  public BaseFragment_ViewBinding(final BaseFragment target, View source) {
    this.target = target;

    View view;
    // A plain findViewById, so the field is null when the layout has no header.
    target.statusBarHeader = source.findViewById(R.id.page_header);
    view = source.findViewById(R.id.button_back);
    if (view != null) {
      backButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.popFragment();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarHeader = null;

    // Only layouts with a back button set this, so the listener is cleared only when one was
    // found.
    if (backButtonView != null) {
      backButtonView.setOnClickListener(null);
      backButtonView = null;
    }
  }
}
