/*
 * Hosts the intro slides in a ViewPager and moves the user toward the adapter's choice position.
 * initFragment sets the adapter and registers a one-shot global-layout listener. Once views are
 * measured, that listener gives slide padding to the adapter, places the navigation bar and
 * paginator, and turns a login argument into a sticky LoginIntentRequest. This fragment answers
 * that request by jumping to the choice slide, and IntroChoiceFragment answers it by selecting
 * login. The page listener runs only between onResume and onPause; it slides the navigation off
 * screen as the choice slide scrolls in.
 */
package com.braneren.hydro.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.adapters.IntroSlideAdapter;
import com.braneren.hydro.models.requests.LoginIntentRequest;
import com.braneren.hydro.toolkits.EventBusToolkit;
import com.braneren.hydro.toolkits.Toolkit;

import icepick.State;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntroFragment extends BaseFragment implements ViewPager.OnPageChangeListener
{
	private static final String KEY_LOGIN_REQUEST = "loginRequest";

	/**
	 * updatePagination indexes this array by page position for every page except the choice page,
	 * so each such page needs an entry. With two ids, only positions 0 and 1 can be looked up.
	 */
	private static final int[] PAGINATOR_ELEMENT_IDS = new int[]
	{
		R.id.paginator_element_0,
		R.id.paginator_element_1
	};

	private IntroSlideAdapter adapter;

	@BindView(R.id.intro_view_pager) ViewPager viewPager;
	@BindView(R.id.slide_navigation_container) View slideNavigationContainer;
	@BindView(R.id.intro_paginator) RadioGroup paginator;

	/**
	 * Kept across recreation by IntroFragment$$Icepick, so the login argument is acted on at most
	 * once.
	 */
	@State boolean loginRequestHandled;

	private void handleLoginRequest()
	{
		Bundle noShadows = getArguments();

		// Acts only when arguments exist, the flag is unset, and the argument is true; otherwise
		// nothing is posted.
		if (!loginRequestHandled && noShadows != null)
		{
			if (noShadows.getBoolean(KEY_LOGIN_REQUEST))
			{
				// Posted sticky, so subscribers that register after this point, such as
				// IntroChoiceFragment, still receive it.
				EventBusToolkit.postSticky(new LoginIntentRequest());
				loginRequestHandled = true;
			}
		}
	}

	private void initNavigationOffset()
	{
		// Stays 0, leaving the navigation in place, unless the current page is the choice slide.
		// There it is shifted right by the full pager width, for example 1080 when the pager is
		// 1080 px wide.
		int containerWidth = 0;

		// On the choice slide the navigation is pushed off screen
		if (viewPager.getCurrentItem() == adapter.getChoicePosition())
		{
			containerWidth = viewPager.getMeasuredWidth();
		}

		slideNavigationContainer.setTranslationX(containerWidth);
		paginator.setTranslationX(containerWidth);
	}

	@Override protected void initFragment(View source)
	{
		adapter = new IntroSlideAdapter(getChildFragmentManager());

		// Setting the limit to the page count keeps every slide attached instead of being rebuilt
		// as the user pages.
		viewPager.setOffscreenPageLimit(adapter.getCount());
		viewPager.setAdapter(adapter);

		registerForGlobalLayout();
	}

	public static IntroFragment newInstance(boolean loginRequest)
	{
		IntroFragment newInstance = new IntroFragment();

		Bundle noShadows = new Bundle();
		noShadows.putBoolean(KEY_LOGIN_REQUEST, loginRequest);
		newInstance.setArguments(noShadows);

		return newInstance;
	}

	@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// Only scrolling between the page before the choice slide and the choice slide moves the
		// navigation. Halfway across a 1080 px pager, positionOffsetPixels is 540, so both views
		// sit at -540. Scrolling back brings the offset toward 0 and the views back into place.
		if (position == (adapter.getChoicePosition() - 1))
		{
			int containerTranslationX = -positionOffsetPixels;
			slideNavigationContainer.setTranslationX(containerTranslationX);
			paginator.setTranslationX(containerTranslationX);
		}
	}

	@Override public void onPageSelected(int position)
	{
		// The choice page has no paginator entry, so it is skipped and the previous dot stays
		// checked.
		if (position != adapter.getChoicePosition())
		{
			updatePagination(position);
		}
	}

	@Override public void onPageScrollStateChanged(int state)
	{
		/* We do not use this callback */
	}

	@Override public void onPause()
	{
		// Removing the listener here and adding it in onResume keeps page callbacks to the resumed
		// state only.
		viewPager.removeOnPageChangeListener(this);
		super.onPause();
	}

	@Override public void onResume()
	{
		super.onResume();
		viewPager.addOnPageChangeListener(this);
	}

	private void registerForGlobalLayout()
	{
		// Measured sizes are only known after the first layout pass
		slideNavigationContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			// Measured sizes exist here, so padding comes first and the offset second; the login
			// request runs last, after the offset is set for the current item. The listener then
			// removes itself, so all of this happens once per registration.
			@Override public void onGlobalLayout()
			{
				updateSlidePadding();
				initNavigationOffset();
				handleLoginRequest();
				Toolkit.removeOnGlobalLayoutListener(slideNavigationContainer, this);
			}
		});
	}

	private void updatePagination(int position)
	{
		paginator.check(PAGINATOR_ELEMENT_IDS[position]);
	}

	private void updateSlidePadding()
	{
		int topPadding = slideNavigationContainer.getMeasuredHeight();
		int bottomPadding = paginator.getMeasuredHeight();
		adapter.setSlidePadding(topPadding, bottomPadding);
	}

	@OnClick public void moveToNextSlide()
	{
		int position = viewPager.getCurrentItem();

		// Never advances past the choice slide; pressing next on it does nothing.
		if (position < adapter.getChoicePosition())
		{
			viewPager.setCurrentItem(++position);
		}
	}

	/**
	 * Returns true when it used the back press to step one slide back. On the first slide it
	 * returns false, so the caller handles back itself.
	 */
	public boolean onBackPressed()
	{
		if (viewPager.getCurrentItem() > 0)
		{
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			return true;
		}

		return false;
	}

	/**
	 * Fired by the sticky LoginIntentRequest from handleLoginRequest.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN) public void onEventMainThread(LoginIntentRequest loginIntentRequest)
	{
		skipToChoiceSlide();
	}

	@OnClick public void skipToChoiceSlide()
	{
		viewPager.setCurrentItem(adapter.getChoicePosition());
	}

	@Override protected int getLayoutResource()
	{
		return R.layout.fragment_intro;
	}

	@Override public boolean isEventBusEnabled()
	{
		return true;
	}
}
