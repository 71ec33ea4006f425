/*
 * Places each launcher widget through HomeScreen on a 2x1 or 2x2 provider, reads its visible texts
 * or its list rows, taps views, and checks the next activity the shadow application records as
 * started. setUp() marks privacy as agreed and installs five apps into the shadow PackageManager,
 * each with a solid one-colour icon and a Main activity, so labels, icon pixels and started
 * components can be checked exactly. List rows come from SDKWidgetService, loaded on
 * AppWidgetCenter's executor, and a tap on a row is replayed as the click broadcast the provider
 * receives, built from the row's fill-in intent. The static install, startStyle and startPlaced
 * helpers need no test instance.
 */
package com.example.raccoon.dialogwidget;

import static com.example.raccoon.dialogwidget.HomeScreen.style;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureSwitchBinding;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x1;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetService;
import com.jalnezo.widget.app.box.AppBoxWidget;
import com.jalnezo.widget.app.box.GridAppBoxWidget;
import com.jalnezo.widget.quick.start.AlipayQuickStart2x1Widget;
import com.jalnezo.widget.quick.start.AlipayQuickStart2x2Widget;
import com.jalnezo.widget.quick.start.GridQuickStartWidget;
import com.jalnezo.widget.quick.start.ListQuickStartWidget;
import com.jalnezo.widget.quick.start.WechatQuickStart2x1Widget;
import com.jalnezo.widget.quick.start.WechatQuickStart2x2Widget;
import com.jalnezo.widget.quick.start.databinding.AppwidgetQuickStartViewFeatureQuickItemSortBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AlipayModeUtils;
import unnamed.AppListTypeUtils;
import unnamed.BaseDesignFragment;
import unnamed.BaseWidget;
import unnamed.BoolConfigUtils;
import unnamed.ConfigSortActivity;
import unnamed.GridColumnUtils;
import unnamed.GridRowUtils;
import unnamed.NotificationKeyHelper;
import unnamed.RadiusUtils;
import unnamed.TextSizeUtils;
import unnamed.WechatStyleUtils;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;

