/*
 * Builds a 4x2 widget with a lunar date line, a week header and a full grid for the current month,
 * and refreshes it when the date changes or calendar data changes. A date-change callback and,
 * when calendar permission is granted, a ContentObserver on the provider URI chosen by the
 * "calendar_data_source" setting both call refresh. The observer is created in onEnabled or later
 * in onResume, and it is released in onDisabled. buildRemoteViews turns CalendarHelper's day list
 * into CalendarItems and places them in a CalendarGridView inside wrap_calendar. The in-app
 * preview is a fixed image chosen by night mode.
 */
package com.jalnezo.widget.calendar;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.ColorUtils;

import com.example.raccoon.dialogwidget.R;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.util.LunarUtil;
import com.xxxlin.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.CalendarHelper;
import unnamed.CalendarLauncher;
import unnamed.CalendarUtils;
import unnamed.ColorAttrUtils;
import unnamed.DimenUtils;
import unnamed.ReceiverHelper;
import unnamed.WeekConfigUtils;
import unnamed.WidgetGravity;
import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CalendarItem;
import unnamed.CalendarDay;
import unnamed.CalendarGridAdapter;
import unnamed.CalendarGridView;
import unnamed.CalendarPure4x2Preview;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.RemoteViewsResult;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

@WidgetInfo(
        widgetId = 98,
        widgetName = "日历日程#3",
        widgetDescription = "",
        tags = {"日历", "事件", "日程"},
        searchId = 1098,
        previewWidth = 4,
        previewHeight = 2,
        previewViewApi = 24
)
@WidgetBinding(CalendarPure4x2Preview.class)
public class CalendarPure4x2Widget extends BaseWidget {

    // Index 0 is the Sunday name. Header column i shows WEEK_NAMES[(i + offset) % 7].
    public static String WEEK_NAMES[] = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    // Header TextView ids in column order. Both arrays must hold seven entries for the 0..6 loop
    // in buildRemoteViews.
    public static int WEEK_TEXT_IDS[] = new int[]{
            R.id.week_tv_1, R.id.week_tv_2, R.id.week_tv_3,
            R.id.week_tv_4, R.id.week_tv_5, R.id.week_tv_6, R.id.week_tv_7
    };

