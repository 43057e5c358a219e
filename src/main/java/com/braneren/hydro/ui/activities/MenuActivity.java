/*
 * Adds a left navigation drawer to the main screen and swaps core fragments into frame_container.
 * Menu buttons map to fragments through FragmentFactory. currentFragmentTag records which core
 * fragment is shown, so pressing its button again only closes the drawer; the tag is reset
 * whenever the back stack is cleared or empties. Icepick's @State keeps the tag across recreation.
 * The drawer's sync subtitle is refreshed on create and on hub login and logout events.
 */
package com.braneren.hydro.ui.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.factories.FragmentFactory;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.models.events.HubLoginEvent;
import com.braneren.hydro.models.events.HubLogoutEvent;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.UiToolkit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import icepick.State;

public abstract class MenuActivity extends BaseActivity {

    @BindView(R.id.drawer_layout) DrawerLayout menu;
    @BindView(R.id.menu_page_header) View menuStatusBarHeader;
    @BindView(R.id.menu_sync_subtitle) TextView syncSubtitleLabel;

    @BindColor(R.color.menu_scrim) int scrimColor;

    /**
     * Null means no core fragment has been placed since the back stack was last emptied.
     */
    @State String currentFragmentTag = null;

    private void closeMenu() {
        menu.closeDrawer(Gravity.LEFT);
    }

    private void toggleMenu() {
        if (menu.isDrawerOpen(Gravity.LEFT)) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    @OnClick(value = { R.id.menu_alerts, R.id.menu_goal_calculator, R.id.menu_charts,
            R.id.menu_statistics, R.id.menu_settings, R.id.menu_sync }) public void menuButtonPressed(View buttonView) {
        replaceCoreFragment(buttonView.getId());
    }

    @OnClick(value = { R.id.menu_main }) public void mainButtonPressed(View buttonView) {
        // Popping every entry undoes the core fragment's replace transaction.
        clearBackStack(getSupportFragmentManager());
        closeMenu();
    }

    @Override public int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN, sticky = true) public void onEventMainThread(HubLoginEvent hubLoginEvent) {
        super.onEventMainThread(hubLoginEvent);
        updateSyncMenuItem();
    }

    @Override
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN, sticky = true) public void onEventMainThread(HubLogoutEvent hubLogoutEvent) {
        super.onEventMainThread(hubLogoutEvent);
        updateSyncMenuItem();
    }

    @CallSuper @Override protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);

        // These calls read menu and syncSubtitleLabel, so those views must be bound by the time
        // super.onCreate returns.
        updateSyncMenuItem();
        setMenuScrimColor();
        setBackStackListener();
    }

    @CallSuper @Override public void updateStatusBarHeight() {
        super.updateStatusBarHeight();
        UiToolkit.updateStatusBarHeader(this, menuStatusBarHeader);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The null check covers key events that arrive before menu is bound. The hardware menu key
        // toggles the drawer, and the event is consumed.
        if (menu != null && keyCode == KeyEvent.KEYCODE_MENU) {
            toggleMenu();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override public void onBackPressed() {
        // An open drawer takes the back press, so no fragment is popped and the activity does not
        // finish.
        if (menu.isDrawerOpen(Gravity.LEFT)) {
            closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    void replaceCoreFragment(@NonNull Fragment fragment) {
        // When UiToolkit.isActivityStateCorrect returns false, nothing is committed and
        // currentFragmentTag stays unchanged.
        if (UiToolkit.isActivityStateCorrect(this)) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            // The stack is emptied before the new entry is added, so each core fragment sits alone
            // on it and one back press pops it.
            clearBackStack(fragmentManager);

            // The tag is the class's toString, which is "class " followed by the fully qualified
            // name. It serves as both the fragment tag and the back stack entry name.
            String fragmentTag = fragment.getClass().toString();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.replace(R.id.frame_container, fragment, fragmentTag);
            transaction.addToBackStack(fragmentTag);
            transaction.commit();

            currentFragmentTag = fragmentTag;
        }
    }

    private void replaceCoreFragment(@IdRes int fragmentRes) {
        String fragmentTag = FragmentFactory.getFragmentClassName(fragmentRes);

        // If Toolkit.safeEqualsIgnoreCase finds the requested fragment already shown, nothing is
        // replaced, but the drawer still closes.
        if (!Toolkit.safeEqualsIgnoreCase(fragmentTag, currentFragmentTag)) {
            replaceCoreFragment(FragmentFactory.getFragmentForMenuItem(fragmentRes));
        }

        closeMenu();
    }

    private void clearBackStack(@NonNull FragmentManager fragmentManager) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The pop runs asynchronously,
        // so the tag is reset here instead of waiting for the listener.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        currentFragmentTag = null;
    }

    private void updateSyncMenuItem() {
        syncSubtitleLabel.setText(HubUser.isLoggedIn() ? R.string.menu_hub_subtitle_online : R.string.menu_hub_subtitle_offline);
    }

    protected void openHubFragment() {
        replaceCoreFragment(R.id.menu_sync);
    }

    private void setBackStackListener() {
        final FragmentManager fragmentManager = getSupportFragmentManager();

        // When the user backs out of the last entry, the count reaches zero. The tag is then reset
        // so the same menu button opens its fragment again.
        fragmentManager.addOnBackStackChangedListener(() -> {
            if (fragmentManager.getBackStackEntryCount() == 0) {
                currentFragmentTag = null;
            }
        });
    }

    private void setMenuScrimColor() {
        menu.setScrimColor(scrimColor);
        menu.setDrawerShadow(R.drawable.menu_shadow, Gravity.LEFT);
    }

    @OnClick(R.id.menu_button_list) public void openMenu() {
        menu.openDrawer(Gravity.LEFT);
    }
}
