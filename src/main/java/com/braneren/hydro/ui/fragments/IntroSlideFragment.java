/*
 * Shows one intro slide. The position argument picks the title and text from string arrays and the
 * image from SLIDE_IMAGES, and two more arguments give the starting padding. initFragment fills
 * the views, resolves padding from restored state or the arguments, then applies it. The parent
 * adapter can call setSlidePadding at any time: values set before the view exists are stored and
 * kept by loadValues, and values set afterwards are applied at once.
 */
package com.braneren.hydro.ui.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.braneren.hydro.R;

import icepick.State;

public class IntroSlideFragment extends BaseFragment
{
	private static final String KEY_POSITION = "position";
	private static final String KEY_TOP_PADDING = "topPadding";
	private static final String KEY_BOTTOM_PADDING = "bottomPadding";

	/**
	 * The position argument indexes this array and both string arrays, so each must have an entry
	 * for every slide position.
	 */
	private static final int[] SLIDE_IMAGES = new int[]
	{
		R.drawable.intro_slide_1,
		R.drawable.intro_slide_2
	};

	@BindView(R.id.content_view) View containerView;
	@BindView(R.id.slide_title) TextView titleView;
	@BindView(R.id.slide_text) TextView textView;
	@BindView(R.id.slide_image) ImageView imageView;

	/**
	 * Boxed, so null means not yet set. This lets loadValues tell a restored or adapter-set value
	 * apart from the fallback in the arguments.
	 */
	@State Integer topPadding;
	@State Integer bottomPadding;

	private void initViews()
	{
		Resources res = getResources();
		Bundle noShadows = getArguments();

		if (noShadows != null)
		{
			// Bundle.getInt returns 0 when the key is absent, so a missing position shows the
			// first slide.
			int position = noShadows.getInt(KEY_POSITION);

			String title = res.getStringArray(R.array.intro_slide_titles)[position];
			titleView.setText(title);

			String text = res.getStringArray(R.array.intro_slide_texts)[position];
			textView.setText(text);

			imageView.setImageResource(SLIDE_IMAGES[position]);
		}
	}

	private void loadValues()
	{
		Bundle noShadows = getArguments();

		// Each field falls back to the arguments only while it is still null, so saved state or an
		// earlier setSlidePadding call wins.
		if (topPadding == null && noShadows != null)
		{
			topPadding = noShadows.getInt(KEY_TOP_PADDING);
		}

		if (bottomPadding == null && noShadows != null)
		{
			bottomPadding = noShadows.getInt(KEY_BOTTOM_PADDING);
		}
	}

	public static IntroSlideFragment newInstance(int position, int topPadding, int bottomPadding)
	{
		IntroSlideFragment newInstance = new IntroSlideFragment();

		Bundle noShadows = new Bundle();
		noShadows.putInt(KEY_POSITION, position);
		noShadows.putInt(KEY_TOP_PADDING, topPadding);
		noShadows.putInt(KEY_BOTTOM_PADDING, bottomPadding);

		newInstance.setArguments(noShadows);
		return newInstance;
	}

	@Override protected int getLayoutResource()
	{
		return R.layout.fragment_intro_slide;
	}

	@Override protected void initFragment(View source)
	{
		initViews();
		loadValues();
		updateSlidePadding();
	}

	/**
	 * Stores the values even when views are not bound yet; initFragment applies them later,
	 * because loadValues keeps non-null fields.
	 */
	public void setSlidePadding(int topPadding, int bottomPadding)
	{
		this.topPadding = topPadding;
		this.bottomPadding = bottomPadding;
		updateSlidePadding();
	}

	private void updateSlidePadding()
	{
		// Null before binding and after unbind; only the stored values change then.
		if (containerView != null)
		{
			int left = containerView.getPaddingLeft();
			int right = containerView.getPaddingRight();
			containerView.setPadding(left, topPadding, right, bottomPadding);
		}
	}
}
