/*
 * Exercises, under Robolectric, the parcel chip widget and the parcel list widget as they are
 * placed through HomeScreen. Every tap starts an activity, and the test reads it back from the
 * application shadow's started-activity queue, one entry per call, in start order. Each check
 * therefore follows the same sequence: tap, read the next started intent, and when a screen is
 * needed, build that intent into a real activity and drive its views. The list's parcels live in
 * the running widget's prefs in AppWidgetCenter, which the add, edit and sort screens write and
 * the widget's rows read back.
 */
package com.example.raccoon.dialogwidget;

import static com.example.raccoon.dialogwidget.HomeScreen.style;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureActionBinding;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x1;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.widget.express.ChipExpressWidget;
import com.jalnezo.widget.express.ListExpressWidget;
import com.jalnezo.widget.express.activity.ExpressSortActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import unnamed.AddExpressActivity;
import unnamed.BaseDesignFragment;
import unnamed.EditExpressActivity;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;

/** Parcels on the home screen: the chip of one parcel and the parcel list. */
@RunWith(RobolectricTestRunner.class)
public class ExpressWidgetsTest {
    /**
     * Used both to read string resources and, through its shadow, to pop started intents; each pop
     * removes one, so reads must match the order of starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final HomeScreen home = new HomeScreen();

    @Before
    public void setUp() {
        // Runs before every test, so each placement below happens with the privacy flag already
        // set.
        WidgetConstants.setPrivacyAgreed(true);
    }

    @Test
    public void chipShowsItsParcelAndOpensItsTrackingPage() {
        // The style carries both a tracking number and a remark; the remark is what content_tv
        // shows.
        int id = home.place(SDKWidgetProvider2x1.class, ChipExpressWidget.class, style("express_num", "YT1234", "text", "一袋猫粮"));
        assertEquals("一袋猫粮", home.text(id, R.id.content_tv));
        home.tap(id, R.id.chip_layout);
        // With a number present, the chip's tap starts a VIEW intent whose data holds that number.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://m.kuaidi100.com/app/query/?nu=YT1234&coname=xxx", page.getDataString());

        // Without a number the chip shows the tip string instead, and its tap opens the design
        // page rather than a tracking page.
        int none = home.place(SDKWidgetProvider2x1.class, ChipExpressWidget.class, style("text", "一袋猫粮"));
        assertEquals(app.getString(R.string.not_express_num_tip), home.text(none, R.id.content_tv));
        home.tap(none, R.id.chip_layout);
        assertEquals(WidgetDesignActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // head_side 0..3 is left, top, right, bottom: the chip's direction and where its head sits
        String[] layouts = {"h0", "v0", "h1", "v1"};
        for (int side = 0; side < 4; side++) {
            // A fresh widget per side; the expected string is orientation letter plus the head's
            // child index, e.g. side 3 must give a vertical chip with the head second, "v1".
            LinearLayout chip = home.view(home.place(SDKWidgetProvider2x1.class, ChipExpressWidget.class, style("head_side", side)))
                    .findViewById(R.id.chip_layout);
            String shown = (chip.getOrientation() == LinearLayout.VERTICAL ? "v" : "h") + chip.indexOfChild(chip.findViewById(R.id.head_img));
            assertEquals(layouts[side], shown);
        }
    }

    /** Opens the list's add screen from its + button and adds the parcel. */
    private void add(int id, String remark, String num) {
        home.tap(id, R.id.express_item_add_btn);
        // The + tap starts SDKFunctionActivity, and only creating it starts AddExpressActivity, so
        // the second pop must come after this create.
        Robolectric.buildActivity(SDKFunctionActivity.class, shadowOf(app).getNextStartedActivity()).create();
        Activity add = Robolectric.buildActivity(AddExpressActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.remark_et)).setText(remark);
        ((EditText) add.findViewById(R.id.num_et)).setText(num);
        add.findViewById(R.id.save_btn).performClick();
        // Lets the saved parcel reach the widget's rows before callers compare them.
        HomeScreen.settle();
    }

    /** What the launcher sends when a row's view is tapped (with the row's extras); returns what opens. */
    private Intent tapRow(int id, int viewId, Intent row) {
        // The extras copy a launcher list click; putExtras(row) comes last so the row's own
        // extras, such as _num or _id, ride along with the routing keys.
        Intent tap = new Intent("action_widget_item_click").putExtra("_system_widget_id", id).putExtra("_widget_id", 39)
                .putExtra("_listview", R.id.express_list).putExtra("_view_id", viewId).putExtra("_pos", 0).putExtras(row);
        // Delivered straight to the provider bound to this widget id, skipping the launcher.
        home.shadow.getAppWidgetProviderFor(id).onReceive(app, tap);
        HomeScreen.settle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void parcelListAddsOpensEditsAndSortsItsParcels() {
        // A fresh list has no parcels, so its empty view is the refresh button.
        int id = home.place(SDKWidgetProvider4x2.class, ListExpressWidget.class, new WidgetConfig());
        ListView list = home.view(id).findViewById(R.id.express_list);
        assertSame(home.view(id).findViewById(R.id.express_item_refresh_btn), list.getEmptyView());
        add(id, "猫粮", "YT1");
        add(id, "键盘", "SF2");
        // Rows keep insertion order and read as remark, a space, then the number.
        assertEquals(Arrays.asList("猫粮 YT1", "键盘 SF2"), HomeScreen.rows(id, "express"));

        // A row tap carrying _num opens that parcel's tracking page, here for the second parcel.
        Intent page = tapRow(id, R.id.express_item_layout, new Intent().putExtra("_num", "SF2"));
        assertEquals("https://m.kuaidi100.com/app/query/?nu=SF2&coname=xxx", page.getDataString());

        // Index 0 of the stored list is the first parcel added, so this is its id.
        String catFood = ListExpressWidget.loadExpressList(AppWidgetCenter.instance.runningWidgets.get(id).widget.prefs).get(0).getId();
        // The edit button also routes through SDKFunctionActivity, which starts
        // EditExpressActivity carrying the id as "id".
        Robolectric.buildActivity(SDKFunctionActivity.class, tapRow(id, R.id.edit_express_btn, new Intent().putExtra("_id", catFood))).create();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(EditExpressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(catFood, edit.getStringExtra("id"));
        Activity screen = Robolectric.buildActivity(EditExpressActivity.class, edit).setup().get();
        ((EditText) screen.findViewById(R.id.remark_et)).setText("两袋猫粮");
        screen.findViewById(R.id.save_btn).performClick();
        HomeScreen.settle();
        // Only the remark changes; the number and the row's position stay.
        assertEquals(Arrays.asList("两袋猫粮 YT1", "键盘 SF2"), HomeScreen.rows(id, "express"));

        // the widget's tap opens its design page, whose sort entry opens the sort screen
        home.tap(id, R.id.parent_layout);
        // The widget's own tap opens its design page.
        WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        BaseDesignFragment designPage = (BaseDesignFragment) design.getSupportFragmentManager().findFragmentById(R.id.design_container);
        // Catalog 2's first item is the sort entry; the sort screen is started by the design
        // activity, so it is popped from that activity's shadow.
        designPage.showCatalog(2);
        ((CommViewFeatureActionBinding) designPage.catalogs.get(2).items.get(0).binding).actionLayout.performClick();
        Activity sort = Robolectric.buildActivity(ExpressSortActivity.class, shadowOf(design).getNextStartedActivity()).setup().get();
        ListView sortList = sort.findViewById(R.id.sort_list);
        // Moving row 0 down swaps the two parcels, and saving writes the new order, which the rows
        // show at once.
        sortList.getAdapter().getView(0, null, sortList).findViewById(R.id.down_btn).performClick();
        sort.findViewById(R.id.save_btn).performClick();
        assertEquals(Arrays.asList("键盘 SF2", "两袋猫粮 YT1"), HomeScreen.rows(id, "express"));
    }

    @Test
    public void eachDesignPageOpensBesideItsPreview() {
        // The test passes as long as neither call throws.
        HomeScreen.openDesignPage(11);
        HomeScreen.openDesignPage(39);
    }
}
