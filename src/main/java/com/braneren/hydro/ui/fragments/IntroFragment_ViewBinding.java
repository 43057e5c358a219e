/*
 * Binds IntroFragment's pager, navigation container and paginator. It also attaches debouncing
 * click listeners for the skip and next buttons, which call skipToChoiceSlide and moveToNextSlide.
 * unbind nulls the target first, so it works only once; a second call throws
 * IllegalStateException.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class IntroFragment_ViewBinding extends BaseFragment_ViewBinding
{
	private IntroFragment target;

	private View buttonSkipIntro;
	private View buttonNext;

	@UiThread public IntroFragment_ViewBinding(final IntroFragment target, View source)
	{
		super(target, source);

		this.target = target;

		// findRequiredViewAsType throws when the view is missing or is not the given class, naming
		// the field in the message.
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.intro_view_pager, "field 'viewPager'", ViewPager.class);
		target.slideNavigationContainer = Utils.findRequiredView(source, R.id.slide_navigation_container, "field 'slideNavigationContainer'");
		target.paginator = Utils.findRequiredViewAsType(source, R.id.intro_paginator, "field 'paginator'", RadioGroup.class);

		// The skip button's listener calls skipToChoiceSlide, the same method the sticky login
		// request triggers.
		View child = Utils.findRequiredView(source, R.id.button_skip_intro, "method 'skipToChoiceSlide'");
		buttonSkipIntro = child;

		child.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.skipToChoiceSlide();
			}
		});

		child = Utils.findRequiredView(source, R.id.button_next, "method 'moveToNextSlide'");
		buttonNext = child;

		child.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.moveToNextSlide();
			}
		});
	}

	/**
	 * The fragment's fields and button listeners are cleared before super.unbind releases the
	 * bindings from BaseFragment_ViewBinding.
	 */
	@Override public void unbind()
	{
		IntroFragment target = this.target;

		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target = null;

		target.viewPager = null;
		target.slideNavigationContainer = null;
		target.paginator = null;

		buttonSkipIntro.setOnClickListener(null);
		buttonSkipIntro = null;

		buttonNext.setOnClickListener(null);
		buttonNext = null;

		super.unbind();
	}
}
