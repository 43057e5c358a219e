/*
 * Shows the title and text of a DialogConfirmation and reports the user's answer by posting that
 * same object on the default EventBus. Confirm dismisses and posts it unchanged. Refuse and cancel
 * mark it refused or cancelled and post it only if the confirmation asks for that outcome, so
 * subscribers tell answers apart by its state. The confirmation comes from saved state when
 * present, otherwise from the arguments.
 */
package com.braneren.hydro.ui.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.models.confirmations.DialogConfirmation;

import icepick.State;

import org.greenrobot.eventbus.EventBus;

public class ConfirmationDialog extends CustomDialog {

   //__ Public Static Methods ___________________________________________________________________

   @NonNull
   public static ConfirmationDialog newInstance(DialogConfirmation event) {
      ConfirmationDialog dialog = new ConfirmationDialog();

      Bundle bundle = new Bundle();
      bundle.putParcelable(KEY_EVENT, event);

      dialog.setArguments(bundle);

      return dialog;
   }

   //__ Package Static Constants ________________________________________________________________

   static final String KEY_EVENT = "event";

   //__ Overridden Methods ______________________________________________________________________

   @Override
   public void onCancel(@NonNull DialogInterface dialogInterface) {
      // Reached when a cancelable dialog is cancelled, for example by back. Cancelability is taken
      // from the confirmation in initDialog.
      super.onCancel(dialogInterface);

      postCancelEvent();
   }

   //__ Protected Methods _______________________________________________________________________

   @Override
   protected int getLayoutResource() {
      return R.layout.dialog_confirmation;
   }

   @Override
   protected void initDialog(View rootView, Bundle savedInstanceState) {
      Bundle bundle = getArguments();
      if (event == null && bundle != null) {
         event = bundle.getParcelable(KEY_EVENT);
      }

      // With no confirmation there is nothing to show, so the dialog closes itself.
      if (event != null) {
         initText();
         setCancelable(event.isCancelable());
      } else {
         dismiss();
      }
   }

   //__ View Binding ____________________________________________________________________________

   @BindView(R.id.dialog_title)
   TextView titleView;

   @BindView(R.id.dialog_text)
   TextView textView;

   //__ State __________________________________________________________________________________

   @State
   protected DialogConfirmation event;

   //__ UI Events _______________________________________________________________________________

   @OnClick
   public void onConfirm() {
      dismiss();

      postResultEvent();
   }

   @OnClick
   public void onRefuse() {
      dismiss();

      postRefuseEvent();
   }

   //__ Package Methods ______________________________________________________________________________

   void postCancelEvent() {
      // When the confirmation does not request this outcome, nothing is posted and the dialog
      // simply closes.
      if (event.postOnCancel()) {
         event.setCancelled();

         postResultEvent();
      }
   }

   void postRefuseEvent() {
      if (event.postOnRefuse()) {
         event.setRefused();

         postResultEvent();
      }
   }

   void postResultEvent() {
      // Posts the DialogConfirmation itself, not a wrapper, so subscribers receive it by its own
      // type.
      EventBus.getDefault().post(event);
   }

   //__ Private Methods _________________________________________________________________________

   private void initText() {
      int textResource = event.getTitle();
      titleView.setText(textResource);

      // The text is resolved with a context, while the title is a string resource id.
      String stringText = event.getText(getContext());
      textView.setText(stringText);
   }
}
