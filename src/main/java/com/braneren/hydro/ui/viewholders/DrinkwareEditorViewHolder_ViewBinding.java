/*
 * Extends the base drinkware binding with the editor's icon view. The parent binds its own views
 * first, and then iconView is looked up. unbind clears iconView before handing the rest to the
 * parent, and a second call throws before reaching the parent.
 */
package com.braneren.hydro.ui.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class DrinkwareEditorViewHolder_ViewBinding extends DrinkwareViewHolder_ViewBinding
{
	private DrinkwareEditorViewHolder target;


	@UiThread
	public DrinkwareEditorViewHolder_ViewBinding(final DrinkwareEditorViewHolder target, View source)
	{
		super(target, source);
		this.target = target;
		target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_drinkware, "field 'iconView'", ImageView.class);
	}


	@Override
	public void unbind()
	{
		DrinkwareEditorViewHolder target = this.target;
		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		target.iconView = null;
		super.unbind();
	}
}
