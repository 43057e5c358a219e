/*
 * Common base for the app's fragments. It inflates the layout named by getLayoutResource, binds
 * views with ButterKnife and restores Icepick state. On view creation it then runs optional
 * analytics, updates the status bar header and calls the subclass hook initFragment. Subclasses
 * opt in to EventBus delivery and analytics by overriding isEventBusEnabled and enableAnalytics.
 * Registration happens in onResume and ends in onPause or onSaveInstanceState. Helpers for
 * dialogs, keyboard and tracking delegate to the host activity only when it is a BaseActivity and
 * otherwise do nothing, while the plain progress dialog is driven by sticky ProgressDialogEvent
 * posts.
 */
package com.braneren.hydro.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.braneren.hydro.R;
import com.braneren.hydro.models.events.ProgressDialogEvent;
import com.braneren.hydro.models.network.HubError;
import com.braneren.hydro.toolkits.EventBusToolkit;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.ui.activities.BaseActivity;
import com.braneren.hydro.ui.dialogs.NotificationDialog;
import com.braneren.hydro.ui.dialogs.RetryDialog;

import icepick.Icepick;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    /**
     * The binding is optional, so for a layout without page_header this stays null and is passed
     * as null to updateStatusBarHeader.
     */
    @BindView(R.id.page_header)
    @Nullable View statusBarHeader;
    /**
     * Set only when a layout was inflated; it stays null when getLayoutResource returns -1.
     */
    private Unbinder unbinder;

    /**
     * Logs one display_screen event per view creation, named by the runtime subclass, so each
     * concrete fragment reports under its own class name.
     */
    private void initAnalytics() {
        Bundle parameters = new Bundle();
        parameters.putString("screen_name", getClass().getName());
        logAnalyticsEvent("display_screen", parameters);
    }

    private void logAnalyticsEvent(String event, Bundle parameters) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).logAnalyticsEvent(event, parameters);
        }
    }

    /**
     * onResume can run many times, and EventBus throws on a second register of the same
     * subscriber, hence the isRegistered guard.
     */
    private void registerEventBus() {
        EventBus eventBus = EventBus.getDefault();

        if (isEventBusEnabled()) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        }
      }

    /**
     * The isRegistered check lets this run from both onPause and onSaveInstanceState, and for
     * fragments that never registered.
     */
    private void unregisterEventBus() {
        EventBus eventBus = EventBus.getDefault();

        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    void addFragment(Fragment fragment) {
        FragmentActivity activity = getActivity();

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addChildFragment(fragment);
        }
    }

    void dismissDataProgressDialog() {
        FragmentActivity activity = getActivity();

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissDataProgressDialog();
        }
    }

    /**
     * Posts an event with no message, while showProgressDialog posts one carrying a message.
     * Because the post is sticky, a subscriber that registers later still receives the most recent
     * one.
     */
    public void dismissProgressDialog() {
        EventBusToolkit.postSticky(new ProgressDialogEvent());
    }

    void displayDataProgressDialog() {
        displayDataProgressDialog(null);
    }

    /**
     * Closes any progress dialog first. When the error recommends a retry, it shows a RetryDialog
     * carrying the failed request; otherwise it shows a titled error notification. error must be
     * non-null.
     */
    void displayErrorDialog(HubError error) {
        dismissProgressDialog();

        String errorMessage = error.getErrorMessage();

        if (error.isRetryRecommended()) {
            RetryDialog.newInstance(errorMessage, error.getRequest()).show(this);
        } else {
            NotificationDialog.newInstanceWithTitle(R.string.dialog_title_error, errorMessage).show(this);
        }
    }

    /**
     * Uses the window token of the fragment's root view, so it does nothing before the view exists
     * or when no context is attached.
     */
    void hideKeyboard() {
        Context context = getContext();

        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getView();

            if (view != null && imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // -1 means the fragment has no layout: null is returned and nothing is bound.
        int layoutResID = getLayoutResource();
        View view = null;
        if (layoutResID != -1) {
            view = inflater.inflate(layoutResID, container, false);
            // ButterKnife binds with the concrete subclass's binding, which chains to
            // BaseFragment_ViewBinding.
            unbinder = ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        // Unregistering before super stops event delivery as soon as the fragment pauses.
        unregisterEventBus();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        registerEventBus();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stops event handlers from touching fragments or views after state is saved; onResume
        // registers again.
        unregisterEventBus();

        super.onSaveInstanceState(outState);
        // Runs after super so Icepick's @State values are added to the same bundle the framework
        // keeps.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // State is restored before initFragment, so subclasses see restored @State values, such as
        // ChartPageFragment's filter position.
        restoreInstanceState(savedInstanceState);

        if (enableAnalytics()) {
            initAnalytics();
        }

        UiToolkit.updateStatusBarHeader(getActivity(), statusBarHeader);

        initFragment(view);
    }

    /**
     * Called from the optional back button wired in BaseFragment_ViewBinding. It pops only when a
     * manager exists, state is not yet saved and the back stack is non-empty, because popping
     * after state is saved throws. The keyboard is hidden in every case.
     */
    @SuppressWarnings("unused")
    @Optional
    @OnClick
    protected void popFragment() {
        FragmentManager manager = getFragmentManager();
        if (manager != null && !manager.isStateSaved() && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }

        hideKeyboard();
    }

    void restoreInstanceState(@Nullable Bundle savedInstanceState) {
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @SuppressWarnings("SameParameterValue")
    protected void showKeyboard(EditText editText) {
        Context context = getContext();

        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * The int is handed unchanged to a sticky ProgressDialogEvent; see dismissProgressDialog.
     */
    public void showProgressDialog(int message) {
        EventBusToolkit.postSticky(new ProgressDialogEvent(message));
    }

    /**
     * Only reaches tracking when hosted by a BaseActivity.
     */
    protected void trackButton(String value) {
        FragmentActivity activities = getActivity();

        if (activities instanceof BaseActivity) {
            ((BaseActivity) activities).trackButton(value);
        }
    }

    /**
     * Optional override method to indicate whether to enable automatic analytics logging
     * for child fragments or not. The default is false.
     */
    boolean enableAnalytics() {
        return false;
    }

    /**
     * Optional override method to indicate whether to enable the EventBus for child fragments. The
     * default is false.
     */
    boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Optional override method to further initialize child fragments.
     * @see #onViewCreated(View, Bundle)
     */
    void initFragment(View view) {
        // This method is intended to be implemented by child fragments.
    }

    /**
     * Abstract method to assist with fragment creation.
     */
    protected abstract @LayoutRes int getLayoutResource();

    /**
     * A null messageID comes from the no-argument overload and is passed through unchanged.
     */
    void displayDataProgressDialog(Integer messageID) {
        FragmentActivity activity = getActivity();

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).displayDataProgressDialog(messageID);
        }
    }
}
