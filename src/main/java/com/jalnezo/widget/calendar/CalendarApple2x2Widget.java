/*
 * Renders a 2x2 month calendar widget: a weekday header with the weekend columns dimmed, a large
 * two-digit month number and a grid of day cells drawn by AppleGridAdapter. All styling comes from
 * WidgetConfig inside buildRemoteViews. The optional "launch" config value is shared by onClick,
 * which opens that app, and by buildRemoteViews, which uses it to choose the click setup of the
 * parent layout. The preview is a static image chosen by night mode.
 */
package com.jalnezo.widget.calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.example.raccoon.dialogwidget.R;
import com.yqritc.scalableimageview.ScalableImageView;
import com.yqritc.scalableimageview.ScalableType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AlphaColorUtils;
import unnamed.BackgroundImageHelper;
import unnamed.ColorAttrUtils;
import unnamed.DimenUtils;
import unnamed.ShapeVisibility;
import unnamed.WidgetCorner;
import unnamed.WidgetGravity;
import unnamed.AppleGridAdapter;
import unnamed.WidgetConfig;
import unnamed.CalendarDay;
import unnamed.CalendarHelper;
import unnamed.CalendarApple2x2Provider;
import unnamed.CardRemoteViews;
import unnamed.CalendarItem;
import unnamed.WidgetInfo;
import unnamed.ColorHelper;
import unnamed.WidgetBinding;
import unnamed.ActivityUtils;
import unnamed.RemoteViewsResult;
import unnamed.BaseWidget;
import unnamed.CalendarGridView;
import unnamed.WidgetContext;
import unnamed.TimeZoneConstants;
import unnamed.WeekConfigUtils;

@WidgetInfo(widgetName = "日历#2"
        , widgetId = 99
        , searchId = 1099
        , previewWidth = 2
        , previewHeight = 2
        , widgetDescription = ""
        , previewViewApi = Build.VERSION_CODES.N
        , tags = {"日历", "日期"}
)
@WidgetBinding(value = CalendarApple2x2Provider.class)
public class CalendarApple2x2Widget extends BaseWidget {

