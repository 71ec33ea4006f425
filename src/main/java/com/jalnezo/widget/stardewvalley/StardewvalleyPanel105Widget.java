/*
 * Builds a fixed 2×2 panel that shows the clock, day of month, weekday, season and battery level,
 * each drawn as an image resource. onUpdate reads the current battery percentage from
 * BatteryManager and then registers batteryReceiver for battery changes and minute ticks. Each
 * broadcast either writes new values into the shared batteryInfo or only requests a redraw, and
 * then calls refresh while the widget is still alive. buildRemoteViews reads batteryInfo and the
 * current clock to fill every slot. onDisabled unregisters the receiver. Numbers are shown by
 * splitting them into decimal digits and indexing ten-entry drawable arrays by digit value.
 */
package com.jalnezo.widget.stardewvalley;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.Rotate;
import com.bumptech.glide.Glide;
import com.example.raccoon.dialogwidget.R;

import java.util.Calendar;
import java.util.Date;

import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewHolder;
import unnamed.WidgetLayoutUtils;
import unnamed.WidgetConfig;
import unnamed.Logger;
import unnamed.CardRemoteViews;
import unnamed.WidgetInfo;
import unnamed.WidgetBinding;
import unnamed.BackgroundImageHelper;
import unnamed.ReceiverHelper;
import unnamed.WidgetProvider;
import unnamed.StardewBatteryInfo;
import unnamed.RemoteViewsResult;
import unnamed.BaseWidget;
import unnamed.WidgetContext;

/**
 * Fixes the widget at 2×2 cells with resizing turned off on both axes, so the layout's digit and
 * image slots only ever render at that one size.
 */
