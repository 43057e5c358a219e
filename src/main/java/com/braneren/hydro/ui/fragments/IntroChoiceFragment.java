/*
 * Runs the intro's choice screen and turns each button press into an event or a dialog. Login and
 * registration post a HubFragmentRequest on the default EventBus, and skip opens a UnitsDialog.
 * The transfer button shows a progress dialog and starts TransferManager; the result comes back
 * later as a TransferCompletedEvent handled on the main thread. The transfer rows are shown or
 * hidden by TransferManager.isTransferAvailable. A sticky LoginIntentRequest, posted by
 * IntroFragment, takes the same path as pressing login.
 */
package com.braneren.hydro.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.R;
import com.braneren.hydro.managers.ToastManager;
import com.braneren.hydro.managers.TransferManager;
import com.braneren.hydro.managers.database.DatabaseVersioningManager;
import com.braneren.hydro.models.confirmations.DatabaseUpdateConfirmation;
import com.braneren.hydro.models.events.IntroCompleteEvent;
import com.braneren.hydro.models.events.TransferCompletedEvent;
import com.braneren.hydro.models.requests.HubFragmentRequest;
import com.braneren.hydro.models.requests.LoginIntentRequest;
import com.braneren.hydro.services.AlertScheduleService;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.ui.dialogs.ConfirmationDialog;
import com.braneren.hydro.ui.dialogs.UnitsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntroChoiceFragment extends BaseFragment
{
	@BindView(R.id.row_transfer_lite_title) View transferLiteTitleRow;
	@BindView(R.id.row_transfer_lite_button) View transferLiteButtonRow;
	/**
	 * Optional, so a layout may leave it out; the binding looks it up with findViewById and may
	 * store null.
	 */
	@BindView(R.id.transfer_options_wrapper) @Nullable View transferOptionsWrapper;

	/**
	 * Login passes type 1 and registration passes type 2.
	 */
	private void displayHubFragment(int fragmentType)
	{
		EventBus.getDefault().post(new HubFragmentRequest(fragmentType));
	}

	public static IntroChoiceFragment newInstance()
	{
		return new IntroChoiceFragment();
	}

	private void reportIntroCompleted()
	{
		EventBus.getDefault().post(new IntroCompleteEvent());
	}

	private void updateTransferOptions()
	{
		// Checked again on every resume, so the rows follow availability whenever the user returns
		// to this screen.
		boolean available = TransferManager.isTransferAvailable(getContext());

		UiToolkit.setVisible(transferLiteTitleRow, available);
		UiToolkit.setVisible(transferLiteButtonRow, available);

		// Guards against layouts without the wrapper, where the binding left this field null.
		if (transferOptionsWrapper != null)
		{
			UiToolkit.setVisible(transferOptionsWrapper, available);
		}
	}

	@OnClick public void loginSelected()
	{
		displayHubFragment(1);
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		updateTransferOptions();
	}

	/**
	 * Sticky, so a login request posted before this fragment registered is still delivered once it
	 * registers.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN) public void onEventMainThread(LoginIntentRequest loginIntentRequest)
	{
		loginSelected();
	}

	@OnClick public void onLiteTransferSelected()
	{
		displayDataProgressDialog(R.string.data_progress_transfer);
		// The progress dialog stays up until the TransferCompletedEvent handler below dismisses
		// it.
		TransferManager.prepareTransfer();
	}

	@Override public void onResume()
	{
		super.onResume();
		updateTransferOptions();
	}

	@OnClick public void registrationSelected()
	{
		displayHubFragment(2);
	}

	@OnClick public void skipSelection()
	{
		// Argument 2 is passed to UnitsDialog as shown.
		UnitsDialog.newInstance(2).show(this);
	}

	/**
	 * Not sticky, so a result is only delivered while this fragment is registered. The dialog is
	 * dismissed and a toast is shown on both success and failure.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(TransferCompletedEvent event)
	{
		dismissDataProgressDialog();

		boolean success = event.isSuccess();
		ToastManager.showToastResource(success ? R.string.import_successful : R.string.import_failed);

		if (success)
		{
			// With pending database updates, a confirmation dialog is shown and the intro is not
			// completed here. Otherwise the cache is cleared and alerts are rescheduled before
			// IntroCompleteEvent is posted.
			if (DatabaseVersioningManager.hasPendingUpdates())
			{
				ConfirmationDialog.newInstance(new DatabaseUpdateConfirmation()).show(this);
			}
			else
			{
				HydroApplication.clearDataCache();
				AlertScheduleService.requestAlertRescheduleAction();
				reportIntroCompleted();
			}
		}
	}

	@Override protected int getLayoutResource()
	{
		return R.layout.fragment_intro_choice;
	}

	@Override public boolean isEventBusEnabled()
	{
		return true;
	}
}