/**
 * The launchers on the home screen: Alipay's and WeChat's shortcuts, the shortcut grid and list,
 * and the app folders. The phone's apps, their launcher activities and the apps started are
 * Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherWidgetsTest {
    /**
     * Package names used for the installed apps and expected as the package of started activities.
     */
    static final String ALIPAY = "com.eg.android.AlipayGphone";
    static final String WECHAT = "com.tencent.mm";
    static final String A = "com.example.a";
    static final String B = "com.example.b";
    static final String C = "com.example.c";
    /**
     * Addresses that a tap on a scan or pay box opens, compared as the started intent's data
     * string.
     */
    private static final String ALIPAY_SCAN = "alipayqr://platformapi/startapp?saId=10000007";
    private static final String ALIPAY_PAY = "alipayqr://platformapi/startapp?saId=20000056";
    /**
     * A class name followed by the " scan" suffix that opened() adds when the scanner-shortcut
     * extra is set.
     */
    private static final String WECHAT_SCAN = "com.tencent.mm.ui.LauncherUI scan";
    private static final String WECHAT_PAY = "com.tencent.mm.plugin.offline.ui.WalletOfflineCoinPurseUI";
    /**
     * One HomeScreen per test instance; every placement in a test goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final HomeScreen home = new HomeScreen();

    @Before
    public void setUp() {
        // Set before any app is installed or widget placed in each test.
        WidgetConstants.setPrivacyAgreed(true);
        installApps(app);
    }

    /** An app the user installed, with its launcher activity (package.Main) and an icon of one colour. */
    static void install(Application app, String pkg, String label, int color) {
        install(app, pkg, label, color, true, 0);
    }

    /** An app with its main activity, in the launcher or not, of the system (ApplicationInfo flags) or not. */
    static void install(Application app, String pkg, String label, int color, boolean launched, int flags) {
        // The flags are copied onto ApplicationInfo, so FLAG_SYSTEM makes the app count as a
        // system app.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
        // A 48x48 icon filled with the one colour, so tests can read the colour back from any
        // pixel of the unclipped icon.
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(color);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new BitmapDrawable(app.getResources(), icon));
        // Every app gets the activity package + ".Main", the component name tests expect when a
        // cell opens the app.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        // The MAIN filter is always added and LAUNCHER only when launched, so launched=false gives
        // an app with a main screen that the launcher does not list.
        if (launched) {
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** Alipay, WeChat and three apps a, b and c. */
    static void installApps(Application app) {
        install(app, ALIPAY, "支付宝", 0xFF1677FF);
        install(app, WECHAT, "微信", 0xFF07C160);
        install(app, A, "Alpha", Color.RED);
        install(app, B, "Beta", Color.GREEN);
        install(app, C, "Gamma", Color.BLUE);
    }

    /**
     * Static, so later calls to startStyle skip installing the apps again.
     */
    private static boolean startInstalled;

    /**
     * The start's phone, set up at its first call: the apps above. The style the start places a
     * launcher with (added to style): Alipay's 2x1 in its layout beside the logo, app folders with
     * labels, the app grid with a and b chosen.
     */
    public static WidgetConfig startStyle(Application app, Class<?> widget, WidgetConfig style) {
        if (!startInstalled) {
            installApps(app);
            startInstalled = true;
        }
        if (widget == AlipayQuickStart2x1Widget.class) {
            // Only the 2x1 widget of ALIPAY gets a mode; other widgets get the style unchanged
            // unless they are app folders.
            style.put(AlipayModeUtils.KEY, 3);
        } else if (widget == AppBoxWidget.class || widget == GridAppBoxWidget.class) {
            // The chosen-app list A,B goes only to the grid; the plain app folder gets null under
            // that key, and both get labels and icon size 28.
            style.put("app_box_show_title", true).put(NotificationKeyHelper.KEY, widget == GridAppBoxWidget.class ? A + "," + B : null)
                    .put(TextSizeUtils.KEY_ICON_SIZE, 28);
        }
        return style;
    }

    /** After the start places a list, it prints the list's rows. */
    public static void startPlaced(Class<?> widget, int id) {
        // Only the app folder and the shortcut list have rows, under tags "appbox" and
        // "quick_start"; any other widget prints nothing.
        String tag = widget == AppBoxWidget.class ? "appbox" : widget == ListQuickStartWidget.class ? "quick_start" : null;
        if (tag != null) {
            List<String> rows = new ArrayList<>();
            for (View row : rows(id, tag)) {
                rows.add(String.join(" ", HomeScreen.texts(row)));
            }
            System.out.println("   " + widget.getSimpleName() + "'s rows: " + rows);
        }
    }

    /**
     * The rows of the widget's list (tag), as the launcher gets them: it asks the list's service
     * for them off the main thread (an app folder loads its icons there).
     */
    static List<View> rows(int id, String tag) {
        // A new service and factory per call, addressed the same way as in HomeScreen.rows.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(SDKWidgetService.class)
                .onGetViewFactory(new Intent().putExtra("_system_widget_id", id).putExtra(SDKWidgetService.EXTRA_TAG, tag));
        try {
            // get() blocks until loading finishes on the executor; any failure there becomes an
            // AssertionError.
            AppWidgetCenter.instance.executor.submit(factory::onDataSetChanged).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            RemoteViews row = factory.getViewAt(i);
            // a row of a collection, as the launcher's adapter marks it: its views keep their fill-in intents
            ReflectionHelpers.callInstanceMethod(row, "addFlags", ReflectionHelpers.ClassParameter.from(int.class, 2));
            // Each row is inflated with no parent, so its views still carry the fill-in intent
            // tags openedByRow reads.
            rows.add(row.apply(RuntimeEnvironment.getApplication(), null));
        }
        return rows;
    }

    private static List<String> labels(List<View> rows) {
        // All texts of all rows flattened into one list in row order, so a row whose only text is
        // a label contributes just that label.
        List<String> labels = new ArrayList<>();
        for (View row : rows) {
            labels.addAll(HomeScreen.texts(row));
        }
        return labels;
    }

    private int place(Class<? extends BaseWidget> widget, Object... style) {
        // The two 2x1 widgets need the 2x1 provider; every other widget is placed on the 2x2 one.
        boolean wide = widget == AlipayQuickStart2x1Widget.class || widget == WechatQuickStart2x1Widget.class;
        return home.place(wide ? SDKWidgetProvider2x1.class : SDKWidgetProvider2x2.class, widget, style(style));
    }

    /** What a tap on the view opens: the address, else the screen (" scan" for WeChat's scanner). */
    private String opened(View view) {
        view.performClick();
        HomeScreen.settle();
        // Takes the next started activity off the shadow's queue, so each call sees only what its
        // own tap started.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            return "nothing";
        }
        // Data wins over component: a tap that opens an address returns the address, otherwise the
        // class name, with " scan" appended when the scanner-shortcut extra is true.
        return next.getData() != null ? next.getDataString() : next.getComponent().getClassName()
                + (next.getBooleanExtra("LauncherUI.From.Scaner.Shortcut", false) ? " scan" : "");
    }

    private String opened(int id, int viewId) {
        return opened(home.view(id).findViewById(viewId));
    }

    /** What the launcher sends when a row's view is tapped, with the row's own fill-in extras. */
    private String openedByRow(int id, int listId, View row, int viewId, int pos) {
        // The framework's own id under which a view stores its fill-in intent as a tag.
        int fillIn = Resources.getSystem().getIdentifier("fillInIntent", "id", "android");
        // Reads the fill-in intent's extras from that tag through the mFillIntent field.
        Intent extras = ReflectionHelpers.getField(row.findViewById(viewId).getTag(fillIn), "mFillIntent");
        // Rebuilds the broadcast the launcher would send: the click action, the system widget id,
        // the list's view id and the row's extras.
        Intent tap = new Intent("action_widget_item_click").putExtra("_system_widget_id", id).putExtra("_listview", listId)
                .putExtras(extras);
        // Delivered straight to the provider's onReceive, the path a real launcher click takes
        // through the system.
        home.shadow.getAppWidgetProviderFor(id).onReceive(app, tap);
        HomeScreen.settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // An action other than MAIN is returned as is; a plain launch of an app returns its
        // package name.
        return next.getAction() != null && !Intent.ACTION_MAIN.equals(next.getAction()) ? next.getAction()
                : next.getComponent().getPackageName();
    }

    private static List<View> viewsWithId(View view, int id, List<View> out) {
        // The root is checked before its children, and visibility is ignored, so hidden and empty
        // slots count too.
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                viewsWithId(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
        return out;
    }

    @Test
    public void alipayAndWechatCardsLayOutScanAndPayBoxesThatOpenTheirScreensAndTheCardOpensTheApp() {
        String scan = app.getString(R.string.scan_the_code);
        String pay = app.getString(R.string.payment_code);
        // Modes 0 and 1 show one box, scan or pay, and the whole card opens it; modes 2 to 4 show
        // both boxes, mode 4 with pay first, and the card itself opens the app's Main.
        for (int mode = 0; mode < 5; mode++) {
            int id = place(AlipayQuickStart2x1Widget.class, AlipayModeUtils.KEY, mode);
            List<String> texts = HomeScreen.texts(home.view(id));
            if (mode < 2) {
                assertEquals(Arrays.asList(mode == 0 ? scan : pay), texts);
                assertEquals(mode == 0 ? ALIPAY_SCAN : ALIPAY_PAY, opened(id, R.id.parent_layout));
                continue;
            }
            boolean payFirst = mode == 4;
            assertEquals(payFirst ? Arrays.asList(pay, scan) : Arrays.asList(scan, pay), texts);
            assertEquals(payFirst ? ALIPAY_PAY : ALIPAY_SCAN, opened(id, R.id.first_box));
            assertEquals(payFirst ? ALIPAY_SCAN : ALIPAY_PAY, opened(id, R.id.second_box));
            assertEquals(ALIPAY + ".Main", opened(id, R.id.parent_layout));
        }
        // Style 0 shows scan only, style 1 pay only, styles 2 and up both; the card opens WECHAT's
        // Main only from style 2 on, and nothing below that.
        for (int style = 0; style < 5; style++) {
            int id = place(WechatQuickStart2x1Widget.class, WechatStyleUtils.KEY, style);
            List<String> texts = HomeScreen.texts(home.view(id));
            if (style != 1) {
                assertEquals(scan, ((TextView) home.view(id).findViewById(R.id.box_scan)).getText().toString());
                assertEquals(WECHAT_SCAN, opened(id, R.id.box_scan));
            }
            if (style != 0) {
                assertEquals(pay, ((TextView) home.view(id).findViewById(R.id.box_qrcode)).getText().toString());
                assertEquals(WECHAT_PAY, opened(id, R.id.box_qrcode));
            }
            assertEquals(style < 2 ? 1 : 2, texts.size());
            assertEquals(style < 2 ? "nothing" : WECHAT + ".Main", opened(id, R.id.parent_layout));
        }
        // Per row: what the scan box, the pay box and the card open for the 2x2 widget of ALIPAY,
        // then of WECHAT.
        String[][] cards = {{ALIPAY_SCAN, ALIPAY_PAY, ALIPAY + ".Main"}, {WECHAT_SCAN, WECHAT_PAY, WECHAT + ".Main"}};
        List<Class<? extends BaseWidget>> squares = Arrays.asList(AlipayQuickStart2x2Widget.class, WechatQuickStart2x2Widget.class);
        for (int i = 0; i < 2; i++) {
            int id = place(squares.get(i));
            assertEquals(Arrays.asList(scan, pay), HomeScreen.texts(home.view(id)));
            assertEquals(cards[i][0], opened(id, R.id.box_scan));
            assertEquals(cards[i][1], opened(id, R.id.box_qrcode));
            assertEquals(cards[i][2], opened(id, R.id.parent_layout));
        }
    }

    @Test
    public void shortcutGridShowsItsItemsInTheSetCellsAndACellRunsItsOwnItem() {
        // The ids 3, 5 and 8 in that order give the three labels asserted next, laid into a 2x2
        // grid.
        int id = place(GridQuickStartWidget.class, "quick_ids", "3,5,8", GridColumnUtils.KEY, 2, GridRowUtils.KEY, 2);
        View grid = home.view(id);
        assertEquals(Arrays.asList("支付宝扫一扫", "相机", "WLAN"), HomeScreen.texts(grid));
        // the grid, its two rows and their four slots; three of them hold a cell with an icon
        assertEquals(1 + 2 + 4, viewsWithId(grid, R.id.view_root, new ArrayList<>()).size());
        List<View> cells = viewsWithId(grid, R.id.cell_parent_layout, new ArrayList<>());
        assertEquals(3, cells.size());
        for (View cell : cells) {
            assertNotNull(((ImageView) cell.findViewById(R.id.quick_start_item_icon_img)).getDrawable());
        }
        // The first cell opens ALIPAY_SCAN as an address; the second starts the camera by action.
        assertEquals(ALIPAY_SCAN, opened(cells.get(0)));
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadowOfAction(cells.get(1)));

        // Without quick_ids the 2x2 grid shows four items in the order asserted below.
        int plain = place(GridQuickStartWidget.class, GridColumnUtils.KEY, 2, GridRowUtils.KEY, 2);
        assertEquals(Arrays.asList("微信扫一扫", "支付宝扫一扫", "相机", "WLAN"), HomeScreen.texts(home.view(plain)));
    }

    private String shadowOfAction(View cell) {
        cell.performClick();
        HomeScreen.settle();
        // Fails with a NullPointerException if the click started nothing.
        return shadowOf(app).getNextStartedActivity().getAction();
    }

    @Test
    public void shortcutListShowsTheSameItemsInOneToFiveColumnsAndARowRunsItsItem() {
        // The list keeps the same three items for any column count from 1 to 5; only the grid's
        // column count changes.
        for (int columns = 1; columns <= 5; columns++) {
            int id = place(ListQuickStartWidget.class, "quick_ids", "3,5,8", GridColumnUtils.KEY, columns);
            assertEquals(columns, columns(home.view(id), R.id.quick_list));
            List<View> rows = rows(id, "quick_start");
            assertEquals(Arrays.asList("支付宝扫一扫", "相机", "WLAN"), labels(rows));
            if (columns == 3) {
                // At three columns the third row (index 2) is tapped through its fill-in intent
                // and must open the Wi-Fi settings action.
                assertEquals("android.settings.WIFI_SETTINGS", openedByRow(id, R.id.quick_list, rows.get(2), R.id.quick_item_layout, 2));
            }
        }
        int plain = place(ListQuickStartWidget.class);
        // Without quick_ids the list falls back to the same four items as the plain grid.
        assertEquals(Arrays.asList("微信扫一扫", "支付宝扫一扫", "相机", "WLAN"), labels(rows(plain, "quick_start")));
    }

    @Test
    public void theSorterWritesQuickIdsAndTheGridAndTheListFollowTheNewOrder() {
        int grid = place(GridQuickStartWidget.class, "quick_ids", "3,5,8", GridColumnUtils.KEY, 3, GridRowUtils.KEY, 1);
        int list = place(ListQuickStartWidget.class, "quick_ids", "3,5,8");
        for (int id : new int[]{grid, list}) {
            // Opens each widget's design page by its system widget id, as the widget's own link
            // does.
            WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class,
                    new Intent(app, WidgetDesignActivity.class).putExtra("_system_widget_id", id)).setup().get();
            BaseDesignFragment page = (BaseDesignFragment) design.getSupportFragmentManager().findFragmentById(R.id.design_container);
            // Catalog 2 holds the item that opens the sorter; it is shown first so that its
            // bindings exist.
            page.showCatalog(2);
            ((AppwidgetQuickStartViewFeatureQuickItemSortBinding) page.catalogs.get(2).items.get(0).binding).itemSortLayout.performClick();
            // The sorter is built from the intent the design activity has just started.
            Activity sort = Robolectric.buildActivity(ConfigSortActivity.class, shadowOf(design).getNextStartedActivity()).setup().get();
            ListView sortList = sort.findViewById(R.id.sort_list);
            assertEquals("相机", ((TextView) sortList.getAdapter().getView(1, null, sortList).findViewById(R.id.label_tv)).getText());
            // Moving row 1 up swaps it with row 0, so 3,5,8 becomes 5,3,8 once saved.
            sortList.getAdapter().getView(1, null, sortList).findViewById(R.id.up_btn).performClick();
            sort.findViewById(R.id.save_btn).performClick();
            assertEquals("5,3,8", page.getConfig().get("quick_ids", String.class, null));
            // The add button applies the page's config to the placed widget; settle() lets its
            // redraw run.
            design.binding.addBtn.performClick();
            HomeScreen.settle();
        }
        // Both widgets now show the id 5 item before the id 3 item, with the id 8 item last.
        assertEquals(Arrays.asList("相机", "支付宝扫一扫", "WLAN"), HomeScreen.texts(home.view(grid)));
        assertEquals(Arrays.asList("相机", "支付宝扫一扫", "WLAN"), labels(rows(list, "quick_start")));
    }

    /** The columns of the grid view, laid out (shown: without the launcher's rows its empty view stands in). */
    private static int columns(View widget, int gridId) {
        GridView grid = widget.findViewById(gridId);
        grid.setVisibility(View.VISIBLE);
        // Measured at an exact 600 by 600 pixels, so the GridView works out its column count.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        return grid.getNumColumns();
    }

    private static int corner(View row) {
        Bitmap icon = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.app_icon_img)).getDrawable()).getBitmap();
        // Puts the alpha of the top-left pixel in the top byte and the centre pixel's RGB below
        // it. A square green icon gives 0xFF00FF00; a round or rounded one has a transparent
        // corner and gives 0x0000FF00.
        return Color.alpha(icon.getPixel(0, 0)) << 24 | icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2) & 0xFFFFFF;
    }

    @Test
    public void appFolderShowsLauncherAppsWithTheirIconsAndLabelsFilteredAndOrderedAndACellStartsItsApp() {
        int id = place(AppBoxWidget.class, "app_box_show_title", true);
        List<String> labels = labels(rows(id, "appbox"));
        // The default folder must at least list the five installed apps; other apps on the shadow
        // phone may appear as well.
        assertTrue(labels.toString(), labels.containsAll(Arrays.asList("支付宝", "微信", "Alpha", "Beta", "Gamma")));
        // which apps: 0 every app's main screen, 1 the launcher's, 2 those the user installed
        install(app, "com.example.hidden", "Hidden", Color.BLACK, false, 0);
        install(app, "com.example.system", "System", Color.GRAY, true, ApplicationInfo.FLAG_SYSTEM);
        List<List<String>> types = new ArrayList<>();
        for (int type = 0; type < 3; type++) {
            types.add(labels(rows(place(AppBoxWidget.class, "app_box_show_title", true, AppListTypeUtils.KEY, type), "appbox")));
        }
        assertTrue(types.get(0).containsAll(Arrays.asList("Hidden", "System", "Alpha")));
        // Type 1 drops the app without a launcher entry but keeps the system app; type 2 drops
        // both.
        assertTrue(!types.get(1).contains("Hidden") && types.get(1).containsAll(Arrays.asList("System", "Alpha")));
        assertTrue(!types.get(2).contains("Hidden") && !types.get(2).contains("System") && types.get(2).contains("Alpha"));

        // filtered to b then a: their square icons, round, or rounded
        Object[][] looks = {{BoolConfigUtils.KEY_ROUND, false, RadiusUtils.KEY, 0, 0xFF00FF00},
                {BoolConfigUtils.KEY_ROUND, true, RadiusUtils.KEY, 0, 0x0000FF00}, {BoolConfigUtils.KEY_ROUND, false, RadiusUtils.KEY, 12, 0x0000FF00}};
        // look is looks[columns % 3], so columns 1 to 5 use round, rounded at 12, square, round,
        // rounded.
        for (int columns = 1; columns <= 5; columns++) {
            Object[] look = looks[columns % 3];
            int filtered = place(AppBoxWidget.class, "app_box_show_title", true, NotificationKeyHelper.KEY, B + "," + A,
                    GridColumnUtils.KEY, columns, look[0], look[1], look[2], look[3]);
            assertEquals(columns, columns(home.view(filtered), R.id.app_box_grid_view));
            List<View> rows = rows(filtered, "appbox");
            // The labels follow the chosen order B then A, not the order the apps were installed
            // in.
            assertEquals(Arrays.asList("Beta", "Alpha"), labels(rows));
            // The first row is Beta, whose green icon is checked through corner() against the
            // look's expected value.
            assertEquals(look[4], corner(rows.get(0)));
            if (columns == 1) {
                // At one column the second row is tapped; the click launches A with MAIN, so
                // openedByRow returns its package.
                assertEquals(A, openedByRow(filtered, R.id.app_box_grid_view, rows.get(1), R.id.parent_layout, 1));
            }
        }
        // The only chosen app is not installed, so the folder has no rows and its grid falls back
        // to empty_layout.
        int none = place(AppBoxWidget.class, NotificationKeyHelper.KEY, "com.example.gone");
        assertEquals(0, rows(none, "appbox").size());
        GridView grid = home.view(none).findViewById(R.id.app_box_grid_view);
        assertSame(home.view(none).findViewById(R.id.empty_layout), grid.getEmptyView());
    }

    @Test
    public void appGridShowsTheChosenAppsInItsRowsAndColumnsAndAnEmptyCellOpensTheAppChooser() {
        // Two chosen apps in a 2x2 grid fill the first two cells in chosen order, C then A, and
        // leave two empty.
        int id = place(GridAppBoxWidget.class, NotificationKeyHelper.KEY, C + "," + A, GridRowUtils.KEY, 2, GridColumnUtils.KEY, 2,
                TextSizeUtils.KEY_ICON_SIZE, 40, "app_box_show_title", true);
        View grid = home.view(id);
        assertEquals(Arrays.asList("Gamma", "Alpha"), HomeScreen.texts(grid));
        List<View> cells = viewsWithId(grid, R.id.cell_parent_layout, new ArrayList<>());
        assertEquals(4, cells.size());
        ImageView icon = cells.get(0).findViewById(R.id.app_icon_img);
        // The first cell shows C's icon, filled with Color.BLUE.
        assertEquals(Color.BLUE, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(20, 20));
        // Icon size 40 is in dp; at a density of 2 the icon's width would be 80 pixels.
        assertEquals(Math.round(40 * app.getResources().getDisplayMetrics().density), icon.getLayoutParams().width);
        // An empty cell has no icon drawable.
        assertNull(((ImageView) cells.get(3).findViewById(R.id.app_icon_img)).getDrawable());
        assertEquals(C + ".Main", opened(cells.get(0)));
        assertEquals(A + ".Main", opened(cells.get(1)));
        // A tap on an empty cell opens WidgetDesignActivity for this widget's id, where apps are
        // chosen.
        cells.get(3).performClick();
        HomeScreen.settle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetDesignActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(id, chooser.getIntExtra("_system_widget_id", -1));

        // With no chosen apps, every one of the 1x3 cells is empty, shows no text, and opens the
        // design page.
        int none = place(GridAppBoxWidget.class, GridRowUtils.KEY, 1, GridColumnUtils.KEY, 3);
        List<View> empty = viewsWithId(home.view(none), R.id.cell_parent_layout, new ArrayList<>());
        assertEquals(3, empty.size());
        assertEquals(Arrays.asList(), HomeScreen.texts(home.view(none)));
        assertEquals(WidgetDesignActivity.class.getName(), opened(empty.get(0)));
    }

    @Test
    public void eachDesignPageOpensBesideItsPreviewAndItsItemsReachThePreviewAndThePlacedWidget() {
        // Each id is opened through openDesignPage, which checks its page class and that the
        // preview has content.
        for (int widgetId : new int[]{91, 92, 93, 94, 66, 10, 52, 65}) {
            HomeScreen.openDesignPage(widgetId);
        }
        int id = place(AlipayQuickStart2x2Widget.class);
        WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class,
                new Intent(app, WidgetDesignActivity.class).putExtra("_system_widget_id", id)).setup().get();
        BaseDesignFragment page = (BaseDesignFragment) design.getSupportFragmentManager().findFragmentById(R.id.design_container);
        // The square view is visible in the preview by default.
        assertEquals(View.VISIBLE, design.binding.widgetViewer.findViewById(R.id.square).getVisibility());
        ((CommViewFeatureSwitchBinding) page.catalogs.get(0).items.get(0).binding).switchBtn.setChecked(false);
        assertEquals(View.GONE, design.binding.widgetViewer.findViewById(R.id.square).getVisibility());
        // The add button carries the change to the placed widget, so its square is gone too.
        design.binding.addBtn.performClick();
        HomeScreen.settle();
        assertEquals(View.GONE, home.view(id).findViewById(R.id.square).getVisibility());
    }
}
