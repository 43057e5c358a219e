/*
 * A spinner adapter for gender choices when type is 0 and lifestyle choices for any other type,
 * loaded from string arrays, with an empty string appended as a hint item. The dropdown shows real
 * choices in the dropdown layout and gives the hint the element layout, while getView always
 * returns an element view without binding a label. Icons come from a table indexed by type and
 * then by position.
 */
package com.braneren.hydro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braneren.hydro.R;

public class ProfileSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Row 0 holds four icons for type 0 and row 1 holds two for type 1, in the same order as the
     * choices they go with.
     */
    private static final int[][] iconResources = new int[][]{
            {R.drawable.icon_profile_male, R.drawable.icon_profile_female,
                    R.drawable.icon_profile_pregnant, R.drawable.icon_profile_feeding},
            {R.drawable.icon_profile_active, R.drawable.icon_profile_inactive}};

    private int choiceCount;
    private final int type;
    private final LayoutInflater inflater;

    public ProfileSpinnerAdapter(Context context, int type) {
        super(context, R.layout.spinner_profile_element);
        this.type = type;
        this.inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadChoices(type);
    }

    private void loadChoices(int type) {
        String[] choices = getContext().getResources().getStringArray(type == 0 ? R.array.gender_choices : R.array.lifestyle_choices);
        // choiceCount counts real choices only and excludes the trailing hint.
        this.choiceCount = 0;
        for (String choice : choices) {
            this.add(choice);
            this.choiceCount++;
        }
        // The empty hint comes last; with 4 choices the count becomes 5 and getHintPosition
        // returns 4.
        this.add("");
    }

    private void bindLabel(int position, View view) {
        TextView spinnerLabel = view.findViewById(R.id.spinner_label);
        spinnerLabel.setText(getItem(position));
    }

    public int getHintPosition() {
        return getCount() - 1;
    }

    public Integer getIconResource(int position) {
        // Positions past the icon row return null, e.g. type 0 at position 4 (the hint) gives
        // null.
        return position < iconResources[type].length ? Integer.valueOf(iconResources[type][position]) : null;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        if (position < choiceCount) {
            // A recycled view is reused only when its own id is spinner_label; any other view is
            // replaced with a dropdown row.
            if (convertView == null || convertView.getId() != R.id.spinner_label)
                convertView = inflater.inflate(R.layout.spinner_profile_dropdown, parent, false);
            if (position < choiceCount)
                bindLabel(position, convertView);
        } else if (convertView == null || convertView.getId() == R.id.spinner_label) {
            convertView = inflater.inflate(R.layout.spinner_profile_element, parent, false);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The hint reports id -1, while real choices use their position as their id.
        return position < choiceCount ? position : -1;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Any recycled view is returned as is, and no label is bound here.
        return convertView == null ? inflater.inflate(R.layout.spinner_profile_element, parent, false) : convertView;
    }
}