    public CalendarApple2x2Widget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        // There is no fallback: when "launch" is null or empty a tap does nothing here.
        String launch = getConfig().get("launch", String.class, null);
        if (!TextUtils.isEmpty(launch)) {
            ActivityUtils.launchApp(context, launch);
        }
    }

    @Override
    public View createPreview(WidgetContext context) {
        // The preview is a fixed drawable selected by night mode and center-cropped to the preview
        // frame.
        ScalableImageView scalableImageView = new ScalableImageView(context.context);
        // 设置缩放类型
        scalableImageView.setScalableType(ScalableType.CENTER_CROP);
        if (context.night) {
            scalableImageView.setImageResource(R.drawable.appwidget_calendar_img_preview_apple_2x2_night);
        } else {
            scalableImageView.setImageResource(R.drawable.appwidget_calendar_img_preview_apple_2x2);
        }
        return scalableImageView;
    }

    public static int[] weekTextIds = new int[]{
            R.id.week_tv_1, R.id.week_tv_2, R.id.week_tv_3, R.id.week_tv_4, R.id.week_tv_5, R.id.week_tv_6, R.id.week_tv_7
    };
    // Sunday-first labels; weekday indexes 0 and 6 mark the weekend columns tinted below.
    public static String[] weekNames = new String[]{
            "日", "一", "二", "三", "四", "五", "六",
    };

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext context) {
        final CardRemoteViews views = new CardRemoteViews(this, R.layout.appwidget_calendar_apple_2x2);
        final WidgetConfig config = context.config;
        // Defaults to true and controls whether R.id.shape is shown.
        final boolean showShape = ShapeVisibility.getShapeVisible(context.config, true);
        int color = ColorHelper.getTextColor(context);
        int alpha = WidgetCorner.getAlpha(context.config, 0xFF);
        // The secondary color for weekend labels and grid cells is the text color with its alpha
        // capped at 0x99, so a corner alpha of 0xFF yields 0x99 and 0x40 stays 0x40.
        int alpha_color = ColorUtils.setAlphaComponent(color, Math.min(alpha, 0x99));
        int week_size = DimenUtils.getTextSize(context.config, 11);
        int month_text_size = config.get(CalendarApple2x2Provider.KEY_MONTH_SIZE, Integer.class, 80);
        // The month number color comes from AlphaColorUtils, with 0x607D8B and alpha 0x1A (26 of
        // 255) as the given defaults.
        int month_text_color = AlphaColorUtils.getAlphaColor(context.config, 0x607D8B, 0x1A);
        // The border color falls back to the app's colorAccent at full alpha and is passed to
        // AppleGridAdapter.
        int border_color = ColorAttrUtils.getColor(context.config, context.context.getColor(R.color.colorAccent), 0xFF);
        Date date = new Date();
        // The month label takes its value from this calendar in TimeZoneConstants.ZONE, while the
        // grid below builds its own default-zone Calendar.
        Calendar instance = Calendar.getInstance(TimeZoneConstants.ZONE);
        instance.setTime(date);
        instance.set(Calendar.MILLISECOND, 0);

        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DATE);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int minute = instance.get(Calendar.MINUTE);
        int second = instance.get(Calendar.SECOND);
        float top = showShape ? 1 : -1;
        Context _context = context.context;
        Point size = context.size;
        new BackgroundImageHelper(views, R.id.bg_img).apply(context);
        // 对齐方式
        int gravity = WidgetGravity.getGravity(context.config, Gravity.CENTER_HORIZONTAL);
        views.setInt(R.id.parent_layout, "setGravity", gravity);

        views.setViewVisibility(R.id.shape, showShape ? View.VISIBLE : View.GONE);
        boolean isStartMonday = WeekConfigUtils.isWeekStartMonday(config, false);
        // With a Monday start column i shows weekNames[(i + 1) % 7]; indexes 0 and 6, Sunday and
        // Saturday, get the capped alpha color whichever column they land in.
        for (int i = 0; i < 7; i++) {
            int weekIndex = (i + (isStartMonday ? 1 : 0)) % 7;
            views.setTextViewText(weekTextIds[i], weekNames[weekIndex]);
            views.setTextViewTextSize(weekTextIds[i], TypedValue.COMPLEX_UNIT_DIP, week_size);
            if (weekIndex == 0 || weekIndex == 6) {
                views.setTextColor(weekTextIds[i], alpha_color);
            } else {
                views.setTextColor(weekTextIds[i], color);
            }
        }
        // Two-digit month, so 3 becomes "03", sized in dip rather than sp.
        views.setTextViewText(R.id.month_tv, String.format(Locale.getDefault(), "%02d", month));
        views.setTextViewTextSize(R.id.month_tv, TypedValue.COMPLEX_UNIT_DIP, month_text_size);
        views.setTextColor(R.id.month_tv, month_text_color);

        {
            WidgetConfig widgetConfig = context.config;
            Calendar now = Calendar.getInstance();
            ArrayList<CalendarItem> items = new ArrayList<>();
            int currentYear = now.get(Calendar.YEAR);// 当前时间的年
            int currentMonth = now.get(Calendar.MONTH);// 当前时间的月
            int rowCount;
            {
                boolean isStartMon = WeekConfigUtils.isWeekStartMonday(widgetConfig, false);
                CalendarHelper calendarHelper = new CalendarHelper();
                // getDays gets a 1-based month; null entries become disabled blank cells, and real
                // days carry the day number, the getLabel text and their time in milliseconds.
                List<CalendarDay> days = calendarHelper.getDays(currentYear, currentMonth + 1, isStartMon ? 1 : 0);
                for (int i = 0; i < days.size(); i++) {
                    CalendarDay aDay = days.get(i);
                    CalendarItem item;
                    if (aDay != null) {
                        Date dayDate = aDay.calendar.getTime();
                        long dayTime = dayDate.getTime();
                        String lunarDate = calendarHelper.getLabel(aDay.year, aDay.month, aDay.dayOfMonth);
                        item = new CalendarItem(String.valueOf(aDay.dayOfMonth),
                                lunarDate, dayTime, 0, true);
                    } else {
                        item = new CalendarItem("",
                                "", 0, 0, false);
                    }

                    items.add(item);
                }
                // Ceiling of items / 7: 35 items give 5 rows and 37 give 6.
                int rows = items.size() / 7;
                if (items.size() % 7 != 0) {
                    rows = rows + 1;
                }
                rowCount = rows;
            }
            // Cells get week_size, the border color, the capped alpha color and the main text
            // color; the grid is 7 columns by rowCount rows.
            AppleGridAdapter adapter = new AppleGridAdapter(this, week_size, border_color, alpha_color, color);

            CalendarGridView<CalendarItem> calendarView = new CalendarGridView<CalendarItem>(this, adapter, 7, rowCount);


            calendarView.setItems(items);
            // Clearing before adding keeps rebuilt grids from piling up in the container.
            views.removeAllViews(R.id.wrap_calendar);
            views.addView(R.id.wrap_calendar, calendarView);
        }

        // The parent first gets createClickIntent; the branches below keep it or replace it.
        views.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
        // A preview gets an empty intent. A live widget with no launch target uses
        // createClickIntent; with a target set it gets an empty intent, and onClick reads the same
        // key to open that app.
        if (isPreview()) {
            views.setClickIntent(R.id.parent_layout, new Intent());
        } else {
            // 未设置启动链接时，使用默认点击事件
            String url = context.config.get("launch", String.class, null);
            boolean emptyLaunch = TextUtils.isEmpty(url);
            if (emptyLaunch) {
                views.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            } else {
                views.setClickIntent(R.id.parent_layout, new Intent());
            }
        }
        return views;
    }
}
