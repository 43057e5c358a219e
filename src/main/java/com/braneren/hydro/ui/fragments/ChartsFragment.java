/*
 * Hosts the chart pages in a tabbed view pager. On view creation it builds a ChartPageAdapter on
 * the child fragment manager, keeps every page alive offscreen and links the tabs to the pager.
 * Through CoreFragment it logs a screen view, but it turns the EventBus off again because it has
 * no subscriber methods of its own.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;

import butterknife.BindView;

import com.braneren.hydro.R;
import com.braneren.hydro.adapters.ChartPageAdapter;
import com.braneren.hydro.ui.views.ChartViewPager;
import com.google.android.material.tabs.TabLayout;

public class ChartsFragment extends CoreFragment {
    @BindView(R.id.charts_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.charts_view_pager)
    ChartViewPager viewPager;

    private void initViewPager() {
        // The child fragment manager nests the chart pages inside this fragment, so their
        // lifecycle follows it.
        ChartPageAdapter adapter = new ChartPageAdapter(getContext(), getChildFragmentManager());
        // An offscreen limit equal to the page count keeps every page created, so switching tabs
        // does not rebuild charts or reset their filters.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Fragment factory that returns a new fragment containing a tabbed view pager of charts.
     *
     * @return A charts fragment.
     */
    public static ChartsFragment newInstance() {
        return new ChartsFragment();
    }

    @Override
    protected void initFragment(View view) {
        super.initFragment(view);

        initViewPager();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_charts;
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }
}
