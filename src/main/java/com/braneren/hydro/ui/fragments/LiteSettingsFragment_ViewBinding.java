/*
 * Binds the settings rows for LiteSettingsFragment on top of the bindings from
 * SettingsFragment_ViewBinding. The export, backup and restore rows all call displayGetProDialog,
 * and the remove-ads row calls displayProVersion. The four views are kept so unbind can remove
 * their listeners before handing off to super.unbind. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class LiteSettingsFragment_ViewBinding extends SettingsFragment_ViewBinding
{
	private LiteSettingsFragment target;

	private View settingsDataExport;
	private View settingsDataBackup;
	private View settingsDataRestore;
	private View settingsRemoveAds;

	@UiThread public LiteSettingsFragment_ViewBinding(final LiteSettingsFragment target, View source)
	{
		super(target, source);

		this.target = target;

		// The description names the handler this view is bound for, used in the error if the id is
		// missing.
		View child = Utils.findRequiredView(source, R.id.settings_data_export, "method 'displayGetProDialog'");
		settingsDataExport = child;

		child.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.displayGetProDialog();
			}
		});

		child = Utils.findRequiredView(source, R.id.settings_data_backup, "method 'displayGetProDialog'");
		settingsDataBackup = child;

		child.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.displayGetProDialog();
			}
		});

		child = Utils.findRequiredView(source, R.id.settings_data_restore, "method 'displayGetProDialog'");
		settingsDataRestore = child;

		child.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.displayGetProDialog();
			}
		});

		// Unlike the three data rows, this row opens the store directly instead of showing the
		// dialog.
		child = Utils.findRequiredView(source, R.id.settings_remove_ads, "method 'displayProVersion'");
		settingsRemoveAds = child;

		child.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.displayProVersion();
			}
		});
	}

	@Override public void unbind()
	{
		// Only the field is nulled here; LiteSettingsFragment declares no view fields, so there
		// are none on the fragment to clear.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}

		target = null;

		settingsDataExport.setOnClickListener(null);
		settingsDataExport = null;

		settingsDataBackup.setOnClickListener(null);
		settingsDataBackup = null;

		settingsDataRestore.setOnClickListener(null);
		settingsDataRestore = null;

		settingsRemoveAds.setOnClickListener(null);
		settingsRemoveAds = null;

		// Runs last, so the parent binding clears SettingsFragment's fields and listeners after
		// this subclass has released its own.
		super.unbind();
	}
}
