/*
 * Robolectric tests that place picture, GIF and web-page widgets on a simulated home screen, size
 * and restyle them, then check the pixels of the bitmaps they draw and the activities their taps
 * start. picture writes solid-colour PNGs, place sizes a widget and switches it to a widget class
 * and style, and image and center read back what was drawn. pickAndApply drives a design page
 * through refused and granted storage, the picker's result and the apply button. MediaImages
 * answers the image queries of folder mode from a static file list that setUp empties,
 * LaidOutWebView lets the WebView keep its laid-out size, and tick advances time until a redraw
 * reaches the home screen.
 */
package com.example.raccoon.dialogwidget;

import static com.example.raccoon.dialogwidget.HomeScreen.style;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.example.raccoon.dialogwidget.app.AppCoreService;
import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.example.raccoon.dialogwidget.app.activity.main.MainActivity;
import com.example.raccoon.dialogwidget.app.activity.main.discover.DiscoverFragment;
import com.example.raccoon.dialogwidget.app.config.WidgetGroupEnum;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.widget.gif.GifWidget;
import com.jalnezo.widget.picture.PictureWidget;
import com.jalnezo.widget.picture.SinglePictureWidget;
import com.jalnezo.widget.picture.miui.MiuiPicture2x2Widget;
import com.jalnezo.widget.picture.miui.MiuiPicture2x2WidgetProvider;
import com.jalnezo.widget.picture.miui.MiuiPicture4x2Widget;
import com.jalnezo.widget.picture.miui.MiuiPicture4x2WidgetProvider;
import com.jalnezo.widget.picture.miui.MiuiPicture4x4Widget;
import com.jalnezo.widget.picture.miui.MiuiPicture4x4WidgetProvider;
import com.jalnezo.widget.webview.WebViewWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ActivityUtils;
import unnamed.BaseBindingHolder;
import unnamed.BaseDesignFragment;
import unnamed.BaseWidget;
import unnamed.ConfigUtils;
import unnamed.DiscoverItem;
import unnamed.HomeFragmentAdapter;
import unnamed.ImageSelectDesign;
import unnamed.PictureModeHelper;
import unnamed.PictureScaleHelper;
import unnamed.ShapeDesign;
import unnamed.TextInputDesign;
import unnamed.WidgetConstants;

