/*
 * Exercises the check-in widget end to end. A user signs in through the login screen that the
 * widget's + button opens while signed out. Items are then added through AddCheckInFragment and
 * ticked through CheckInStatusFragment. The rows are read back as the launcher would get them from
 * SDKWidgetService. Every screen is reached through open, because the widget starts
 * SDKFunctionActivity, which starts a DialogActivity hosting the named fragment. Saves finish
 * asynchronously, so each action waits for its activity to finish, or for a toast, before anything
 * is checked. The local database is read to find item uids and altered to prove that sync restores
 * the server's data.
 */
package com.example.raccoon.dialogwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RemoteViewsService;

import androidx.fragment.app.Fragment;

import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetService;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.comm.widget.sdk.dialogactivity.DialogActivity;
import com.jalnezo.jni.RaccoonComm;
import com.jalnezo.widget.check.in.CheckInWidget;
import com.jalnezo.widget.check.in.data.db.CheckInDao;
import com.jalnezo.widget.check.in.data.db.CheckInDatabase;
import com.jalnezo.widget.check.in.data.db.entities.CheckInItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AddCheckInFragment;
import unnamed.CheckInStatusFragment;
import unnamed.LoginFragment;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;

/** The check-in widget on the home screen: items and ticks kept on the phone and on the app's server. */
@RunWith(RobolectricTestRunner.class)
public class CheckInWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final HomeScreen home = new HomeScreen();

    @Before
    public void setUp() {
        WidgetConstants.setPrivacyAgreed(true);
    }

    /** The screen the widget opened: SDKFunctionActivity hands it to DialogActivity, which shows the fragment. */
    private <T extends Fragment> T open(Class<T> fragment) {
        // Takes the two started intents in order. The first is SDKFunctionActivity's, and creating
        // that activity queues the DialogActivity intent. fragment.cast throws ClassCastException
        // if another fragment type sits in fragment_layout.
        Robolectric.buildActivity(SDKFunctionActivity.class, shadowOf(app).getNextStartedActivity()).create();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(fragment.getName(), next.getStringExtra("_class_name"));
        DialogActivity host = Robolectric.buildActivity(DialogActivity.class, next).setup().get();
        return fragment.cast(host.getSupportFragmentManager().findFragmentById(R.id.fragment_layout));
    }

    /** Places the widget and signs in as the phone's user on the login screen that its + opens while signed out. */
    private int placeSignedIn(String phone) {
        // Signed out, the + button opens LoginFragment rather than the add screen, which is how
        // this helper reaches the login form.
        int id = home.place(SDKWidgetProvider4x2.class, CheckInWidget.class, new WidgetConfig());
        home.tap(id, R.id.check_in_add_btn);
        View login = open(LoginFragment.class).requireView();
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.code_et)).setText("2468");
        login.findViewById(R.id.login_btn).performClick();
        HomeScreen.await("the sign-in", RaccoonComm::isLogin);
        return id;
    }

    private void add(int id, String title) {
        home.tap(id, R.id.check_in_add_btn);
        AddCheckInFragment add = open(AddCheckInFragment.class);
        ((EditText) add.requireView().findViewById(R.id.title_et)).setText(title);
        add.requireView().findViewById(R.id.save_btn).performClick();
        // A finishing activity marks the save and upload as done, so rows read after this include
        // the new item.
        HomeScreen.await("the upload", add.requireActivity()::isFinishing);
    }

    /** Taps the row's today icon, as the launcher sends it, and checks in on the screen it opens. */
    private void tick(int id, String title) {
        String uid = null;
        // Scans every stored item and keeps the uid of the last one with this title. With no
        // match, uid stays null.
        for (CheckInItem item : CheckInDatabase.getInstance().checkInDao().getAllItems()) {
            uid = title.equals(item.title) ? item.uid : uid;
        }
        // Built like the launcher's fill-in click on a list row. 38 is the widget kind's number,
        // the same one openDesignPage(38) uses.
        Intent tap = new Intent("action_widget_item_click").putExtra("_system_widget_id", id).putExtra("_widget_id", 38)
                .putExtra("_listview", R.id.check_in_list).putExtra("_view_id", R.id.check_in_status_icon)
                .putExtra("_pos", 0).putExtra("check_in_uid", uid);
        // The intent goes straight to the provider's onReceive, and settle lets the widget start
        // the status screen.
        home.shadow.getAppWidgetProviderFor(id).onReceive(app, tap);
        HomeScreen.settle();
        CheckInStatusFragment status = open(CheckInStatusFragment.class);
        status.requireView().findViewById(R.id.check_btn).performClick();
        HomeScreen.await("the upload", status.requireActivity()::isFinishing);
    }

    /** The rows the launcher gets: each row's texts, and ✓ when its today icon is the ticked one. */
    private List<String> rows(int id) {
        // The factory is looked up by system widget id and the check_in tag. onDataSetChanged must
        // run first so getCount and getViewAt see the current rows.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(SDKWidgetService.class)
                .onGetViewFactory(new Intent().putExtra("_system_widget_id", id).putExtra(SDKWidgetService.EXTRA_TAG, "check_in"));
        rows.onDataSetChanged();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each RemoteViews is inflated into real views so its texts and icon can be read.
            View row = rows.getViewAt(i).apply(app, null);
            ImageView icon = row.findViewById(R.id.check_in_status_icon);
            // A row counts as ticked only when its icon was created from ic_rb_checked_true.
            boolean ticked = shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_rb_checked_true;
            out.add(String.join(" ", HomeScreen.texts(row)) + (ticked ? " ✓" : ""));
        }
        return out;
    }

    @Test
    public void addingListsTheItemsUnticked() {
        int id = placeSignedIn("13900000001");
        add(id, "早起");
        add(id, "跑步");
        // New items come back in insertion order, each with a count of zero.
        assertEquals(Arrays.asList("早起 已打卡0次", "跑步 已打卡0次"), rows(id));
    }

    @Test
    public void statusScreenTicksToday() {
        int id = placeSignedIn("13900000002");
        add(id, "早起");
        tick(id, "早起");
        // One tick raises the count to one and swaps in the ticked icon.
        assertEquals(Collections.singletonList("早起 已打卡1次 ✓"), rows(id));
    }

    @Test
    public void syncReplacesLocalDataWithTheServers() {
        int id = placeSignedIn("13900000003");
        add(id, "早起");
        add(id, "跑步");
        tick(id, "早起");
        CheckInDao dao = CheckInDatabase.getInstance().checkInDao();
        // Local logs are wiped and a local-only item is inserted. The rows can then match only if
        // sync replaces the database with the server's two items and their tick.
        dao.deleteLogs();
        CheckInItem local = new CheckInItem();
        local.uid = "local";
        local.title = "看书";
        dao.insertItems(Collections.singletonList(local));

        home.tap(id, R.id.check_in_sync_btn);
        // The toast reports the two items the server returned, and the local-only item is gone
        // from the rows.
        HomeScreen.await("the sync", () -> "同步了2条数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("早起 已打卡1次 ✓", "跑步 已打卡0次"), rows(id));
    }

    @Test
    public void syncSignedOutAsksToSignIn() {
        int id = home.place(SDKWidgetProvider4x2.class, CheckInWidget.class, new WidgetConfig());
        home.tap(id, R.id.check_in_sync_btn);
        // Signed out, sync only shows the please_login toast and starts the login screen.
        assertEquals(app.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(SDKFunctionActivity.class, shadowOf(app).getNextStartedActivity()).create();
        // turned, the screen shows its one login form again
        DialogActivity host = Robolectric.buildActivity(DialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().recreate().get();
        // After recreate the fragment manager holds a single fragment, so the restored login form
        // is not added twice.
        assertEquals(1, host.getSupportFragmentManager().getFragments().size());
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof LoginFragment);
    }

    @Test
    public void designPageOpensBesideItsPreview() {
        // 38 is the same number tick sends as _widget_id for this widget kind.
        HomeScreen.openDesignPage(38);
    }
}
