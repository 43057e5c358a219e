/*
 * Inflates the registration placeholder layout and adds no behavior beyond BaseFragment.
 */
package com.braneren.hydro.ui.fragments;

import com.braneren.hydro.R;

public class HubRegistrationPlaceholderFragment extends BaseFragment
{
    public static HubRegistrationPlaceholderFragment newInstance()
    {
        return new HubRegistrationPlaceholderFragment();
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_hub_registration_placeholder;
    }
}
