/*
 * Drinkware row variant whose icon is a PartialDrinkwareImageView. It overrides
 * DrinkwareViewHolder's bindIconView hook to set the icon from
 * DrinkwareResources.getDrinkwareIcon, rather than the list icon the editor row uses.
 */
package com.braneren.hydro.ui.viewholders;

import android.view.View;

import butterknife.BindView;

import com.braneren.hydro.R;
import com.braneren.hydro.dictionaries.DrinkwareResources;
import com.braneren.hydro.models.Drinkware;
import com.braneren.hydro.ui.views.PartialDrinkwareImageView;

public class DrinkwareTemplateViewHolder extends DrinkwareViewHolder
{
	@BindView(R.id.icon_drinkware)
	PartialDrinkwareImageView iconView;


	public DrinkwareTemplateViewHolder(final View view)
	{
		super(view);
	}


	@Override
	protected void bindIconView(final Drinkware drinkware)
	{
		final int iconId = DrinkwareResources.getDrinkwareIcon(drinkware.getDrawableId());
		iconView.setImageResource(iconId);
	}
}
