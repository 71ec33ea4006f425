/*
 * Renders a 4x2 home-screen widget that shows events from CalendarUtils.query beside a month grid
 * and a large month number, and opens a calendar app on tap. buildRemoteViews does all the drawing
 * and reads colors, sizes, gravity, week start and the event source from WidgetConfig. onEnabled
 * and onResume share the observer field: whichever runs first with calendar permission creates and
 * registers it, and onDisabled releases it along with the date-change receiver. Both the observer
 * and the receiver call refresh, so a change to the provider data or to the date triggers an
 * update.
 */
package com.jalnezo.widget.calendar;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.graphics.ColorUtils;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.xxxlin.core.utils.ToastUtils;
import com.yqritc.scalableimageview.ScalableImageView;
import com.yqritc.scalableimageview.ScalableType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.CalendarPure4x2Preview;
import unnamed.CalendarLauncher;
import unnamed.CalendarUtils;
import unnamed.ColorAttrUtils;
import unnamed.DimenUtils;
import unnamed.EmptyStateBuilder;
import unnamed.ReceiverHelper;
import unnamed.WidgetGravity;
import unnamed.WidgetConfig;
import unnamed.CalendarDay;
import unnamed.Calendar4x2Provider;
import unnamed.CalendarHelper;
import unnamed.CardRemoteViews;
import unnamed.CalendarItem;
import unnamed.WidgetInfo;
import unnamed.ColorHelper;
import unnamed.CalendarEvent;
import unnamed.WidgetBinding;
import unnamed.BackgroundImageHelper;
import unnamed.RemoteViewsResult;
import unnamed.BaseWidget;
import unnamed.CalendarGridView;
import unnamed.WidgetContext;
import unnamed.WeekConfigUtils;
import unnamed.CalendarGridAdapter;

@WidgetInfo(widgetName = "日历日程#2"
        , widgetId = 97
        , searchId = 1097
        , previewWidth = 4
        , previewHeight = 2
        , widgetDescription = ""
        , previewViewApi = Build.VERSION_CODES.N
        , tags = {"日历", "事件", "日程"}
)
@WidgetBinding(value = Calendar4x2Provider.class)
public class Calendar4x2Widget extends BaseWidget {
    public Calendar4x2Widget(Context context, int widgetId) {
        super(context, widgetId);
    }