@WidgetInfo(widgetName = "星露谷面板"
        , widgetDescription = ""
        , previewWidth = 2, previewHeight = 2
        , canHorResize = false
        , canVerResize = false
        , needWidth = 2, needHeight = 2
        , widgetId = 105, searchId = 1105
)
@WidgetBinding(WidgetProvider.class)
public class StardewvalleyPanel105Widget extends BaseWidget {
    public StardewvalleyPanel105Widget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * One callback serves both registered actions. Battery extras are converted before storing:
     * voltage arrives in millivolts and temperature in tenths of a degree Celsius. A missing level
     * extra defaults to 0, which shows as a single digit and the emptiest battery image.
     */
    public final ReceiverHelper.ReceiverCallback batteryReceiver = new ReceiverHelper.ReceiverCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.log("action=" + action);
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                batteryInfo.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                batteryInfo.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // For example, an EXTRA_VOLTAGE of 4123 becomes 4.123 before DECIMAL_FORMAT
                // formats it.
                batteryInfo.voltage = StardewBatteryInfo.DECIMAL_FORMAT.format(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000.0);
                // For example, an EXTRA_TEMPERATURE of 315 becomes 31.5 before formatting.
                batteryInfo.temperature = StardewBatteryInfo.DECIMAL_FORMAT.format(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                int oldStatus = batteryInfo.status;
                batteryInfo.status = status;

                // The receiver can still fire after the widget is torn down until deregistration
                // runs, so refresh is requested only while the widget is not destroyed.
                if (!isDestroyed()) {
                    refresh(); // 请求刷新来响应 battery 的变化
                }
            } else if (Intent.ACTION_TIME_TICK.equals(action)) {
                if (!isDestroyed()) {
                    refresh(); // 请求刷新来响应时间的变化
                }
            }
        }
    };

    /**
     * Both actions use one filter and one callback, so the single unregister call in
     * deregBatteryReceiver stops both.
     */
    private void regBatteryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        ReceiverHelper.INSTANCE.register(filter, batteryReceiver);
    }

    private void deregBatteryReceiver() {
        ReceiverHelper.INSTANCE.unregister(batteryReceiver);
    }

    @Override
    public void onUpdate(WidgetConfig config) {
        try {
            // BATTERY_PROPERTY_CAPACITY: 当前电池电量百分比
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // Seeds the level so a build can show a percentage before any battery broadcast has
            // arrived. If the service call throws, the level keeps its previous value and the
            // error is only logged.
            batteryInfo.level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } catch (Exception e) {
            Logger.log("get battery capacity error " + e.getMessage());
        }

        regBatteryReceiver();
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        // After this, no broadcast can trigger refresh for this widget.
        deregBatteryReceiver();
    }

    public void onTimeTick() {
        refresh();
    }

    /**
     * Written by batteryReceiver and onUpdate and read by buildRemoteViews. Only level is used for
     * drawing; the other fields are stored but not displayed here.
     */
    public final StardewBatteryInfo batteryInfo = new StardewBatteryInfo();

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        // The radius comes from the widget config, with DEFAULT_RADIUS as the fallback, and is
        // applied to the parent layout below.
        int corner = WidgetLayoutUtils.getRadius(widgetContext.config, WidgetLayoutUtils.DEFAULT_RADIUS);

        CardRemoteViews rootView = new CardRemoteViews(this, R.layout.appwidget_stardewvalley_panel);
        RemoteViewHolder viewGroup = new ParentLayoutHelper(rootView, R.id.parent_layout);
        BackgroundImageHelper ivHand = new BackgroundImageHelper(rootView, R.id.hand);
        BackgroundImageHelper ivWeekImg = new BackgroundImageHelper(rootView, R.id.week_img);
        BackgroundImageHelper ivDate1 = new BackgroundImageHelper(rootView, R.id.date_1);
        BackgroundImageHelper ivDate2 = new BackgroundImageHelper(rootView, R.id.date_2);
        BackgroundImageHelper ivTime0 = new BackgroundImageHelper(rootView, R.id.time_0);
        BackgroundImageHelper ivTime1 = new BackgroundImageHelper(rootView, R.id.time_1);
        BackgroundImageHelper ivTime2 = new BackgroundImageHelper(rootView, R.id.time_2);
        BackgroundImageHelper ivTime3 = new BackgroundImageHelper(rootView, R.id.time_3);
        BackgroundImageHelper ivSeason = new BackgroundImageHelper(rootView, R.id.season_img);
        BackgroundImageHelper ivBatteryImg = new BackgroundImageHelper(rootView, R.id.battery_img);

        viewGroup.setCornerRadius(corner);

        // 设置 hand 图标的旋转角度
        Calendar calendar = Calendar.getInstance();
        // The instant is captured before the calendar is reset to midnight, so time is the number
        // of milliseconds since local midnight. For example, 04:30 gives 16,200,000.
        Date nowDate = calendar.getTime();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date todayDate = calendar.getTime();

        long time = nowDate.getTime() - todayDate.getTime();
        float rotation;
        // Three bands: before 03:00 the angle runs 150 to 180; from 03:00 to 06:00 it runs 0 to
        // 30; from 06:00 to midnight it runs 30 to 150, where 00:00 goes on. For example, 01:30
        // gives 165, 04:30 gives 15, and 12:00 gives 6/18 × 120 + 30 = 70.
        if (time <= 3 * 3600000L) {
            // The bands join at their edges: exactly 03:00 falls into this band and gives 180, and
            // exactly 06:00 falls into the next band and gives 30, which is where the third band
            // starts.
            rotation = (float) time / (3 * 3600000L) * 30 + 150;
        } else if (time <= 6 * 3600000L) {
            rotation = (float) (time - 3 * 3600000L) / (3 * 3600000L) * 30;
        } else {
            rotation = (float) (time - 6 * 3600000L) / (18 * 3600000L) * 120 + 30;
        }
        // From API 31 (S) the view's setRotation can be called through RemoteViews. Earlier
        // versions instead get a bitmap rotated by Glide. submit().get() blocks the calling thread
        // until that bitmap is loaded. Rotate takes whole degrees, so for example 165.7 is
        // truncated to 165. If loading fails, the stack trace is printed and no hand bitmap is set
        // in this build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ivHand.views.setFloat(ivHand.viewId, "setRotation", rotation);
        } else {
            // 低版本无法旋转 RemoteViews 中的视图，同步生成旋转后的图片
            try {
                ivHand.setImageBitmap(Glide.with(widgetContext.context)
                        .asBitmap()
                        .load(R.drawable.appwidget_stardewvalley_panel_hand)
                        .transform(new Rotate((int) rotation))
                        .submit()
                        .get());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 设置 season 图标
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int seasonImgId = 0;
        if (month == 3 || month == 4 || month == 5) {
            seasonImgId = R.drawable.appwidget_stardewvalley_panel_season_spring;
        } else if (month == 6 || month == 7 || month == 8) {
            seasonImgId = R.drawable.appwidget_stardewvalley_panel_season_summer;
        } else if (month == 9 || month == 10 || month == 11) {
            seasonImgId = R.drawable.appwidget_stardewvalley_panel_season_autumn;
        } else if (month == 12 || month == 1 || month == 2) {
            seasonImgId = R.drawable.appwidget_stardewvalley_panel_season_winter;
        }
        ivSeason.setImageResource(seasonImgId);

        // 设置 battery 相关
        String percent = batteryInfo.level + "";

        int[] ivBatteryNums = {R.id.battery_num_img_0, R.id.battery_num_img_1, R.id.battery_num_img_2};
        int[] fontNums = {
                R.drawable.appwidget_stardewvalley_num_font_0,
                R.drawable.appwidget_stardewvalley_num_font_1,
                R.drawable.appwidget_stardewvalley_num_font_2,
                R.drawable.appwidget_stardewvalley_num_font_3,
                R.drawable.appwidget_stardewvalley_num_font_4,
                R.drawable.appwidget_stardewvalley_num_font_5,
                R.drawable.appwidget_stardewvalley_num_font_6,
                R.drawable.appwidget_stardewvalley_num_font_7,
                R.drawable.appwidget_stardewvalley_num_font_8,
                R.drawable.appwidget_stardewvalley_num_font_9,
        };
        for (int i = 0; i < 3; i++) {
            if (i < percent.length()) {
                rootView.setViewVisibility(ivBatteryNums[i], View.VISIBLE);
                // A character that is not a digit, such as the minus sign of a negative level,
                // hides its slot instead of indexing outside fontNums.
                int n = percent.charAt(i) - '0';
                if (n >= 0 && n < 10) {
                    rootView.setImageViewResource(ivBatteryNums[i], fontNums[n]);
                } else {
                    rootView.setViewVisibility(ivBatteryNums[i], View.GONE);
                }
            } else {
                rootView.setViewVisibility(ivBatteryNums[i], View.GONE);
            }
        }

        // 设置 battery_img
        int batteryImgId = 0;
        // The thresholds split 0–100 into six bands of about one sixth each. For example, 45
        // selects img_3, 83 selects img_6, and any level below 17, including negative values,
        // selects img_1.
        if (batteryInfo.level < 17) {
            batteryImgId = R.drawable.appwidget_stardewvalley_panel_battery_img_1;
        } else if (batteryInfo.level < 33) {
            batteryImgId = R.drawable.appwidget_stardewvalley_panel_battery_img_2;
        } else if (batteryInfo.level < 50) {
            batteryImgId = R.drawable.appwidget_stardewvalley_panel_battery_img_3;
        } else if (batteryInfo.level < 67) {
            batteryImgId = R.drawable.appwidget_stardewvalley_panel_battery_img_4;
        } else if (batteryInfo.level < 83) {
            batteryImgId = R.drawable.appwidget_stardewvalley_panel_battery_img_5;
        } else {
            batteryImgId = R.drawable.appwidget_stardewvalley_panel_battery_img_6;
        }
        ivBatteryImg.setImageResource(batteryImgId);

        // 设置 week_img
        int weekImg = R.drawable.appwidget_stardewvalley_panel_font_cn_5929;
        // Sunday and any unexpected value both fall through to
        // appwidget_stardewvalley_panel_font_cn_5929, which is also the initial value.
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                weekImg = R.drawable.appwidget_stardewvalley_panel_font_cn_1;
                break;
            case Calendar.TUESDAY:
                weekImg = R.drawable.appwidget_stardewvalley_panel_font_cn_2;
                break;
            case Calendar.WEDNESDAY:
                weekImg = R.drawable.appwidget_stardewvalley_panel_font_cn_3;
                break;
            case Calendar.THURSDAY:
                weekImg = R.drawable.appwidget_stardewvalley_panel_font_cn_4;
                break;
            case Calendar.FRIDAY:
                weekImg = R.drawable.appwidget_stardewvalley_panel_font_cn_5;
                break;
            case Calendar.SATURDAY:
                weekImg = R.drawable.appwidget_stardewvalley_panel_font_cn_6;
                break;
            default:
            case Calendar.SUNDAY:
                weekImg = R.drawable.appwidget_stardewvalley_panel_font_cn_5929;
                break;
        }
        ivWeekImg.setImageResource(weekImg);

        // 设置 day_img
        int[] dayFontNums = {
                R.drawable.appwidget_stardewvalley_font_num_0,
                R.drawable.appwidget_stardewvalley_font_num_1,
                R.drawable.appwidget_stardewvalley_font_num_2,
                R.drawable.appwidget_stardewvalley_font_num_3,
                R.drawable.appwidget_stardewvalley_font_num_4,
                R.drawable.appwidget_stardewvalley_font_num_5,
                R.drawable.appwidget_stardewvalley_font_num_6,
                R.drawable.appwidget_stardewvalley_font_num_7,
                R.drawable.appwidget_stardewvalley_font_num_8,
                R.drawable.appwidget_stardewvalley_font_num_9,
        };
        // DAY_OF_MONTH runs from 1 to 31, so it always splits into two digits with a leading zero.
        // For example, 7 gives 0 and 7, and 23 gives 2 and 3.
        int dayInMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int[] dayImages = new int[2];
        if (dayInMonth < 10) {
            dayImages[0] = dayFontNums[0];
            dayImages[1] = dayFontNums[dayInMonth];
        } else {
            dayImages[0] = dayFontNums[dayInMonth / 10];
            dayImages[1] = dayFontNums[dayInMonth % 10];
        }
        ivDate1.setImageResource(dayImages[0]);
        ivDate2.setImageResource(dayImages[1]);

        // 设置 time
        int[] timeFontNums = {
                R.drawable.appwidget_stardewvalley_font_num_0,
                R.drawable.appwidget_stardewvalley_font_num_1,
                R.drawable.appwidget_stardewvalley_font_num_2,
                R.drawable.appwidget_stardewvalley_font_num_3,
                R.drawable.appwidget_stardewvalley_font_num_4,
                R.drawable.appwidget_stardewvalley_font_num_5,
                R.drawable.appwidget_stardewvalley_font_num_6,
                R.drawable.appwidget_stardewvalley_font_num_7,
                R.drawable.appwidget_stardewvalley_font_num_8,
                R.drawable.appwidget_stardewvalley_font_num_9,
        };
        Calendar nowCalendar = Calendar.getInstance();
        // HOUR_OF_DAY is on the 24-hour clock, so both hour and minute stay within two digits. For
        // example, 09:05 gives 0, 9, 0, 5 and 23:47 gives 2, 3, 4, 7.
        int hour = nowCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = nowCalendar.get(Calendar.MINUTE);

        // calculate hour
        if (hour < 10) {
            ivTime0.setImageResource(timeFontNums[0]);
            ivTime1.setImageResource(timeFontNums[hour]);
        } else {
            ivTime0.setImageResource(timeFontNums[hour / 10]);
            ivTime1.setImageResource(timeFontNums[hour % 10]);
        }
        // calculate minute
        if (minute < 10) {
            ivTime2.setImageResource(timeFontNums[0]);
            ivTime3.setImageResource(timeFontNums[minute]);
        } else {
            ivTime2.setImageResource(timeFontNums[minute / 10]);
            ivTime3.setImageResource(timeFontNums[minute % 10]);
        }

        return rootView;
    }
}
