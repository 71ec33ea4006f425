/*
 * Feeds Robolectric's shadows a battery broadcast, storage stats, radio and airplane states, usage
 * access and five installed apps with today's usage. It then places battery, system-panel,
 * switch-panel and usage widgets and checks their text, tints, ring pixels and the settings
 * screens their tiles start. battery settles the home screen itself; after a radio change the
 * tests redraw either by placing the widget again or by sending a battery broadcast. rows fetches
 * usage-list rows the launcher's way, through SDKWidgetService's factory. startPhone and
 * startPlaced are public static entry points that set up the same phone and print a placed usage
 * list's rows.
 */
package com.example.raccoon.dialogwidget;

import static com.example.raccoon.dialogwidget.HomeScreen.style;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureChoiceBinding;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureColorBinding;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x1;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetService;
import com.jalnezo.widget.battery.BlockBatteryWidget;
import com.jalnezo.widget.battery.CardBatteryWidget;
import com.jalnezo.widget.quick.start.MultifunctionWidget;
import com.jalnezo.widget.system.panel.CardSystemPanelWidget;
import com.jalnezo.widget.system.panel.SystemPanel2Widget;
import com.jalnezo.widget.usage.stats.BubbleUsageStatsWidget;
import com.jalnezo.widget.usage.stats.CardUsageStatsWidget;
import com.jalnezo.widget.usage.stats.ChipUsageStatsWidget;
import com.jalnezo.widget.usage.stats.GridUsageStatsWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppFilterUtils;
import unnamed.BaseDesignFragment;
import unnamed.BaseWidget;
import unnamed.BrandUtils;
import unnamed.FormatUtils;
import unnamed.WidgetConfig;
import unnamed.WidgetConfigHelper;
import unnamed.WidgetConstants;
import unnamed.WidgetStrings;
import unnamed.WidgetTextColor;

