/*
 * Shows the drinkware list in a vertical RecyclerView with separators, and opens a capacity input
 * dialog for whichever row the user taps. initFragment runs super.initFragment and then
 * initDrinkwareListView, which sets up the layout, reloads the adapter, attaches it and then
 * installs the tap detector. The single adapter instance is shared by the initial load and by both
 * main-thread event handlers. Those handlers reload it whenever a DataChangedEvent or
 * DrinkwareUpdateOperationCompleted arrives, and they are active because isEventBusEnabled returns
 * true.
 */
package com.braneren.hydro.ui.fragments;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.braneren.hydro.R;
import com.braneren.hydro.adapters.DrinkwareEditorAdapter;
import com.braneren.hydro.models.Drinkware;
import com.braneren.hydro.models.actions.DrinkwareUpdateOperationCompleted;
import com.braneren.hydro.models.events.DataChangedEvent;
import com.braneren.hydro.ui.dialogs.CapacityInputDialog;
import com.braneren.hydro.ui.viewholders.SeparatorItemDecoration;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrinkwareEditorFragment extends BaseFragment {

    /**
     * Filled by DrinkwareEditorFragment_ViewBinding from the inflated layout and set back to null
     * by its unbind.
     */
    @BindView(R.id.drinkware_editor_recycler_view) RecyclerView drinkwareRecyclerView;

    /**
     * Created with the fragment rather than with its view, so event-driven reloads and tap lookups
     * always use the same adapter the list shows.
     */
    private final DrinkwareEditorAdapter drinkwareAdapter = new DrinkwareEditorAdapter();

    private void displayEntryEditDialog(Drinkware selectedDrinkware) {
        CapacityInputDialog.newDrinkwareInstance(selectedDrinkware).show(this);
    }

    /**
     * The layout manager is set before the adapter is attached, and the tap listener is added
     * last.
     */
    private void initDrinkwareListView() {
        initDrinkwareTemplateRecyclerView();
        reloadDrinkware();

        drinkwareRecyclerView.setAdapter(drinkwareAdapter);
        setDrinkwareOnClickListener();
    }

    private void initDrinkwareTemplateRecyclerView() {
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself on each update.
        drinkwareRecyclerView.setHasFixedSize(true);

        Context context = getContext();

        LinearLayoutManager drinkwareLayoutManager = new LinearLayoutManager(context);
        drinkwareLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        drinkwareRecyclerView.setLayoutManager(drinkwareLayoutManager);
        drinkwareRecyclerView.addItemDecoration(new SeparatorItemDecoration(context));
    }

    public static DrinkwareEditorFragment newInstance() {
        return new DrinkwareEditorFragment();
    }

    private void reloadDrinkware() {
        drinkwareAdapter.reload();
    }

    /**
     * A single touch listener on the RecyclerView detects taps, instead of a click listener on
     * each row.
     */
    private void setDrinkwareOnClickListener() {
        Context context = getContext();

        final GestureDetectorCompat drinkwareTapGestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {

            @Nullable
            private Integer getChildViewPosition(MotionEvent event) {
                // Returns null when the touch lands between rows or below the last row.
                View childView = drinkwareRecyclerView.findChildViewUnder(event.getX(), event.getY());

                if (childView != null) {
                    int position = drinkwareRecyclerView.getChildAdapterPosition(childView);

                    // NO_POSITION is reported for a child whose adapter position is not known, for
                    // example while it is being removed, so such taps are ignored.
                    if (position != RecyclerView.NO_POSITION) {
                        return position;
                    }
                }

                return null;
            }

            @Nullable
            private Drinkware getSelectedDrinkware(MotionEvent event) {
                Integer drinkwareIndex = getChildViewPosition(event);
                return drinkwareIndex != null ? drinkwareAdapter.getDrinkware(drinkwareIndex) : null;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                Drinkware selectedDrinkware = getSelectedDrinkware(event);

                if (selectedDrinkware != null) {
                    displayEntryEditDialog(selectedDrinkware);
                }

                // The detector's return value is discarded by the touch listener below, so this
                // true has no effect on touch dispatch.
                return true;
            }

        });

        drinkwareRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent event) {
                // Every event is fed to the detector so it can see the full down/up sequence.
                // Returning false keeps RecyclerView scrolling and child views receiving touches.
                // A drag is not reported as a single tap.
                drinkwareTapGestureDetector.onTouchEvent(event);
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent event) {}

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_drinkware_editor;
    }

    @Override
    protected void initFragment(View rootView) {
        super.initFragment(rootView);
        initDrinkwareListView();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Delivered on the main thread because reloading the adapter updates the views it feeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataChangedEvent dataChangedEvent) {
        reloadDrinkware();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrinkwareUpdateOperationCompleted drinkwareUpdateOperationCompleted) {
        reloadDrinkware();
    }

}
