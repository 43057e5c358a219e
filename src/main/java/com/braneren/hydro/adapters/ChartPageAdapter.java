/*
 * Serves four chart pages, each a ChartPageFragment built from its position. The page titles are
 * read from string resources once in the constructor, and only the visible page is resumed.
 */
package com.braneren.hydro.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.braneren.hydro.R;
import com.braneren.hydro.ui.fragments.ChartPageFragment;

public class ChartPageAdapter extends FragmentStatePagerAdapter {

    private String[] titles;

    public ChartPageAdapter(Context context, FragmentManager fm) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        loadTitles(context);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return ChartPageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // The fixed count of 4 matches the four titles, so every page has its own title.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position beyond the titles array falls back to the superclass's title.
        return position < titles.length ? titles[position] : super.getPageTitle(position);
    }

    private void loadTitles(Context context) {
        titles = new String[]{context.getString(R.string.chart_title_daily),
                              context.getString(R.string.chart_title_weekly),
                              context.getString(R.string.chart_title_monthly),
                              context.getString(R.string.chart_title_yearly)};
    }
}
