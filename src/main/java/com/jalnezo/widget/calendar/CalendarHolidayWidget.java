/*
 * Builds a calendar card with a weekday header, a month grid with a second label for each day, a
 * large month number and a side panel. The panel shows either today's lunar date with a weekday
 * emoji or three holiday rows. buildRemoteViews reads all styling and mode choices from the widget
 * config on each call. onEnabled registers a date-change callback that calls refresh(), and
 * onDisabled unregisters that same callback. A click on the calendar area opens the app stored
 * under the "launch" config key, if one is set.
 */
package com.jalnezo.widget.calendar;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.example.raccoon.dialogwidget.R;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.util.LunarUtil;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.AlphaColorUtils;
import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CalendarAdapter;
import unnamed.CalendarDay;
import unnamed.CalendarGridView;
import unnamed.CalendarHelper;
import unnamed.CalendarItem;
import unnamed.CalendarPure4x2Preview;
import unnamed.CalendarWidgetProvider;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.HolidayItem;
import unnamed.HolidayRepository;
import unnamed.HolidayRowViews;
import unnamed.ReceiverHelper;
import unnamed.RemoteViewsResult;
import unnamed.TextHelper;
import unnamed.TimeZoneConstants;
import unnamed.WeekConfigUtils;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

@WidgetInfo(
        widgetId = 61,
        widgetName = "日历",
        widgetDescription = "",
        tags = {"日历","节日","假期"},
        searchId = 1061,
        previewViewApi = 24,
        previewWidth = 4,
        previewHeight = 2
)
@WidgetBinding(CalendarWidgetProvider.class)
public class CalendarHolidayWidget extends BaseWidget {
    // Indexed from Sunday at 0, the same order as Calendar.DAY_OF_WEEK minus one; the header loop
    // rotates into it when the week starts on Monday.
    public static String[] WEEK_NAMES = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    // Header cell view ids, left to right; the loop uses this array's length (7) as the modulus
    // for rotating WEEK_NAMES.
    public static int[] WEEK_TEXT_IDS = new int[]{R.id.week_tv_1, R.id.week_tv_2, R.id.week_tv_3, R.id.week_tv_4, R.id.week_tv_5, R.id.week_tv_6, R.id.week_tv_7};
    // Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 (Sunday, DAY_OF_WEEK 1) holds
    // img_week_7_emoji and index 1 (Monday) holds img_week_1_emoji.
    public static int[] WEEK_EMOJI_IDS ={R.drawable.img_week_7_emoji,R.drawable.img_week_1_emoji,R.drawable.img_week_2_emoji,R.drawable.img_week_3_emoji,R.drawable.img_week_4_emoji,R.drawable.img_week_5_emoji,R.drawable.img_week_6_emoji};
    public CalendarHolidayWidget(Context context, int widgetId) {
        super(context, widgetId);
    }



    @Override
    public void onClick(Context context, Intent intent, int id) {
        WidgetConfig config = getConfig();
        // Only the calendar area with a non-empty "launch" value opens an app; any other id, or an
        // empty or null value, leaves the click unhandled here.
        if (id==R.id.calendar_layout){
            String launch = config.get("launch", String.class, null);
            if (!TextUtils.isEmpty(launch)) {
                ActivityUtils.launchApp(context, launch);
                return;
            }
        }
    }

