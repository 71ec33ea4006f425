/*
 * Drives the sentence, slacker, site-logo and Doraemon widgets on a Robolectric home screen whose
 * sentences come from the stub server's data file. setUp loads that file into sources, which maps
 * each sentence to its source. awaitSentence and the copy checks use that map to tell a fetched
 * sentence from the placeholder and to build the text a copy should produce. Each test places a
 * widget through HomeScreen, taps its views, and reads back its texts, the latest toast, the
 * clipboard or the next started activity. Tests that depend on the clock move the main looper's
 * time forward before calling the providers again.
 */
package com.example.raccoon.dialogwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.example.raccoon.dialogwidget.HomeScreen.style;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetProvider;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x1;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.widget.doraemon.DoraemonWidget;
import com.jalnezo.widget.pr.site.logo.PrSiteLogoWidget;
import com.jalnezo.widget.sentence.BlockSentenceWidget;
import com.jalnezo.widget.sentence.BubbleSentenceWidget;
import com.jalnezo.widget.sentence.CardSentenceWidget;
import com.jalnezo.widget.sentence.ChipSentenceWidget;
import com.jalnezo.widget.sentence.miui.MiuiSentence2x2Widget;
import com.jalnezo.widget.sentence.miui.MiuiSentence2x2WidgetProvider;
import com.jalnezo.widget.touch.fish.BubbleTouchFishWidget;
import com.jalnezo.widget.touch.fish.CardTouchFishWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.BaseBindingHolder;
import unnamed.BaseDesignFragment;
import unnamed.BaseWidget;
import unnamed.FishPhrases;
import unnamed.SerialIds;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;
import unnamed.WidgetMeta;

