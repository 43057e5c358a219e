/*
 * Edits or creates a drink entry. A seek bar sets the capacity as a percentage of the drinkware's
 * capacity, tapping the capacity opens a numeric input dialog, and the inherited time picker sets
 * the entry time. Every view update reads the entry, so loadValues must run before initViews.
 * Saving validates the capacity, shows a progress dialog and hands the entry to DataService. The
 * dialog closes when a matching completion event arrives over the EventBus.
 */
package com.braneren.hydro.ui.dialogs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.dictionaries.DrinkwareResources;
import com.braneren.hydro.dictionaries.UnitResources;
import com.braneren.hydro.models.Drinkware;
import com.braneren.hydro.models.Entry;
import com.braneren.hydro.models.Time;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.models.actions.EntryDataOperationCompleted;
import com.braneren.hydro.models.confirmations.EntryRemovalConfirmation;
import com.braneren.hydro.models.events.CapacityInputEvent;
import com.braneren.hydro.services.DataService;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.toolkits.UnitToolkit;

import icepick.State;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EntryDialog extends TimeDialog {

    private static final String KEY_EDIT_MODE = "editMode";
    private static final String KEY_ENTRY = "entry";
    @BindView(R.id.button_delete)
    ImageView deleteButton;
    @BindView(R.id.entry_icon)
    ImageView imageView;
    @BindView(R.id.entry_image_overlay)
    ImageView imageOverlayView;
    @BindView(R.id.entry_capacity_seek_bar)
    SeekBar capacitySeekBar;
    @BindView(R.id.entry_capacity)
    TextView capacityField;
    @BindView(R.id.entry_unit)
    TextView unitView;
    @State
    Entry entry;
    private final SeekBar.OnSeekBarChangeListener capacitySeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ignores progress while no entry is loaded, since both updates dereference it.
            if (entry != null) {
                updateCapacityFromPercentage(progress);
                updateImageOverlay(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    @State
    Long requestId = null;
    /**
     * Not saved with state; loadValues recomputes it from the arguments on every init.
     */
    private boolean editMode;

    /**
     * Keeps only the bottom displayHeightPercentage of the image and draws it at its own height on
     * a transparent full-size bitmap, so the overlay rises like a fill level. With height 200 and
     * 25 percent, startY is 150 and the last 50 rows are copied to y 150. At 0 percent,
     * startHeight is 0 and null is returned.
     */
    private Bitmap getCroppedOverlay(int backgroundId, int displayHeightPercentage) {
        Bitmap bitmap = BitmapFactory.decodeResource(imageOverlayView.getResources(), backgroundId);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int startY = height * (100 - displayHeightPercentage) / 100;
        int startHeight = height - startY;

        Bitmap startImage = null;
        if (startHeight > 0) {
            startImage = Bitmap.createBitmap(bitmap, 0, startY, width, startHeight);

            Bitmap endImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(endImage);
            canvas.drawBitmap(startImage, 0, startY, null);
            startImage = endImage;
        }

        return (startImage);
    }

    /**
     * The limit is 9999.99 millilitres, converted to ounces when the user's unit is not
     * millilitres.
     */
    public static float getMaxCapacity() {
        return (UserValues.isMl() ? 9999.99F : UnitToolkit.mlToOz(9999.99F));
    }

    private void initImageBackground() {
        int drawableId = DrinkwareResources.getDrinkwareImage(entry.getDrawableId(), 2, 2);

        imageView.setImageResource(drawableId);
    }

    private void initViews() {
        initImageBackground();
        UiToolkit.setVisible(deleteButton, editMode);

        updateCapacityProgress();
        updateCapacityField();
        setCapacityUnit();
    }

    private boolean isEntryValid() {
        Float capacity = entry.getCapacity();
        float maxCapacity = getMaxCapacity();
        // Valid only when the capacity is set, above zero and no more than the maximum. Otherwise
        // the capacity field takes focus, a notice shows the formatted maximum, and false is
        // returned.
        boolean validEntry = ((capacity != null) && !(capacity <= 0) && !(capacity > maxCapacity));

        if (!validEntry) {
            capacityField.requestFocus();

            NotificationDialog
                    .newInstance(
                            R.string.entry_error_capacity, Toolkit.getFormattedCapacityWithUnit(maxCapacity))
                    .show(this);
        }

        return (validEntry);
    }

    private void loadValues() {
        Bundle arguments = getArguments();

        editMode = ((arguments != null) && arguments.getBoolean(KEY_EDIT_MODE));
        if ((entry == null) && (arguments != null)) {
            entry = arguments.getParcelable(KEY_ENTRY);
        }
    }

    public static EntryDialog newInstance(Entry entry) {
        return (newInstance(entry, true));
    }

    /**
     * The listener is detached while progress is set from code, so the change does not run
     * updateCapacityFromPercentage and replace the exact capacity with a rounded share of the
     * drinkware.
     */
    private void setCapacitySeekBarProgress(int progress) {
        capacitySeekBar.setOnSeekBarChangeListener(null);
        capacitySeekBar.setProgress(progress);
        capacitySeekBar.setOnSeekBarChangeListener(capacitySeekBarListener);
    }

    private void setCapacityUnit() {
        int designationId = UnitResources.getLiquidUnitStringId(UserValues.getCapacityUnit());

        unitView.setText(designationId);
    }

    private void updateCapacityField() {
        capacityField.setText(entry.getFormattedCapacity());
    }

    private void updateCapacityFromPercentage(int progress) {
        Float drinkwareCapacity = entry.getDrinkwareCapacity();
        if (drinkwareCapacity != null) {
            // For example, a drinkware of 500 at 40 percent gives 200. With no drinkware capacity,
            // the entry is left unchanged.
            float newCapacity = ((drinkwareCapacity * progress) / 100);

            entry.safeSetCapacity(newCapacity);
            updateCapacityField();
        }
    }

    /**
     * Moves the seek bar and the overlay to match the entry's capacity, the reverse of the
     * listener's direction.
     */
    private void updateCapacityProgress() {
        int progress = entry.getCapacityPercentage();

        updateImageOverlay(progress);
        setCapacitySeekBarProgress(progress);
    }

    private void updateEntryValues() {
        // Copies the time chosen in the inherited time picker into the entry; this runs before
        // validation and before state is saved.
        String time = getSelectedTime();

        entry.setTime(time);
    }

    private void updateImageOverlay(int progress) {
        int backgroundId = DrinkwareResources.getDrinkwareImage(entry.getDrawableId(), 2, 3);
        Bitmap image = getCroppedOverlay(backgroundId, progress);

        imageOverlayView.setImageBitmap(image);
    }

    @OnClick
    public void displayCapacityInputDialog() {
        // The entry id serves as the request id, which the CapacityInputEvent handler matches to
        // accept the reply.
        CapacityInputDialog.newEntryInstance(entry.getId(), capacityField.getText().toString()).show(this);
    }

    @OnClick
    public void displayDeleteConfirmation() {
        ConfirmationDialog.newInstance(new EntryRemovalConfirmation(entry, true)).show(this);
    }

    @Override
    protected void initDialog(View view, Bundle savedInstanceState) {
        super.initDialog(view, savedInstanceState);

        loadValues();
        initViews();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_entry;
    }

    @OnClick
    public void onCancel() {
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CapacityInputEvent response) {
        // Replies to other requests are ignored. A match stores the capacity, then refreshes the
        // text and the seek bar with its overlay.
        if (response.matchesRequestId(entry.getId())) {
            entry.safeSetCapacity(response.getCapacity());
            updateCapacityField();
            updateCapacityProgress();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle state) {
        updateEntryValues();
        super.onSaveInstanceState(state);
    }

    @OnClick
    public void saveEntry() {
        updateEntryValues();

        // Nothing is sent when validation fails. An edit requests operation 1 and a new entry
        // operation 0, and the progress dialog stays until the completion event.
        if (isEntryValid()) {
            displayDataProgressDialog();
            if (editMode) {
                DataService.requestEntryDataOperation(entry, 1);
            } else {
                DataService.requestEntryDataOperation(entry, 0);
            }
        }
    }

    /**
     * Builds a fresh entry for the drinkware and time and opens in create mode, so the delete
     * button is hidden.
     */
    public static EntryDialog newInstance(Drinkware drinkware, String time) {
        return newInstance(new Entry(drinkware, time), false);
    }

    private static EntryDialog newInstance(Entry entry, boolean editMode) {
        EntryDialog dialog = new EntryDialog();
        Bundle arguments = new Bundle();

        arguments.putParcelable(KEY_ENTRY, entry);
        arguments.putBoolean(KEY_EDIT_MODE, editMode);
        arguments.putParcelable("initialTime", new Time(entry.getTime()));
        dialog.setArguments(arguments);

        return (dialog);
    }

    /**
     * Sticky, so a completion posted before this dialog registered is still delivered once it
     * registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EntryDataOperationCompleted response) {
        if (response.matchesEntryId(entry.getId())) {
            // For operation type 2 the progress dialog is left as it is; the dialog itself is
            // dismissed on any matching completion.
            if (response.getOperationType() != 2) {
                dismissDataProgressDialog();
            }

            dismiss();
        }
    }

    @Override
    protected boolean enableEventBus() {
        return (true);
    }
}
