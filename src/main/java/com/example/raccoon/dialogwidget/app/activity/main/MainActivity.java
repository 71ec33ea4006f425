/*
 * Hosts the three tabs in a bottom navigation bar whose item ids are the TAB_ constants, so a tab
 * number and a menu item id are the same value. Selecting an item replaces the fragment container
 * with a new fragment for that tab. selectTab drives this from the intent on create and on every
 * new intent. Until privacy consent is stored, a dialog asks for it on start. Agreeing stores it
 * and redraws every running widget; refusing closes the activity.
 */
package com.example.raccoon.dialogwidget.app.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.example.raccoon.dialogwidget.R;
import com.example.raccoon.dialogwidget.app.activity.main.discover.DiscoverFragment;
import com.example.raccoon.dialogwidget.app.activity.main.home.HomeFragment;
import com.example.raccoon.dialogwidget.app.activity.main.mine.MineFragment;
import com.example.raccoon.dialogwidget.databinding.ActivityMainBinding;
import com.jalnezo.comm.widget.global.base.BaseAppActivity;
import com.jalnezo.comm.widget.global.dialog.CommAlertDialog;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;

import unnamed.WidgetConstants;

/**
 * The app's main screen: the home, discover and mine tabs. The extra "tab" picks one (TAB_HOME,
 * TAB_DISCOVER, TAB_MINE, where VIP is). On first start it asks for the privacy policy consent;
 * until it is given, placed widgets show the privacy tip.
 */
public class MainActivity extends BaseAppActivity<ActivityMainBinding> {
    public static final int TAB_HOME = 0;
    public static final int TAB_DISCOVER = 1;
    public static final int TAB_MINE = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Menu menu = binding.bottomNav.getMenu();
        // Items are added in code, so their ids, not their positions, identify the tab. TAB_MINE
        // is 3 even though it is the third item.
        menu.add(Menu.NONE, TAB_HOME, Menu.NONE, R.string.tab_home).setIcon(R.drawable.ic_nav_home);
        menu.add(Menu.NONE, TAB_DISCOVER, Menu.NONE, R.string.tab_discover).setIcon(R.drawable.ic_nav_discover);
        menu.add(Menu.NONE, TAB_MINE, Menu.NONE, R.string.tab_mine).setIcon(R.drawable.ic_nav_mine);
        binding.bottomNav.setOnItemSelectedListener(item -> {
            show(item.getItemId());
            return true;
        });
        selectTab(getIntent());
        if (!WidgetConstants.isPrivacyAgreed()) {
            askConsent();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent.
        setIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        int tab = intent.getIntExtra("tab", TAB_HOME);
        // Setting the selected item fires the listener, which shows the tab. An id with no menu
        // item falls back to home; example: tab 2 has no item, so home is shown.
        binding.bottomNav.setSelectedItemId(binding.bottomNav.getMenu().findItem(tab) != null ? tab : TAB_HOME);
    }

    private void show(int tab) {
        // Any id other than discover or mine gives home. A new fragment is built each time, so
        // switching tabs rebuilds its content.
        Fragment fragment = tab == TAB_DISCOVER ? new DiscoverFragment() : tab == TAB_MINE ? new MineFragment() : new HomeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
    }

    private void askConsent() {
        new CommAlertDialog(this)
                .setTitle(getString(R.string.privacy_policy_tip_title))
                .setMessage(getString(R.string.privacy_policy_content))
                .setPositiveButton(getString(R.string.privacy_policy_agree), (dialog, view) -> {
                    dialog.alertDialog.dismiss();
                    WidgetConstants.setPrivacyAgreed(true);
                    AppWidgetCenter center = AppWidgetCenter.instance;
                    // Walks runningWidgets by index and reads each home-screen id with keyAt, so
                    // every placed widget is redrawn once consent is stored.
                    for (int i = center.runningWidgets.size() - 1; i >= 0; i--) {
                        center.refreshWidget(center.runningWidgets.keyAt(i));
                    }
                })
                .setNegativeButton(getString(R.string.privacy_policy_disagree), (dialog, view) -> {
                    dialog.alertDialog.dismiss();
                    // Refusing stores nothing, so the dialog appears again on the next start.
                    finish();
                })
                .show();
    }
}
