/*
 * Looks up the web view fragment's progress bar, WebView and title label in the inflated layout
 * and assigns them to its fields, after the superclass binds its own views. Unbind nulls the three
 * fields and then unbinds the superclass. A second unbind throws, because the first one cleared
 * the stored target.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class WebviewFragment_ViewBinding extends BaseFragment_ViewBinding {
  private WebviewFragment target;

  @UiThread
  public WebviewFragment_ViewBinding(WebviewFragment target, View source) {
    super(target, source);
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.webview_progress, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.ads_webview, "field 'webView'", WebView.class);
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.label_page_title, "field 'titleLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    WebviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.webView = null;
    target.titleLabel = null;

    super.unbind();
  }
}