/**
 * Battery, the system panels, the switch panel and today's app usage on the home screen. The
 * battery, storage, radios, location, airplane mode, usage access and stats, and the installed
 * apps are Robolectric's shadows, fed here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceWidgetsTest {
    /**
     * Package names of the five installed apps; usage labels them 应用A to 应用E by index and gives
     * only the first three foreground time.
     */
    static final String[] APPS = {"com.app.a", "com.app.b", "com.app.c", "com.app.d", "com.app.e"};
    /**
     * One solid ARGB colour per app, filling its whole 48×48 icon, so a widget's icon is matched
     * by its centre pixel through centre.
     */
    static final int[] ICONS = {0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835, 0xFF8E24AA};
    /**
     * Milliseconds in an hour and in a minute, for the usage times of 2 h, 30 min and 5 min.
     */
    static final long HOUR = 3_600_000, MINUTE = 60_000;
    private final Application app = RuntimeEnvironment.getApplication();
    private final HomeScreen home = new HomeScreen();

    @Before
    public void setUp() {
        WidgetConstants.setPrivacyAgreed(true);
        // the emulated clock starts near 1970; the panels' clocks show today
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** The battery as the system tells it, in its sticky broadcast. */
    static void battery(Application app, int level, int status) {
        // The broadcast is sticky, so receivers registered later still get it. Temperature 325 is
        // in tenths of a degree and voltage 4123 in millivolts, which the battery widgets show as
        // 32.5℃ and 4.123V.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123).putExtra(BatteryManager.EXTRA_TEMPERATURE, 325)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_STATUS, status));
        HomeScreen.settle();
    }

    /** The user grants the app usage access, or takes it back. */
    static void access(Application app, boolean granted) {
        // Sets the usage-stats op for the app's own uid and package; MODE_IGNORED takes access
        // back, and the no-access test shows the widgets reacting to it.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** Five apps on the phone (应用A..E, each its own icon colour); A, B and C used 2 h, 30 min and 5 min today. */
    static void usage(Application app, boolean granted) {
        access(app, granted);
        // Only the hour and minute are zeroed, so the start lies within the first minute of today.
        // Each stat covers one millisecond from there, inside today.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        long[] used = {2 * HOUR, 30 * MINUTE, 5 * MINUTE};
        for (int i = 0; i < APPS.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = APPS[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = APPS[i];
            // nonLocalizedLabel gives each app its label without any string resource.
            info.applicationInfo.nonLocalizedLabel = "应用" + (char) ('A' + i);
            shadowOf(app.getPackageManager()).installPackage(info);
            Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            icon.eraseColor(ICONS[i]);
            shadowOf(app.getPackageManager()).setApplicationIcon(APPS[i], new BitmapDrawable(app.getResources(), icon));
            // Gives each app a MAIN/LAUNCHER activity so that a launch intent for the package
            // resolves, as the card's row tap needs for 应用A.
            ComponentName main = new ComponentName(APPS[i], APPS[i] + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
            // Apps D and E get no stats at all, so they are installed but unused.
            if (i < used.length) {
                shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                        ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(APPS[i])
                                .setFirstTimeStamp(midnight.getTimeInMillis()).setLastTimeStamp(midnight.getTimeInMillis() + 1)
                                .setTotalTimeInForeground(used[i]).build());
            }
        }
    }

    /** 32 GiB free of 128 GiB. */
    static void storage() {
        // With ShadowStatFs's 4096-byte blocks, 32 Mi blocks make 128 GiB in all and 8 Mi free and
        // available blocks make 32 GiB. That leaves 96 of 128 GiB, 75%, used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 32 * 1024 * 1024, 8 * 1024 * 1024, 8 * 1024 * 1024);
    }

    /** The start's phone: charging at 76%, 32 GiB free, usage access granted and three apps used today. */
    public static void startPhone(Application app) {
        battery(app, 76, BatteryManager.BATTERY_STATUS_CHARGING);
        storage();
        usage(app, true);
    }

    /** After the start places a usage list, it prints the list's rows. */
    public static void startPlaced(Class<?> widget, int id) {
        // Only the two list widgets have rows served by the usage factory; for any other widget
        // nothing is printed.
        if (widget == CardUsageStatsWidget.class || widget == GridUsageStatsWidget.class) {
            List<String> rows = new ArrayList<>();
            for (View row : rows(id)) {
                rows.add(String.join(" ", HomeScreen.texts(row)));
            }
            System.out.println("   the usage list's rows: " + rows);
        }
    }

    /** The list's rows as the launcher gets them, off the main thread, as views. */
    static List<View> rows(int id) {
        // The factory is keyed by the widget's id and the app_usage tag.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(SDKWidgetService.class)
                .onGetViewFactory(new Intent().putExtra("_system_widget_id", id).putExtra(SDKWidgetService.EXTRA_TAG, "app_usage"));
        List<RemoteViews> remote = new ArrayList<>();
        // onDataSetChanged and getViewAt run on a separate thread, off the main thread; join makes
        // the filled list visible here before it is read.
        Thread binder = new Thread(() -> {
            factory.onDataSetChanged();
            for (int i = 0; i < factory.getCount(); i++) {
                remote.add(factory.getViewAt(i));
            }
        });
        binder.start();
        try {
            binder.join();
        } catch (InterruptedException e) {
            // An interrupt while waiting fails the test instead of returning a partial list.
            throw new AssertionError(e);
        }
        List<View> views = new ArrayList<>();
        for (RemoteViews row : remote) {
            // Each RemoteViews is inflated here into a real view tree, so texts and findViewById
            // work on it.
            views.add(row.apply(RuntimeEnvironment.getApplication(), null));
        }
        return views;
    }

    private int place(Class<? extends BaseWidget> widget, Class<? extends android.appwidget.AppWidgetProvider> provider, Object... pairs) {
        return home.place(provider, widget, style(pairs));
    }

    /**
     * Reads the pixel at the bitmap's middle; the cast fails unless the drawable is a
     * BitmapDrawable. For a one-colour icon the middle pixel is that colour.
     */
    static int centre(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private int centre(View view, int viewId) {
        return centre(((ImageView) view.findViewById(viewId)).getDrawable());
    }

    /**
     * The filter a tinted ImageView is expected to carry; assertEquals compares it with the view's
     * filter by colour and mode.
     */
    private static PorterDuffColorFilter tint(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    private PorterDuffColorFilter filter(int id, int viewId) {
        return (PorterDuffColorFilter) ((ImageView) home.view(id).findViewById(viewId)).getColorFilter();
    }

    /** Taps each view and checks the screen it opens by its action. */
    private void tapsOpen(int id, Map<Integer, String> screens) {
        // LinkedHashMap keeps the taps in insertion order. Each getNextStartedActivity pops the
        // screen that tap started, so a tap that starts nothing fails on a null intent.
        for (Map.Entry<Integer, String> screen : screens.entrySet()) {
            home.tap(id, screen.getKey());
            assertEquals(screen.getValue(), shadowOf(app).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void batteryWidgetsShowTheBroadcastAndTheCardItsRingByLevelAndTheBoltWhileCharging() {
        int block = place(BlockBatteryWidget.class, SDKWidgetProvider4x2.class);
        int card = place(CardBatteryWidget.class, SDKWidgetProvider4x2.class);
        // Broadcast after both widgets are placed, so each must pick up the change rather than
        // read it at placement.
        battery(app, 76, BatteryManager.BATTERY_STATUS_CHARGING);
        for (int id : new int[]{block, card}) {
            assertEquals("76", home.text(id, R.id.battery_num_tv));
            assertEquals("32.5℃/4.123V/Li-ion", home.text(id, R.id.battery_info_tv));
        }
        // Pairs of level and expected ring colour: 40 and above green_300, 21 to 39 yellow_300, 20
        // and below red_300, with each band tested at both of its edges.
        int[][] rings = {{76, R.color.green_300}, {40, R.color.green_300}, {39, R.color.yellow_300}, {21, R.color.yellow_300}, {20, R.color.red_300}};
        for (int[] ring : rings) {
            battery(app, ring[0], BatteryManager.BATTERY_STATUS_CHARGING);
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) home.view(card).findViewById(R.id.iv_percent)).getDrawable()).getBitmap();
            // the ring's round start, at twelve o'clock on the stroke
            assertEquals(app.getColor(ring[1]), bitmap.getPixel(bitmap.getWidth() / 2, Math.round(bitmap.getWidth() * 0.05f) + 2));
            assertEquals(View.VISIBLE, home.view(card).findViewById(R.id.bolt_img).getVisibility());
        }
        // Discharging hides the bolt, while the block still shows the last level, 20.
        battery(app, 20, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(View.GONE, home.view(card).findViewById(R.id.bolt_img).getVisibility());
        assertEquals("20", home.text(block, R.id.battery_num_tv));
    }

    /** The phone: 76% and charging, 32 GiB free of 128 GiB, Wi-Fi and GPS on, Bluetooth, data and airplane mode off. */
    private void phone() {
        battery(app, 76, BatteryManager.BATTERY_STATUS_CHARGING);
        storage();
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDataEnabled(false);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        airplane(false);
    }

    /**
     * Airplane mode, in Settings.Global, which the phone also answers through Settings.System;
     * Robolectric's settings keep the two apart.
     */
    private void airplane(boolean on) {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
        Settings.System.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
    }

    @Test
    public void systemPanelShowsTheBatteryStorageClockBrandAndRadiosAndItsTilesOpenTheirSettings() {
        phone();
        // ShadowBuild sets Build.BRAND and BrandUtils.BRAND is set alongside it, both to samsung,
        // before the panel is placed.
        ShadowBuild.setBrand("samsung");
        BrandUtils.BRAND = "samsung";
        // WidgetStrings.KEY carries the custom text that custom_tv shows.
        int id = place(CardSystemPanelWidget.class, SDKWidgetProvider4x2.class, WidgetStrings.KEY, "我的手机");
        View panel = home.shown(id);
        assertEquals("76%", home.text(id, R.id.battery_num_tv));
        Bitmap ring = ((BitmapDrawable) ((ImageView) panel.findViewById(R.id.battery_img)).getDrawable()).getBitmap();
        // The same pixel at the top of the stroke as on the battery card's ring; at 76% it must be
        // green_300.
        assertEquals(app.getColor(R.color.green_300), ring.getPixel(ring.getWidth() / 2, Math.round(ring.getWidth() * 0.05f) + 2));
        assertEquals(tint(0xFF4CAF50), filter(id, R.id.battery_status_img));
        // 32L << 30 is 32 GiB, the free space storage registered, and 75 is the used share, 96 of
        // 128 GiB.
        assertEquals(FormatUtils.formatSize(32L << 30), home.text(id, R.id.storage_available_size_tv));
        assertEquals(75, ((android.widget.ProgressBar) panel.findViewById(R.id.storage_used_progress_tv)).getProgress());
        assertEquals(new SimpleDateFormat("MM月dd日 EEE").format(new Date()), home.text(id, R.id.date_tv));
        // The clock is checked only by length, five characters, so a minute turning over between
        // drawing and reading can't change the result.
        assertEquals(5, home.text(id, R.id.time_tv).length());
        // The brand badge's background is sampled at its centre: samsung gets 0xFF1428A0 here, and
        // pixel gets 0xFF607D8B further down.
        assertEquals(0xFF1428A0, centre(panel.findViewById(R.id.device_brand_bg_layout).getBackground()));
        assertEquals("samsung", home.text(id, R.id.device_brand_tv));
        assertEquals(Build.DEVICE, home.text(id, R.id.device_name_tv));
        assertEquals("OS " + Build.VERSION.RELEASE, home.text(id, R.id.android_version_tv));
        assertEquals("我的手机", home.text(id, R.id.custom_tv));
        // Tiles that are on carry the tints seen here (Wi-Fi 0xFF2196F3, GPS 0xFF4CAF50) and tiles
        // that are off carry 0xFF9E9E9E; data and airplane mode turn 0xFF4CAF50 once switched on
        // below.
        assertEquals(tint(0xFF2196F3), filter(id, R.id.wifi_icon_img));
        assertEquals(tint(0xFF9E9E9E), filter(id, R.id.bluetooth_icon_img));
        assertEquals(tint(0xFF9E9E9E), filter(id, R.id.network_icon_tv));
        assertEquals(tint(0xFF4CAF50), filter(id, R.id.gps_icon_img));
        assertEquals(tint(0xFF9E9E9E), filter(id, R.id.fly_icon_img));

        // Every radio is flipped and the brand changed; the battery broadcast that follows, at 75%
        // and discharging, triggers the redraw the asserts below read.
        app.getSystemService(WifiManager.class).setWifiEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDataEnabled(true);
        airplane(true);
        BrandUtils.BRAND = "pixel";
        battery(app, 75, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(tint(0xFF9E9E9E), filter(id, R.id.wifi_icon_img));
        assertEquals(tint(0xFF2196F3), filter(id, R.id.bluetooth_icon_img));
        assertEquals(tint(0xFF4CAF50), filter(id, R.id.network_icon_tv));
        assertEquals(tint(0xFF4CAF50), filter(id, R.id.fly_icon_img));
        assertEquals(tint(0xFF9E9E9E), filter(id, R.id.battery_status_img));
        assertEquals(0xFF607D8B, centre(home.view(id).findViewById(R.id.device_brand_bg_layout).getBackground()));

        Map<Integer, String> screens = new LinkedHashMap<>();
        screens.put(R.id.wifi_layout, Settings.ACTION_WIFI_SETTINGS);
        screens.put(R.id.bluetooth_layout, Settings.ACTION_BLUETOOTH_SETTINGS);
        screens.put(R.id.network_layout, Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
        screens.put(R.id.gps_layout, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        screens.put(R.id.fly_layout, Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        screens.put(R.id.setting_layout, Settings.ACTION_SETTINGS);
        screens.put(R.id.battery_layout, Intent.ACTION_POWER_USAGE_SUMMARY);
        screens.put(R.id.storage_layout, Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        screens.put(R.id.date_tv, Settings.ACTION_DATE_SETTINGS);
        screens.put(R.id.time_tv, Settings.ACTION_DATE_SETTINGS);
        screens.put(R.id.android_version_tv, Settings.ACTION_DEVICE_INFO_SETTINGS);
        // Eleven tiles, each checked by the action of the screen it starts; the date and the time
        // both open date settings.
        tapsOpen(id, screens);
        BrandUtils.BRAND = Build.BRAND.toLowerCase();
        // a phone without Bluetooth shows its tile off
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // A battery broadcast forces a redraw, which must now show the Bluetooth tile off.
        battery(app, 70, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(tint(0xFF9E9E9E), filter(id, R.id.bluetooth_icon_img));
    }

    @Test
    public void smallSystemPanelShowsBatteryStorageTimeAndBrandAndItsTilesOpenTheirSettings() {
        phone();
        // Placed on the 2x2 provider against the same phone state as the card panel.
        int id = place(SystemPanel2Widget.class, SDKWidgetProvider2x2.class);
        home.shown(id);
        assertEquals("76%", home.text(id, R.id.battery_num_tv));
        assertEquals(76, ((android.widget.ProgressBar) home.view(id).findViewById(R.id.battery_progress)).getProgress());
        assertEquals(FormatUtils.formatSize(32L << 30), home.text(id, R.id.storage_num_tv));
        // The hour is compared exactly, the minutes only by their length of two digits.
        assertEquals(new SimpleDateFormat("HH").format(new Date()), home.text(id, R.id.hour_tv));
        assertEquals(2, home.text(id, R.id.minute_tv).length());
        assertEquals(Build.BRAND, home.text(id, R.id.mfr_tv));
        Map<Integer, String> screens = new LinkedHashMap<>();
        screens.put(R.id.mfr_layout, Settings.ACTION_SETTINGS);
        screens.put(R.id.battery_layout, Intent.ACTION_POWER_USAGE_SUMMARY);
        screens.put(R.id.storage_layout, Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        screens.put(R.id.time_layout, Settings.ACTION_DATE_SETTINGS);
        tapsOpen(id, screens);
    }

    @Test
    public void switchPanelShowsEachRadioOnInBlueOrOffInGreyAndItsTilesOpenTheirSettings() {
        phone();
        int id = place(MultifunctionWidget.class, SDKWidgetProvider2x2.class);
        // wifi_no is the title shown with Wi-Fi on here, paired with the 0xff0072fa tint; the off
        // states use 0xffa8a8a8.
        assertEquals(app.getString(R.string.wifi_no), home.text(id, R.id.wifi_title_tv));
        assertEquals(tint(0xff0072fa), filter(id, R.id.wifi_icon_img));
        assertEquals(app.getString(R.string.bluetooth_off), home.text(id, R.id.bluetooth_title_tv));
        assertEquals(tint(0xffa8a8a8), filter(id, R.id.bluetooth_icon_img));
        assertEquals(app.getString(R.string.net_off), home.text(id, R.id.net_title_tv));
        assertEquals(tint(0xffa8a8a8), filter(id, R.id.net_icon_img));

        app.getSystemService(WifiManager.class).setWifiEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDataEnabled(true);
        // A fresh placement renders the flipped radios, and the asserts below read the new id.
        id = place(MultifunctionWidget.class, SDKWidgetProvider2x2.class);
        assertEquals(app.getString(R.string.wifi_off), home.text(id, R.id.wifi_title_tv));
        assertEquals(tint(0xffa8a8a8), filter(id, R.id.wifi_icon_img));
        assertEquals(app.getString(R.string.bluetooth_on), home.text(id, R.id.bluetooth_title_tv));
        assertEquals(tint(0xff0072fa), filter(id, R.id.bluetooth_icon_img));
        assertEquals(app.getString(R.string.net_no), home.text(id, R.id.net_title_tv));
        // Mobile data on uses its own tint, 0xff2aae67, not the 0xff0072fa that Wi-Fi and
        // Bluetooth use when on.
        assertEquals(tint(0xff2aae67), filter(id, R.id.net_icon_img));

        Map<Integer, String> screens = new LinkedHashMap<>();
        screens.put(R.id.wifi_click_layout, Settings.ACTION_WIFI_SETTINGS);
        screens.put(R.id.bluetooth_click_layout, Settings.ACTION_BLUETOOTH_SETTINGS);
        screens.put(R.id.net_click_layout, Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
        screens.put(R.id.brightness_click_layout, Settings.ACTION_DISPLAY_SETTINGS);
        tapsOpen(id, screens);
    }

    @Test
    public void usageListsRankTodaysAppsWithTheirTimesAndIconsAndTheCardsRowOpensItsApp() {
        usage(app, true);
        int card = place(CardUsageStatsWidget.class, SDKWidgetProvider4x2.class);
        // Rows come in descending use (A, B, C), each with its label and time, its icon colour and
        // the medal for its place.
        List<View> rows = rows(card);
        String[] expected = {"应用A 2小时", "应用B 30分钟", "应用C 5分钟"};
        int[] medals = {R.drawable.appwidget_usage_stats_ic_gold_medal_no1, R.drawable.appwidget_usage_stats_ic_gold_medal_no2,
                R.drawable.appwidget_usage_stats_ic_gold_medal_no3};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], String.join(" ", HomeScreen.texts(rows.get(i))));
            assertEquals(ICONS[i], centre(rows.get(i), R.id.app_icon_img));
            Bitmap medal = ((BitmapDrawable) app.getDrawable(medals[i])).getBitmap();
            // The medal is compared pixel for pixel with the decoded drawable.
            assertTrue(((BitmapDrawable) ((ImageView) rows.get(i).findViewById(R.id.ranking_num_img)).getDrawable()).getBitmap().sameAs(medal));
        }
        // A row tap as the launcher delivers it: the row's pkg extra names the app, and the next
        // started activity must belong to that package.
        home.shadow.getAppWidgetProviderFor(card).onReceive(app, new Intent("action_widget_item_click").putExtra("_system_widget_id", card)
                .putExtra("_widget_id", 62).putExtra("_listview", R.id.app_usage_list).putExtra("_view_id", R.id.parent_layout)
                .putExtra("_pos", 0).putExtra("pkg", APPS[0]));
        HomeScreen.settle();
        assertEquals(APPS[0], shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        int grid = place(GridUsageStatsWidget.class, SDKWidgetProvider4x2.class);
        rows = rows(grid);
        // The grid's first row is the day's total, 2 h + 30 min + 5 min = 2小时35分钟, so the app rows
        // shift down by one.
        assertEquals(app.getString(R.string.use_totals) + " 2小时35分钟", String.join(" ", HomeScreen.texts(rows.get(0))));
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], String.join(" ", HomeScreen.texts(rows.get(i + 1))));
            assertEquals(ICONS[i], centre(rows.get(i + 1), R.id.app_icon_img));
        }
    }

    @Test
    public void aFilterKeepsTheListedAppsInTheirOrder() {
        usage(app, true);
        // AppFilterUtils.KEY lists the packages to keep, in the order E, B, D.
        int card = place(CardUsageStatsWidget.class, SDKWidgetProvider4x2.class, AppFilterUtils.KEY, "com.app.e,com.app.b,com.app.d");
        List<String> names = new ArrayList<>();
        for (View row : rows(card)) {
            names.add(((TextView) row.findViewById(R.id.app_name_tv)).getText().toString());
        }
        // the used app first, then the unused ones as listed
        assertEquals(Arrays.asList("应用B", "应用E", "应用D"), names);
    }

    @Test
    public void withoutUsageAccessTheListsAreEmptyWithTheirReasonAndATapAsksForIt() {
        // Apps and stats are in place but the op is IGNORED, so the lists must show no rows and
        // give the reason.
        usage(app, false);
        for (Class<? extends BaseWidget> widget : Arrays.asList(CardUsageStatsWidget.class, GridUsageStatsWidget.class)) {
            int id = place(widget, SDKWidgetProvider4x2.class);
            assertEquals(0, rows(id).size());
            assertEquals(app.getString(R.string.not_has_app_usage_stats_permissions), home.text(id, R.id.tips_tv));
            // Card and grid take the tap on different views; both open the design page on the
            // design_app catalog.
            home.tap(id, widget == CardUsageStatsWidget.class ? R.id.refresh_data_btn : R.id.parent_layout);
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(WidgetDesignActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(app.getString(R.string.design_app), page.getStringExtra("_catalog"));
        }
        // drawn while access was granted, tapped after it was taken back
        access(app, true);
        int id = place(CardUsageStatsWidget.class, SDKWidgetProvider4x2.class);
        access(app, false);
        // With access taken back since drawing, the refresh tap shows the reason in a toast and
        // still opens the design_app catalog.
        home.tap(id, R.id.refresh_data_btn);
        assertEquals(app.getString(R.string.not_has_app_usage_stats_permissions), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.design_app), shadowOf(app).getNextStartedActivity().getStringExtra("_catalog"));
    }

    @Test
    public void chipAndBubbleShowThePickedAppsTimeWithItsIconOrTodaysTotalOrWhatIsMissing() {
        usage(app, true);
        // For each widget, chip first and then bubble: its text view and its head image.
        int[][] views = {{R.id.content_tv, R.id.head_img}, {R.id.chat_content, R.id.chat_img}};
        List<Class<? extends BaseWidget>> widgets = Arrays.asList(ChipUsageStatsWidget.class, BubbleUsageStatsWidget.class);
        for (int w = 0; w < 2; w++) {
            int text = views[w][0], head = views[w][1];
            // Source 1 with a package shows that app's time, B's 30 minutes, and its icon; with no
            // source set, the next placement shows the total for all three apps, 2 h 35 min.
            int id = place(widgets.get(w), SDKWidgetProvider2x1.class, WidgetConfigHelper.KEY_SOURCE, 1, WidgetConfigHelper.KEY_PACKAGE, APPS[1]);
            assertEquals("已使用30分钟", home.text(id, text));
            assertEquals(ICONS[1], centre(home.view(id), head));
            id = place(widgets.get(w), SDKWidgetProvider2x1.class);
            assertEquals("已使用2小时35分钟", home.text(id, text));
            // The bare format %d yields format error instead of a time.
            id = place(widgets.get(w), SDKWidgetProvider2x1.class, WidgetTextColor.KEY_FORMAT, "%d");
            assertEquals("format error", home.text(id, text));
            // Source 1 without a package shows the tip asking for an app to be picked.
            id = place(widgets.get(w), SDKWidgetProvider2x1.class, WidgetConfigHelper.KEY_SOURCE, 1);
            assertEquals(app.getString(R.string.not_pick_app_tip), home.text(id, text));
        }
        // Access is taken back only after the first set is placed; new placements then show the
        // permission message for both widgets.
        access(app, false);
        for (int w = 0; w < 2; w++) {
            int id = place(widgets.get(w), SDKWidgetProvider2x1.class);
            assertEquals(app.getString(R.string.not_has_app_usage_stats_permissions), home.text(id, views[w][0]));
        }
    }

    @Test
    public void eachDesignPageOpensBesideItsPreviewAndItsItemsReachThePreviewAndThePlacedWidget() {
        phone();
        usage(app, true);
        // Each listed id goes through HomeScreen.openDesignPage with the phone and usage state in
        // place.
        for (int widgetId : new int[]{32, 49, 72, 95, 96, 62, 25, 13, 56}) {
            HomeScreen.openDesignPage(widgetId);
        }
        // the small panel's text colour
        int panel = place(SystemPanel2Widget.class, SDKWidgetProvider2x2.class);
        WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class,
                new Intent(app, WidgetDesignActivity.class).putExtra("_system_widget_id", panel)).setup().get();
        BaseDesignFragment page = (BaseDesignFragment) design.getSupportFragmentManager().findFragmentById(R.id.design_container);
        page.showCatalog(1);
        // Catalog 1's first item is the colour picker. Its RecyclerView is measured and laid out
        // by hand at 2000 px wide, so the holder at position 2 exists to be clicked.
        RecyclerView swatches = ((CommViewFeatureColorBinding) page.catalogs.get(1).items.get(0).binding).recyclerView;
        swatches.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        swatches.layout(0, 0, 2000, swatches.getMeasuredHeight());
        swatches.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The third swatch turns the preview's battery number 0xFFE57373 first; the add button
        // then carries that colour to the placed panel.
        assertEquals(0xFFE57373, ((TextView) design.binding.widgetViewer.findViewById(R.id.battery_num_tv)).getCurrentTextColor());
        design.binding.addBtn.performClick();
        HomeScreen.settle();
        assertEquals(0xFFE57373, ((TextView) home.view(panel).findViewById(R.id.battery_num_tv)).getCurrentTextColor());

        // the chip is set to count one app, and none is picked yet
        int chip = place(ChipUsageStatsWidget.class, SDKWidgetProvider2x1.class);
        design = Robolectric.buildActivity(WidgetDesignActivity.class,
                new Intent(app, WidgetDesignActivity.class).putExtra("_system_widget_id", chip)).setup().get();
        page = (BaseDesignFragment) design.getSupportFragmentManager().findFragmentById(R.id.design_container);
        page.showCatalog(3);
        // Catalog 3's second item is the source choice, and its second radio button selects
        // counting one app.
        RadioGroup sources = ((CommViewFeatureChoiceBinding) page.catalogs.get(3).items.get(1).binding).choiceGroup;
        ((RadioButton) sources.getChildAt(1)).performClick();
        // Added without a package picked, so the chip must show the not-picked tip.
        design.binding.addBtn.performClick();
        HomeScreen.settle();
        assertEquals(app.getString(R.string.not_pick_app_tip), home.text(chip, R.id.content_tv));
    }
}