    // Watches for date changes so the grid and month label roll over. The calendar-provider
    // observer is created only if permission is already granted; otherwise onResume can
    // create it later.
    @Override
    public void onEnabled(WidgetConfig config) {
        // 时间改变的广播
        IntentFilter dateChangeFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        // Registered through the shared ReceiverHelper, so onDisabled must pass this same
        // dateChangeReceiver instance to unregister it.
        ReceiverHelper.INSTANCE.register(dateChangeFilter, dateChangeReceiver);
        // 监听系统日历变化
        if (CalendarUtils.hasPermission(this.context)) {
            // new Handler() ties onChange delivery to the looper of the thread running onEnabled;
            // each change notification calls refresh on this widget.
            observer = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    refresh();
                }
            };
            // The "calendar_data_source" key and its "mfr" default must match onResume and
            // buildRemoteViews, or the widget would watch a different source than it reads.
            Uri uri = CalendarUtils.getUri(getConfig().get("calendar_data_source", String.class, "mfr"));
            CalendarUtils.registerObserver(context, uri, false, observer);
        }
    }

    @Override
    public void onDisabled() {
        // Base cleanup runs first; then the receiver and the observer registered by onEnabled or
        // onResume are released.
        super.onDisabled();
        // 时间改变的广播
        ReceiverHelper.INSTANCE.unregister(dateChangeReceiver);
        // observer stays null if permission was missing in both onEnabled and every onResume, so
        // there is nothing to unregister.
        if (observer != null) {
            CalendarUtils.unregisterObserver(context, observer);
        }
    }

    @Override
    public View createPreview(final WidgetContext widgetContext) {
        // The preview is a fixed drawable picked by night mode, cropped with the top of the image
        // kept in view.
        ScalableImageView scalableImageView = new ScalableImageView(UsageStatsUtils.getAppContext());
        // 设置缩放类型
        scalableImageView.setScalableType(ScalableType.CENTER_TOP_CROP);
        if (widgetContext.night) {
            scalableImageView.setImageResource(R.drawable.appwidget_calendar_4x2_preview_night);
        } else {
            scalableImageView.setImageResource(R.drawable.appwidget_calendar_4x2_preview);
        }
        return scalableImageView;
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        // Without calendar permission a tap shows the permission hint and a toast and never tries
        // to launch an app.
        if (!CalendarUtils.hasPermission(context)) {
            showPermissionHint(context, this.context.getString(R.string.design_calendar));
            ToastUtils.show(R.string.calendar_permissions_are_not_authorized);
            return;
        }
        // CalendarLauncher.launch returns false when no calendar app could be opened, and the user
        // gets a toast.
        if (!CalendarLauncher.launch(context)) {
            ToastUtils.show(R.string.open_calendar_app_fail);
        }
    }

    @Override
    public void onResume() {
        // Covers permission granted after onEnabled: the first resume that finds observer null and
        // permission present creates and registers it, and later resumes skip this block.
        super.onResume();
        // 监听系统日历变化
        if (observer == null) {
            if (CalendarUtils.hasPermission(this.context)) {
                observer = new ContentObserver(new Handler()) {
                    @Override
                    public void onChange(boolean selfChange) {
                        super.onChange(selfChange);
                        refresh();
                    }
                };
                Uri uri = CalendarUtils.getUri(getConfig().get("calendar_data_source", String.class, "mfr"));
                CalendarUtils.registerObserver(context, uri, false, observer);
            }
        }
    }

    // Shared by onEnabled, onResume and onDisabled; null means no observer has been registered
    // yet.
    public ContentObserver observer;

    // The seven weekday header TextViews from left to right; every build assigns them labels from
    // weekNames.
    public static int[] weekTextIds = new int[]{
            R.id.week_tv_1, R.id.week_tv_2, R.id.week_tv_3, R.id.week_tv_4, R.id.week_tv_5, R.id.week_tv_6, R.id.week_tv_7
    };
    // Sunday-first labels: index 0 is Sunday and index 6 is Saturday, and the header loop rotates
    // into this array.
    public static String[] weekNames = new String[]{
            "日", "一", "二", "三", "四", "五", "六",
    };

    @Override
    public RemoteViewsResult buildRemoteViews(final WidgetContext context) {
        final WidgetConfig config = context.config;
        // In night mode a fixed color is written into config before highlightColor is read further
        // down, so this step must stay ahead of that lookup.
        if (context.night) {
            ColorAttrUtils.setColor(config, 0xE6DC4D0E, 0xE6);
        }
        int color = ColorHelper.getTextColor(context);

        int date_color;
        // Event times are drawn dimmer than titles: when the text alpha exceeds 153 (0x99) it is
        // replaced by 0x99, so 0xFF222222 becomes 0x99222222, while 0x80222222 is kept as is.
        if (Color.alpha(color) > 153) {
            date_color = color & 0xFFFFFF | 0x99000000;
        } else {
            date_color = color;
        }

        // highlightColor colors the overflow summary line and is also handed to the grid adapter.
        int highlightColor = ColorAttrUtils.getColor(config, 0xDC4D0E, 230);
        CardRemoteViews views = new CardRemoteViews(this, R.layout.appwidget_calendar_4x2);
        BackgroundImageHelper imageHelper = new BackgroundImageHelper(views, R.id.bg_img);
        BackgroundImageHelper weekBgHelper = new BackgroundImageHelper(views, R.id.week_bg_layout);
        // Content is aligned top-left when config holds no gravity.
        int gravity = WidgetGravity.getGravity(config, Gravity.TOP | Gravity.LEFT);
        views.setInt(R.id.parent_layout, "setGravity", gravity);
        imageHelper.apply(context);

        RemoteViews eventView;
        // The provider is queried only with calendar permission; otherwise an empty-state message
        // fills the event area.
        if (CalendarUtils.hasPermission(this.context)) {
            Uri uri = CalendarUtils.getUri(config.get("calendar_data_source", String.class, "mfr"));
            List<CalendarEvent> allCalendarEvents = CalendarUtils.query(this.context, uri);
            // The event count picks one of four layouts: 0 shows a no-events message, 1 and 2 fill
            // that many title/time rows, and 3 or more show the first two events plus a summary
            // line.
            int size = allCalendarEvents.size();
            if (size == 0) {
                eventView = new CardRemoteViews(this, R.layout.appwidget_calendar_4x2_item_0);
                eventView.setTextViewText(R.id.item_title1, this.context.getString(R.string.today_not_event));
                eventView.setTextColor(R.id.item_title1, color);
            } else if (size == 1) {
                eventView = new CardRemoteViews(this, R.layout.appwidget_calendar_4x2_item_1);
                eventView.setTextViewText(R.id.item_title1, allCalendarEvents.get(0).getTitle());
                eventView.setTextColor(R.id.item_title1, color);
                eventView.setTextViewText(R.id.item_time1, allCalendarEvents.get(0).getTime());
                eventView.setTextColor(R.id.item_time1, date_color);
            } else if (size == 2) {
                eventView = new CardRemoteViews(this, R.layout.appwidget_calendar_4x2_item_2);
                eventView.setTextViewText(R.id.item_title1, allCalendarEvents.get(0).getTitle());
                eventView.setTextColor(R.id.item_title1, color);
                eventView.setTextViewText(R.id.item_time1, allCalendarEvents.get(0).getTime());
                eventView.setTextColor(R.id.item_time1, date_color);

                eventView.setTextViewText(R.id.item_title2, allCalendarEvents.get(1).getTitle());
                eventView.setTextColor(R.id.item_title2, color);
                eventView.setTextViewText(R.id.item_time2, allCalendarEvents.get(1).getTime());
                eventView.setTextColor(R.id.item_time2, date_color);
            } else {
                eventView = new CardRemoteViews(this, R.layout.appwidget_calendar_4x2_item_3);
                eventView.setTextViewText(R.id.item_title1, allCalendarEvents.get(0).getTitle());
                eventView.setTextColor(R.id.item_title1, color);
                eventView.setTextViewText(R.id.item_time1, allCalendarEvents.get(0).getTime());
                eventView.setTextColor(R.id.item_time1, date_color);

                eventView.setTextViewText(R.id.item_title2, allCalendarEvents.get(1).getTitle());
                eventView.setTextColor(R.id.item_title2, color);
                eventView.setTextViewText(R.id.item_time2, allCalendarEvents.get(1).getTime());
                eventView.setTextColor(R.id.item_time2, date_color);

                // The summary counts the events not shown above; with 5 events the format receives
                // 5 - 2 = 3.
                eventView.setTextViewText(R.id.item_title3
                        , String.format(Locale.getDefault()
                                , this.context.getString(R.string.today_have_n_event_format)
                                , allCalendarEvents.size() - 2));
                eventView.setTextColor(R.id.item_title3, highlightColor);
            }
        } else {
            // EmptyStateBuilder supplies the view whose text carries the missing-permission
            // message in the text color.
            EmptyStateBuilder messageRemoteViews = EmptyStateBuilder.create(this);
            messageRemoteViews.text.setText(this.context.getString(R.string.calendar_permissions_are_not_authorized));
            messageRemoteViews.text.setTextColor(color);
            eventView = messageRemoteViews.view;
        }
        // Clearing the container first keeps repeated builds from stacking event views.
        views.removeAllViews(R.id.calendar_event_layout);
        views.addView(R.id.calendar_event_layout, eventView);

        // Defaults when unset: today not bold, text size 14, cell spacing 8, month label 70 sp
        // read from "progress_2", and a Sunday week start.
        boolean isBoldToday = config.get(CalendarPure4x2Preview.KEY_BOLD_TODAY, Boolean.class, false);
        int week_size = DimenUtils.getTextSize(config, 14);
        int cell_space = config.get(CalendarPure4x2Preview.KEY_CELL_SPACE, Integer.class, 8);
        int month_size = config.get("progress_2", int.class, 70);
        boolean isStartMonday = WeekConfigUtils.isWeekStartMonday(config, false);

        // The header strip background is the text color at alpha 26 of 255, about 10 percent.
        weekBgHelper.setBackgroundColor(ColorUtils.setAlphaComponent(color, 26));

        // With a Monday start each label shifts by one: column 0 gets weekNames[1] and column 6
        // gets weekNames[(6 + 1) % 7] = weekNames[0], Sunday.
        for (int i = 0; i < 7; i++) {
            views.setTextViewText(weekTextIds[i], weekNames[(i + (isStartMonday ? 1 : 0)) % 7]);
            views.setTextColor(weekTextIds[i], color);
        }

        // Default-zone calendar; MONTH is zero-based, so getDays below receives currentMonth + 1.
        Calendar instance = Calendar.getInstance();
        ArrayList<CalendarItem> items = new ArrayList<>();
        int currentYear = instance.get(Calendar.YEAR);// 当前时间的年
        int currentMonth = instance.get(Calendar.MONTH);// 当前时间的月
        int rowCount;
        {
            boolean isStartMon = WeekConfigUtils.isWeekStartMonday(config, false);
            CalendarHelper calendarHelper = new CalendarHelper();
            // getDays takes a 1-based month and a first-weekday flag, 1 for Monday and 0 for
            // Sunday; null entries in its list are treated as padding cells.
            List<CalendarDay> days = calendarHelper.getDays(currentYear, currentMonth + 1, isStartMon ? 1 : 0);
            for (int i = 0; i < days.size(); i++) {
                CalendarDay day = days.get(i);
                CalendarItem item;
                // A real day becomes an enabled item with its day number, the getLabel text and
                // its time in milliseconds; a null becomes a disabled blank item.
                if (day != null) {
                    Date date = day.calendar.getTime();
                    long time = date.getTime();
                    String lunarDate = calendarHelper.getLabel(day.year, day.month, day.dayOfMonth);
                    item = new CalendarItem(String.valueOf(day.dayOfMonth),
                            lunarDate, time, 0, true);
                } else {
                    item = new CalendarItem("",
                            "", 0, 0, false);
                }

                items.add(item);
            }
            // The row count is the ceiling of items / 7: 35 items give 5 rows and 36 give 6.
            int rows = items.size() / 7;
            if (items.size() % 7 != 0) {
                rows = rows + 1;
            }
            rowCount = rows;
        }

        // The adapter gets the text color, size, spacing, bold-today flag and highlight color;
        // CalendarGridView lays the items out 7 columns wide with rowCount rows.
        CalendarGridAdapter adapter = new CalendarGridAdapter(this, color, week_size, cell_space, isBoldToday, highlightColor);
        CalendarGridView<CalendarItem> calendarView = new CalendarGridView<CalendarItem>(this, adapter, 7, rowCount);
        calendarView.setItems(items);
        views.removeAllViews(R.id.wrap_calendar);
        views.addView(R.id.wrap_calendar, calendarView);

        Locale locale = Locale.getDefault();
        // "MM" yields a zero-padded month, so March shows "03"; it is drawn at month_size sp in
        // the text color at alpha 51 of 255, about 20 percent.
        SimpleDateFormat smf = new SimpleDateFormat("MM", locale);
        views.setTextViewTextSize(R.id.month_tv, TypedValue.COMPLEX_UNIT_SP, month_size);
        views.setTextColor(R.id.month_tv, ColorUtils.setAlphaComponent(color, 51));
        views.setTextViewText(R.id.month_tv, smf.format(new Date()));


        // Previews get empty click intents on all three areas; a live widget routes the whole
        // layout to createClickIntent, while the event and grid areas get empty intents.
        if (isPreview()) {
            views.setClickIntent(R.id.parent_layout, new Intent());
            views.setClickIntent(R.id.calendar_event_layout, new Intent());
            views.setClickIntent(R.id.wrap_calendar, new Intent());
        } else {
            views.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            views.setClickIntent(R.id.calendar_event_layout, new Intent());
            views.setClickIntent(R.id.wrap_calendar, new Intent());
        }
        return views;
    }

    // A single callback instance lets register and unregister use the same object; any action
    // other than ACTION_DATE_CHANGED is ignored.
    public final ReceiverHelper.ReceiverCallback dateChangeReceiver = new ReceiverHelper.ReceiverCallback() {
        @Override
        public void onReceive(Context context, Intent i) {
            String action = i.getAction();
            if (Intent.ACTION_DATE_CHANGED.equals(action)) {
                Calendar4x2Widget.this.refresh();
            }
        }
    };
}
