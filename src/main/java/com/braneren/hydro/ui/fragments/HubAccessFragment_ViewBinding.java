/*
 * Finds the tab layout and pager in HubAccessFragment's inflated view and assigns them to the
 * fragment's fields, after the superclass binds its own views. unbind nulls both fields before the
 * superclass clears the rest.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.braneren.hydro.R;
import com.google.android.material.tabs.TabLayout;

public class HubAccessFragment_ViewBinding extends BaseFragment_ViewBinding
{

	/* PRIVATE VARIABLES */
	private HubAccessFragment target;

	/* CONSTRUCTOR(S) */
	@UiThread
	public HubAccessFragment_ViewBinding(HubAccessFragment target, View source)
	{
		super(target, source);
		// The target is kept so unbind can clear its fields later.
		this.target = target;

		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.hub_tab_layout, "field 'tabLayout'", TabLayout.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.hub_view_pager, "field 'viewPager'", ViewPager.class);
	}

	/* PUBLIC METHODS */
	@Override
	public void unbind()
	{
		HubAccessFragment target = this.target;
		// A second unbind throws, because the target reference is cleared on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tabLayout = null;
		target.viewPager = null;

		super.unbind();
	}
}
