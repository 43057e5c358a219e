/*
 * Shows one row of the alerts list. bind copies an Alert's time, enabled state and weekdays into
 * the views and shows or hides the expandable part. User actions do not change the list directly.
 * After updating the held Alert, they post an AlertOperationRequest, AlertDialogRequest or
 * AlertViewExpandedEvent on the default EventBus. The expanded state comes back in only through
 * bind's isExpanded argument.
 */
package com.braneren.hydro.ui.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.braneren.hydro.R;
import com.braneren.hydro.models.Alert;
import com.braneren.hydro.models.events.AlertViewExpandedEvent;
import com.braneren.hydro.models.requests.AlertDialogRequest;
import com.braneren.hydro.models.requests.AlertOperationRequest;
import com.braneren.hydro.toolkits.UiToolkit;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlertViewHolder extends RecyclerView.ViewHolder
{
	@BindView(R.id.alert_enabled)
	CheckBox enabledCheckbox;
	@BindViews({R.id.weekday_mon, R.id.weekday_tue, R.id.weekday_wed, R.id.weekday_thu, R.id.weekday_fri, R.id.weekday_sat, R.id.weekday_sun})
	List<ToggleButton> weekdayButtons;
	@BindView(R.id.alert_expandable_views)
	View expandableViews;
	@BindView(R.id.alert_time)
	TextView timeView;
	@BindView(R.id.alert_weekdays)
	TextView weekdaysView;
	private final View rowView;
	private Alert alert;


	public AlertViewHolder(final View rowView)
	{
		super(rowView);
		this.rowView = rowView;
		ButterKnife.bind(this, rowView);
	}


	private void hideExpandableViews()
	{
		UiToolkit.setVisible(expandableViews, false);
		rowView.setBackgroundResource(android.R.color.transparent);
	}


	private void showExpandableViews()
	{
		UiToolkit.setVisible(expandableViews, true);
		rowView.setBackgroundResource(R.color.selected_alert_background);
	}


	private void bindWeekdays(@Nullable final Alert alert)
	{
		// A null alert shows all seven days unchecked. The tag stores each button's index, in
		// Monday-to-Sunday order, so onWeekdayChanged can map the button back to a day.
		final boolean[] weekdays = alert != null ? alert.getWeekdays() : new boolean[7];
		final int length = weekdays.length;

		for(int i = 0; i < length; i++)
		{
			final ToggleButton button = weekdayButtons.get(i);
			button.setChecked(weekdays[i]);
			button.setTag(i);
		}
	}


	private void setExpanded(final boolean expanded)
	{
		if(expanded)
		{
			showExpandableViews();
		}
		else
		{
			hideExpandableViews();
		}
	}


	private void bindWeekdaysView(@Nullable final Alert alert)
	{
		final String weekdaysLabel = alert != null ? alert.getWeekdaysLabels(weekdaysView.getContext()) : null;
		weekdaysView.setText(weekdaysLabel);
	}


	public void bind(final @Nullable Alert alert, final boolean isExpanded)
	{
		this.alert = alert;

		// With a null alert the time and weekday labels are cleared and the row shows an unchecked
		// box at half opacity.
		final String time = alert != null ? alert.getFormattedTime(timeView.getContext()) : null;
		timeView.setText(time);

		final boolean enabled = alert != null && alert.isEnabled();
		enabledCheckbox.setChecked(enabled);
		// Disabled alerts are drawn at half opacity.
		rowView.setAlpha(enabled ? 1f : 0.5f);

		bindWeekdaysView(alert);
		bindWeekdays(alert);
		setExpanded(isExpanded);
	}


	@OnLongClick(R.id.alert_row)
	public boolean onAlertLongClick()
	{
		onRemoveClick();
		// Returning true consumes the long press so it does not also count as a click.
		return true;
	}


	@OnClick(R.id.alert_expandable_views_toggle)
	public void onAlertToggleClick()
	{
		// Only the id is posted; the holder does not change its own expanded state here.
		EventBus.getDefault().post(new AlertViewExpandedEvent(alert.getId()));
	}


	@OnCheckedChanged(R.id.alert_enabled)
	public void onCheckedChanged(final CompoundButton button, final boolean checked)
	{
		// setChecked in bind also fires this listener, so isPressed limits the reaction to the
		// user's own touch.
		if(button.isPressed())
		{
			alert.setEnabled(checked);
			EventBus.getDefault().post(new AlertOperationRequest(alert, 2));
		}
	}


	@OnClick(R.id.alert_remove_button)
	public void onRemoveClick()
	{
		EventBus.getDefault().post(new AlertDialogRequest(alert, 1));
	}


	@OnClick(R.id.alert_time)
	public void onTimeClick()
	{
		EventBus.getDefault().post(new AlertDialogRequest(alert, 0));
	}


	@OnCheckedChanged({R.id.weekday_mon, R.id.weekday_tue, R.id.weekday_wed, R.id.weekday_thu, R.id.weekday_fri, R.id.weekday_sat, R.id.weekday_sun})
	public void onWeekdayChanged(final CompoundButton button, final boolean checked)
	{
		// The tag is null until bindWeekdays has run, so changes before the first bind are
		// ignored.
		final Integer weekdayIndex = (Integer)button.getTag();

		if(weekdayIndex != null && button.isPressed())
		{
			alert.setWeekday(weekdayIndex, checked);
			EventBus.getDefault().post(new AlertOperationRequest(alert, 1));
		}
	}
}
