/*
 * Shows four tiles for Wi-Fi, Bluetooth, mobile data and brightness, and opens the matching system
 * settings screen when a tile is tapped. The first three states are read on every build.
 * buildRemoteViews gives each tile an on or off title, the shared text color and size, and the
 * shared background tint. Each of the three toggles also gets an icon tint that differs between on
 * and off, while brightness has neither state nor icon. Each tile's click layout gets its own
 * empty intent, and onClick dispatches on the tapped view id, so the ids in both methods must
 * match.
 */
package com.jalnezo.widget.quick.start;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.example.raccoon.dialogwidget.R;

import java.lang.reflect.Method;

import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.ParentLayoutHelper;
import unnamed.AlphaColorUtils;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.IntentUtils;
import unnamed.MultifunctionBinder;
import unnamed.RemoteViewsResult;
import unnamed.TextHelper;
import unnamed.RemoteViewHolder;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;

@WidgetInfo(
        searchId = 1096,
        widgetId = 96,
        widgetName = "系统功能面板",
        widgetDescription = "",
        previewWidth = 2,
        previewHeight = 2

)
@WidgetBinding(MultifunctionBinder.class)
public class MultifunctionWidget extends BaseWidget {


    public MultifunctionWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * viewId is compared with the click-layout view ids set in buildRemoteViews. Each opens the
     * matching system settings screen; any other id does nothing.
     */
    @Override
    public void onClick(Context context, Intent intent, int viewId) {

        if (viewId == R.id.wifi_click_layout) {
            IntentUtils.startActivityByAction(context, Settings.ACTION_WIFI_SETTINGS);
        } else if (viewId == R.id.bluetooth_click_layout) {
            IntentUtils.startActivityByAction(context, Settings.ACTION_BLUETOOTH_SETTINGS);
        } else if (viewId == R.id.net_click_layout) {
            IntentUtils.startActivityByAction(context, Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
        } else if (viewId == R.id.brightness_click_layout) {
            IntentUtils.startActivityByAction(context, Settings.ACTION_DISPLAY_SETTINGS);
        }
    }


    @Override
    public View createPreview(WidgetContext ctx) {
        // Forces corner radius 0 in the config before building the preview.
        WidgetLayoutUtils.setRadius(ctx.config, 0);

        return createDefaultPreview(ctx);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext ctx) {
        WidgetConfig config = ctx.config;
        CardRemoteViews cardView = new CardRemoteViews(this, R.layout.appwidget_quick_start_multifunction);

        ParentLayoutHelper parent = new ParentLayoutHelper(cardView, R.id.parent_layout);
        BackgroundImageHelper bgImg = new BackgroundImageHelper(cardView, R.id.bg_img);

        BackgroundImageHelper wifiBg = new BackgroundImageHelper(cardView, R.id.wifi_bg_img);
        RemoteViewHolder wifiLayout = new RemoteViewHolder(cardView, R.id.wifi_click_layout);
        BackgroundImageHelper wifiImg = new BackgroundImageHelper(cardView, R.id.wifi_icon_img);
        TextHelper wifiTitle = new TextHelper(cardView, R.id.wifi_title_tv);

        BackgroundImageHelper bluetoothBg = new BackgroundImageHelper(cardView, R.id.bluetooth_bg_img);
        RemoteViewHolder bluetoothLayout = new RemoteViewHolder(cardView, R.id.bluetooth_click_layout);
        BackgroundImageHelper bluetoothImg = new BackgroundImageHelper(cardView, R.id.bluetooth_icon_img);
        TextHelper bluetoothTitle = new TextHelper(cardView, R.id.bluetooth_title_tv);

        BackgroundImageHelper netBg = new BackgroundImageHelper(cardView, R.id.net_bg_img);
        RemoteViewHolder netLayout = new RemoteViewHolder(cardView, R.id.net_click_layout);
        BackgroundImageHelper netImg = new BackgroundImageHelper(cardView, R.id.net_icon_img);
        TextHelper netTitle = new TextHelper(cardView, R.id.net_title_tv);

        BackgroundImageHelper brightnessBg = new BackgroundImageHelper(cardView, R.id.brightness_bg_img);
        RemoteViewHolder brightnessLayout = new RemoteViewHolder(cardView, R.id.brightness_click_layout);
        TextHelper brightnessTitle = new TextHelper(cardView, R.id.brightness_title_tv);


        ////主题样式
        if (ctx.night) {
            // In night mode this writes into the config before getAlphaColor reads it below, so
            // the tile tint depends on this order. In day mode the read returns whatever the
            // config already holds, or its passed default.
            AlphaColorUtils.setAlphaColor(config, 0x00ffffff, 26);
        }

        /// support dynamic background
        bgImg.apply(ctx);


        int bgTint = AlphaColorUtils.getAlphaColor(config, 0x00ffffff, 255);
        int textColor = ColorHelper.getTextColor(ctx);
        int textSize = DimenUtils.getTextSize(config,10);

        // The Wi-Fi manager comes from the application context, and the state is only read here,
        // never changed.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean wifiEnable = wm.isWifiEnabled();
        wifiTitle.setText(context.getString(wifiEnable ?  R.string.wifi_no : R.string.wifi_off));
        wifiTitle.setTextColor(textColor);
        wifiTitle.setTextSize(textSize);
        wifiBg.setTint(bgTint);
        // On and off toggles get two fixed ARGB tints. Bluetooth reuses the same pair, while
        // mobile data has its own on color.
        int color = wifiEnable ? 0xff0072fa : 0xffa8a8a8;
        wifiImg.setTint(color);


        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // devices without Bluetooth have no default adapter
        boolean bluetoothEnable = adapter != null && adapter.isEnabled();
        bluetoothTitle.setText(context.getString(bluetoothEnable ?  R.string.bluetooth_on : R.string.bluetooth_off));
        bluetoothTitle.setTextColor(textColor);
        bluetoothTitle.setTextSize(textSize);
        bluetoothBg.setTint(bgTint);
        color = bluetoothEnable ? 0xff0072fa : 0xffa8a8a8;
        bluetoothImg.setTint(color);


        // The mobile-data state is read by reflection on a TelephonyManager method named
        // getDataEnabled. The method may be absent, access may be refused, or a null result may
        // fail to unbox; every such exception is caught and leaves netEnable false, so the tile
        // shows off.
        boolean netEnable = false;
        try {
            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method m = telephonyManager.getClass().getDeclaredMethod("getDataEnabled");
            netEnable = (Boolean) m.invoke(telephonyManager);
        } catch (Exception e) {
            e.printStackTrace();
        }


        netTitle.setText(context.getString(netEnable ?  R.string.net_no : R.string.net_off));
        netTitle.setTextColor(textColor);
        netTitle.setTextSize(textSize);
        netBg.setTint(bgTint);
        color = netEnable ? 0xff2aae67 : 0xffa8a8a8;
        netImg.setTint(color);

        // Brightness has no on/off state, so only its title and background are styled.
        brightnessTitle.setText(context.getString(R.string.brightness));
        brightnessTitle.setTextColor(textColor);
        brightnessTitle.setTextSize(textSize);
        brightnessBg.setTint(bgTint);


        /// click intent for each view
        Intent intent = new Intent();
        wifiLayout.views.setClickIntent(wifiLayout.viewId, intent);
        intent = new Intent();
        bluetoothLayout.views.setClickIntent(bluetoothLayout.viewId, intent);
        intent = new Intent();
        netLayout.views.setClickIntent(netLayout.viewId, intent);
        intent = new Intent();
        brightnessLayout.views.setClickIntent(brightnessLayout.viewId, intent);


        // A preview gets an inert empty intent on the frame, and a live widget gets the pending
        // intent from createClickIntent.
        if (isPreview()) {
            parent.views.setClickIntent(parent.viewId, new Intent());
        } else {
            parent.setOnClickPendingIntent(createClickIntent());
        }

        return cardView;
    }
}
