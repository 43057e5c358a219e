/*
 * Lets the user type a capacity, then either hands it back to the caller or asks the data service
 * to store it on a drinkware item. The factories put an id, a starting capacity and a mode into
 * the arguments. initDialog then fills the field and the unit label; a capacity restored from
 * saved state takes precedence over the argument. Saving in entry mode posts a CapacityInputEvent
 * and closes at once. Drinkware mode shows the activity's progress dialog and stays open until a
 * DrinkwareUpdateOperationCompleted event arrives on the main thread.
 */
package com.braneren.hydro.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.dictionaries.UnitResources;
import com.braneren.hydro.managers.ToastManager;
import com.braneren.hydro.models.Drinkware;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.models.actions.DrinkwareUpdateOperationCompleted;
import com.braneren.hydro.models.events.CapacityInputEvent;
import com.braneren.hydro.services.DataService;
import com.braneren.hydro.toolkits.Toolkit;

import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CapacityInputDialog extends CustomDialog {

   //__ Public Static Methods __________________________________________________________________

   @NonNull
   public static CapacityInputDialog newDrinkwareInstance(Drinkware drinkware) {
      // The starting text is the drinkware's formatted capacity, so the field opens showing its
      // current value.
      return newInstance(drinkware.getId(), drinkware.getFormattedCapacity(), MODE_DRINKWARE);
   }

   @NonNull
   static CapacityInputDialog newEntryInstance(String entryId, String entryCapacity) {
      return newInstance(entryId, entryCapacity, MODE_ENTRY);
   }

   @NonNull
   private static CapacityInputDialog newInstance(String dataId, String dataCapacity, int mode) {
      CapacityInputDialog dialog = new CapacityInputDialog();

      Bundle bundle = new Bundle();
      bundle.putString(KEY_REQUEST_ID, dataId);
      bundle.putString(KEY_CAPACITY, dataCapacity);
      bundle.putInt(KEY_REQUEST_MODE, mode);

      dialog.setArguments(bundle);

      return dialog;
   }

   //__ Private Static Constants ________________________________________________________________

   private static final String KEY_REQUEST_ID = "requestId";

   private static final String KEY_REQUEST_MODE = "requestMode";

   private static final String KEY_CAPACITY = "capacity";

   /**
    * A missing mode reads back from getInt as 0, which is entry mode.
    */
   private static final int MODE_ENTRY = 0;

   private static final int MODE_DRINKWARE = 1;

   //__ Overridden Methods ______________________________________________________________________

   @OnClick
   @Override
   public void dismiss() {
      // Closes the soft keyboard, then defers to the base dismiss, which does nothing once the
      // fragment state is saved.
      hideKeyboard();

      super.dismiss();
   }

   //__ Protected Methods _______________________________________________________________________

   @Override
   protected boolean enableEventBus() {
      // Turns on the base class's EventBus registration between onResume and onPause, which the
      // completion handler below needs.
      return true;
   }

   @Override
   protected int getLayoutResource() {
      return R.layout.dialog_capacity_input;
   }

   @Override
   protected void initDialog(View rootView, Bundle savedInstanceState) {
      loadCapacity();
      updateCapacityField();
      setCapacityUnit();
   }

   //__ Overridden Methods ______________________________________________________________________

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      Dialog dialog = getDialog();
      Window window = (dialog != null) ? dialog.getWindow() : null;
      if (window != null) {
         // Requests a visible keyboard whenever the window exists, independent of the base class's
         // displayKeyboardOnCreate switch.
         window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
      }
   }

   //__ View Binding ____________________________________________________________________________

   @BindView(R.id.field_capacity)
   EditText capacityField;

   @BindView(R.id.label_unit)
   TextView unitView;

   //__ EventBus ________________________________________________________________________________

   @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
   public void onEventMainThread(DrinkwareUpdateOperationCompleted event) {
      // The subscription is sticky, so a completion posted with postSticky before the dialog
      // registers in onResume is still delivered when it registers. The handler hides the progress
      // dialog and closes this one.
      dismissDataProgressDialog();
      dismiss();
   }

   //__ State __________________________________________________________________________________

   @State
   String capacity;

   //__ UI Events _______________________________________________________________________________

   @OnClick
   public void saveElement() {
      // A value of 0 or less shows the capacity error; 0f is the fallback passed to the parse. For
      // example "0" or "-5" toast, while "250" gives 250f and proceeds.
      float capacityValue = Toolkit.safeFloatParse(capacityField.getText().toString(), 0f);

      if (capacityValue > 0) {
         Bundle bundle = getArguments();

         // Without arguments nothing happens and the dialog stays open.
         if (bundle != null) {
            String id = bundle.getString(KEY_REQUEST_ID);
            int mode = bundle.getInt(KEY_REQUEST_MODE);

            if (mode == MODE_ENTRY) {
               EventBus.getDefault().post(new CapacityInputEvent(id, capacityValue));

               dismiss();
            } else if (mode == MODE_DRINKWARE) {
               // The dialog stays open here; onEventMainThread dismisses it once the update
               // completes.
               displayDataProgressDialog();

               DataService.requestDrinkwareUpdateOperation(id, capacityValue);
            }
         }
      } else {
         ToastManager.showToastResource(R.string.capacity_error);
      }
   }

   //__ Private Methods _________________________________________________________________________

   private void loadCapacity() {
      Bundle bundle = getArguments();
      // A restored value wins, because Icepick restores before initDialog runs; the argument is
      // used only while capacity is still null.
      if (capacity == null && bundle != null) {
         capacity = bundle.getString(KEY_CAPACITY);
      }
   }

   private void setCapacityUnit() {
      int unitResource = UnitResources.getLiquidUnitStringId(UserValues.getCapacityUnit());

      unitView.setText(unitResource);
   }

   private void updateCapacityField() {
      capacityField.setText(capacity);
   }
}
