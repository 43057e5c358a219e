package com.braneren.hydro.ui.fragments;

/**
 * Base fragment with analytics logging and the EventBus enabled.
 *
 * @see BaseFragment
 */
abstract class CoreFragment extends BaseFragment {
    /**
     * Logs a display_screen event with the class name each time the view is created.
     */
    @Override
    public boolean enableAnalytics() {
        return true;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }
}
