/*
 * Connects AlertViewHolder's fields and handler methods to the views of a row, the way
 * ButterKnife's generated bindings do. The constructor looks up each required view and stores it
 * in the holder's fields. It also installs listeners that forward clicks, long clicks and checked
 * changes to the holder's annotated methods, and keeps those same views in this object's own
 * fields. unbind may be called only once and reverses both steps, clearing the holder's fields and
 * removing every installed listener.
 */
package com.braneren.hydro.ui.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class AlertViewHolder_ViewBinding implements Unbinder
{
	/**
	 * Set to null by unbind, which is how a second unbind is detected.
	 */
	private AlertViewHolder target;
	/**
	 * Each of these view fields keeps a view that carries a listener, so unbind can detach that
	 * listener later.
	 */
	private View timeClickView;
	private View enabledView;
	private View mondayView;
	private View tuesdayView;
	private View wednesdayView;
	private View thursdayView;
	private View fridayView;
	private View saturdayView;
	private View sundayView;
	private View expandToggleView;
	private View removeButtonView;
	private View rowView;


	@UiThread
	public AlertViewHolder_ViewBinding(final AlertViewHolder target, View source)
	{
		this.target = target;

		// findRequiredView throws with this description if the layout lacks the id, so a layout
		// missing any bound view fails at bind time.
		View alertTime = Utils.findRequiredView(source, R.id.alert_time, "field 'timeView' and method 'onTimeClick'");
		target.timeView = Utils.castView(alertTime, R.id.alert_time, "field 'timeView'", TextView.class);
		timeClickView = alertTime;
		// DebouncingOnClickListener drops clicks that arrive before it has re-enabled clicking
		// after the previous one, so a rapid double tap posts a single request.
		alertTime.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(final View clicked)
			{
				target.onTimeClick();
			}
		});
		// The checkbox is cast to CompoundButton so that its checked changes, including
		// programmatic ones, reach onCheckedChanged, which filters them with isPressed.
		View alertEnabled = Utils.findRequiredView(source, R.id.alert_enabled, "field 'enabledCheckbox' and method 'onCheckedChanged'");
		target.enabledCheckbox = Utils.castView(alertEnabled, R.id.alert_enabled, "field 'enabledCheckbox'", CheckBox.class);
		enabledView = alertEnabled;
		((CompoundButton)alertEnabled).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(final CompoundButton button, final boolean checked)
			{
				target.onCheckedChanged(button, checked);
			}
		});
		// These two views have no handlers, so they are found directly and are not kept for
		// unbind.
		target.weekdaysView = Utils.findRequiredViewAsType(source, R.id.alert_weekdays, "field 'weekdaysView'", TextView.class);
		target.expandableViews = Utils.findRequiredView(source, R.id.alert_expandable_views, "field 'expandableViews'");

		// All seven weekday buttons route to the single onWeekdayChanged, which tells them apart
		// by tag rather than by id.
		View weekdayMon = Utils.findRequiredView(source, R.id.weekday_mon, "method 'onWeekdayChanged'");
		mondayView = weekdayMon;
		((CompoundButton)weekdayMon).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(final CompoundButton button, final boolean checked)
			{
				target.onWeekdayChanged(button, checked);
			}
		});
		View weekdayTue = Utils.findRequiredView(source, R.id.weekday_tue, "method 'onWeekdayChanged'");
		tuesdayView = weekdayTue;
		((CompoundButton)weekdayTue).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(final CompoundButton button, final boolean checked)
			{
				target.onWeekdayChanged(button, checked);
			}
		});
		View weekdayWed = Utils.findRequiredView(source, R.id.weekday_wed, "method 'onWeekdayChanged'");
		wednesdayView = weekdayWed;
		((CompoundButton)weekdayWed).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(final CompoundButton button, final boolean checked)
			{
				target.onWeekdayChanged(button, checked);
			}
		});
		View weekdayThu = Utils.findRequiredView(source, R.id.weekday_thu, "method 'onWeekdayChanged'");
		thursdayView = weekdayThu;
		((CompoundButton)weekdayThu).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(final CompoundButton button, final boolean checked)
			{
				target.onWeekdayChanged(button, checked);
			}
		});
		View weekdayFri = Utils.findRequiredView(source, R.id.weekday_fri, "method 'onWeekdayChanged'");
		fridayView = weekdayFri;
		((CompoundButton)weekdayFri).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(final CompoundButton button, final boolean checked)
			{
				target.onWeekdayChanged(button, checked);
			}
		});
		View weekdaySat = Utils.findRequiredView(source, R.id.weekday_sat, "method 'onWeekdayChanged'");
		saturdayView = weekdaySat;
		((CompoundButton)weekdaySat).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(final CompoundButton button, final boolean checked)
			{
				target.onWeekdayChanged(button, checked);
			}
		});
		View weekdaySun = Utils.findRequiredView(source, R.id.weekday_sun, "method 'onWeekdayChanged'");
		sundayView = weekdaySun;
		((CompoundButton)weekdaySun).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(final CompoundButton button, final boolean checked)
			{
				target.onWeekdayChanged(button, checked);
			}
		});
		// A click on this toggle reaches onAlertToggleClick, which posts the expand event.
		View alertExpandableToggle = Utils.findRequiredView(source, R.id.alert_expandable_views_toggle, "method 'onAlertToggleClick'");
		expandToggleView = alertExpandableToggle;
		alertExpandableToggle.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(final View clicked)
			{
				target.onAlertToggleClick();
			}
		});
		View alertRemove = Utils.findRequiredView(source, R.id.alert_remove_button, "method 'onRemoveClick'");
		removeButtonView = alertRemove;
		alertRemove.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(final View clicked)
			{
				target.onRemoveClick();
			}
		});
		// The row itself carries only a long-click listener, which ends up as a remove dialog
		// request.
		View alertRow = Utils.findRequiredView(source, R.id.alert_row, "method 'onAlertLongClick'");
		rowView = alertRow;
		alertRow.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(final View clicked)
			{
				return target.onAlertLongClick();
			}
		});
		// The list is built Monday to Sunday, the order bindWeekdays relies on for indexes and
		// tags; listFilteringNull drops null entries, though findRequiredViewAsType has already
		// thrown for any missing view.
		target.weekdayButtons = Utils.listFilteringNull(new ToggleButton[]{Utils.findRequiredViewAsType(source, R.id.weekday_mon, "field 'weekdayButtons'", ToggleButton.class), Utils.findRequiredViewAsType(source,
				R.id.weekday_tue,
				"field 'weekdayButtons'",
				ToggleButton.class), Utils.findRequiredViewAsType(source, R.id.weekday_wed, "field 'weekdayButtons'", ToggleButton.class), Utils.findRequiredViewAsType(source,
				R.id.weekday_thu,
				"field 'weekdayButtons'",
				ToggleButton.class), Utils.findRequiredViewAsType(source, R.id.weekday_fri, "field 'weekdayButtons'", ToggleButton.class), Utils.findRequiredViewAsType(source,
				R.id.weekday_sat,
				"field 'weekdayButtons'",
				ToggleButton.class), Utils.findRequiredViewAsType(source, R.id.weekday_sun, "field 'weekdayButtons'", ToggleButton.class)});
	}


	@Override
	@CallSuper
	public void unbind()
	{
		// A second call finds target already null and throws, so the binding must not be unbound
		// twice.
		AlertViewHolder target = this.target;
		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		// The holder's fields are cleared first; then each stored view loses its listener and its
		// reference.
		this.target = null;
		target.timeView = null;
		target.enabledCheckbox = null;
		target.weekdaysView = null;
		target.expandableViews = null;
		target.weekdayButtons = null;
		timeClickView.setOnClickListener(null);
		timeClickView = null;
		((CompoundButton)enabledView).setOnCheckedChangeListener(null);
		enabledView = null;
		((CompoundButton)mondayView).setOnCheckedChangeListener(null);
		mondayView = null;
		((CompoundButton)tuesdayView).setOnCheckedChangeListener(null);
		tuesdayView = null;
		((CompoundButton)wednesdayView).setOnCheckedChangeListener(null);
		wednesdayView = null;
		((CompoundButton)thursdayView).setOnCheckedChangeListener(null);
		thursdayView = null;
		((CompoundButton)fridayView).setOnCheckedChangeListener(null);
		fridayView = null;
		((CompoundButton)saturdayView).setOnCheckedChangeListener(null);
		saturdayView = null;
		((CompoundButton)sundayView).setOnCheckedChangeListener(null);
		sundayView = null;
		expandToggleView.setOnClickListener(null);
		expandToggleView = null;
		removeButtonView.setOnClickListener(null);
		removeButtonView = null;
		rowView.setOnLongClickListener(null);
		rowView = null;
	}
}
