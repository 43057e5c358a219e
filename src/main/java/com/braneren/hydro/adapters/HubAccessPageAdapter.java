/*
 * Serves two hub pages: login at position 0, and at position 1 either a registration placeholder
 * when a hub user exists or the registration form. Live fragments are tracked in an array that
 * instantiateItem fills and destroyItem clears, so getPageFragment reaches only pages that are
 * currently instantiated. The titles are read once and upper-cased.
 */
package com.braneren.hydro.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.braneren.hydro.R;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.ui.fragments.HubAccessPageFragment;
import com.braneren.hydro.ui.fragments.HubLoginFragment;
import com.braneren.hydro.ui.fragments.HubRegistrationFragment;
import com.braneren.hydro.ui.fragments.HubRegistrationPlaceholderFragment;

public class HubAccessPageAdapter extends FragmentStatePagerAdapter {

    private String[] titles;
    private final Fragment[] pages;

    public HubAccessPageAdapter(Context context, FragmentManager fm) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The array size matches getCount, one slot per page.
        pages = new Fragment[2];
        loadTitles(context);
    }

    @Nullable
    public HubAccessPageFragment getPageFragment(int position) {
        // Returns null when the slot is empty or holds a fragment that is not a
        // HubAccessPageFragment.
        return pages[position] instanceof HubAccessPageFragment ? (HubAccessPageFragment) pages[position] : null;
    }

    @Nullable
    public HubLoginFragment getLoginFragment() {
        HubAccessPageFragment fragment = getPageFragment(0);
        if (fragment instanceof HubLoginFragment)
            return (HubLoginFragment) fragment;
        return null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The slot is cleared before the superclass destroys the fragment, so lookups never return
        // a torn-down page.
        pages[position] = null;
        super.destroyItem(container, position, object);
    }

    @Override
    public @NonNull Fragment getItem(int position) {
        if (position == 1) {
            // The choice is made each time getItem builds page 1, so an existing page keeps the
            // variant it was created with.
            if (HubUser.userExists()) {
                return HubRegistrationPlaceholderFragment.newInstance();
            }
            else {
                return HubRegistrationFragment.newInstance();
            }
        }
        else {
            // Every position other than 1 yields the login fragment.
            return HubLoginFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.length ? titles[position] : super.getPageTitle(position);
    }

    private void loadTitles(Context context) {
        this.titles = new String[]{context.getString(R.string.hub_login).toUpperCase(),
                                   context.getString(R.string.hub_register).toUpperCase()};
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The fragment the superclass returns for this position is recorded so getPageFragment and
        // getLoginFragment can reach it.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages[position] = fragment;
        return fragment;
    }
}
