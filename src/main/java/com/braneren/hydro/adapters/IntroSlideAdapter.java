/*
 * Serves three intro pages: slides at positions 0 and 1 and a choice page at getChoicePosition(),
 * which is 2. Slide padding is stored in fields for slides created later and is also pushed to
 * slides that are already live, which are tracked in an array that instantiateItem fills and
 * destroyItem clears.
 */
package com.braneren.hydro.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.braneren.hydro.ui.fragments.IntroChoiceFragment;
import com.braneren.hydro.ui.fragments.IntroSlideFragment;

public class IntroSlideAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;
    private int slidePaddingX;
    private int slidePaddingY;

    public IntroSlideAdapter(FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments = new Fragment[3];
        slidePaddingX = 0;
        // Padding is zero until setSlidePadding is called.
        slidePaddingY = 0;
    }

    private Fragment createFragment(int position) {
        // Only position 2 gets the choice fragment; every other position gets a slide built with
        // the padding stored at that moment.
        return position != getChoicePosition() ? IntroSlideFragment.newInstance(position, slidePaddingX, slidePaddingY) : IntroChoiceFragment.newInstance();
    }

    public void setSlidePadding(int paddingX, int paddingY) {
        slidePaddingX = paddingX;
        slidePaddingY = paddingY;
        // Only live slides are updated here; slides created later receive the padding through
        // createFragment instead.
        for (Fragment fragment : fragments) {
            if (fragment instanceof IntroSlideFragment)
                ((IntroSlideFragment)fragment).setSlidePadding(paddingX, paddingY);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The slot is emptied so setSlidePadding skips a destroyed fragment.
        fragments[position] = null;
        super.destroyItem(container, position, object);
    }

    public int getChoicePosition() {
        return 2;
    }

    @Override
    public @NonNull Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Recording the fragment lets later padding changes reach it.
        fragments[position] = fragment;
        return fragment;
    }
}
