/*
 * Adds paid-version prompts to the settings screen. Each action first checks
 * MarketToolkit.hideProFeatures and does nothing when it returns true. Export, backup and restore
 * open a GetProDialog with a GetProConfirmation, and remove-ads goes straight to the paid
 * version's store page. When the dialog is confirmed, the confirmation comes back as an event on
 * the main thread and goes to the same store navigation.
 */
package com.braneren.hydro.ui.fragments;

import butterknife.OnClick;

import com.braneren.hydro.models.confirmations.GetProConfirmation;
import com.braneren.hydro.toolkits.MarketToolkit;
import com.braneren.hydro.ui.dialogs.GetProDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiteSettingsFragment extends SettingsFragment
{
	public static LiteSettingsFragment newInstance()
	{
		return new LiteSettingsFragment();
	}

	/**
	 * Shared by the export, backup and restore rows, as wired in LiteSettingsFragment_ViewBinding.
	 */
	@OnClick public void displayGetProDialog()
	{
		if (!MarketToolkit.hideProFeatures())
		{
			GetProDialog.newInstance(new GetProConfirmation()).show(this);
		}
	}

	@OnClick public void displayProVersion()
	{
		if (!MarketToolkit.hideProFeatures())
		{
			MarketToolkit.navigateToMarketPro(getContext());
		}
	}

	/**
	 * The check is repeated here, so a confirmation that arrives after hideProFeatures turns true
	 * does nothing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(GetProConfirmation getProConfirmation)
	{
		if (!MarketToolkit.hideProFeatures())
		{
			MarketToolkit.navigateToMarketPro(getContext());
		}
	}
}
