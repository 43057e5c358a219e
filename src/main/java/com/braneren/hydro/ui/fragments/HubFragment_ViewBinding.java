/*
 * Butter Knife binding for HubFragment. The constructor finds the required views, stores the typed
 * ones in the fragment's fields, and wires the auto-sync row, logout row and sync button to
 * toggleAutoSync, displayLogoutConfirmation and startManualSync through debouncing click
 * listeners. unbind reverses this by clearing the fields and listeners. The base binding runs
 * first when binding and last when unbinding.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;
import com.braneren.hydro.ui.views.SettingsButtonRow;
import com.braneren.hydro.ui.views.SettingsToggleRow;

public class HubFragment_ViewBinding extends BaseFragment_ViewBinding
{
    /**
     * Set to null by unbind, so a second unbind call throws.
     */
    private HubFragment target;

    /**
     * These views are kept only so that unbind can detach their listeners.
     */
    private View autoSyncRowView;
    private View logoutRowView;
    private View syncButtonView;

    @UiThread
    public HubFragment_ViewBinding(final HubFragment target, View source)
    {
        super(target, source);
        this.target = target;

        View view;

        // findRequiredView fails with an error that names this description if the layout lacks the
        // view.
        view = Utils.findRequiredView(source, R.id.hub_auto_sync_row, "field 'autoSyncRow' and method 'toggleAutoSync'");

        autoSyncRowView = view;

        // castView checks that the view is a SettingsToggleRow before it is stored.
        target.autoSyncRow = Utils.castView(view, R.id.hub_auto_sync_row, "field 'autoSyncRow'", SettingsToggleRow.class);

        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.toggleAutoSync();
            }
        });

        view = Utils.findRequiredView(source, R.id.hub_logout_row, "field 'logoutRow' and method 'displayLogoutConfirmation'");

        logoutRowView = view;
        target.logoutRow = Utils.castView(view, R.id.hub_logout_row, "field 'logoutRow'", SettingsButtonRow.class);

        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.displayLogoutConfirmation();
            }
        });

        target.lastUploadTimeLabel = Utils.findRequiredViewAsType(source, R.id.last_upload_time_label, "field 'lastUploadTimeLabel'", TextView.class);
        target.lastUploadDateLabel = Utils.findRequiredViewAsType(source, R.id.last_upload_date_label, "field 'lastUploadDateLabel'", TextView.class);
        target.nextUploadTimeLabel = Utils.findRequiredViewAsType(source, R.id.next_upload_time_label, "field 'nextUploadTimeLabel'", TextView.class);

        // The sync button is not stored on the fragment; only its click is bound.
        syncButtonView = Utils.findRequiredView(source, R.id.button_sync, "method 'startManualSync'");

        syncButtonView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.startManualSync();
            }
        });
    }

    @Override
    public void unbind()
    {
        // Copied to a local so the field can be nulled before the fragment's fields are cleared.
        HubFragment target = this.target;

        if (target == null)

            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.autoSyncRow = null;
        target.logoutRow = null;

        target.lastUploadTimeLabel = null;
        target.lastUploadDateLabel = null;
        target.nextUploadTimeLabel = null;

        autoSyncRowView.setOnClickListener(null);
        autoSyncRowView = null;

        logoutRowView.setOnClickListener(null);
        logoutRowView = null;

        syncButtonView.setOnClickListener(null);
        syncButtonView = null;

        super.unbind();
    }
}