    public CalendarPure4x2Widget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    // A single instance, so that the same callback can be registered in onEnabled and unregistered
    // in onDisabled.
    public final ReceiverHelper.ReceiverCallback dateChangeReceiver =
            new ReceiverHelper.ReceiverCallback() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
                        refresh();
                    }
                }
            };

    // Stays null until permission is present. Being non-null is also how onResume and onDisabled
    // tell that an observer has been registered.
    public ContentObserver calendarObserver;

    @Override
    public void onClick(Context context, Intent intent, int id) {
        // The view id is not checked, so a tap on any click target tries to open the calendar app
        // and shows a toast when that fails.
        if (!CalendarLauncher.launch(context)) {
            ToastUtils.show(R.string.open_calendar_app_fail);
        }
    }

    @Override
    public void onEnabled(WidgetConfig config) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        ReceiverHelper.INSTANCE.register(intentFilter, dateChangeReceiver);
        // Without calendar permission no observer is made, and only date changes refresh the
        // widget here.
        if (CalendarUtils.hasPermission(context)) {
            calendarObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    refresh();
                }
            };
            // The setting selects which provider URI is watched, defaulting to "mfr". false means
            // changes to descendant URIs are not reported.
            String dataSource = getConfig().get("calendar_data_source", String.class, "mfr");
            CalendarUtils.registerObserver(context, CalendarUtils.getUri(dataSource),
                    false, calendarObserver);
        }
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        ReceiverHelper.INSTANCE.unregister(dateChangeReceiver);
        // Needed because the observer is only created when permission was present.
        if (calendarObserver != null) {
            CalendarUtils.unregisterObserver(context, calendarObserver);
        }
    }

    @Override
    public View createPreview(WidgetContext context) {
        // A fixed drawable, so the preview does not reflect the font size, week start or color
        // settings.
        ImageView imageView = new ImageView(context.context);
        if (context.night) {
            imageView.setImageResource(R.drawable.appwidget_calendar_img_preview_pure_4x2_night);
        } else {
            imageView.setImageResource(R.drawable.appwidget_calendar_img_preview_pure_4x2);
        }
        return imageView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check prevents a second registration on every resume. It also lets the observer
        // be added once the provider becomes available after onEnabled.
        if (calendarObserver == null && CalendarUtils.hasPermission(context)) {
            calendarObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    refresh();
                }
            };
            String dataSource = getConfig().get("calendar_data_source", String.class, "mfr");
            CalendarUtils.registerObserver(context, CalendarUtils.getUri(dataSource),
                    false, calendarObserver);
        }
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext context) {
        WidgetConfig config = context.config;
        if (context.night) {
            // In night mode ColorAttrUtils.setColor runs on the config before highlightColor is
            // read back from the same config two lines below.
            ColorAttrUtils.setColor(config, 0xE6DC4D0E, 0xE6);
        }
        int color = ColorHelper.getTextColor(context);
        int highlightColor = ColorAttrUtils.getColor(config, 0xDC4D0E, 0xE6);

        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_calendar_pure_4x2);
        BackgroundImageHelper backgroundImageHelper = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        BackgroundImageHelper calendarBackgroundImageHelper = new BackgroundImageHelper(remoteViews, R.id.calendar_bg_img);
        // 设置布局重心
        remoteViews.setInt(R.id.parent_layout, "setGravity", WidgetGravity.getGravity(config, Gravity.TOP | Gravity.LEFT));

        // 设置背景
        backgroundImageHelper.apply(context);

        // 设置农历日期
        Lunar almanacDay = Lunar.fromDate(new Date());
        // The year's stem and branch are looked up with +1 because the year indexes are 0-based
        // while the entries in LunarUtil.GAN and ZHI start at index 1. The stem-branch year, the
        // month in Chinese plus "月" and the day in Chinese form one line.
        String lunarDescription = LunarUtil.GAN[almanacDay.getYearGanIndex() + 1]
                + LunarUtil.ZHI[almanacDay.getYearZhiIndex() + 1]
                + "年" + almanacDay.getMonthInChinese() + "月" + almanacDay.getDayInChinese();
        remoteViews.setTextViewText(R.id.lunar_describe_tv, lunarDescription);
        remoteViews.setTextColor(R.id.lunar_describe_tv, ColorUtils.setAlphaComponent(color, 0xE6));

        remoteViews.setTextColor(R.id.week_tc, ColorUtils.setAlphaComponent(color, 0xE6));
        remoteViews.setTextColor(R.id.day_tc, color);
        remoteViews.setTextColor(R.id.year_month_tc, highlightColor);

        // 设置日历
        boolean boldToday = config.get(CalendarPure4x2Preview.KEY_BOLD_TODAY, Boolean.class, false);
        // The text size defaults to 14 and the cell top padding defaults to 8. Both are handed to
        // the grid adapter.
        int calendarTextSize = DimenUtils.getTextSize(config, 14);
        int cellTopPadding = config.get(CalendarPure4x2Preview.KEY_CELL_SPACE, Integer.class, 8);

        // A true result gives offset 1, so the headers start at WEEK_NAMES[1]; for example, column
        // 6 shows (6+1)%7=0, which is 日. The same offset goes to getDays so headers and grid
        // columns line up.
        int firstDayOfWeekOffset = WeekConfigUtils.isWeekStartMonday(config, false) ? 1 : 0;

        for (int i = 0; i < 7; i++) {
            remoteViews.setTextViewText(WEEK_TEXT_IDS[i], WEEK_NAMES[(i + firstDayOfWeekOffset) % 7]);
            remoteViews.setTextColor(WEEK_TEXT_IDS[i], color);
        }
        Calendar calendar = Calendar.getInstance();

        List<CalendarItem> calendarItems = new ArrayList<>();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        CalendarHelper calendarHelper = new CalendarHelper();
        // Calendar.MONTH is 0-based, so month + 1 is passed. For March, get returns 2 and getDays
        // receives 3.
        List<CalendarDay> calendarDays = calendarHelper.getDays(year, month + 1, firstDayOfWeekOffset);
        for (int i = 0; i < calendarDays.size(); i++) {
            CalendarDay calendarDay = calendarDays.get(i);
            CalendarItem calendarItem;
            // null entries are blank cells in the grid. They become items with empty strings, time
            // 0 and a false flag, while real days carry their number, label and millisecond time.
            if (calendarDay != null) {
                long time = calendarDay.calendar.getTime().getTime();
                String lunarText = calendarHelper.getLabel(calendarDay.year, calendarDay.month, calendarDay.dayOfMonth);
                calendarItem = new CalendarItem(String.valueOf(calendarDay.dayOfMonth),
                        lunarText, time, 0,
                        true);
            } else {
                calendarItem = new CalendarItem("", "", 0L, 0, false);
            }
            calendarItems.add(calendarItem);
        }

        // The row count is rounded up. 35 items give 5 rows, and 36 give 5 full rows plus 1, so 6.
        int rows = calendarItems.size() / 7;
        int maxRow = calendarItems.size() % 7 != 0 ? rows + 1 : rows;

        // A grid of 7 columns and maxRow rows. The adapter gets the text color, size, padding,
        // bold-today flag and highlight color that style each cell.
        CalendarGridView<CalendarItem> calendarGridView = new CalendarGridView<CalendarItem>(this, new CalendarGridAdapter(this, color, calendarTextSize, cellTopPadding, boldToday, highlightColor), 7, maxRow);
        calendarGridView.setItems(calendarItems);
        // Clears wrap_calendar so that it holds only the grid added next.
        remoteViews.removeAllViews(R.id.wrap_calendar);
        remoteViews.addView(R.id.wrap_calendar, calendarGridView);

        // The calendar panel background is the text color at alpha 0x1A, about 10% opacity.
        calendarBackgroundImageHelper.setBackgroundColor(ColorUtils.setAlphaComponent(color, 0x1A));

        // Only a placed widget gets createClickIntent on parent_layout. The other two targets get
        // a plain Intent in both modes.
        if (isPreview()) {
            remoteViews.setClickIntent(R.id.parent_layout, new Intent());
            remoteViews.setClickIntent(R.id.calendar_today_layout, new Intent());
            remoteViews.setClickIntent(R.id.wrap_calendar, new Intent());
        } else {
            remoteViews.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            remoteViews.setClickIntent(R.id.calendar_today_layout, new Intent());
            remoteViews.setClickIntent(R.id.wrap_calendar, new Intent());
        }
        return remoteViews;
    }
}
