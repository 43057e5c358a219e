/*
 * Base for the app's dialog fragments. Subclasses supply a layout and an initDialog step; the base
 * inflates the layout, binds views, restores saved fields and then calls initDialog, in that
 * order. When a subclass opts in, the base registers the dialog with the default EventBus while it
 * is resumed. It saves annotated state in onSaveInstanceState and offers show variants that
 * replace any earlier dialog of the same class. Dismissal is skipped once the fragment manager has
 * saved state. The progress-dialog helpers forward to the hosting activity only when it is a
 * BaseActivity.
 */
package com.braneren.hydro.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braneren.hydro.R;
import com.braneren.hydro.interfaces.AnalyticsManager;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.ui.activities.BaseActivity;

import icepick.Icepick;

import org.greenrobot.eventbus.EventBus;

public abstract class CustomDialog extends DialogFragment {

   //__ Package Static Methods ________________________________________________________________

   static void removePreviousInstance(FragmentManager fragmentManager, String tag) {
      // Dismisses any dialog fragment already under this tag, so showing a second dialog of the
      // same class replaces the first instead of stacking on it.
      Fragment previousFragment = fragmentManager.findFragmentByTag(tag);

      if (previousFragment instanceof DialogFragment) {
         ((DialogFragment) previousFragment).dismiss();
      }
   }

   //__ Overridden Methods ______________________________________________________________________

   @Override
   public void dismiss() {
      FragmentManager fragmentManager = getFragmentManager();
      // After state is saved, the base dismiss would commit a fragment transaction and throw
      // IllegalStateException, so the call is dropped here instead.
      if (fragmentManager != null && !fragmentManager.isStateSaved()) {
         super.dismiss();
      }
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      if (displayKeyboardOnCreate()) {
         Dialog dialog = getDialog();
         Window window = (dialog != null) ? dialog.getWindow() : null;

         if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
         }
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // STYLE_NO_TITLE removes the platform title bar; subclasses change the theme by overriding
      // getDialogTheme.
      setStyle(DialogFragment.STYLE_NO_TITLE, getDialogTheme());
   }

   @Nullable
   @Override
   public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState
   ) {
      // A layout of -1 falls back to the DialogFragment default view.
      if (getLayoutResource() != -1) {
         View rootView = inflater.inflate(getLayoutResource(), parent, false);

         // Inject Views
         ButterKnife.bind(this, rootView);

         // Restoring after binding and before initDialog lets initDialog see both the bound views
         // and any restored fields.
         restoreInstance(savedInstanceState);

         initDialog(rootView, savedInstanceState);

         return rootView;
      } else {
         return super.onCreateView(inflater, parent, savedInstanceState);
      }
   }

   @Override
   public void onPause() {
      super.onPause();

      // The isRegistered checks keep register and unregister balanced, since EventBus throws when
      // a subscriber registers twice. Registering a class that has no subscriber methods also
      // throws, hence the opt-in switch.
      if (enableEventBus()) {
         // Unregister Receivers
         if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
         }
      }
   }

   @Override
   public void onResume() {
      super.onResume();

      if (enableEventBus()) {
         // Register Receivers
         if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
         }
      }
   }

   @Override
   public void onSaveInstanceState(@NonNull Bundle outState) {
      // Annotated fields are saved here and read back in onCreateView, before initDialog runs.
      Icepick.saveInstanceState(this, outState);

      super.onSaveInstanceState(outState);
   }

   public void show(Fragment fragment) {
      // With a Fragment host, the dialog is shown in that fragment's child fragment manager, so it
      // belongs to that fragment.
      if (fragment != null && UiToolkit.isActivityStateCorrect(fragment.getActivity())) {
         show(fragment.getChildFragmentManager());
      }
   }

   public void show(FragmentActivity activity) {
      if (UiToolkit.isActivityStateCorrect(activity)) {
         show(activity.getSupportFragmentManager());
      }
   }

   //__ Overridable Methods ______________________________________________________________________

   boolean displayKeyboardOnCreate(){
      // These defaults are package-private, so only subclasses in this package can override them;
      // returning true opts into the keyboard or EventBus behaviour above.
      return false;
   }

   boolean enableEventBus() {
      return false;
   }

   int getDialogTheme() {
      return R.style.dialogTheme;
   }

   protected abstract int getLayoutResource();

   protected abstract void initDialog(View rootView, Bundle savedInstanceState);

   //__ Package Methods _______________________________________________________________________

   void dismissDataProgressDialog() {
      FragmentActivity fragmentActivity = getActivity();

      if (fragmentActivity instanceof BaseActivity) {
         ((BaseActivity) fragmentActivity).dismissDataProgressDialog();
      }
   }

   void displayDataProgressDialog() {
      FragmentActivity fragmentActivity = getActivity();

      if (fragmentActivity instanceof BaseActivity) {
         ((BaseActivity) fragmentActivity).displayDataProgressDialog();
      }
   }

   void focusOnEditText(EditText editText) {
      // Focus is requested first because showSoftInput acts on the focused view.
      editText.requestFocus();
      showKeyboard(editText);
   }

   void hideKeyboard() {
      Context context = getContext();
      if (context != null) {
         InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
         View rootView = getView();

         if (rootView != null && imm != null) {
            // This needs the root view's window token; when there is no root view yet, or it is
            // gone, nothing happens.
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
         }
      }
   }

   //__ View Binding ____________________________________________________________________________

   @BindView(R.id.button_positive)
   protected Button positiveButton;

   //__ Private Methods _________________________________________________________________________

   private void restoreInstance(Bundle savedInstanceState) {
      Icepick.restoreInstanceState(this, savedInstanceState);
   }

   private void show(FragmentManager fragmentManager) {
      // Any failure while showing, such as committing after state was saved, is logged and
      // reported instead of thrown.
      try {
         // The tag is the class's toString, for example "class
         // com.braneren.hydro.ui.dialogs.ConfirmationDialog". Any dialog of the same class under
         // that manager is dismissed first.
         String tag = this.getClass().toString();

         removePreviousInstance(fragmentManager, tag);

         super.show(fragmentManager, tag);
      } catch (Exception e) {
         Debug.printStackTrace(e);
         AnalyticsManager.logException(e);
      }
   }

   private void showKeyboard(EditText editText) {
      Context context = this.getContext();

      if (context != null) {
         InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
         if (inputMethodManager != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
         }
      }
   }
}
