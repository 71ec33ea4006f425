/*
 * Drives the news widgets through a HomeScreen host. The hot lists and the World Cup card need a
 * signed-in account and fetch from the app's server; RSS widgets read feeds served at the address
 * in the AppServer.SETTING system property. Activity starts are checked against installed apps, so
 * a link opens only when an installed app's filter handles its scheme; otherwise the widget shows
 * a failure toast or a web fallback. List rows are built through SDKWidgetService's factory, the
 * way a launcher builds them, and row taps are replayed with each row's own fill-in intent. The
 * static startStyle and startPlaced hooks style a widget, sign in when needed, refresh it and
 * print what it lists.
 */
package com.example.raccoon.dialogwidget;

import static com.example.raccoon.dialogwidget.HomeScreen.style;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.example.raccoon.stubs.AppServer;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureSwitchBinding;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetService;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.jni.RaccoonComm;
import com.jalnezo.widget.news.BaseRssWidget;
import com.jalnezo.widget.news.CardAllInOneHotWidget;

import com.jalnezo.widget.news.CardBaiduHotWidget;
import com.jalnezo.widget.news.CardDouyinHotWidget;
import com.jalnezo.widget.news.CardRssWidget;
import com.jalnezo.widget.news.CardWeiboHotWidget;
import com.jalnezo.widget.news.CardWorldCupWidget;
import com.jalnezo.widget.news.RssWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.lang.reflect.Field;
import java.util.ArrayList;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import unnamed.BaseDesignFragment;
import unnamed.BaseWidget;
import unnamed.LoginActivity;
import unnamed.RssDetailActivity;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;