/**
 * The picture widgets, the GIF and the web page on the home screen. The phone's pictures
 * (MediaStore), the picker, the storage permission, the screen turning off and on and the
 * WebView's page are played by Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PictureWidgetsTest.LaidOutWebView.class)
public class PictureWidgetsTest {
    /**
     * Tests set this package as a widget's launch target and then compare it with the package of
     * the activity a tap starts.
     */
    static final String APP = "com.example.player";
    /**
     * All three colours are fully opaque, so after the lossless PNG round trip getPixel returns
     * exactly these ARGB values.
     */
    private static final int RED = 0xFFFF0000;
    private static final int GREEN = 0xFF00FF00;
    private static final int BLUE = 0xFF0000FF;
    /**
     * pickAndApply asserts that this single permission, and nothing else, is what the picture item
     * requests.
     */
    private static final String PERMISSION = Manifest.permission.READ_MEDIA_IMAGES;

    private final Application app = RuntimeEnvironment.getApplication();
    private final HomeScreen home = new HomeScreen();

    /** The phone's pictures: the files under the test's folder, matched by path prefix (DATA LIKE 'folder%'). */
    public static class MediaImages extends ContentProvider {
        /**
         * The list is static so the provider instance Robolectric creates and the test share it;
         * setUp clears it, or files from earlier tests would still match queries.
         */
        static final List<File> files = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row carries one value, the absolute path, so the caller's projection must name
            // exactly one column, or MatrixCursor.addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File file : files) {
                // Dropping the % turns the LIKE pattern into a plain prefix, so "…/Pictures/trip%"
                // matches trip/a.png and also trip/old/d.png in the subfolder.
                if (file.getAbsolutePath().startsWith(args[0].replace("%", ""))) {
                    cursor.addRow(new Object[]{file.getAbsolutePath()});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // getType and the three write methods do nothing and report null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A WebView that takes the frame it is laid out in, as the phone's does (its provider sets it there). */
    @Implements(WebView.class)
    public static class LaidOutWebView extends ShadowWebView {
        /**
         * Robolectric injects the real WebView this shadow belongs to.
         */
        @RealObject
        private WebView webView;

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // The real View.setFrame runs here, so the WebView's width and height follow its
            // layout; the web page test checks a width of px(250).
            return reflector(ViewFrame.class, webView).setFrame(left, top, right, bottom);
        }
    }

    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    @Before
    public void setUp() {
        WidgetConstants.setPrivacyAgreed(true);
        MusicNotificationWidgetsTest.installPlayer(app);
        // Each test registers only the files it adds itself.
        MediaImages.files.clear();
    }

    /** A picture file of that colour and size. */
    private File picture(String path, int color, int width, int height) throws IOException {
        // Files live under the app's external files directory; mkdirs makes nested folders such as
        // Pictures/trip. PNG ignores the quality of 100 and is lossless, so every pixel keeps the
        // exact colour.
        File file = new File(app.getExternalFilesDir(null), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The launcher gives the widget that size (dp) before it is drawn. */
    private int place(Class<? extends android.appwidget.AppWidgetProvider> provider, Class<? extends BaseWidget> widget, int widthDp,
                      int heightDp, Object... style) {
        // The options go in before changeWidget so the widget's first draw already uses them:
        // MIN_WIDTH gives its width and MAX_HEIGHT its height, e.g. 250 by 110 dp gives a bitmap
        // of px(250) by px(110).
        int id = home.place(provider);
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, heightDp);
        home.manager.updateAppWidgetOptions(id, options);
        AppWidgetCenter center = AppWidgetCenter.instance;
        // Switches the placed id to the given widget class under a fresh serial id, with a style
        // built from the key/value pairs; settle then lets the redraw finish.
        center.changeWidget(id, unnamed.SerialIds.generate(), center.getWidgetInfoByClass(widget), style(style));
        HomeScreen.settle();
        return id;
    }

    private Bitmap image(int id, int viewId) {
        // The casts require the ImageView to hold a BitmapDrawable; anything else throws
        // ClassCastException and fails the test.
        return ((BitmapDrawable) ((ImageView) home.view(id).findViewById(viewId)).getDrawable()).getBitmap();
    }

    private int center(int id, int viewId) {
        Bitmap bitmap = image(id, viewId);
        // The centre stays inside the picture whatever the cropping or corner rounding, so it
        // gives the picture's own colour.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private int px(int dp) {
        return ActivityUtils.dpToPx(app, dp);
    }

    private Intent nextStarted() {
        // Each call removes and returns the next started activity, or null, so an assertion reads
        // the start caused by the tap just before it, provided earlier starts were consumed.
        return shadowOf(app).getNextStartedActivity();
    }

    private static <T> T item(BaseDesignFragment page, Class<T> type) {
        // Returns the first item of that type in catalog order; the AssertionError names the
        // missing type and the page.
        for (BaseDesignFragment.Catalog catalog : page.catalogs) {
            for (BaseBindingHolder<?> item : catalog.items) {
                if (type.isInstance(item)) {
                    return type.cast(item);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + page.getClass().getSimpleName());
    }

    private static BaseDesignFragment page(WidgetDesignActivity design) {
        // The design page is the fragment placed in design_container.
        return (BaseDesignFragment) design.getSupportFragmentManager().findFragmentById(R.id.design_container);
    }

    /**
     * On the design page the design intent opens, the picture item asks for storage: refused,
     * no picker opens; granted, the phone's picker gives the picture (a content URI of another
     * app), and the page is applied to the placed widget.
     */
    private WidgetDesignActivity pickAndApply(Intent designIntent, File picked) throws IOException {
        // setup takes the activity through create, start and resume.
        WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class, designIntent).setup().get();
        // Each call removes one start-for-result, so the loop drains starts made while opening the
        // page and the next read comes from the click.
        while (shadowOf(design).getNextStartedActivityForResult() != null) {
            // the screens opened before (this page)
        }
        ImageSelectDesign item = item(page(design), ImageSelectDesign.class);
        item.binding.actionLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(design).getLastRequestedPermission();
        // Storage is not granted yet, so the click must request exactly PERMISSION.
        assertEquals(Arrays.asList(PERMISSION), Arrays.asList(asked.requestedPermissions));
        // the system's permission dialog
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(design).getNextStartedActivityForResult().intent.getAction());
        design.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // After the refusal nothing new is started for result, so no picker opens.
        assertNull(shadowOf(design).getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(PERMISSION);
        item.binding.actionLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the permission is granted, the click's first start-for-result is the picker itself,
        // with no new permission screen before it.
        ShadowActivity.IntentForResult picker = shadowOf(design).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // A content URI of the media authority rather than a file path, so the page has to read
        // the picture through the content resolver; the registered stream supplies the picked
        // file's bytes.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
        // Returns RESULT_OK with the URI as data to the page, as the picker's answer to its
        // request.
        shadowOf(design).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        HomeScreen.settle();
        // The add button applies the page's settings to the widget with that id.
        design.binding.addBtn.performClick();
        HomeScreen.settle();
        return design;
    }

    @Test
    public void pictureInOneFileModeShowsCroppedToTheWidgetWithRoundedCornersFittedWhenSetAndSquareOnTheShortSide() throws IOException {
        // A 300×100 picture in a 250×110 dp widget: wider than the widget, so the default mode
        // must crop it.
        File file = picture("DCIM/wide.png", RED, 300, 100);
        int id = place(SDKWidgetProvider4x2.class, PictureWidget.class, 250, 110, "picture", file.getAbsolutePath());
        // With one file there is nothing to draw again, so the random tap area is hidden.
        assertEquals(View.GONE, home.view(id).findViewById(R.id.random_click_layout).getVisibility());
        Bitmap shown = image(id, R.id.img_view);
        assertEquals(px(250), shown.getWidth());
        assertEquals(px(110), shown.getHeight());
        assertEquals(RED, center(id, R.id.img_view));
        // 15 dp corners: the corner is clear, a pixel in from it on the edge's middle is not
        assertEquals(0, Color.alpha(shown.getPixel(1, 1)));
        assertEquals(RED, shown.getPixel(px(15), 1));

        id = place(SDKWidgetProvider4x2.class, PictureWidget.class, 250, 110, "picture", file.getAbsolutePath(),
                PictureScaleHelper.KEY, ImageView.ScaleType.FIT_CENTER.ordinal());
        // fitted: the picture's own shape
        shown = image(id, R.id.img_view);
        // The ints widen to doubles for the delta overload; the width must be three times the
        // height within 3 px, the 3:1 shape of the 300×100 source.
        assertEquals(3 * shown.getHeight(), shown.getWidth(), 3);

        id = place(SDKWidgetProvider4x2.class, PictureWidget.class, 250, 110, "picture", file.getAbsolutePath(),
                PictureScaleHelper.KEY, ImageView.ScaleType.FIT_CENTER.ordinal(), ShapeDesign.KEY, 2);
        shown = image(id, R.id.img_view);
        // With shape 2 the fitted picture comes out px(110) on both sides, the widget's shorter
        // side.
        assertEquals(px(110), shown.getWidth());
        assertEquals(px(110), shown.getHeight());
    }

    /** The widget shows one of the folder's red, green and blue pictures; taps on its random area show another. */
    private void assertRandomAmongTheFolders(int id) {
        Set<Integer> shown = new HashSet<>();
        shown.add(center(id, R.id.img_view));
        // Tapping stops once two different colours have been seen and gives up after 30 taps; the
        // assertion needs at least two colours, all of them red, green or blue.
        for (int i = 0; i < 30 && shown.size() < 2; i++) {
            home.tap(id, R.id.random_click_layout);
            shown.add(center(id, R.id.img_view));
        }
        assertTrue(shown.toString(), shown.size() >= 2 && new HashSet<>(Arrays.asList(RED, GREEN, BLUE)).containsAll(shown));
    }

    @Test
    public void pictureInFolderModeShowsOneOfTheFoldersImagesItsRandomAreaDrawsAgainAndItsClickAreaOpensLaunch() throws IOException {
        // d.png is black and sits in a subfolder of trip that the prefix query also returns; e.png
        // is white and in another folder. Black or white showing would fail
        // assertRandomAmongTheFolders.
        MediaImages.files.addAll(Arrays.asList(picture("Pictures/trip/a.png", RED, 40, 40), picture("Pictures/trip/b.png", GREEN, 40, 40),
                picture("Pictures/trip/c.png", BLUE, 40, 40), picture("Pictures/trip/old/d.png", Color.BLACK, 40, 40),
                picture("Pictures/home/e.png", Color.WHITE, 40, 40)));
        // Registers MediaImages under MediaStore's authority, so the widget's queries for images
        // reach the test's file list.
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
        String folder = new File(app.getExternalFilesDir(null), "Pictures/trip").getAbsolutePath();
        int id = place(SDKWidgetProvider2x2.class, PictureWidget.class, 110, 110, PictureModeHelper.KEY, PictureModeHelper.FOLDER,
                "picture", folder, "launch", APP);
        assertRandomAmongTheFolders(id);
        home.tap(id, R.id.click_layout);
        assertEquals(APP, nextStarted().getComponent().getPackageName());
    }

    @Test
    public void pictureWithoutAPictureShowsTheChooseViewWhoseTapOpensThePageThatPicksAfterAskingForStorage() throws IOException {
        int id = place(SDKWidgetProvider2x2.class, PictureWidget.class, 110, 110);
        // With no picture the widget's only text is the select prompt.
        assertEquals(Arrays.asList(app.getString(R.string.design_img_select)), HomeScreen.texts(home.view(id)));
        home.tap(id, R.id.choose_pic);
        Intent page = nextStarted();
        assertEquals(WidgetDesignActivity.class.getName(), page.getComponent().getClassName());
        // The page learns which placed widget to change through the _system_widget_id extra.
        assertEquals(id, page.getIntExtra("_system_widget_id", -1));

        pickAndApply(page, picture("DCIM/green.png", GREEN, 60, 60));
        assertEquals(GREEN, center(id, R.id.img_view));
        BaseWidget placed = AppWidgetCenter.instance.runningWidgets.get(id).widget;
        // The saved path's parent is the widget's picture directory, so the picked content was
        // stored there rather than kept as the content URI.
        assertEquals(placed.getPictureDirectory(), new File(placed.getConfig().get("picture", String.class, null)).getParentFile());
    }

    @Test
    public void miuiPicturePlacedThroughItsProviderPicksIntoItsPictureFolderAndOpensItsPageWithoutALaunchTarget() throws IOException {
        // Placed through its provider alone, without changeWidget; the next line checks that the
        // provider created the 2x2 MIUI widget.
        int id = home.place(MiuiPicture2x2WidgetProvider.class);
        assertEquals(MiuiPicture2x2Widget.class, AppWidgetCenter.instance.runningWidgets.get(id).widget.getClass());
        home.tap(id, R.id.choose_pic);
        pickAndApply(nextStarted(), picture("DCIM/red.png", RED, 60, 60));
        assertEquals(RED, center(id, R.id.img_view));
        BaseWidget placed = AppWidgetCenter.instance.runningWidgets.get(id).widget;
        // This widget keeps its picture under ImageSelectDesign.KEY as a name, resolved against
        // its picture directory.
        String name = placed.getConfig().get(ImageSelectDesign.KEY, String.class, null);
        assertTrue(new File(placed.getPictureDirectory(), name).isFile());

        // No launch target is set, so the tap opens the design page.
        home.tap(id, R.id.click_layout);
        assertEquals(WidgetDesignActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void miuiPicturesInFolderModeShowAFoldersImageAtRandomAndOpenTheirLaunchTarget() throws IOException {
        // The provider's file list stays empty in this test, so the red, green and blue pictures
        // can only be found on disk; notes.txt sits beside them as a file that is no picture.
        picture("Pictures/miui/a.png", RED, 40, 40);
        picture("Pictures/miui/b.png", GREEN, 40, 40);
        picture("Pictures/miui/c.png", BLUE, 40, 40);
        File notes = new File(app.getExternalFilesDir(null), "Pictures/miui/notes.txt");
        Files.write(notes.toPath(), "not a picture".getBytes());
        String folder = notes.getParent();
        for (Class<? extends BaseWidget> widget : Arrays.<Class<? extends BaseWidget>>asList(MiuiPicture4x2Widget.class, MiuiPicture4x4Widget.class)) {
            // Each widget is placed through its own provider with the style given directly,
            // without the size options place sets.
            int id = home.place(widget == MiuiPicture4x2Widget.class ? MiuiPicture4x2WidgetProvider.class : MiuiPicture4x4WidgetProvider.class,
                    widget, style(PictureModeHelper.KEY, PictureModeHelper.FOLDER, ImageSelectDesign.KEY, folder, "launch", APP));
            assertRandomAmongTheFolders(id);
            home.tap(id, R.id.click_layout);
            assertEquals(APP, nextStarted().getComponent().getPackageName());
        }
    }

    @Test
    public void singlePictureShowsItsPictureInItsScaleModeAndItsTapOpensLaunch0() throws IOException {
        File file = picture("DCIM/small.png", RED, 40, 20);
        int id = place(SDKWidgetProvider2x2.class, SinglePictureWidget.class, 110, 110, "picture", file.getAbsolutePath(),
                PictureScaleHelper.KEY, ImageView.ScaleType.CENTER_INSIDE.ordinal(), "launch_0", APP);
        // whole: the picture's own shape
        Bitmap shown = image(id, R.id.img_view);
        // Centre-inside keeps the 40×20 picture's 2:1 shape, within 1 px.
        assertEquals(2 * shown.getHeight(), shown.getWidth(), 1);
        assertEquals(RED, center(id, R.id.img_view));
        home.tap(id, R.id.click_layout);
        assertEquals(APP, nextStarted().getComponent().getPackageName());

        id = place(SDKWidgetProvider2x2.class, SinglePictureWidget.class, 110, 110, "picture", file.getAbsolutePath(),
                PictureScaleHelper.KEY, ImageView.ScaleType.FIT_XY.ordinal());
        // stretched to the widget
        assertEquals(px(110), image(id, R.id.img_view).getWidth());
        assertEquals(px(110), image(id, R.id.img_view).getHeight());
        home.tap(id, R.id.click_layout);
        // This widget has no launch_0, so its tap opens the design page instead.
        assertEquals(WidgetDesignActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** One frame's time passes; the redraw it asks for reaches the home screen. */
    private static void tick(long millis) {
        // Advances the main looper's clock by millis, running the callbacks that come due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            // Waiting on an empty task lets drawing queued on the center's executor before it
            // finish; the looper is then idled again for the results posted back. Interruption or
            // failure becomes an AssertionError that fails the test.
            AppWidgetCenter.instance.executor.submit(() -> { }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void screen(String action) {
        // tick(0) runs the broadcast's receivers and any redraw they start without moving the
        // clock on.
        app.sendBroadcast(new Intent(action));
        tick(0);
    }

    @Test
    public void gifShowsItsFramesInTurnOnEachTickStopsWhileTheScreenIsOffAndGoesOnWhenItComesOn() throws IOException {
        File gif = new File(app.getExternalFilesDir(null), "three.gif");
        // getResourceAsStream returns null if the resource is missing, and Files.copy then throws.
        try (InputStream in = getClass().getResourceAsStream("/picture/three_frames.gif")) {
            Files.copy(in, gif.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The service is created before the widget is placed, so it exists when the screen
        // broadcasts go out.
        Robolectric.setupService(AppCoreService.class);
        int id = place(SDKWidgetProvider4x2.class, GifWidget.class, 250, 110, "gif", gif.getAbsolutePath());
        // three frames of 20 s
        long frame = 20_000;
        assertEquals(RED, center(id, R.id.img_view));
        // Each 20 s tick moves one frame: red, then green, then blue.
        tick(frame);
        assertEquals(GREEN, center(id, R.id.img_view));
        tick(frame);
        assertEquals(BLUE, center(id, R.id.img_view));

        screen(Intent.ACTION_SCREEN_OFF);
        tick(frame);
        tick(frame);
        // With the screen off, two frames' time passes and blue stays.
        assertEquals(BLUE, center(id, R.id.img_view));
        screen(Intent.ACTION_SCREEN_ON);
        // Turning the screen on draws the next frame at once, wrapping from blue back to red.
        assertEquals(RED, center(id, R.id.img_view));
        tick(frame);
        assertEquals(GREEN, center(id, R.id.img_view));

        // off and on again within one frame: each tick still moves one frame
        screen(Intent.ACTION_SCREEN_OFF);
        tick(2000);
        screen(Intent.ACTION_SCREEN_ON);
        // Off for only 2 s, then on: the frame still steps once, from green to blue.
        assertEquals(BLUE, center(id, R.id.img_view));
        tick(frame);
        assertEquals(RED, center(id, R.id.img_view));

        // a picked file that is not a GIF: the widget goes on playing its GIF
        pickAndApply(new Intent(app, WidgetDesignActivity.class).putExtra("_system_widget_id", id),
                picture("DCIM/still.png", GREEN, 60, 60));
        tick(frame);
        // The PNG is ignored; playback goes on from red to green to blue.
        assertEquals(GREEN, center(id, R.id.img_view));
        tick(frame);
        assertEquals(BLUE, center(id, R.id.img_view));
    }

    @Test
    public void gifWithoutAFilePlaysTheBundledGifAndItsTapOpensLaunchElseItsPage() throws IOException {
        // a new GIF's page: a picked file that is not a GIF leaves the app running
        pickAndApply(new Intent(app, WidgetDesignActivity.class).putExtra("_widget_id", 51), picture("DCIM/still.png", GREEN, 60, 60));

        int id = place(SDKWidgetProvider4x2.class, GifWidget.class, 250, 110);
        int first = center(id, R.id.img_view);
        tick(1000);
        // With no file, a bundled GIF plays; one second is enough for it to change frame.
        assertNotEquals(first, center(id, R.id.img_view));
        home.tap(id, R.id.click_layout);
        assertEquals(WidgetDesignActivity.class.getName(), nextStarted().getComponent().getClassName());

        id = place(SDKWidgetProvider4x2.class, GifWidget.class, 250, 110, "launch", APP);
        home.tap(id, R.id.click_layout);
        assertEquals(APP, nextStarted().getComponent().getPackageName());
    }

    @Test
    public void webPageWithoutAnAddressShowsItsTipAndWithOneShowsTheSnapshotOfThePageLoadedOffScreenWhichItsButtonsReload() {
        int id = place(SDKWidgetProvider4x2.class, WebViewWidget.class, 250, 110);
        // Without an address only the tip text shows, and tapping the widget opens its design
        // page.
        assertEquals(Arrays.asList(app.getString(R.string.webview_tip)), HomeScreen.texts(home.view(id)));
        home.tap(id, R.id.parent_layout);
        assertEquals(WidgetDesignActivity.class.getName(), nextStarted().getComponent().getClassName());

        String url = "https://example.com/";
        id = place(SDKWidgetProvider4x2.class, WebViewWidget.class, 250, 110, ConfigUtils.KEY_TEXT, url);
        assertEquals(View.GONE, home.view(id).findViewById(R.id.tip_layout).getVisibility());
        WebView page = ((WebViewWidget) AppWidgetCenter.instance.runningWidgets.get(id).widget).mWebView;
        // With an address the tip is hidden and the off-screen WebView loads exactly that URL.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals(px(250), page.getWidth());
        page.setBackground(new ColorDrawable(RED));
        // The snapshot is taken when the page finishes, so the red background set just before is
        // what the widget's image shows.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        HomeScreen.settle();
        assertEquals(RED, center(id, R.id.web_view_img));

        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        page.setBackground(new ColorDrawable(BLUE));
        // Each button tap draws a new snapshot: blue after the left button, then green after the
        // right one, matching the background set right before each tap.
        home.tap(id, R.id.left_btn);
        assertEquals(BLUE, center(id, R.id.web_view_img));
        page.setBackground(new ColorDrawable(GREEN));
        home.tap(id, R.id.right_btn);
        assertEquals(GREEN, center(id, R.id.web_view_img));
        home.tap(id, R.id.parent_layout);
        assertEquals(WidgetDesignActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void eachDesignPageOpensBesideItsPreviewAndItsItemsReachThePreviewAndThePlacedWidget() {
        // Each of these ids is opened through HomeScreen.openDesignPage.
        for (int widgetId : new int[]{50, 12, 83, 84, 85, 51, 43}) {
            HomeScreen.openDesignPage(widgetId);
        }
        int id = place(SDKWidgetProvider4x2.class, WebViewWidget.class, 250, 110);
        WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class,
                new Intent(app, WidgetDesignActivity.class).putExtra("_system_widget_id", id)).setup().get();
        // Tapping the text item opens a dialog; the new address is typed into its first EditText
        // and confirmed with the positive button.
        item(page(design), TextInputDesign.class).binding.actionLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("https://example.org/");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HomeScreen.settle();
        // The preview beside the page already hides its tip before the page is applied.
        assertEquals(View.GONE, design.binding.widgetViewer.findViewById(R.id.tip_layout).getVisibility());
        design.binding.addBtn.performClick();
        HomeScreen.settle();
        // After the add button the placed widget hides its tip too and its WebView loads the typed
        // address.
        assertEquals(View.GONE, home.view(id).findViewById(R.id.tip_layout).getVisibility());
        WebView page = ((WebViewWidget) AppWidgetCenter.instance.runningWidgets.get(id).widget).mWebView;
        assertEquals("https://example.org/", shadowOf(page).getLastLoadedUrl());
    }

    private static EditText editText(View view) {
        // Depth-first search returning the first EditText found, or null; the loop condition also
        // stops at views that are not ViewGroups.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void miuiGroupShowsOnXiaomiPhonesWithItsPicturesInCellsOfTheirPreviewSize() {
        // Checked before the manufacturer is set: with the default build the MIUI group is not
        // offered.
        assertFalse(WidgetGroupEnum.getAllEnum().contains(WidgetGroupEnum.MIUI));
        ShadowBuild.setManufacturer("Xiaomi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.binding.bottomNav.setSelectedItemId(MainActivity.TAB_DISCOVER);
        DiscoverFragment discover = (DiscoverFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        discover.selectGroup(WidgetGroupEnum.MIUI);
        int pictures = 0;
        for (HomeFragmentAdapter.HomeItem item : discover.getAdapter().items) {
            DiscoverItem widget = ((HomeFragmentAdapter.WidgetPreviewItem) item).widgetInfo;
            assertEquals(WidgetGroupEnum.MIUI, widget.getGroup());
            if (widget.getWidgetClass().getName().contains(".picture.")) {
                pictures++;
                int cells = AppWidgetCenter.instance.getWidgetInfoByClass(widget.getWidgetClass()).previewWidth;
                // Span width is 6 cells when the preview is wider than 2 cells and 3 otherwise,
                // e.g. a preview width of 4 gives 6 and one of 2 gives 3.
                assertEquals(widget.getWidgetClass().getSimpleName(), cells > 2 ? 6 : 3, ((HomeFragmentAdapter.WidgetPreviewItem) item).spanSize.w);
            }
        }
        // Exactly three widget classes whose name contains ".picture." appear in the MIUI group.
        assertEquals(3, pictures);
    }
}
