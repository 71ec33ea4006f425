/*
 * Drives the music widgets and the notification box through a HomeScreen host. The player package,
 * its launcher activity and its icon are installed in Robolectric's package manager, its media
 * session is registered with the session manager, and notification access is granted to
 * CommNotificationListenerService when a test needs it. The PlayerSession shadow replaces
 * MediaController's key dispatch and records key codes in a static list; setUp clears that list
 * and the tests read it through the keys field. Each test places a widget with a style, reads its
 * texts or centre pixels, taps its views, and then checks the recorded keys, the started intents
 * or the toasts. startStyle and startPlaced are static entry points: they set up the same phone
 * once and print the box's rows.
 */
package com.example.raccoon.dialogwidget;

import static com.example.raccoon.dialogwidget.HomeScreen.style;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureColorBinding;
import com.jalnezo.comm.widget.global.service.CommNotificationListenerService;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.comm.widget.sdk.dialogactivity.DialogActivity;
import com.jalnezo.jni.RaccoonComm;
import com.jalnezo.widget.music.CardMusicWidget;
import com.jalnezo.widget.music.MusicWidget;
import com.jalnezo.widget.music.SquareMusicWidget;
import com.jalnezo.widget.music.StandardMusicWidget;
import com.jalnezo.widget.notification.box.NotificationBoxWidget;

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
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseDesignFragment;
import unnamed.BaseWidget;
import unnamed.ColorUtils;
import unnamed.NotificationAccessActivity;
import unnamed.NotificationKeyHelper;
import unnamed.ThemeUtils;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;
import unnamed.WidgetContext;
import unnamed.WidgetPackage;
import unnamed.WidgetTextColor;

