/*
 * Shows a web page in a WebView, with a title label above it and a progress bar. The factory puts
 * the URL and a title string resource id into the fragment arguments. initFragment reads them,
 * sets the title, applies settings and clients, then loads the URL. Link navigation is handled
 * inside this same view, and the chrome client mirrors load progress into the bar. The WebView's
 * own state is written into the fragment's saved bundle and read back from it.
 */
package com.braneren.hydro.ui.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.braneren.hydro.R;
import com.braneren.hydro.toolkits.UiToolkit;

public class WebviewFragment extends BaseFragment
{
	private static final String KEY_URL   = "url";
	private static final String KEY_TITLE = "title";

	/* GUI VIEWS */
	@BindView(R.id.webview_progress)         ProgressBar progressBar;
	@BindView(R.id.ads_webview)              WebView     webView;
	@BindView(R.id.label_page_title)         TextView    titleLabel;

	/* CONSTRUCTOR HELPER METHODS */
	public static WebviewFragment
	newInstance(String url)
	{
		// The public factory always uses the app name as the title.
		return newInstance(url, R.string.app_name);
	}

	/* FULL CONSTRUCTOR METHOD */
	private static WebviewFragment
	newInstance(String url, Integer titleResId)
	{
		WebviewFragment webviewFragment = new WebviewFragment();
		Bundle arguments = new Bundle();
		arguments.putString(KEY_URL, url);
		// With a null id no title key is stored, and updateTitle then leaves the label as the
		// layout set it.
		if (titleResId != null) { arguments.putInt(KEY_TITLE, titleResId); }
		webviewFragment.setArguments(arguments);
		return webviewFragment;
	}

	/* INITIALIZATION HELPER METHOD FOR SETTING SETTINGS */
	@SuppressLint("SetJavaScriptEnabled") private void
	adjustSettings(WebView view)
	{
		/* Settings */
		WebSettings webSettings = view.getSettings();
		// Pages may run scripts; the lint warning for this is suppressed on the method.
		webSettings.setJavaScriptEnabled(true);
		// A wide viewport lets pages size themselves from their viewport meta tag rather than to
		// the screen width.
		webSettings.setUseWideViewPort(true);
		// Form input is not stored by the WebView.
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
	}

	/* CLIENT SETTERS */
	private void
	setCustomClients(WebView view)
	{
		/* WebView viewer client, its callbacks for page management */
		WebViewClient webViewClient = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
			new WebViewClient()
			{
				// This client is only installed on Android N and above, where the request-based
				// callback is the one invoked.
				@TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override public boolean
				shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
				{
					view.loadUrl(request.getUrl().toString());
					// Returning true tells the WebView the host took the navigation; loading it
					// here keeps the user inside this view.
					return true;
				}
			}
			:
			new WebViewClient()
			{
				@SuppressWarnings("deprecation") @Override public boolean
				shouldOverrideUrlLoading(WebView view, String url)
				{
					// The string-based callback is the one used below N, where this client is
					// installed.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { view.loadUrl(url); }
					return true;
				}
			};

		view.setWebViewClient(webViewClient);

		/* WebChromeClient is a callback class responsible for changes relevant to the window. In this case, it's progress updates */
		WebChromeClient webChromeClient = new WebChromeClient()
			{
				/* This is the method responsible for updating progress */
				@Override public void
				onProgressChanged(WebView view, int newProgress)
				{
					// Progress runs 0 to 100, so the bar stays visible until the page reports it
					// is fully loaded, e.g. 40 shows it and 100 hides it.
					boolean inProgress  = newProgress < 100;
					progressBar.setProgress(newProgress);
					UiToolkit.setVisible(progressBar, inProgress);
				}
			};
		view.setWebChromeClient(webChromeClient);
	}

	/* INHERITED INITIALIZATION METHOD */
	@Override protected void
	initFragment(View view)
	{
		/* Variables */
		Bundle arguments = this.getArguments();
		// The title is applied before loading so it shows while the page loads.
		this.updateTitle(arguments);

		WebView webView = this.webView;
		this.adjustSettings(webView);
		this.setCustomClients(webView);

		// Without arguments the URL passed to loadUrl is null.
		String webUrl= (arguments != null) ? arguments.getString(KEY_URL) : null;
		webView.loadUrl(webUrl);
	}

	/* TITLE SETTER HELPER METHOD */
	private void
	updateTitle(@Nullable Bundle arguments)
	{
		if (arguments != null && arguments.containsKey(KEY_TITLE))
		{
			this.titleLabel.setText(arguments.getInt(KEY_TITLE));
		}
	}

	/* INHERITED ANALYTICS NEED METHOD */
	@Override public boolean
	enableAnalytics()
	{
		return true;
	}

	/* LAYOUT RESOURCE */
	@Override public int
	getLayoutResource()
	{
		return R.layout.fragment_webview;
	}

	/* INHERITED SAVE STATE METHOD */
	@Override public void
	onSaveInstanceState(@NonNull Bundle state)
	{
		// The WebView's history is written into the same bundle before the base class saves its
		// own state.
		this.webView.saveState(state);
		super.onSaveInstanceState(state);
	}

	/* INHERITED RESTORE STATE METHOD */
	@Override void
	restoreInstanceState(@Nullable Bundle state)
	{
		super.restoreInstanceState(state);
		// State is null on first creation, so there is nothing to restore.
		if (state != null)
		{
			this.webView.restoreState(state);
		}
	}
}