/** Sentences fetched from the server, slacker lines, the site logo and Doraemon, on the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the day's line and the ten-minute rule read the clock that the test moves on
@Config(instrumentedPackages = {"unnamed.FishPhrases", "com.jalnezo.widget.sentence.miui"})
public class SentenceWidgetsTest {
    // Text a sentence widget shows until a fetch succeeds. It is never a key of sources, so
    // awaitSentence cannot return it, and the failed-fetch test expects it to stay.
    private static final String PLACEHOLDER = "我做得最正确的一件事就是买了会话微件会员";

    private final Application app = RuntimeEnvironment.getApplication();
    // Shared singleton; the tests use it to look up a widget's meta by class and to apply a new
    // config through changeWidget.
    private final AppWidgetCenter center = AppWidgetCenter.instance;
    private final HomeScreen home = new HomeScreen();
    /** The server's sentences: source by sentence. */
    private final Map<String, String> sources = new HashMap<>();

    @Before
    public void setUp() throws IOException {
        WidgetConstants.setPrivacyAgreed(true);
        // the emulated clock starts near 1970; the app's runs on today's date
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The path is relative to the working directory. A failure to open or parse the file fails
        // every test through setUp.
        try (FileReader reader = new FileReader("stubs/data/sentences.json")) {
            for (JsonObject sentence : new Gson().fromJson(reader, JsonObject[].class)) {
                // Keyed on the hitokoto text with its from field as the value. A repeated text
                // keeps the last source, which is also the source the copy assertions then expect.
                sources.put(sentence.get("hitokoto").getAsString(), sentence.get("from").getAsString());
            }
        }
    }

    /** Waits for the widget to show a server sentence other than before, and returns it. */
    private String awaitSentence(int id, int viewId, String before) {
        // Polls until the view holds a known server sentence that differs from before. With before
        // null, any server sentence ends the wait, since equals(null) is false.
        HomeScreen.await("a new sentence", () -> sources.containsKey(home.text(id, viewId)) && !home.text(id, viewId).equals(before));
        return home.text(id, viewId);
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Null when nothing has been copied, which lets the failed-fetch test check that a tap on
        // the placeholder copies nothing.
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    @Test
    public void sentenceWidgetsShowAFetchedSentenceATapFetchesTheNextAndTheTextCopies() {
        // Each row holds the widget class, the view whose tap fetches a new sentence, and the view
        // that shows the sentence. That same text view copies when tapped.
        Object[][] widgets = {
                {BubbleSentenceWidget.class, R.id.parent_layout, R.id.chat_content},
                {ChipSentenceWidget.class, R.id.chip_layout, R.id.content_tv},
                {BlockSentenceWidget.class, R.id.parent_layout, R.id.title_tv},
                {CardSentenceWidget.class, R.id.parent_layout, R.id.content_center_tv},
        };
        for (Object[] widget : widgets) {
            @SuppressWarnings("unchecked") Class<? extends BaseWidget> clazz = (Class<? extends BaseWidget>) widget[0];
            int textId = (int) widget[2];
            // Sentence type 1 is a category the stub data answers, unlike type 4 in the next test.
            // All four widgets share the 2x2 provider.
            int id = home.place(SDKWidgetProvider2x2.class, clazz, style("sentence_type", 1));
            // Passes only once the fetch on placement has drawn a server sentence in place of the
            // placeholder.
            String first = awaitSentence(id, textId, PLACEHOLDER);

            home.tap(id, (int) widget[1]);
            // Waiting for a sentence other than first shows that the tap fetched a new one;
            // redrawing the old sentence would time out.
            String next = awaitSentence(id, textId, first);
            // The class name is the assertion message, so a failure says which of the four widgets
            // broke.
            assertEquals(clazz.getSimpleName(), "已更新句子", ShadowToast.getTextOfLatestToast());

            home.tap(id, textId);
            // The copied text is the sentence, a newline and its source: sentence S with source F
            // copies as "S\nF".
            assertEquals(next + "\n" + sources.get(next), clipboard());
            // Either toast text is accepted, since the widgets in this loop show one or the other.
            assertTrue(Arrays.asList("已复制句子", "已复制句子集内容").contains(ShadowToast.getTextOfLatestToast()));
            if (clazz == CardSentenceWidget.class) {
                // Only the card also shows the source, after a dash pair, in its right-aligned
                // author view under the default style.
                assertEquals("—— " + sources.get(next), home.text(id, R.id.author_right_tv));
            }
        }
    }

    @Test
    public void withoutAStoredSentenceThePlaceholderStaysUncopiedAndTheAvatarOpensItsLink() {
        // no sentence of category 4 on the server: every fetch fails
        int id = home.place(SDKWidgetProvider2x1.class, ChipSentenceWidget.class, style("sentence_type", 4, "launch", "https://example.com/raccoon"));
        // This tap fetches again; the fetch fails again, and the wait ends on the failure toast.
        home.tap(id, R.id.chip_layout);
        HomeScreen.await("the failure", () -> "数据更新失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PLACEHOLDER, home.text(id, R.id.content_tv));
        home.tap(id, R.id.content_tv);
        // Tapping the placeholder puts nothing on the clipboard.
        assertEquals(null, clipboard());

        home.tap(id, R.id.head_img);
        // The avatar opens the style's launch link as an ACTION_VIEW intent, not a widget screen.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/raccoon", link.getDataString());
    }

    @Test
    public void cardShowsOnlyTheCopiesOfItsAlignmentsAndCanHideTheAuthor() {
        int id = home.place(SDKWidgetProvider2x2.class, CardSentenceWidget.class, style("text_gravity", Gravity.LEFT, "author_gravity", Gravity.CENTER));
        View card = home.view(id);
        // LEFT text gravity and CENTER author gravity leave exactly one copy of each text visible.
        // The copies for the other alignments are GONE, not INVISIBLE.
        int[] shown = {R.id.content_left_tv, R.id.author_center_tv};
        int[] hidden = {R.id.content_center_tv, R.id.content_right_tv, R.id.author_left_tv, R.id.author_right_tv};
        for (int viewId : shown) {
            assertEquals(View.VISIBLE, card.findViewById(viewId).getVisibility());
        }
        for (int viewId : hidden) {
            assertEquals(View.GONE, card.findViewById(viewId).getVisibility());
        }

        // A second card is placed. author_visible false hides all three author copies whatever
        // their gravity, while text gravity still picks the right-aligned content copy.
        id = home.place(SDKWidgetProvider2x2.class, CardSentenceWidget.class, style("text_gravity", Gravity.RIGHT, "author_visible", false));
        card = home.view(id);
        assertEquals(View.VISIBLE, card.findViewById(R.id.content_right_tv).getVisibility());
        for (int viewId : new int[]{R.id.author_left_tv, R.id.author_center_tv, R.id.author_right_tv}) {
            assertEquals(View.GONE, card.findViewById(viewId).getVisibility());
        }
    }

    @Test
    public void miuiSentenceFetchesWhenShownOnlyRedrawsWithinTenMinutesAndWithoutAutoRefreshATapFetches() throws Exception {
        // Placed by its provider alone, with no widget class or style. The first fetch happens on
        // this placement.
        int id = home.place(MiuiSentence2x2WidgetProvider.class);
        String first = awaitSentence(id, R.id.content_center_tv, null);
        assertEquals("—— " + sources.get(first), home.text(id, R.id.author_right_tv));

        AppWidgetProvider provider = home.shadow.getAppWidgetProviderFor(id);
        // An update straight after the first fetch falls inside the ten-minute window, so the text
        // must still be first.
        provider.onUpdate(app, home.manager, new int[]{id});
        HomeScreen.settle();
        // The half-second sleep and the second settle give any background fetch time to finish and
        // post. The equality below then shows that no fetch ran, not that one was still pending.
        Thread.sleep(500);
        HomeScreen.settle();
        assertEquals(first, home.text(id, R.id.content_center_tv));

        // Eleven minutes on the main looper's clock passes the ten-minute mark, so the next update
        // fetches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        provider.onUpdate(app, home.manager, new int[]{id});
        HomeScreen.settle();
        String second = awaitSentence(id, R.id.content_center_tv, first);

        WidgetMeta meta = center.getWidgetInfoByClass(MiuiSentence2x2Widget.class);
        // A new serial id with auto_refresh false reapplies the widget, and the wait below shows
        // that reapplying fetches once. Without auto refresh, the tap after it is what fetches the
        // next sentence.
        center.changeWidget(id, SerialIds.generate(), meta, style("auto_refresh", false));
        HomeScreen.settle();
        String third = awaitSentence(id, R.id.content_center_tv, second);
        home.tap(id, R.id.parent_layout);
        awaitSentence(id, R.id.content_center_tv, third);
    }

    @Test
    public void slackerWidgetsShowTodaysLineAndTheNextDaysAfterTheDateChanges() {
        int bubble = home.place(SDKWidgetProvider2x1.class, BubbleTouchFishWidget.class, style("launch", "https://example.com/fish"));
        int card = home.place(SDKWidgetProvider2x2.class, CardTouchFishWidget.class, new WidgetConfig());
        // FishPhrases derives its line from the clock that the @Config instruments, so a new
        // instance gives the line expected for today.
        String today = new FishPhrases().toString();
        assertEquals(today, home.text(bubble, R.id.chat_content));
        assertEquals(today, home.text(card, R.id.count_down_tv));
        // The card's second text is one of the fixed phrases rather than the day's line.
        assertTrue(Arrays.asList(FishPhrases.PHRASES).contains(home.text(card, R.id.touch_fish_text_tv)));

        // A day on the looper's clock plus the date-change broadcast is what triggers the redraw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        HomeScreen.settle();
        String tomorrow = new FishPhrases().toString();
        // Guards the checks below: if the two lines were equal, those checks would pass without
        // any redraw.
        assertNotEquals(today, tomorrow);
        assertEquals(tomorrow, home.text(bubble, R.id.chat_content));
        assertEquals(tomorrow, home.text(card, R.id.count_down_tv));

        home.tap(bubble, R.id.chat_img);
        assertEquals("https://example.com/fish", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void siteLogoShowsItsTwoTextsAndATapOpensItsPage() {
        int id = home.place(SDKWidgetProvider4x2.class, PrSiteLogoWidget.class, style("left_text", "Git", "right_text", "Lab"));
        // The texts come in view order, left text before right.
        assertEquals(Arrays.asList("Git", "Lab"), HomeScreen.texts(home.view(id)));
        home.tap(id, R.id.root);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetDesignActivity.class.getName(), page.getComponent().getClassName());
        // The page is opened for widget number 20, the same number the design-page loop opens.
        assertEquals(20, page.getIntExtra("_widget_id", 0));
    }

    @Test
    public void doraemonShowsTheAppNameOrItsOwnTextAndHeadAndATapOpensTheApp() throws IOException {
        int id = home.place(SDKWidgetProvider2x2.class, DoraemonWidget.class, new WidgetConfig());
        assertEquals("浣熊微件", home.text(id, R.id.content_tv));

        // A fresh serial id names a directory that does not exist yet, so mkdirs returns true.
        // changeWidget uses the same id, and the test expects the head path face.png to be found
        // in that widget's directory.
        String serialId = SerialIds.generate();
        File dir = new File(app.getExternalFilesDir(null), ".widget/" + serialId);
        assertTrue(dir.mkdirs());
        // A solid red 8x8 image keeps its centre pixel red however the widget scales it.
        Bitmap face = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "face.png"))) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        center.changeWidget(id, serialId, center.getWidgetInfoByClass(DoraemonWidget.class), style("text_content", "早上好", "head", "file://face.png"));
        HomeScreen.settle();
        assertEquals("早上好", home.text(id, R.id.content_tv));
        Bitmap icon = ((BitmapDrawable) ((ImageView) home.view(id).findViewById(R.id.img_icon)).getDrawable()).getBitmap();
        assertEquals(Color.RED, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));

        home.tap(id, R.id.parent_layout);
        assertEquals(WidgetDesignActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachDesignPageOpensBesideItsPreviewAndTheCardsAppliesToThePlacedWidget() {
        // Each number is a widget's design page, and openDesignPage checks that it opens beside
        // its preview.
        for (int widgetId : new int[]{53, 54, 55, 14, 86, 87, 58, 59, 20, 19}) {
            HomeScreen.openDesignPage(widgetId);
        }

        int id = home.place(SDKWidgetProvider2x2.class, CardSentenceWidget.class, new WidgetConfig());
        Intent intent = new Intent(app, WidgetDesignActivity.class).putExtra("_system_widget_id", id);
        // Opened with the placed widget's system id, so the design edits that widget.
        WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class, intent).setup().get();
        BaseDesignFragment page = (BaseDesignFragment) design.getSupportFragmentManager().findFragmentById(R.id.design_container);
        // The author-alignment row is taken to be item 1 of catalog 2, and its left button is
        // clicked.
        page.showCatalog(2);
        BaseBindingHolder<?> authorAlign = page.catalogs.get(2).items.get(1);
        authorAlign.binding.getRoot().findViewById(R.id.left).performClick();
        // The preview shows the change before anything is applied.
        assertEquals(View.VISIBLE, design.binding.widgetViewer.findViewById(R.id.author_left_tv).getVisibility());

        // Adding applies the design to the placed widget. The right author copy, which the default
        // card shows, goes GONE.
        design.binding.addBtn.performClick();
        HomeScreen.settle();
        View placed = home.view(id);
        assertEquals(View.VISIBLE, placed.findViewById(R.id.author_left_tv).getVisibility());
        assertEquals(View.GONE, placed.findViewById(R.id.author_right_tv).getVisibility());
    }
}