/**
 * The news widgets on the home screen: the hot lists and the World Cup from the app's server
 * (signed in), RSS feeds, and their design pages. The browser and other apps are Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsWidgetsTest {
    /**
     * A fixed page prefix; the World Cup buttons are expected to open it with a percent-encoded
     * tab name appended.
     */
    private static final String TIYU = "https://tiyu.baidu.com/match/%E4%B8%96%E7%95%8C%E6%9D%AF/tab/";
    private final Application app = RuntimeEnvironment.getApplication();
    private final HomeScreen home = new HomeScreen();

    @Before
    public void setUp() {
        // Accepting the privacy agreement up front means no test meets that prompt.
        WidgetConstants.setPrivacyAgreed(true);
        // only what an installed app handles opens; the browser opens web pages
        shadowOf(app).checkActivities(true);
        // A browser for http and https, so web links resolve while app schemes such as snssdk1128
        // or zhihu resolve only after that app is installed.
        install("com.android.browser", "http", "https");
    }

    /** The style the start places a news widget with: the RSS widgets read the replacement server's feed. */
    public static WidgetConfig startStyle(WidgetConfig style, Class<?> widget) {
        // put returns the config, so RSS widgets get rss_link_1 added to the same style and other
        // widgets get the style back unchanged.
        return BaseRssWidget.class.isAssignableFrom(widget) ? style.put("rss_link_1", System.getProperty(AppServer.SETTING) + "/rss/ithome.xml") : style;
    }

    /**
     * After the start places a news widget: signed in where it needs it, it refreshes as a tap
     * does, and the start prints the rows it lists.
     */
    public static void startPlaced(HomeScreen home, Class<?> widget, int id) {
        if (!widget.getName().startsWith("com.jalnezo.widget.news.")) {
            return;
        }
        // RSS widgets work signed out, and an existing sign-in is kept, so signIn runs at most
        // once per process while the login state holds.
        if (!BaseRssWidget.class.isAssignableFrom(widget) && !RaccoonComm.isLogin()) {
            signIn();
        }
        // Resetting the toasts makes the wait below end only on a toast raised by this refresh.
        ShadowToast.reset();
        // The World Cup card's refresh is R.id.refresh_btn; every other news widget uses
        // R.id.refresh_data_btn.
        home.tap(id, widget == CardWorldCupWidget.class ? R.id.refresh_btn : R.id.refresh_data_btn);
        HomeScreen.await("its data", () -> ShadowToast.getTextOfLatestToast() != null);
        HomeScreen.settle();
        // The row tag follows the class: all_hot, baidu_hot, douyin, weibo, and rss for the RSS
        // widgets; the World Cup card has no list, so its tag is null and no rows are printed.
        String tag = widget == CardWorldCupWidget.class ? null : widget == CardAllInOneHotWidget.class ? "all_hot"
                : widget == CardBaiduHotWidget.class ? "baidu_hot" : widget == CardDouyinHotWidget.class ? "douyin"
                : widget == CardWeiboHotWidget.class ? "weibo" : "rss";
        System.out.println("   " + ShadowToast.getTextOfLatestToast() + (tag == null ? "" : "; its rows: " + rows(id, tag)));

    }

    /** Signs in on the login screen through the stand-in. */
    private static void signIn() {
        // Starting LoginActivity shows its form in a dialog, so the form is found from the latest
        // dialog and not from the activity.
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The root of login_btn is the whole dialog view, which holds the phone and code fields.
        View form = ShadowDialog.getLatestDialog().findViewById(R.id.login_btn).getRootView();
        ((TextView) form.findViewById(R.id.phone_et)).setText("13800007777");
        ((TextView) form.findViewById(R.id.code_et)).setText("2468");
        form.findViewById(R.id.login_btn).performClick();
        // Sign-in completes asynchronously, so the wait polls isLogin until it turns true.
        HomeScreen.await("the sign-in", RaccoonComm::isLogin);
    }

    /** An app that opens the links of those schemes. */
    private void install(String pkg, String... schemes) {
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        // An ACTION_VIEW filter with the DEFAULT category and one data scheme per argument, which
        // is what an implicit VIEW intent for those links needs in order to resolve.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        // Adding the filter after the activity makes later view intents with those schemes resolve
        // to pkg.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    private int place(Class<? extends BaseWidget> widget, WidgetConfig style) {
        return home.place(SDKWidgetProvider4x2.class, widget, style);
    }

    private static void awaitToast(String text) {
        // Waits until the latest toast is exactly this text; an earlier toast with the same text
        // would end the wait at once.
        HomeScreen.await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String opened() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns the data URI of the next recorded start, or null when the tap started nothing.
        return next == null ? null : next.getDataString();
    }

    private static RemoteViewsService.RemoteViewsFactory factory(int id, String tag) {
        // The factory is asked for the widget's list by system widget id and tag, just as the
        // widget's own RemoteViews adapter intent would ask for it.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(SDKWidgetService.class)
                .onGetViewFactory(new Intent().putExtra("_system_widget_id", id).putExtra(SDKWidgetService.EXTRA_TAG, tag));
        // onDataSetChanged loads the rows; getCount and getViewAt depend on it having run first.
        rows.onDataSetChanged();
        return rows;
    }

    /** The list's rows as the launcher has them: built on its own thread (pictures load there). */
    private static List<RemoteViews> rowsOf(int id, String tag) {
        RemoteViewsService.RemoteViewsFactory rows = factory(id, tag);
        List<RemoteViews> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            int pos = i;
            try {
                // Each getViewAt runs on a new single-thread executor and get blocks until it
                // returns; any failure, including one on that thread, fails the test as an
                // AssertionError.
                out.add(Executors.newSingleThreadExecutor().submit(() -> rows.getViewAt(pos)).get());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return out;
    }

    private List<View> rowViews(int id, String tag) {
        List<View> out = new ArrayList<>();
        for (RemoteViews row : rowsOf(id, tag)) {
            // Applying each row with no parent inflates it into real views whose visibility and
            // bitmaps can be read.
            out.add(row.apply(app, null));
        }
        return out;
    }

    private static List<String> rows(int id, String tag) {
        List<String> out = new ArrayList<>();
        for (RemoteViews row : rowsOf(id, tag)) {
            // A row's visible texts joined by single spaces: for a hot list, title, count and
            // label, as in "全国多地迎来降雪 4968652 热".
            out.add(String.join(" ", HomeScreen.texts(row.apply(RuntimeEnvironment.getApplication(), null))));
        }
        return out;
    }

    /**
     * Taps the row's view as the launcher does: the list's item click with the fill-in extras of
     * the row (a list's row, so that RemoteViews keeps its fill-in intent where the list reads it).
     */
    private void tapRow(int id, int listId, String tag, int pos, int viewId) {
        Intent fillIn;
        try {
            // Rows are rebuilt on each tap, so the fill-in intent matches the data the widget
            // holds now.
            RemoteViews row = rowsOf(id, tag).get(pos);

            // Marking the row as a collection child makes apply store each clickable view's
            // fill-in response in a tag and not as a direct click handler.
            RemoteViews.class.getMethod("addFlags", int.class).invoke(row, RemoteViews.class.getField("FLAG_WIDGET_IS_COLLECTION_CHILD").getInt(null));
            int fillInTag = Class.forName("com.android.internal.R$id").getField("fillInIntent").getInt(null);
            // The response is read back from the view's fillInIntent tag, and its private
            // mFillIntent holds the row's extras.
            Object response = row.apply(app, null).findViewById(viewId).getTag(fillInTag);
            Field intent = response.getClass().getDeclaredField("mFillIntent");
            intent.setAccessible(true);
            fillIn = (Intent) intent.get(response);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The broadcast carries the row's extras, the system widget id, the running widget's own
        // widgetId and the list id, as the list's item click would.
        Intent tap = new Intent("action_widget_item_click").putExtras(fillIn).putExtra("_system_widget_id", id)
                .putExtra("_widget_id", AppWidgetCenter.instance.runningWidgets.get(id).info.widgetId).putExtra("_listview", listId);
        home.shadow.getAppWidgetProviderFor(id).onReceive(app, tap);
        HomeScreen.settle();
    }

    private int pixel(int id, int viewId) {
        // Assumes a BitmapDrawable and reads the centre pixel, where a team flag or thumbnail
        // colour is uniform.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) home.view(id).findViewById(viewId)).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void signedInTheHotListsListTheServersRowsOnceInTenSecondsAndRowsOpenTheirSearches() {
        signIn();
        int baidu = place(CardBaiduHotWidget.class, new WidgetConfig());
        int douyin = place(CardDouyinHotWidget.class, new WidgetConfig());
        int weibo = place(CardWeiboHotWidget.class, new WidgetConfig());
        // Signed in but not yet refreshed, the Baidu card shows the no-data prompt and no rows.
        assertEquals(app.getString(R.string.not_data_try_login), home.text(baidu, R.id.empty_tv));

        home.tap(baidu, R.id.refresh_data_btn);
        awaitToast(app.getString(R.string.baidu_hot_data_update_success));
        assertEquals(Arrays.asList("全国多地迎来降雪 4968652 热", "新能源汽车销量创新高 4521336", "年末旅游热门目的地 3874521 热"), rows(baidu, "baidu_hot"));
        // A second refresh straight after the first gets the generic success toast, not the
        // list-specific one.
        home.tap(baidu, R.id.refresh_data_btn);
        awaitToast(app.getString(R.string.data_update_success));
        home.tap(douyin, R.id.refresh_data_btn);
        awaitToast(app.getString(R.string.douyin_hot_data_update_success));
        assertEquals(Arrays.asList("冬日第一杯奶茶 11563200 热", "雪后的故宫 9856410 新", "家常红烧肉做法 7421350 荐", "城市夜跑打卡 5236110"), rows(douyin, "douyin"));
        home.tap(weibo, R.id.refresh_data_btn);
        awaitToast(app.getString(R.string.weibo_hot_data_update_success));
        // Only the first Weibo row is checked, including its 沸 label.
        assertEquals("神舟飞船成功对接空间站 2785632 沸", rows(weibo, "weibo").get(0));

        // Row 0 of the Baidu list opens a web search for its title; the query is sent
        // percent-encoded.
        tapRow(baidu, R.id.list, "baidu_hot", 0, R.id.baidu_item_parent_layout);
        assertEquals("https://www.baidu.com/s?wd=%E5%85%A8%E5%9B%BD%E5%A4%9A%E5%9C%B0%E8%BF%8E%E6%9D%A5%E9%99%8D%E9%9B%AA", opened());
        tapRow(douyin, R.id.list, "douyin", 1, R.id.douyin_item_parent_layout);
        // With no app for snssdk1128, the Douyin tap fails to start and a failure toast is shown.
        awaitToast(app.getString(R.string.call_douyin_hot_fail_tip));
        install("com.ss.android.ugc.aweme", "snssdk1128");
        tapRow(douyin, R.id.list, "douyin", 1, R.id.douyin_item_parent_layout);
        assertEquals("snssdk1128://search?keyword=%E9%9B%AA%E5%90%8E%E7%9A%84%E6%95%85%E5%AE%AB", opened());
        String topic = "%23%E7%A5%9E%E8%88%9F%E9%A3%9E%E8%88%B9%E6%88%90%E5%8A%9F%E5%AF%B9%E6%8E%A5%E7%A9%BA%E9%97%B4%E7%AB%99%23";
        tapRow(weibo, R.id.list, "weibo", 0, R.id.weibo_item_parent_layout);
        // Without the Weibo app, the row opens the mobile web search with the topic inside a
        // percent-encoded containerid.
        assertEquals("http://m.weibo.cn/search?containerid=100103type%3D1%26t%3D10%26q%3D" + topic, opened());
        install("com.sina.weibo", "sinaweibo");
        tapRow(weibo, R.id.list, "weibo", 0, R.id.weibo_item_parent_layout);
        // Once an app handles sinaweibo, the same row opens the app's search with the topic.
        assertEquals("sinaweibo://searchall?q=" + topic, opened());
    }

    @Test
    public void signedOutTheHotListsAreEmptyAndRefreshOpensTheLoginScreen() {
        for (Class<? extends BaseWidget> widget : Arrays.asList(CardBaiduHotWidget.class, CardDouyinHotWidget.class, CardWeiboHotWidget.class)) {
            int id = place(widget, new WidgetConfig());
            // Signed out, each hot list shows the login-required text in place of rows.
            assertEquals(app.getString(R.string.fun_need_login), home.text(id, R.id.empty_tv));
            home.tap(id, R.id.refresh_data_btn);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Refresh opens SDKFunctionActivity hosting LoginActivity, named in EXTRA_CLASS_NAME.
            assertEquals(SDKFunctionActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(LoginActivity.class.getName(), next.getStringExtra(SDKFunctionActivity.EXTRA_CLASS_NAME));
        }
    }

    @Test
    public void allInOneSwitchesSourcesHidesThoseTheDesignPageHidesAndZhihuRowsOpenTheAppThePageOrSayTheyCannot() {
        signIn();
        int id = place(CardAllInOneHotWidget.class, new WidgetConfig());
        // The all-in-one card starts with the Weibo indicator shown.
        assertEquals(View.VISIBLE, home.view(id).findViewById(R.id.weibi_icon_indicator_layout).getVisibility());
        // Tapping a source icon moves the indicator to that source and hides the others.
        home.tap(id, R.id.zhihu_icon_img);
        assertEquals(View.GONE, home.view(id).findViewById(R.id.weibi_icon_indicator_layout).getVisibility());
        assertEquals(View.VISIBLE, home.view(id).findViewById(R.id.zhihu_icon_indicator_layout).getVisibility());
        home.tap(id, R.id.refresh_data_btn);
        awaitToast(app.getString(R.string.zhihu_hot_data_update_success));
        // The Zhihu rows show only their titles.
        assertEquals(Arrays.asList("如何评价今年的诺贝尔物理学奖", "年轻人为什么爱上了露营", "冬天如何保持运动习惯"), rows(id, "all_hot"));

        tapRow(id, R.id.list, "all_hot", 0, R.id.zhihu_item_parent_layout);
        assertEquals("https://www.zhihu.com/question/100000001", opened());
        tapRow(id, R.id.list, "all_hot", 2, R.id.zhihu_item_parent_layout);
        // Row 2 starts nothing and raises the Zhihu failure toast, while row 0 has a web page to
        // open.
        assertNull(opened());
        awaitToast(app.getString(R.string.call_zhihu_hot_fail_tip));
        install("com.zhihu.android", "zhihu");
        // With an app for the zhihu scheme installed, row 0 opens its search.
        tapRow(id, R.id.list, "all_hot", 0, R.id.zhihu_item_parent_layout);
        assertEquals("zhihu://search?q=%E5%A6%82%E4%BD%95%E8%AF%84%E4%BB%B7%E4%BB%8A%E5%B9%B4%E7%9A%84%E8%AF%BA%E8%B4%9D%E5%B0%94%E7%89%A9%E7%90%86%E5%AD%A6%E5%A5%96", opened());

        // the design page hides Zhihu: the shown list moves to the first source still offered
        WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class,
                new Intent(app, WidgetDesignActivity.class).putExtra("_system_widget_id", id)).setup().get();
        BaseDesignFragment page = (BaseDesignFragment) design.getSupportFragmentManager().findFragmentById(R.id.design_container);
        // The sources tab is the last catalog; items 0 and 3 are switched off below.
        int sources = page.catalogs.size() - 1;
        page.showCatalog(sources);
        ((CommViewFeatureSwitchBinding) page.catalogs.get(sources).items.get(0).binding).switchBtn.setChecked(false);
        ((CommViewFeatureSwitchBinding) page.catalogs.get(sources).items.get(3).binding).switchBtn.setChecked(false);
        design.binding.addBtn.performClick();
        HomeScreen.settle();
        // Switching off items 0 and 3 hides the Zhihu and Weibo icons, and the indicator moves to
        // Douyin.
        assertEquals(View.GONE, home.view(id).findViewById(R.id.zhihu_icon_img).getVisibility());
        assertEquals(View.GONE, home.view(id).findViewById(R.id.weibo_icon_img).getVisibility());
        assertEquals(View.VISIBLE, home.view(id).findViewById(R.id.douyin_icon_indicator_layout).getVisibility());
        // Polling with settle on each try until the list reloads for the new source, four Douyin
        // rows.
        HomeScreen.await("the lists", () -> {
            HomeScreen.settle();
            return rows(id, "all_hot").size() == 4;
        });
        assertEquals("冬日第一杯奶茶 11563200 热", rows(id, "all_hot").get(0));
    }

    @Test
    public void rssWidgetsListTheFeedAndOpenItsItemsInTheAppOrTheBrowser() {
        String feed = System.getProperty(AppServer.SETTING) + "/rss/ithome.xml";
        int card = place(CardRssWidget.class, new WidgetConfig());
        // With no rss_link_1 the card shows a fixed not-configured title.
        assertEquals("当前RSS小部件未配置", home.text(card, R.id.rss_title));
        home.tap(card, R.id.refresh_data_btn);
        awaitToast(app.getString(R.string.rss_not_set_tip));

        int list = place(RssWidget.class, style("rss_link_1", feed));
        card = place(CardRssWidget.class, style("rss_link_1", feed));
        for (int id : new int[]{list, card}) {
            home.tap(id, R.id.refresh_data_btn);
            // The success toast is formatted with the number of items read, 3 for this feed.
            awaitToast(app.getString(R.string.rss_update_success_format, 3));
        }
        assertEquals(Arrays.asList("国产手机冬季新品发布会汇总", "量子计算机再创新纪录", "编辑部的年终小结"), rows(list, "rss"));
        List<View> rows = rowViews(card, "rss");
        // The first item's publish time in epoch milliseconds; the card shows it through DateUtils
        // with date and time.
        long published = 1669944600000L;
        assertEquals(Arrays.asList("国产手机冬季新品发布会汇总", DateUtils.formatDateTime(app, published, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE), "IT之家"),
                HomeScreen.texts(rows.get(0)));
        for (int i = 0; i < 3; i++) {
            // Only the first two items carry a picture, so the third row's image is GONE.
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, rows.get(i).findViewById(R.id.rss_img).getVisibility());
        }
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) rows.get(1).findViewById(R.id.rss_img)).getDrawable()).getBitmap();
        // The second item's thumbnail is loaded from the feed while its row is built, and its
        // centre colour is checked.
        assertEquals(0xFF8E24AA, thumbnail.getPixel(thumbnail.getWidth() / 2, thumbnail.getHeight() / 2));

        tapRow(card, R.id.list, "rss", 0, R.id.rss_item_layout);
        Intent screen = shadowOf(app).getNextStartedActivity();
        // A card row opens the detail screen through SDKFunctionActivity, not the link directly.
        assertEquals(RssDetailActivity.class.getName(), screen.getStringExtra(SDKFunctionActivity.EXTRA_CLASS_NAME));
        RssDetailActivity detail = Robolectric.buildActivity(RssDetailActivity.class, screen).setup().get();
        assertEquals("国产手机冬季新品发布会汇总", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("本周多家厂商发布冬季新品。", ((TextView) detail.findViewById(R.id.description_tv)).getText().toString().trim());
        detail.findViewById(R.id.open_btn).performClick();
        assertEquals("https://news.example.com/phones", opened());
        tapRow(list, R.id.list, "rss", 2, R.id.rss_item_layout);
        // The third item has no link: on the list widget its tap starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        tapRow(card, R.id.list, "rss", 2, R.id.rss_item_layout);
        // On the card, tapping the same linkless item shows a toast instead.
        awaitToast("不存在链接");

        // With rss_open_in_browser set, a row opens its link straight away and skips the detail
        // screen.
        int browser = place(RssWidget.class, style("rss_link_1", feed, "rss_open_in_browser", true));
        home.tap(browser, R.id.refresh_data_btn);
        awaitToast(app.getString(R.string.rss_update_success_format, 3));
        tapRow(browser, R.id.list, "rss", 1, R.id.rss_item_layout);
        assertEquals("https://news.example.com/quantum", opened());
    }

    @Test
    public void worldCupShowsTodaysFirstMatchAndOpensTheMatchNewsAndLivePages() {
        int id = place(CardWorldCupWidget.class, new WidgetConfig());
        home.tap(id, R.id.refresh_btn);
        // Signed out, refresh only raises the please-login toast.
        awaitToast(app.getString(R.string.please_login));

        signIn();
        id = place(CardWorldCupWidget.class, new WidgetConfig());
        home.tap(id, R.id.refresh_btn);
        awaitToast(app.getString(R.string.worldcup_hot_data_update_success));
        // The refresh toast can come before the redraw, so settle runs before the texts are read.
        HomeScreen.settle();
        assertEquals(Arrays.asList("2022卡塔尔世界杯", "阿根廷", "3", "决赛 点球4:2", "已结束", "12-18 23:00", "3", "法国"),
                HomeScreen.texts(home.view(id)).subList(0, 8));
        assertEquals(0xFF75AADB, pixel(id, R.id.left_team_img));
        assertEquals(0xFF002395, pixel(id, R.id.right_team_img));
        home.tap(id, R.id.match_btn);
        // match_btn and news_btn each open TIYU with a different encoded tab.
        assertEquals(TIYU + "%E8%B5%9B%E7%A8%8B", opened());
        home.tap(id, R.id.news_btn);
        assertEquals(TIYU + "%E6%96%B0%E9%97%BB", opened());
        home.tap(id, R.id.live_btn);
        assertEquals("https://tiyu.baidu.com/live/worldcup2022/argentina-france", opened());
    }

    @Test
    public void eachDesignPageOpensBesideItsPreviewAndItsItemsReachThePreviewAndThePlacedWidget() {
        // Opens the design page for each of these widget ids in turn.
        for (int widgetId : new int[]{68, 64, 63, 69, 6, 22, 21}) {
            HomeScreen.openDesignPage(widgetId);
        }
        // the RSS page's links dialog and feed choice reach the placed widget, which fetches the feed
        int id = place(CardRssWidget.class, new WidgetConfig());
        WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class,
                new Intent(app, WidgetDesignActivity.class).putExtra("_system_widget_id", id)).setup().get();
        BaseDesignFragment page = (BaseDesignFragment) design.getSupportFragmentManager().findFragmentById(R.id.design_container);
        // The RSS links and feed choice are in the last catalog: item 0 opens the links dialog and
        // item 1 holds the choice group.
        int rss = page.catalogs.size() - 1;
        page.showCatalog(rss);
        page.catalogs.get(rss).items.get(0).binding.getRoot().findViewById(R.id.action_layout).performClick();
        AlertDialog links = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) links.findViewById(R.id.rss_link_2_et)).setText(System.getProperty(AppServer.SETTING) + "/rss/ithome.xml");
        links.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HomeScreen.settle();

        ((RadioGroup) page.catalogs.get(rss).items.get(1).binding.getRoot().findViewById(R.id.choice_group)).getChildAt(1).performClick();

        design.binding.addBtn.performClick();
        HomeScreen.await("the feed", () -> {

            HomeScreen.settle();
            // Done when the applied card, after settling, lists the feed's three rows.
            return rows(id, "rss").size() == 3;
        });

        // the World Cup's text colour shows on the preview and, applied, on the placed card
        int cup = place(CardWorldCupWidget.class, new WidgetConfig());
        design = Robolectric.buildActivity(WidgetDesignActivity.class,
                new Intent(app, WidgetDesignActivity.class).putExtra("_system_widget_id", cup)).setup().get();
        page = (BaseDesignFragment) design.getSupportFragmentManager().findFragmentById(R.id.design_container);
        page.showCatalog(1);
        // The swatch list needs a measure and a layout before the view holder at position 2 exists
        // to be clicked.
        RecyclerView swatches = page.catalogs.get(1).items.get(0).binding.getRoot().findViewById(R.id.recycler_view);
        swatches.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        swatches.layout(0, 0, 2000, swatches.getMeasuredHeight());
        swatches.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The third swatch's colour reaches the preview's match_btn before it is applied, and
        // reaches the placed card after addBtn.
        assertEquals(0xFFE57373, ((TextView) design.binding.widgetViewer.findViewById(R.id.match_btn)).getCurrentTextColor());
        design.binding.addBtn.performClick();
        HomeScreen.settle();
        assertEquals(0xFFE57373, ((TextView) home.view(cup).findViewById(R.id.match_btn)).getCurrentTextColor());
    }
}
