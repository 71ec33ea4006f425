/*
 * Robolectric tests that drive the app's activities and widgets placed on a simulated home screen
 * (HomeScreen) from end to end. Each test first settles the privacy consent flag, because until
 * consent is given a placed widget shows only the privacy tip. It then builds activities, clicks
 * their views and reads back what the widgets render. HomeScreen.settle and await sit between an
 * action and its check, and the shared AppWidgetCenter swaps a placed widget's content directly.
 */
package com.example.raccoon.dialogwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.raccoon.dialogwidget.app.activity.WidgetChooseActivity;
import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.example.raccoon.dialogwidget.app.activity.main.MainActivity;
import com.example.raccoon.dialogwidget.app.activity.main.discover.DiscoverFragment;
import com.example.raccoon.dialogwidget.app.activity.main.home.HomeFragment;
import com.example.raccoon.dialogwidget.app.config.WidgetGroupEnum;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x1;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.jni.RaccoonComm;
import com.jalnezo.widget.demo.DemoBubbleWidget;
import com.jalnezo.widget.pr.site.logo.PrSiteLogoWidget;
import com.jalnezo.widget.text.CardTextWidget;
import com.jalnezo.widget.text.ChipTextWidget;
import com.jalnezo.widget.touch.fish.BubbleTouchFishWidget;
import com.jalnezo.widget.touch.fish.CardTouchFishWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.BaseDesignFragment;
import unnamed.HomeFragmentAdapter;
import unnamed.LoginActivity;
import unnamed.SerialIds;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;

