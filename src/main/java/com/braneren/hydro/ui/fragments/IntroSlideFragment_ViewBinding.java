/*
 * Binds IntroSlideFragment's container, title, text and image views from the slide layout; this
 * slide has no click handlers. unbind nulls the target first, so it works only once and a second
 * call throws IllegalStateException.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class IntroSlideFragment_ViewBinding extends BaseFragment_ViewBinding
{
	private IntroSlideFragment target;

	@UiThread public IntroSlideFragment_ViewBinding(IntroSlideFragment target, View source)
	{
		super(target, source);

		this.target = target;

		// findRequiredView throws when the id is missing, naming the field in the error.
		target.containerView = Utils.findRequiredView(source, R.id.content_view, "field 'containerView'");
		target.titleView = Utils.findRequiredViewAsType(source, R.id.slide_title, "field 'titleView'", TextView.class);
		target.textView = Utils.findRequiredViewAsType(source, R.id.slide_text, "field 'textView'", TextView.class);
		target.imageView = Utils.findRequiredViewAsType(source, R.id.slide_image, "field 'imageView'", ImageView.class);
	}

	/**
	 * Clearing the fields is what lets updateSlidePadding see a null containerView after the view
	 * is torn down.
	 */
	@Override public void unbind()
	{
		IntroSlideFragment target = this.target;

		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target = null;

		target.containerView = null;
		target.titleView = null;
		target.textView = null;
		target.imageView = null;

		super.unbind();
	}
}
