/*
 * Starts the Hydro activity from cleared state, as for a new user, and walks the intro: the slide
 * pager, its radio paginator, the back key, and the skip and choice buttons. settle lets the
 * opening screens finish before each test. click idles the main looper so a page or fragment
 * change has happened before it is checked.
 */
package com.braneren.hydro.ui.fragments;

import static com.braneren.hydro.AppTestSupport.clearAppState;
import static com.braneren.hydro.AppTestSupport.idle;
import static com.braneren.hydro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.braneren.hydro.Hydro;
import com.braneren.hydro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The intro a new user sees after the splash: slides, then the choice page.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroFragmentTest {

    private ActivityController<Hydro> controller;
    private Hydro hydro;

    @Before
    public void startAsNewUser() throws InterruptedException {
        clearAppState();
        controller = Robolectric.buildActivity(Hydro.class).setup();
        hydro = controller.get();
        settle();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private void click(int id) {
        hydro.findViewById(id).performClick();
        idle();
    }

    @Test
    public void slidesLeadToTheChoiceAndSkippingItAsksUnitsThenTheGoal() {
        ViewPager pager = hydro.findViewById(R.id.intro_view_pager);
        RadioGroup paginator = hydro.findViewById(R.id.intro_paginator);

        click(R.id.button_next);
        assertEquals(1, pager.getCurrentItem());
        // The paginator's checked button follows the pager's current page.
        assertEquals(R.id.paginator_element_1, paginator.getCheckedRadioButtonId());

        // Back on the second slide returns to the first instead of closing the activity.
        hydro.onBackPressed();
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(!hydro.isFinishing());

        click(R.id.button_skip_intro);
        // Skip jumps past the slides straight to page 2, the choice page.
        assertEquals(2, pager.getCurrentItem());

        click(R.id.button_skip_choice);
        // Skipping the choice opens a dialog, and its positive button leads on to the goal
        // calculator.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        idle();
        assertNotNull(hydro.getSupportFragmentManager().findFragmentByTag(GoalCalculatorFragment.class.toString()));
    }

    @Test
    public void registerOpensTheHubOnItsRegistrationPage() {
        click(R.id.button_skip_intro);
        click(R.id.button_register);

        HubAccessFragment hubAccess = (HubAccessFragment) hydro.getSupportFragmentManager().findFragmentByTag(HubAccessFragment.class.toString());
        // Register opens the hub with mode 2 in its arguments, the value this test expects for the
        // registration page.
        assertEquals(2, hubAccess.getArguments().getInt("mode"));
    }
}