/**
 * The music players and the notification box on the home screen. The player app, its media
 * session, notification access and other apps' notifications are played by Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MusicNotificationWidgetsTest.PlayerSession.class)
public class MusicNotificationWidgetsTest {
    static final String PLAYER = "com.example.player";
    /**
     * COVER and ICON are distinct opaque colours, so a centre-pixel check can tell whether a view
     * shows the track's cover or the player's icon.
     */
    static final int COVER = 0xFFE53935;
    static final int ICON = 0xFF43A047;
    private final Application app = RuntimeEnvironment.getApplication();
    private final HomeScreen home = new HomeScreen();
    /**
     * The same list object as PlayerSession.keys, so the test sees every key the shadow records.
     */
    private final List<Integer> keys = PlayerSession.keys;

    /** The player's media session: it keeps the media keys it gets. */
    @Implements(MediaController.class)
    public static class PlayerSession extends ShadowMediaController {
        /**
         * Static because Robolectric creates a new shadow instance per MediaController; it is
         * shared across tests and cleared in setUp and before tap sequences.
         */
        static final List<Integer> keys = new ArrayList<>();

        /**
         * Replaces MediaController.dispatchMediaButtonEvent for every controller, so media keys
         * sent by the widgets land here and not in a real session.
         */
        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent event) {
            // Only key-down events are kept, so a button that sends a down and an up event records
            // its key once.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keys.add(event.getKeyCode());
            }
            // Reports every key as handled.
            return true;
        }
    }

    @Before
    public void setUp() {
        // Clears keys left over from an earlier test, because the list outlives each test
        // instance.
        keys.clear();
        // Tests start with the privacy agreement already accepted.
        WidgetConstants.setPrivacyAgreed(true);
        // The player is installed for every test, but access and a playing session are added only
        // by the tests that need them.
        installPlayer(app);
    }

    /** The player app on the phone: its icon and its launcher screen. */
    static void installPlayer(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PLAYER;
        // Installing the PackageInfo makes PLAYER a known package, so the icon can be set and its
        // launcher activity can be found.
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(PLAYER, new BitmapDrawable(app.getResources(), solid(ICON)));
        ComponentName main = new ComponentName(PLAYER, PLAYER + ".MainActivity");
        // A MAIN/LAUNCHER filter on this activity lets a launch intent for PLAYER resolve; once
        // the session is gone, the widget's next button opens this activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** The user grants notification access and the system binds the app's listener. */
    static CommNotificationListenerService grantAccess(Application app) {
        // Access is granted for this app's own listener component, so the widgets' access check
        // passes.
        shadowOf(app.getSystemService(NotificationManager.class))
                .setNotificationListenerAccessGranted(new ComponentName(app, CommNotificationListenerService.class), true);
        // setupService creates the service, and onListenerConnected is then called by hand as the
        // system would call it after binding; notifications are later posted straight into the
        // returned instance.
        CommNotificationListenerService listener = Robolectric.setupService(CommNotificationListenerService.class);
        listener.onListenerConnected();
        return listener;
    }

    static Bitmap solid(int color) {
        // 64×64 ARGB_8888 filled with one colour, so any pixel, and the centre in particular,
        // equals that colour.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static MediaMetadata track(String title, String artist, Bitmap cover) {
        // A null cover passes through as a metadata entry without art; that is the case the
        // no-cover test relies on.
        return new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist).putBitmap(MediaMetadata.METADATA_KEY_ART, cover).build();
    }

    /** The player's session, in that state with that track. */
    static MediaController play(Application app, MediaMetadata track, int state) {
        // The controller is built on a fresh MediaSession's token; the package, metadata and
        // playback state come from the shadow, not from the session.
        MediaController session = new MediaController(app, new MediaSession(app, "player").getSessionToken());
        shadowOf(session).setPackageName(PLAYER);
        shadowOf(session).setMetadata(track);
        // Position 0 at speed 1: only the state (playing or paused) is read back by the widgets in
        // these tests.
        shadowOf(session).setPlaybackState(new PlaybackState.Builder().setState(state, 0, 1f).build());
        // Registering the controller with MediaSessionManager's shadow is what lets the widgets
        // find an active session for PLAYER.
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(session);
        return session;
    }

    /**
     * The start's phone, set up at its first call: notification access granted and the player
     * playing 晴天. The style the start places the widget with: the player, or the box's two apps.
     */
    public static WidgetConfig startStyle(Application app, Class<?> widget) {
        // startListener is null only before the first call, so the install, the access grant and
        // the playing session happen once however many widgets are styled.
        if (startListener == null) {
            installPlayer(app);
            startListener = grantAccess(app);
            play(app, track("晴天", "周杰伦", solid(COVER)), PlaybackState.STATE_PLAYING);
        }
        // The style depends on the class. NotificationBoxWidget gets NotificationKeyHelper.KEY set
        // to "com.a,com.b", any class in the com.jalnezo.widget.music package gets
        // WidgetPackage.KEY set to PLAYER, and every other widget gets an empty WidgetConfig.
        return widget == NotificationBoxWidget.class ? style(NotificationKeyHelper.KEY, "com.a,com.b")
                : widget.getName().startsWith("com.jalnezo.widget.music.") ? style(WidgetPackage.KEY, PLAYER) : new WidgetConfig();
    }

    /** After the start places the notification box, two apps post to it; it prints the box's rows. */
    public static void startPlaced(Class<?> widget, int id) {
        // Relies on startListener having been set by an earlier startStyle call; for other widgets
        // nothing happens.
        if (widget == NotificationBoxWidget.class) {
            // Post times are two minutes apart, so the box orders com.b's row ahead of com.a's.
            post(startListener, "com.a", 1, "早上好", "今天有雨", System.currentTimeMillis() - 120_000);
            post(startListener, "com.b", 2, "快递", "已到驿站", System.currentTimeMillis());
            // Lets the widget process the posted notifications before its rows are read.
            HomeScreen.settle();
            System.out.println("   the notification box's rows: " + HomeScreen.rows(id, "notification_box"));
        }
    }

    /**
     * Assigned only in startStyle and never cleared, so it keeps the first listener for every
     * later call.
     */
    private static CommNotificationListenerService startListener;

    private int place(Class<? extends BaseWidget> widget, Object... style) {
        // SquareMusicWidget is placed in a 2x2 provider and every other widget in a 4x2 one;
        // style(style) turns the alternating key/value pairs into a WidgetConfig.
        return home.place(widget == SquareMusicWidget.class ? SDKWidgetProvider2x2.class : SDKWidgetProvider4x2.class,
                widget, style(style));
    }

    private int pixel(int id, int viewId) {
        // Assumes the ImageView holds a BitmapDrawable; the centre pixel is read so that rounding
        // or masking at the edges does not affect the result.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) home.view(id).findViewById(viewId)).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private Intent nextStarted() {
        // Pops the oldest activity start that has not yet been read, so each call returns the next
        // one in order.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void musicWidgetsShowTheTrackCoverAndPlayerIconAndTheirButtonsSendKeysToTheSession() {
        grantAccess(app);
        play(app, track("晴天", "周杰伦", solid(COVER)), PlaybackState.STATE_PLAYING);
        // Both layouts share the same view ids, so the same checks apply to each.
        for (Class<? extends BaseWidget> widget : Arrays.asList(MusicWidget.class, CardMusicWidget.class)) {
            int id = place(widget, WidgetPackage.KEY, PLAYER);
            // The title view joins title and artist as "title - artist".
            assertEquals("晴天 - 周杰伦", home.text(id, R.id.music_title_tv));
            assertEquals(COVER, pixel(id, R.id.art_img));
            assertEquals(ICON, pixel(id, R.id.app_icon_img));
            // the buttons in the text colour, opaque
            assertEquals(new PorterDuffColorFilter(0xFF000000 | WidgetContext.DAY_TEXT_COLOR, PorterDuff.Mode.SRC_ATOP),
                    ((ImageView) home.view(id).findViewById(R.id.play_btn)).getColorFilter());
            // Cleared per widget, so the assertion below sees only this widget's three taps.
            keys.clear();
            home.tap(id, R.id.play_btn);
            home.tap(id, R.id.pre_btn);
            home.tap(id, R.id.next_btn);
            // play, previous and next map to the PLAY_PAUSE, PREVIOUS and NEXT key codes in tap
            // order.
            assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_NEXT), keys);
        }
    }

    @Test
    public void aNewTrackRedrawsAndWhenThePlayerClosesItsLastTrackStaysAndAButtonOpensIt() {
        grantAccess(app);
        MediaController session = play(app, track("晴天", "周杰伦", solid(COVER)), PlaybackState.STATE_PLAYING);
        int id = place(MusicWidget.class, WidgetPackage.KEY, PLAYER);
        MediaMetadata next = track("稻香", "周杰伦", solid(Color.BLUE));
        // Both the stored metadata and the callback are updated, so a widget that re-reads the
        // controller after the callback sees the new track.
        shadowOf(session).setMetadata(next);
        shadowOf(session).executeOnMetadataChanged(next);
        HomeScreen.settle();
        assertEquals("稻香 - 周杰伦", home.text(id, R.id.music_title_tv));

        // Clearing the controllers before the destroyed callback means a redraw finds no session
        // for PLAYER.
        shadowOf(app.getSystemService(MediaSessionManager.class)).clearControllers();
        shadowOf(session).executeOnSessionDestroyed();
        HomeScreen.settle();
        // redrawn without a session: the play icon, the last title and cover
        Bitmap play = BitmapFactory.decodeResource(app.getResources(), R.drawable.appwidget_music_ic_round_play_circle_filled_24);
        assertTrue(((BitmapDrawable) ((ImageView) home.view(id).findViewById(R.id.play_btn)).getDrawable()).getBitmap().sameAs(play));
        assertEquals("稻香 - 周杰伦", home.text(id, R.id.music_title_tv));
        // The cover of the last track seen (blue) stays after the session is gone, not the first
        // track's COVER.
        assertEquals(Color.BLUE, pixel(id, R.id.art_img));
        // With no session, next starts the player app through its launcher activity, not a media
        // key.
        home.tap(id, R.id.next_btn);
        assertEquals(PLAYER, nextStarted().getComponent().getPackageName());
    }

    @Test
    public void withoutAccessATapOnTheCoverAsksForItAndWithoutAPlayerATapOpensTheMusicTab() {
        // No access has been granted yet, so the widget shows the pick-a-player prompt even though
        // PLAYER is chosen.
        int id = place(MusicWidget.class, WidgetPackage.KEY, PLAYER);
        assertEquals(app.getString(R.string.please_pick_music_app), home.text(id, R.id.music_title_tv));
        home.tap(id, R.id.art_img);
        // The access screen is started as a function activity whose class name is passed in
        // EXTRA_CLASS_NAME.
        assertEquals(NotificationAccessActivity.class.getName(), nextStarted().getStringExtra(SDKFunctionActivity.EXTRA_CLASS_NAME));

        grantAccess(app);
        // With access granted but no WidgetPackage.KEY in the style, the prompt stays and the tap
        // below leads to the design page.
        id = place(CardMusicWidget.class);
        assertEquals(app.getString(R.string.please_pick_music_app), home.text(id, R.id.music_title_tv));
        home.tap(id, R.id.app_icon_and_title_layout);
        Intent page = nextStarted();
        assertEquals(WidgetDesignActivity.class.getName(), page.getComponent().getClassName());
        // "_catalog" names the design page's music tab by its string, so the page opens on that
        // tab.
        assertEquals(app.getString(R.string.design_music), page.getStringExtra("_catalog"));
    }

    @Test
    public void standardPlayerShowsTitleArtistStateAndTheCoverBlurredOverItsGrey() {
        grantAccess(app);
        play(app, track("晴天", "周杰伦", solid(COVER)), PlaybackState.STATE_PLAYING);
        int id = place(StandardMusicWidget.class, WidgetPackage.KEY, PLAYER);
        // texts returns the widget's visible texts in view order: the state, then the title, then
        // the artist.
        assertEquals(Arrays.asList(app.getString(R.string.playing), "晴天", "周杰伦"), HomeScreen.texts(home.view(id)));
        // the backdrop: the blurred cover at 60% over the grey its pixels give
        int grey = ColorUtils.enhanceGreyColor(RaccoonComm.getGrey(solid(COVER)));
        int backdrop = pixel(id, R.id.bg_img);
        // The backdrop is 60% cover over 40% grey, within 2 per channel. For COVER's red 0xE5 =
        // 229 and a grey red of g, the expected red is 137.4 + 0.4·g.
        assertEquals(0.6 * Color.red(COVER) + 0.4 * Color.red(grey), Color.red(backdrop), 2);
        assertEquals(0.6 * Color.green(COVER) + 0.4 * Color.green(grey), Color.green(backdrop), 2);
        home.tap(id, R.id.prev_btn);
        home.tap(id, R.id.play_btn);
        home.tap(id, R.id.next_btn);
        // This layout's previous button is R.id.prev_btn, and the keys arrive in tap order.
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT), keys);
    }

    @Test
    public void standardPlayerWithoutACoverWritesInTheTextColourNotTheBackgroundColour() {
        grantAccess(app);
        // A paused session with no art, so the standard player has no cover to draw its text
        // colour from.
        play(app, track("晴天", "周杰伦", null), PlaybackState.STATE_PAUSED);
        // Pink text on a white background: the assertion shows the song name uses the text colour,
        // forced opaque, and not the background colour.
        int id = place(StandardMusicWidget.class, WidgetPackage.KEY, PLAYER, WidgetTextColor.KEY, 0xE91E63, ThemeUtils.KEY_BG_COLOR, 0xFFFFFF);
        assertEquals(app.getString(R.string.paused), home.text(id, R.id.tips));
        assertEquals(0xFFE91E63, ((TextView) home.view(id).findViewById(R.id.song_name)).getCurrentTextColor());
    }

    @Test
    public void standardPlayerKeyWithNoPlayerChosenOpensTheMusicTab() {
        grantAccess(app);
        int id = place(StandardMusicWidget.class);
        // a tap on play from the widget drawn before the player was unset
        home.shadow.getAppWidgetProviderFor(id).onReceive(app, new Intent("action_widget_click").putExtra("_system_widget_id", id)
                .putExtra("_widget_id", 78).putExtra("_view_id", R.id.play_btn));
        // Lets the broadcast's work finish before the toast and the started activity are read.
        HomeScreen.settle();
        assertEquals(app.getString(R.string.please_pick_music_app), ShadowToast.getTextOfLatestToast());
        // Besides the toast, the click opens the design page on its music tab.
        assertEquals(app.getString(R.string.design_music), nextStarted().getStringExtra("_catalog"));
    }

    @Test
    public void squarePlayerShowsTheNotchedCoverTitleStateAndItsPlayAndNextPill() {
        grantAccess(app);
        play(app, track("晴天", "周杰伦", solid(COVER)), PlaybackState.STATE_PLAYING);
        int id = place(SquareMusicWidget.class, WidgetPackage.KEY, PLAYER);
        // The square player's title view uses the same "title - artist" form as the other players.
        assertEquals("晴天 - 周杰伦", home.text(id, R.id.title));
        assertEquals(app.getString(R.string.playing), home.text(id, R.id.tips));
        Bitmap cover = ((BitmapDrawable) ((ImageView) home.view(id).findViewById(R.id.album)).getDrawable()).getBitmap();
        int size = cover.getWidth();
        // A point on the left half of the cover, (size/4, size/2), must be the cover colour; the
        // alpha bits are masked out of both sides because the album bitmap may carry partial
        // alpha. For a 100-pixel cover that point is (25, 50).
        assertEquals(COVER | 0xFF000000, cover.getPixel(size / 4, size / 2) | 0xFF000000);
        // A point two pixels from the right edge at 63% of the height must be mostly transparent
        // (alpha under 0x40); for size 100 that is (98, 63), inside the notch cut out of the
        // cover.
        assertTrue(Color.alpha(cover.getPixel(size - 2, Math.round(0.63f * size))) < 0x40);
        // the backdrop fills the card with rounded corners, not a circle
        Bitmap backdrop = ((BitmapDrawable) ((ImageView) home.view(id).findViewById(R.id.bg_img)).getDrawable()).getBitmap();
        // At (w/8, h/8) a square card's point lies about 0.53·w from the centre, outside an
        // inscribed circle, so only a card-shaped backdrop with rounded corners is opaque there.
        assertEquals(0xFF, Color.alpha(backdrop.getPixel(backdrop.getWidth() / 8, backdrop.getHeight() / 8)));
        assertEquals(View.VISIBLE, home.view(id).findViewById(R.id.next_wrap).getVisibility());
        home.tap(id, R.id.play_btn);
        // On the square player the whole next pill, next_wrap, is the tap target for the next key.
        home.tap(id, R.id.next_wrap);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT), keys);
    }

    /** Another app posts a notification; its tap opens the link. */
    static StatusBarNotification post(CommNotificationListenerService listener, String pkg, int id, String title, String text, long time) {
        // Channel "c" and the platform info icon are only what Notification.Builder needs; title
        // and text become the row's texts.
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
                .setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).setContentText(text)
                .setContentIntent(PendingIntent.getActivity(RuntimeEnvironment.getApplication(), id,
                        new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/" + pkg)), PendingIntent.FLAG_IMMUTABLE))
                .build();
        // The post time is passed as the notification's time, which the box shows as HH:mm and
        // sorts by; getKey on the result identifies the notification in later taps.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 0, 0, notification, Process.myUserHandle(), null, time);
        // Posting goes straight to the listener instance, as the system would deliver it.
        listener.onNotificationPosted(sbn);
        return sbn;
    }

    private void tapRow(int id, int viewId, String key) {
        // An item-click broadcast for the box's notification list. The "_key" extra selects the
        // notification, "_pos" is always 0, "_widget_id" is 28, and viewId decides whether the tap
        // removes or opens it.
        Intent tap = new Intent("action_widget_item_click").putExtra("_system_widget_id", id).putExtra("_widget_id", 28)
                .putExtra("_listview", R.id.notification_list).putExtra("_view_id", viewId).putExtra("_pos", 0).putExtra("_key", key);
        home.shadow.getAppWidgetProviderFor(id).onReceive(app, tap);
        HomeScreen.settle();
    }

    @Test
    public void notificationBoxListsTheChosenAppsNotificationsNewestFirstAndItsRowsRemoveOrOpenThem() {
        CommNotificationListenerService listener = grantAccess(app);
        int id = place(NotificationBoxWidget.class, NotificationKeyHelper.KEY, "com.a,com.b");
        long now = System.currentTimeMillis();
        // Three posts from three apps: com.c is not in the chosen "com.a,com.b", so its row must
        // not appear.
        StatusBarNotification a = post(listener, "com.a", 1, "早上好", "今天有雨", now - 120_000);
        post(listener, "com.c", 2, "广告", "不收", now - 60_000);
        StatusBarNotification b = post(listener, "com.b", 3, "快递", "已到驿站", now);
        // Row strings are each row's texts joined, title and text first, and the time last.
        List<String> rows = HomeScreen.rows(id, "notification_box");
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("快递 已到驿站 "));
        assertTrue(rows.get(1), rows.get(1).startsWith("早上好 今天有雨 "));
        // The newest row's time is formatted as HH:mm in the default time zone, the same way as
        // the widget.
        assertTrue(rows.get(0).endsWith(new java.text.SimpleDateFormat("HH:mm").format(now)));

        // Tapping the icon area of com.b's row dismisses it, leaving one row.
        tapRow(id, R.id.notification_icon_layout, b.getKey());
        assertEquals(1, HomeScreen.rows(id, "notification_box").size());
        // Tapping the content area fires the notification's content intent, so the started
        // activity carries com.a's URI.
        tapRow(id, R.id.notification_content_layout, a.getKey());
        assertEquals(Uri.parse("https://example.com/com.a"), nextStarted().getData());
    }

    @Test
    public void withoutAccessTheNotificationBoxAsksForItAndItsTapOpensTheAccessDialog() {
        int id = place(NotificationBoxWidget.class, NotificationKeyHelper.KEY, "com.a");
        // Without access the box shows both the missing-permission text and the prompt to grant
        // it.
        assertTrue(HomeScreen.texts(home.view(id)).containsAll(Arrays.asList(app.getString(R.string.not_has_notify_permissions),
                app.getString(R.string.click_me_get_notification_permissions))));
        home.tap(id, R.id.empty);
        Intent dialog = nextStarted();
        // The started intent names NotificationAccessActivity in "_class_name"; the same intent is
        // then given to DialogActivity with the action it expects for hosting a dialog fragment.
        assertEquals(NotificationAccessActivity.class.getName(), dialog.getStringExtra("_class_name"));
        FragmentActivity host = Robolectric.buildActivity(DialogActivity.class, dialog.setAction("action_launch_dialog_fragment")).setup().get();
        // The dialog's open button sends the user to the system notification-listener settings.
        host.findViewById(R.id.open_btn).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void eachDesignPageOpensBesideItsPreviewAndItsItemsReachThePreviewAndThePlacedWidget() {
        // Each id's design page is opened on its own; openDesignPage is given ids only and the
        // page is picked from the id.
        for (int widgetId : new int[]{42, 60, 78, 77, 28}) {
            HomeScreen.openDesignPage(widgetId);
        }
        int id = place(MusicWidget.class);
        WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class,
                new Intent(app, WidgetDesignActivity.class).putExtra("_system_widget_id", id)).setup().get();
        // The design page is the fragment in design_container, and its catalogs hold the items
        // built for each tab.
        BaseDesignFragment page = (BaseDesignFragment) design.getSupportFragmentManager().findFragmentById(R.id.design_container);
        // Catalog 1 is shown first so its views are attached before the swatch list is reached.
        page.showCatalog(1);
        RecyclerView swatches = ((CommViewFeatureColorBinding) page.catalogs.get(1).items.get(0).binding).recyclerView;
        // A RecyclerView creates no view holders until it is measured and laid out; 2000 pixels of
        // exact width leaves room for the holder at position 2.
        swatches.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        swatches.layout(0, 0, 2000, swatches.getMeasuredHeight());
        // A click on the third swatch sets the text colour that the preview and the placed widget
        // must both show.
        swatches.findViewHolderForAdapterPosition(2).itemView.performClick();
        TextView preview = design.binding.widgetViewer.findViewById(R.id.music_title_tv);
        assertEquals(0xFFE57373, preview.getCurrentTextColor());
        // addBtn applies the page's style to the placed widget, and settle lets that redraw happen
        // before it is read.
        design.binding.addBtn.performClick();
        HomeScreen.settle();
        assertEquals(0xFFE57373, ((TextView) home.view(id).findViewById(R.id.music_title_tv)).getCurrentTextColor());
    }
}
