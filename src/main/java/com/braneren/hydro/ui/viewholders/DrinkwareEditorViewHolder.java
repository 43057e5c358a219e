/*
 * Drinkware row for the editor list. It reuses DrinkwareViewHolder and overrides only the
 * bindIconView hook, to show the list-style icon for the drinkware's drawable id.
 */
package com.braneren.hydro.ui.viewholders;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.braneren.hydro.R;
import com.braneren.hydro.dictionaries.DrinkwareResources;
import com.braneren.hydro.models.Drinkware;

public class DrinkwareEditorViewHolder extends DrinkwareViewHolder
{
	@BindView(R.id.icon_drinkware)
	ImageView iconView;


	public DrinkwareEditorViewHolder(final View view)
	{
		super(view);
	}


	@Override
	protected void bindIconView(final Drinkware drinkware)
	{
		final int iconId = DrinkwareResources.getListDrinkwareIcon(drinkware.getDrawableId());
		iconView.setImageResource(iconId);
	}
}