/** The app's screens: consent, home and discover tabs, design page, chooser, login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppScreensTest {
    /**
     * The sentence a newly added card text widget shows; two tests compare a placed widget's text
     * with it.
     */
    private static final String CARD_TEXT = "人生太短暂，不要去做一些根本没有人想要的东西。";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The singleton widget registry; one test uses it to change a placed widget's content without
     * going through the chooser.
     */
    private final AppWidgetCenter center = AppWidgetCenter.instance;
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own HomeScreen.
     */
    private final HomeScreen home = new HomeScreen();

    /**
     * Casts the dialog Robolectric recorded last; the consent, add and confirm dialogs these tests
     * use are read as AlertDialogs.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstStartAsksConsentAndWidgetsShowThePrivacyTipUntilItIsGiven() {
        // Placed before any consent, so the widget renders the privacy tip's two texts.
        int id = home.place(SDKWidgetProvider2x2.class);
        List<String> tip = Arrays.asList("隐私政策", "请打开App阅读并同意隐私政策后使用微件");
        assertEquals(tip, HomeScreen.texts(home.view(id)));

        // The first launch shows the consent dialog; refusing finishes the activity and leaves the
        // flag false.
        MainActivity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(refused.isFinishing());
        assertFalse(WidgetConstants.isPrivacyAgreed());

        // Since the refusal stored no consent, a second launch asks again. Accepting sets the
        // flag, and the widget placed earlier changes to its chooser prompt.
        Robolectric.buildActivity(MainActivity.class).setup();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settling lets the redraw that consent triggers reach the widget before its texts are
        // read.
        HomeScreen.settle();
        assertTrue(WidgetConstants.isPrivacyAgreed());
        assertEquals(Collections.singletonList("点击选择微件"), HomeScreen.texts(home.view(id)));
    }

    @Test
    public void homeListsServerAndLocalWidgetsAndDiscoverListsEachGroup() {
        // Consent is given up front, so the tabs load without the dialog step.
        WidgetConstants.setPrivacyAgreed(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment homeTab = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        List<HomeFragmentAdapter.HomeItem> items = homeTab.getAdapter().items;
        // The home list fills from the server later. The test waits until a module title sits at
        // index 1 and a new-widget item exists, because the checks below index into the list and
        // search it.
        HomeScreen.await("the server's widgets", () -> items.get(1) instanceof HomeFragmentAdapter.ModuleTitleItem
                && items.stream().anyMatch(i -> i instanceof HomeFragmentAdapter.NewWidgetItem));

        // findFirst().get() would throw if no such item existed; the await above has already seen
        // one.
        HomeFragmentAdapter.NewWidgetItem newWidget = (HomeFragmentAdapter.NewWidgetItem) items.stream()
                .filter(i -> i instanceof HomeFragmentAdapter.NewWidgetItem).findFirst().get();
        assertEquals("桌面文字#4", newWidget.widget.widgetName);
        HomeFragmentAdapter.PopularWidgetsItem popular = (HomeFragmentAdapter.PopularWidgetsItem) items.stream()
                .filter(i -> i instanceof HomeFragmentAdapter.PopularWidgetsItem).findFirst().get();
        // The popular row is a single item that holds two widgets.
        assertEquals(2, popular.widgets.size());
        // Local widget previews appear alongside the server's items.
        assertTrue(previewClasses(items).containsAll(Arrays.asList(CardTextWidget.class, ChipTextWidget.class)));
        // The list always ends with a placeholder item.
        assertTrue(items.get(items.size() - 1) instanceof HomeFragmentAdapter.PlaceholderItem);

        // Switching tabs puts a different fragment in fragment_container, so it is looked up again
        // afterwards.
        main.binding.bottomNav.setSelectedItemId(MainActivity.TAB_DISCOVER);
        DiscoverFragment discover = (DiscoverFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Order matters: the TEXT group lists exactly these five classes in this order, and the
        // TEST group lists none.
        discover.selectGroup(WidgetGroupEnum.TEXT);
        assertEquals(Arrays.asList(CardTextWidget.class, ChipTextWidget.class, PrSiteLogoWidget.class, BubbleTouchFishWidget.class,
                CardTouchFishWidget.class), previewClasses(discover.getAdapter().items));
        discover.selectGroup(WidgetGroupEnum.TEST);
        assertEquals(Collections.emptyList(), previewClasses(discover.getAdapter().items));
    }

    /**
     * Keeps only the preview items and maps each to its widget class in list order. Titles,
     * placeholders and other rows are dropped, so tests can compare plain lists of classes.
     */
    private static List<Class<?>> previewClasses(List<HomeFragmentAdapter.HomeItem> items) {
        List<Class<?>> classes = new ArrayList<>();
        for (HomeFragmentAdapter.HomeItem item : items) {
            if (item instanceof HomeFragmentAdapter.WidgetPreviewItem) {
                classes.add(((HomeFragmentAdapter.WidgetPreviewItem) item).widgetInfo.getWidgetClass());
            }
        }
        return classes;
    }

    /**
     * Reads the colour at the image's centre pixel; if the drawable is not a BitmapDrawable, the
     * cast throws.
     */
    private static int centerPixel(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Measures and lays out the list 2000 px wide and at most 200 px high so its view holders
     * exist. Without a layout pass, findViewHolderForAdapterPosition returns null and the next
     * call throws, so the position must fit within that height.
     */
    private static View itemAt(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 2000, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void designPageChangesThePreviewAndAddsTheWidgetWithThatLook() {
        WidgetConstants.setPrivacyAgreed(true);
        // Opens the design page for the widget named by the _widget_id extra.
        Intent intent = new Intent(app, WidgetDesignActivity.class).putExtra("_widget_id", 3);
        WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class, intent).setup().get();
        BaseDesignFragment page = (BaseDesignFragment) design.getSupportFragmentManager().findFragmentById(R.id.design_container);
        View items = design.findViewById(R.id.items_layout);

        // Clicking the item at position 2 of the first catalog's list paints the preview's
        // background 0xFFE57373, read at the image's centre.
        itemAt(items.findViewById(R.id.recycler_view), 2).performClick();
        ImageView bg = design.binding.widgetViewer.findViewById(R.id.bg_img);
        assertEquals(0xFFE57373, centerPixel(bg));
        ((SeekBar) items.findViewById(R.id.seekbar)).setProgress(128);
        bg = design.binding.widgetViewer.findViewById(R.id.bg_img);
        // The unsigned shift brings the alpha byte down, so 0x80E57373 >>> 24 = 128; a delta of 1
        // allows for rounding of the seekbar's value.
        assertEquals(128, centerPixel(bg) >>> 24, 1);

        // Catalog 1's item 3 gives the text colour 0xFFFFB74D and its seekbar is set to 10.
        // Catalog 2's right button then moves the text into content_tv_right and hides content_tv.
        page.showCatalog(1);
        itemAt(items.findViewById(R.id.recycler_view), 3).performClick();
        ((SeekBar) items.findViewById(R.id.seekbar)).setProgress(10);
        page.showCatalog(2);
        items.findViewById(R.id.right).performClick();
        TextView right = design.binding.widgetViewer.findViewById(R.id.content_tv_right);
        // getTextSize reports pixels, so 20sp is converted with the view's own display metrics;
        // 0.5 px of slack covers rounding.
        float size20sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, right.getResources().getDisplayMetrics());
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(View.GONE, design.binding.widgetViewer.findViewById(R.id.content_tv).getVisibility());
        assertEquals(0xFFFFB74D, right.getCurrentTextColor());
        assertEquals(size20sp, right.getTextSize(), 0.5f);

        // Pinning is made to report as supported on the shadow manager, so the add button's
        // request can go through.
        shadowOf(home.manager).setRequestPinAppWidgetSupported(true);
        design.binding.addBtn.performClick();
        // Placing a 4x2 widget after the request plays the launcher's part. The new widget must
        // carry the designed text and colour, and the page then shows its added message.
        int id = home.place(SDKWidgetProvider4x2.class);
        TextView placed = home.view(id).findViewById(R.id.content_tv_right);
        assertEquals(CARD_TEXT, placed.getText().toString());
        assertEquals(0xFFFFB74D, placed.getCurrentTextColor());
        assertEquals("已添加到桌面", shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void choosingCardTextForAPlacedDefaultWidgetTurnsItIntoIt() {
        WidgetConstants.setPrivacyAgreed(true);
        int id = home.place(SDKWidgetProvider2x2.class);
        // Tapping a widget that shows only the chooser prompt starts the chooser. Robolectric
        // records started activities without running them, so the intent is taken and launched by
        // hand.
        home.tap(id, R.id.parent_layout);
        Intent chooserIntent = shadowOf(app).getNextStartedActivity();
        WidgetChooseActivity chooser = Robolectric.buildActivity(WidgetChooseActivity.class, chooserIntent).setup().get();
        List<Class<?>> offered = previewClasses(chooser.getAdapter().items);
        assertTrue(offered.containsAll(Arrays.asList(CardTextWidget.class, ChipTextWidget.class)));

        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        // The list is laid out 20000 px tall so every offered item has a view holder, wherever
        // CardTextWidget sits.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        list.findViewHolderForAdapterPosition(offered.indexOf(CardTextWidget.class)).itemView.findViewById(R.id.click_layout).performClick();
        Intent designIntent = shadowOf(app).getNextStartedActivity();
        // The design intent carries the placed widget's system id, and adding then changes that
        // widget's content, which is checked below.
        assertEquals(id, designIntent.getIntExtra("_system_widget_id", -1));
        WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class, designIntent).setup().get();
        design.binding.addBtn.performClick();
        HomeScreen.settle();
        assertEquals(Collections.singletonList(CARD_TEXT), HomeScreen.texts(home.view(id)));

        // After adding, a dialog appears; its positive button finishes the design page.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HomeScreen.settle();
        assertTrue(design.isFinishing());
    }

    @Test
    public void signingInReachesRunningWidgetsAsTheLoginEvent() {
        WidgetConstants.setPrivacyAgreed(true);
        int id = home.place(SDKWidgetProvider2x1.class);
        // Swaps the placed widget's content to the demo bubble, with a new serial id and an empty
        // config.
        center.changeWidget(id, SerialIds.generate(), center.getWidgetInfoByClass(DemoBubbleWidget.class), new WidgetConfig());
        HomeScreen.settle();
        assertEquals(Collections.singletonList("hello world"), HomeScreen.texts(home.view(id)));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login form lives in a dialog; its root view is reached through the button so that
        // every field can be found.
        View form = ShadowDialog.getLatestDialog().findViewById(R.id.login_btn).getRootView();
        TextView phone = form.findViewById(R.id.phone_et);
        TextView code = form.findViewById(R.id.code_et);
        // With a five-digit phone number, the login must be refused: a message appears and no one
        // is signed in.
        phone.setText("12345");
        code.setText("2468");
        form.findViewById(R.id.login_btn).performClick();
        TextView message = form.findViewById(R.id.message_tv);
        // The refusal arrives later, so the test waits for message text instead of checking at
        // once.
        HomeScreen.await("the refusal", () -> message.length() > 0);
        assertFalse(RaccoonComm.isLogin());

        // The same code with an eleven-digit number signs in and finishes the activity.
        phone.setText("13800001234");
        form.findViewById(R.id.login_btn).performClick();
        HomeScreen.await("the sign-in", RaccoonComm::isLogin);
        assertTrue(login.isFinishing());
        // Running widgets log the login event under the DialogWidget tag. The log must hold the
        // user id, the name ending in the number's last four digits, and the number itself.
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DialogWidget")) {
            logged.add(item.msg);
        }
        // The collected logs are the failure message, so a failing run shows what was logged.
        assertTrue(logged.toString(), logged.containsAll(Arrays.asList(RaccoonComm.getAccount().getStrUserId(), "浣熊1234", "13800001234")));
    }
}