    @Override
    public void onEnabled(WidgetConfig config) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        // The date-change broadcast triggers refresh(), so the grid and the lunar or holiday panel
        // follow the new day. It is unregistered in onDisabled.
        ReceiverHelper.INSTANCE.register(intentFilter, dateChangedReceiver);
    }
    // Created as an instance field initializer, so it exists before onEnabled runs, and the same
    // object is passed to both register and unregister so the unregister call matches.
    public final ReceiverHelper.ReceiverCallback dateChangedReceiver = new ReceiverHelper.ReceiverCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
                refresh();
            }
        }
    };

    @Override
    public void onDisabled() {
        super.onDisabled();
        ReceiverHelper.INSTANCE.unregister(dateChangedReceiver);
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // The picker preview is a fixed bitmap chosen by the night flag rather than a rendered
        // card, so it does not depend on config or today's date.
        ImageView imageView =new ImageView(UsageStatsUtils.getAppContext());
        imageView.setImageResource(widgetContext.night?R.drawable.appwidget_calendar_holiday_preview_night:R.drawable.appwidget_calendar_holiday_preview);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;

        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_calendar_holiday_card);
        BackgroundImageHelper bgImgHelper = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        bgImgHelper.apply(widgetContext);
        // Defaults apply when a key is unset: holidays shown, 14 for week text, 8 for cell spacing
        // and 70 sp for the month number.
        boolean showHoliday = config.get(CalendarWidgetProvider.KEY_SHOW_HOLIDAY, Boolean.class, true);
        int weekTextSize = DimenUtils.getTextSize(config, 14);
        int cellSpace = config.get(CalendarPure4x2Preview.KEY_CELL_SPACE, Integer.class, 8);
        int textColor = ColorHelper.getTextColor(widgetContext);
        int monthTextSize = config.get("progress_2", int.class, 70);
        int monthTextColor = AlphaColorUtils.getAlphaColor(config, 0x607D8B, 51);
        boolean weekStartMonday = WeekConfigUtils.isWeekStartMonday(config, false);
        for (int i = 0; i < WEEK_TEXT_IDS.length; i++) {
            // Example with weekStartMonday true: i = 0 gives index 1 ("一"), and i = 6 gives 7 % 7
            // = 0, so "日" lands in the last column. With it false, columns map straight to
            // WEEK_NAMES.
            int weekIndex = (i + (weekStartMonday ? 1 : 0)) % WEEK_TEXT_IDS.length;
            remoteViews.setTextViewText(WEEK_TEXT_IDS[i], WEEK_NAMES[weekIndex]);
            // 设置文字颜色
            remoteViews.setTextColor(WEEK_TEXT_IDS[i], textColor);
        }

        // The grid uses the default time zone, while the month number and emoji below are read in
        // TimeZoneConstants.ZONE.
        final Calendar  calendarToday = Calendar.getInstance();

        List<CalendarItem> calendarCellList = new ArrayList<>();
        int currentYear = calendarToday.get(Calendar.YEAR);
        int currentMonth = calendarToday.get(Calendar.MONTH);
        CalendarHelper calendarMonthProvider = new CalendarHelper();
        // Calendar.MONTH is zero-based, so it is shifted to 1–12. The last argument, 1 or 0,
        // matches the header rotation so grid columns line up with the weekday names.
        List<CalendarDay> monthDays = calendarMonthProvider.getDays(currentYear, currentMonth + 1, WeekConfigUtils.isWeekStartMonday(config, false) ? 1 : 0);
        for (int i = 0; i < monthDays.size(); i++) {
            CalendarDay lunarDay = monthDays.get(i);
            CalendarItem cell;
            // Null entries from getDays become blank, zero-time cells so that day numbers still
            // fall under the right weekday column.
            if (lunarDay != null) {
                Calendar calendar = lunarDay.calendar;
                Date date = calendar.getTime();
                long timeMillis = date.getTime();
                // Each real day carries its number as the main text and the getLabel result for
                // that date as the second text.
                String lunarText = calendarMonthProvider.getLabel(lunarDay.year, lunarDay.month, lunarDay.dayOfMonth);
                cell = new CalendarItem(String.valueOf(lunarDay.dayOfMonth), lunarText, timeMillis, 0, true);
            } else {
                cell = new CalendarItem("", "", 0L, 0, false);
            }
            calendarCellList.add(cell);
        }
        // Ceiling division over a 7-column grid: for example, 35 cells give 5 rows, and 36 cells
        // give 5 plus 1 for the remainder, so 6 rows.
        int rows = calendarCellList.size() / 7;
        if (calendarCellList.size() % 7 != 0) {
            rows += 1;
        }
        CalendarGridView<CalendarItem> calendarGridView = new CalendarGridView<>(this, new CalendarAdapter(this, textColor, weekTextSize, cellSpace, showHoliday, config), 7, rows);
        calendarGridView.setItems(calendarCellList);
        // The container is cleared first so it holds only this grid, even when these actions are
        // applied to a view that already has children.
        remoteViews.removeAllViews(R.id.wrap_calendar);
        remoteViews.addView(R.id.wrap_calendar, calendarGridView);

        // 在这设置text颜色和text
        final Date     date = new Date();
        // The month number comes from this zone-specific calendar, separate from calendarToday.
        // Near midnight, the two can disagree if the zones differ.
        final Calendar calendar    = Calendar.getInstance(TimeZoneConstants.ZONE);
        calendar.setTime(date);

        calendar.set(Calendar.MILLISECOND, 0);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day =calendar.get(Calendar.DAY_OF_MONTH);
        final int hour       = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute     = calendar.get(Calendar.MINUTE);
        final int second     = calendar.get(Calendar.SECOND);

        remoteViews.setTextViewTextSize(R.id.month_tv, TypedValue.COMPLEX_UNIT_SP, monthTextSize);
        remoteViews.setTextColor(R.id.month_tv, monthTextColor);
        remoteViews.setTextViewText(R.id.month_tv,""+month);
        //这里设置日历还是节日
        if ( config.get("boolean_2", boolean.class, false)){
            // A true "boolean_2" (default false) selects the lunar panel and hides the holiday
            // panel; the else branch does the reverse.
            remoteViews.setViewVisibility(R.id.lunar_info_layout, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.holiday_info_layout, View.GONE);

            final Date date1 = new Date();
            final Calendar calendar1    = Calendar.getInstance(TimeZoneConstants.ZONE);
            calendar1.setTime(date1);

            calendar1.set(Calendar.MILLISECOND, 0);
            final int year1 = calendar1.get(Calendar.YEAR);
            final int month1 = calendar1.get(Calendar.MONTH) + 1;
            final int day1 =calendar1.get(Calendar.DAY_OF_MONTH);
            final int hour1      = calendar1.get(Calendar.HOUR_OF_DAY);
            final int minute1     = calendar1.get(Calendar.MINUTE);
            final int second1   = calendar1.get(Calendar.SECOND);

            int week = calendar1.get(Calendar.DAY_OF_WEEK); // 获取一周的第几天
            // Example: on a Monday, DAY_OF_WEEK is 2, so index 1 selects img_week_1_emoji.
            remoteViews.setImageViewResource(R.id.emoji_img, WEEK_EMOJI_IDS[week - 1]);


            // The lunar date comes from the library's conversion of the current instant and not
            // from calendar1, so it follows the library's own handling of the date.
            Lunar lunarDate = Lunar.fromDate(new Date());
            remoteViews.setTextColor(R.id.date_detail_tv, textColor);
            String monthName = lunarDate.getMonthInChinese();
            String dayName = lunarDate.getDayInChinese();

            // 使用天干地支构建年份
            String ganzhiYear = LunarUtil.GAN[lunarDate.getYearGanIndex() + 1] + LunarUtil.ZHI[lunarDate.getYearZhiIndex() + 1] + "年 " + LunarUtil.SHENGXIAO[lunarDate.getYearZhiIndex() + 1];
            // Two lines: the Chinese month and day names, then the stem-branch year with its
            // zodiac animal, read from the library's GAN, ZHI and SHENGXIAO tables at index + 1.
            remoteViews.setTextViewText(R.id.date_detail_tv, monthName + "月" + dayName + "\n" + ganzhiYear);
            remoteViews.setTextColor(R.id.date_tv, textColor);

        }else{
            remoteViews.setViewVisibility(R.id.lunar_info_layout, View.GONE);
            remoteViews.setViewVisibility(R.id.holiday_info_layout, View.VISIBLE);
            // Rows are appended below, so the container is emptied first to keep it at exactly
            // SHOW_COUNT rows.
            remoteViews.removeAllViews(R.id.holiday_info_context_layout);
            remoteViews.setTextColor(R.id.holiday_title_tv, textColor);

            List<HolidayItem> holidays = new HolidayRepository().getHolidays();
            // The panel always ends with three rows: filled, message and blank rows together add
            // up to SHOW_COUNT in every branch.
            final int SHOW_COUNT = 3;
            // 需要补齐的空位数量
            int emptySlots = SHOW_COUNT;

            // With no holidays, one message row is added and two blank ones fill the other slots.
            if (holidays.isEmpty()) {
                emptySlots = SHOW_COUNT - 1;
                HolidayRowViews holidayRowViews = HolidayRowViews.create(this);
                holidayRowViews.background.setBackgroundColor(0xfff44336);
                TextHelper textViewRow = holidayRowViews.title;
                textViewRow.views.setTextViewText(textViewRow.viewId, "今年已无假期");
                holidayRowViews.title.setTextColor(textColor);
                TextHelper textViewRow2 = holidayRowViews.subtitle;
                textViewRow2.views.setTextViewText(textViewRow2.viewId, "期待新的一年");
                holidayRowViews.subtitle.setTextColor(textColor);
                holidayRowViews.detail.setVisibility(View.GONE);
                holidayRowViews.extra.setVisibility(View.GONE);
                remoteViews.addView(R.id.holiday_info_context_layout, holidayRowViews.rowViews);
            } else {
                // Example: 5 holidays cap remain at 3 and keep emptySlots at 0, so 3 filled rows.
                // With 2 holidays, emptySlots becomes 1, giving 2 filled rows and 1 blank.
                emptySlots = 0;
                int remain = holidays.size();
                if (remain > SHOW_COUNT) {
                    remain = SHOW_COUNT;
                } else {
                    emptySlots = SHOW_COUNT - remain;
                }

                // The first holidays in repository order are shown; the loop bound never exceeds
                // holidays.size(), so get(i) stays in range.
                for (int i = 0; i < SHOW_COUNT - emptySlots; i++) {
                    HolidayItem holiday = holidays.get(i);
                    HolidayRowViews holidayRowViews = HolidayRowViews.create(this);
                    holidayRowViews.background.setBackgroundColor(0xfff44336);

                    holidayRowViews.title.setText(holiday.detail.name);
                    holidayRowViews.title.setTextColor(textColor);
                    holidayRowViews.subtitle.setText(holiday.detail.date);
                    holidayRowViews.subtitle.setTextColor(textColor);
                    // The holiday's day count is shown as plain text in the detail field, which is
                    // made visible again after the empty-case layout hides it.
                    holidayRowViews.detail.setText(holiday.days + "");
                    holidayRowViews.detail.setTextColor(textColor);
                    holidayRowViews.detail.setVisibility(View.VISIBLE);
                    holidayRowViews.extra.setTextColor(textColor);
                    holidayRowViews.extra.setVisibility(View.VISIBLE);
                    remoteViews.addView(R.id.holiday_info_context_layout, holidayRowViews.rowViews);

                }
            }

            // Blank rows created by HolidayRowViews.create keep the panel height steady when fewer
            // than three real rows exist.
            for (int i = 0; i < emptySlots; i++) {
                HolidayRowViews emptyRowViews = HolidayRowViews.create(this);
                remoteViews.addView(R.id.holiday_info_context_layout, emptyRowViews.rowViews);
            }
        }
        // In preview, both areas get empty Intents. On a live widget, only parent_layout receives
        // the PendingIntent from createClickIntent, and calendar_layout keeps an empty Intent.
        if (isPreview()) {
            remoteViews.setClickIntent(R.id.parent_layout, new Intent());
            remoteViews.setClickIntent(R.id.calendar_layout, new Intent());
        } else {
            remoteViews.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            remoteViews.setClickIntent(R.id.calendar_layout, new Intent());

        }
        return remoteViews;

    }
}
