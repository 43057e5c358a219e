/*
 * ButterKnife binding for StatisticsHourlyRow: it fills the title label and the list of seven
 * weekday icons, and every lookup throws if its view is missing. unbind nulls both fields and
 * throws on a second call.
 */
package com.braneren.hydro.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class StatisticsHourlyRow_ViewBinding implements Unbinder
{
    private StatisticsHourlyRow target;

    @UiThread
    public StatisticsHourlyRow_ViewBinding(StatisticsHourlyRow target, View source)
    {
        this.target = target;

        target.titleLabel = Utils.findRequiredViewAsType(source, R.id.label_row_title, "field 'titleLabel'", TextView.class);
        // Each icon is required, so none can be null and the list keeps all seven in
        // Monday-to-Sunday order, matching the indexes that setWeekdayLevels uses.
        target.weekdayIcons = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.icon_monday, "field 'weekdayIcons'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.icon_tuesday, "field 'weekdayIcons'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.icon_wednesday, "field 'weekdayIcons'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.icon_thursday, "field 'weekdayIcons'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.icon_friday, "field 'weekdayIcons'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.icon_saturday, "field 'weekdayIcons'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.icon_sunday, "field 'weekdayIcons'", ImageView.class));
    }

    @CallSuper
    @Override
    public void unbind()
    {
        final StatisticsHourlyRow target = this.target;

        // target is nulled on the first unbind, so a repeated call fails here.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.titleLabel = null;
        target.weekdayIcons = null;
    }
}
