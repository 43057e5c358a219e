/*
 * Creates a progress dialog and stores its message string resource under "message" in the
 * arguments, using R.string.data_progress when no resource is given.
 */
package com.braneren.hydro.ui.dialogs;

import android.os.Bundle;

import com.braneren.hydro.R;

public class DataProgressDialog extends NetworkProgressDialog {

   //__ Public Static Methods ________________________________________________________________

   public static DataProgressDialog newInstance(Integer messageResource) {
      DataProgressDialog instance = new DataProgressDialog();

      Bundle bundle = new Bundle();
      // The null check comes before the value is unboxed into putInt, so a null argument selects
      // the default instead of throwing.
      bundle.putInt(
         "message", (messageResource != null) ? messageResource : R.string.data_progress
      );

      instance.setArguments(bundle);

      return instance;
   }

}
