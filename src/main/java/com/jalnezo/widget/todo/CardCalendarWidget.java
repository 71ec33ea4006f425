package com.jalnezo.widget.todo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.widget.todo.databinding.AppwidgetTodoCardCalendarBinding;
import com.jalnezo.widget.todo.db.WidgetTodoDatabase;
import com.yqritc.scalableimageview.ScalableImageView;
import com.yqritc.scalableimageview.ScalableType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityUtils;
import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CalendarHelper;
import unnamed.CalendarDay;
import unnamed.CalendarItem;
import unnamed.CardCalendarConfig;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.DayDetailActivity;
import unnamed.EventsActivity;
import unnamed.ListAdapterBase;
import unnamed.ListRemoteAdapter;
import unnamed.ParentLayoutHelper;
import unnamed.ReceiverHelper;
import unnamed.ThemeUtils;
import unnamed.RemoteListView;
import unnamed.RemoteViewsResult;
import unnamed.SmallTextSizeUtils;
import unnamed.WidgetCorner;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetFactory;

@WidgetBinding(CardCalendarConfig.class)
@WidgetInfo(
        // 组件ID
        widgetId = 17,
        // 组件名称
        widgetName = "清单日历",
        // 预览图片
        previewHeight = 2, previewWidth = 4,
        // 组件介绍
        widgetDescription = "",
        // 组件大小
        needHeight = 2, needWidth = 4,
        // 详情页面的搜索id
        searchId = 1017
)
public class CardCalendarWidget extends BaseWidget {

    public CardCalendarWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    @Override
    public WidgetFactory createFactory(String action) {
        return new CalendarAdapter();
    }

    /**
     * Renders one grid cell per CalendarItem. Enabled cells are real days, and disabled ones are
     * the blank cells built from null entries.
     */
    public class CalendarAdapter extends ListAdapterBase {

        @Override
        public RemoteViewsResult getView(WidgetContext context, int position, Object object) {
            CalendarItem item = (CalendarItem) object;

            CardRemoteViews rv = new CardRemoteViews(CardCalendarWidget.this, R.layout.appwidget_todo_card_calendar_cell, position);
            int textColor = ColorHelper.getTextColor(context);
            int size = DimenUtils.getTextSize(context.config, 14);
            // Lunar text has its own small size, with 10 passed as the default against 14 for the
            // day number.
            int sSize = SmallTextSizeUtils.get(context.config, 10);
            // 设置日期展示
            rv.setTextViewText(R.id.calendar_day_tv, item.text);
            rv.setTextViewText(R.id.calendar_lunar_tv, item.lunar);

            rv.setTextViewTextSize(R.id.calendar_day_tv, TypedValue.COMPLEX_UNIT_DIP, size);
            rv.setTextViewTextSize(R.id.calendar_lunar_tv, TypedValue.COMPLEX_UNIT_DIP, sSize);

            // show_lunar defaults to false, so the lunar line is hidden unless the config turns it
            // on.
            boolean showLunar = context.config.get("show_lunar", boolean.class, Boolean.FALSE);
            if (showLunar) {
                rv.setViewVisibility(R.id.calendar_lunar_tv, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.calendar_lunar_tv, View.GONE);
            }

            // 当月的当天使用高亮背景和文字颜色
            if (item.enabled && DateUtils.isToday(item.time)) {
                // Only a real day cell whose time falls on the device's current date gets the
                // highlight. Its background alpha comes from WidgetCorner with 128 as the default,
                // and every other cell sets the alpha to 0, which hides the image.
                int todayColor = ActivityUtils.getTodayColor(textColor);
                rv.setTextColor(R.id.calendar_day_tv, todayColor);
                rv.setTextColor(R.id.calendar_lunar_tv, todayColor);
                // ORing in 0xFF000000 forces the tint to be fully opaque, so the transparency
                // comes only from setImageAlpha.
                rv.setImageTint(R.id.calendar_day_bg_img, 0xFF000000 | ThemeUtils.getBgColor(context.config, Color.BLACK));
                rv.setInt(R.id.calendar_day_bg_img, "setImageAlpha", WidgetCorner.getAlpha(context.config, 128));
            } else {
                rv.setTextColor(R.id.calendar_day_tv, textColor);
                rv.setTextColor(R.id.calendar_lunar_tv, textColor);
                rv.setInt(R.id.calendar_day_bg_img, "setImageAlpha", 0);
            }

            // 设置待办事项标识
            if (item.flag == 0) {
                rv.setViewVisibility(R.id.todo_flag_img, View.GONE);
            } else {
                rv.setViewVisibility(R.id.todo_flag_img, View.VISIBLE);
            }

            // In preview, day cells send their time back to onItemClick and blank cells
            // have their click cleared. Otherwise day cells open the day detail screen directly,
            // and blank cells get an intent without a time extra.
            if (isPreview()) {
                if (item.enabled) {
                    rv.setClickIntent(R.id.parent_layout, new Intent().putExtra("time", item.time));
                } else {
                    rv.setClickIntent(R.id.parent_layout, new Intent());
                }
            } else {
                if (item.enabled) {
                    rv.setClickIntent(R.id.parent_layout, SDKFunctionActivity.createIntent(DayDetailActivity.class).putExtra("time", item.time));
                } else {
                    rv.setClickIntent(R.id.parent_layout, new Intent("action_null_event"));
                }
            }
            return rv;
        }

        @Override
        public List<CalendarItem> getItems(WidgetContext adapterContext) {
            // The grid is rebuilt from prefs and the database on each call, so a refresh after a
            // month change or a date change yields the new grid.
            return getCalendarData(adapterContext.config);
        }
    }

    /**
     * Builds the grid for the stored year and month, or the current month if none is stored. month
     * is 0-based as in Calendar and is passed to getDays as 1-based.
     */
    private List<CalendarItem> getCalendarData(WidgetConfig config) {
        // 获取当前日期
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 10);
        List<CalendarItem> days = new ArrayList<>();

        // 从配置中获取显示的年表
        int year = prefs.getInt(YEAR, calendar.get(Calendar.YEAR));
        // 从配置中获取显示的月份
        int month = prefs.getInt(MONTH, calendar.get(Calendar.MONTH));

        // 使用LunarCalendar获取月份日历
        int firstDayOfWeek = getWeekStartOffset(config);
        // CalendarHelper supplies both the grid of days and the lunar label for each real day.
        CalendarHelper lunarCalendar = new CalendarHelper();
        // Entries may be null. Those become blank cells with no text, time 0 and enabled false.
        List<CalendarDay> monthDays = lunarCalendar.getDays(year, month + 1, firstDayOfWeek);

        // 将LunarCalendar返回的数据转换为CalendarDay对象
        for (int i = 0; i < monthDays.size(); i++) {
            CalendarDay date = monthDays.get(i);

            CalendarItem day;
            if (date != null) {
                // 获取日历对象 并 获取时间戳
                long time = date.calendar.getTime().getTime();
                // This makes one database query per real day, keyed by this widget's serialId and
                // the day's timestamp, so a 31-day month costs 31 count queries per build.
                long todoCount = WidgetTodoDatabase.getInstance().getDao().countByDay(serialId, time);
                String lunarText = lunarCalendar.getLabel(date.year, date.month, date.dayOfMonth);
                // The count is narrowed to int as the cell's flag. enabled true lets getView
                // highlight the cell and attach the time to its click.
                day = new CalendarItem(String.valueOf(date.dayOfMonth), lunarText, time, (int) todoCount, true);
            } else {
                // 空日期
                day = new CalendarItem("", "", 0, 0, false);
            }
            days.add(day);
        }

        return days;
    }

    /**
     * Prefs keys for the displayed year and the 0-based month. Every reader falls back to the
     * current date when a key is absent.
     */
    public static final String YEAR = "year";
    public static final String MONTH = "month";
    /**
     * Index 0 is Sunday, which matches the offset convention of getWeekStartOffset.
     */
    public static String[] weekNames = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Header cells from left to right; weekNames is rotated into them by the week-start offset.
     */
    public static int[] weekTextViewIds = {
            R.id.week_tv_1, R.id.week_tv_2, R.id.week_tv_3,
            R.id.week_tv_4, R.id.week_tv_5, R.id.week_tv_6,
            R.id.week_tv_7
    };

    /**
     * Inflates the remote layout into a real view and feeds its list directly through a
     * ListRemoteAdapter that wraps a fresh CalendarAdapter.
     */
    public View createView(WidgetContext context) {
        View view = buildRemoteViews(context).apply(context.context, null);
        AppwidgetTodoCardCalendarBinding binding = AppwidgetTodoCardCalendarBinding.bind(view);

        ListRemoteAdapter adapter = new ListRemoteAdapter(context, new CalendarAdapter());
        adapter.initialize();
        binding.calendarList.setAdapter(adapter);
        return view;
    }

    /**
     * Returns 1 only when calendar_first_day is exactly monday; sunday, a missing key or any other
     * value gives 0. The same value goes to getDays and to the header rotation, so the cells line
     * up with their labels.
     */
    public final int getWeekStartOffset(WidgetConfig config) {
        // 计算偏移量：默认从周日开始，如果用户设置从周一开始则偏移为1
        int firstDayOfWeek = 0; // 默认从周日开始

        // 获取用户设置的一周开始日
        if (!"sunday".equals(config.get("calendar_first_day", String.class, "sunday"))) {
            if ("monday".equals(config.get("calendar_first_day", String.class, "sunday"))) {
                firstDayOfWeek = 1;  // 从周一开始
            }
        }
        return firstDayOfWeek;
    }


    @Override
    public void onUpdate(WidgetConfig config) {
        IntentFilter dateChangedFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        // Rebuilding on a date change moves the today highlight. The same listener is unregistered
        // in onDisabled.
        ReceiverHelper.INSTANCE.register(dateChangedFilter, dateChangedReceiver);
    }

    /**
     * Kept in a final field so that onDisabled can unregister the same instance onUpdate
     * registered.
     */
    public final ReceiverHelper.ReceiverCallback dateChangedReceiver = new ReceiverHelper.ReceiverCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored even if delivered.
            if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
                // 日期变更时刷新日历
                CardCalendarWidget.this.refresh();
            }
        }
    };

    @Override
    public void onDisabled() {
        super.onDisabled();
        // 删除组件信息
        WidgetTodoDatabase.getInstance().getDao().deleteByWidgetId(serialId);
        // 取消注册广播接收器
        ReceiverHelper.INSTANCE.unregister(dateChangedReceiver);
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        // All three navigation branches follow one pattern. Each reads the stored month, shifts
        // it, writes back both year and month, then calls refresh so that buildRemoteViews and
        // getCalendarData see the new values.
        if (viewId == R.id.calendar_month_up_btn) {
            // 获取当前日历
            Calendar calendar = Calendar.getInstance();
            // Day 10 exists in every month, so the set calls below cannot roll over. If day 31
            // were left in place, setting MONTH to 1 would land in March because Calendar is
            // lenient.
            calendar.set(Calendar.DAY_OF_MONTH, 10);

            // 从配置中获取当前年月，如果没有则使用当前日期
            int year = prefs.getInt(YEAR, calendar.get(Calendar.YEAR));
            int month = prefs.getInt(MONTH, calendar.get(Calendar.MONTH));

            // 设置日历为当前显示的年月
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);

            // 增加一个月
            calendar.add(Calendar.MONTH, 1);

            // 更新配置中的年月
            prefs.putInt(YEAR, calendar.get(Calendar.YEAR));
            // Year is written too because add carries across years: month 11 plus one becomes
            // month 0 of the next year.
            prefs.putInt(MONTH, calendar.get(Calendar.MONTH));

            // 刷新日历
            refresh();
        } else if (viewId == R.id.calendar_month_down_btn) {
            // 获取当前日历
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 10);

            // 从配置中获取当前年月，如果没有则使用当前日期
            int year = prefs.getInt(YEAR, calendar.get(Calendar.YEAR));
            int month = prefs.getInt(MONTH, calendar.get(Calendar.MONTH));

            // 设置日历为当前显示的年月
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);

            // 减少一个月
            calendar.add(Calendar.MONTH, -1);

            // 更新配置中的年月
            prefs.putInt(YEAR, calendar.get(Calendar.YEAR));
            // Going back from month 0 gives month 11 of the previous year.
            prefs.putInt(MONTH, calendar.get(Calendar.MONTH));

            // 刷新日历
            refresh();
        } else if (viewId == R.id.current_day_tv) {
            // 获取当前日历
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 10);

            // 将配置中的年月重置为当前年月
            prefs.putInt(YEAR, calendar.get(Calendar.YEAR));
            // Tapping the label returns to the current month by overwriting both keys.
            prefs.putInt(MONTH, calendar.get(Calendar.MONTH));
            // 刷新日历
            refresh();
        } else if (viewId == R.id.calendar_event_count_tv) {
            // Forwards the received intent unchanged to EventsActivity.
            SDKFunctionActivity.start(this, context, EventsActivity.class, intent);
        }
    }

    @Override
    public void onItemClick(Context context, Intent intent, int parentId, int id, int pos) {
        switch (id) {
            case R.id.parent_layout: {
                // -1 marks an intent with no time extra, as on a blank cell in preview, and the
                // method then does nothing. A real day forwards the whole intent, time included,
                // to DayDetailActivity.
                long time = intent.getLongExtra("time", -1);
                if (time == -1) {
                    return;
                }
                SDKFunctionActivity.start(this, context, DayDetailActivity.class, intent);
            }
            break;
        }
    }

    @Override
    public View createPreview(WidgetContext context) {
        // The preview is a static image rather than a live rendering, with the night variant
        // chosen from context.night.
        ScalableImageView view = new ScalableImageView(UsageStatsUtils.getAppContext());
        view.setScalableType(ScalableType.CENTER_TOP_CROP);
        if (context.night) {
            view.setImageResource(R.drawable.appwidget_todo_img_card_preview_night);
        } else {
            view.setImageResource(R.drawable.appwidget_todo_img_card_preview);
        }
        return view;
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext context) {
        WidgetConfig config = context.config;

        // 创建应用小组件布局
        CardRemoteViews rv = new CardRemoteViews(this, R.layout.appwidget_todo_card_calendar);
        //========================= 背景开始 =========================
        {
            new BackgroundImageHelper(rv, R.id.bg_img).apply(context);
        }
        //========================= 背景结束 =========================

        //========================= 内容开始 =========================
        {
            new ParentLayoutHelper(rv, R.id.parent_layout).applySize(context.size, config, false);

            // 获取通用的颜色和字体大小配置
            int textColor = ColorHelper.getTextColor(context);
            int size = DimenUtils.getTextSize(config, 14);
            rv.setImageTint(R.id.calendar_event_img, textColor);
            rv.setTextColor(R.id.calendar_event_count_tv, textColor);
            rv.setImageTint(R.id.calendar_month_down_btn, textColor);
            rv.setTextColor(R.id.current_day_tv, textColor);
            rv.setImageTint(R.id.calendar_month_up_btn, textColor);

            // 更新待办事项计数
            long all = WidgetTodoDatabase.getInstance().getDao().countAll(serialId);
            // The header shows done/total for this widget, where done counts state 1; for example,
            // 3 of 5 completed reads 3/5 待办.
            long done = WidgetTodoDatabase.getInstance().getDao().countByState(serialId, 1);
            rv.setTextViewText(R.id.calendar_event_count_tv, String.format(Locale.getDefault(), "%d/%d 待办", done, all));

            // 设置周几字体颜色和大小
            int firstDayOfWeek = getWeekStartOffset(config);
            for (int i = 0; i < 7; i++) {
                // 获取调整后的星期索引
                int adjustedIndex = (i + firstDayOfWeek) % 7;
                // With a Monday start (offset 1), column 0 gets weekNames[1] and column 6 wraps to
                // weekNames[0], which puts Sunday last.
                rv.setTextViewText(weekTextViewIds[i], weekNames[adjustedIndex]);
                rv.setTextColor(weekTextViewIds[i], textColor);
                rv.setTextViewTextSize(weekTextViewIds[i], TypedValue.COMPLEX_UNIT_DIP, size);
            }

            // 获取当前日期
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 10);
            // 从配置中获取当前年月，如果没有则使用当前日期
            int year = prefs.getInt(YEAR, calendar.get(Calendar.YEAR));
            int month = prefs.getInt(MONTH, calendar.get(Calendar.MONTH));

            // MONTH is 0-based, so a stored 0 shows as year-1.
            rv.setTextViewText(R.id.current_day_tv, String.format(Locale.getDefault(), "%d-%d", year, month + 1));

            // 设置列表
            rv.setRemoteAdapter(R.id.calendar_list, "calendar");
            // Each rebuild scrolls the grid back to its first row.
            rv.setScrollPosition(R.id.calendar_list, 0);
            {
                // empty_layout is shown when the adapter returns no cells.
                rv.setEmptyView(R.id.calendar_list, R.id.empty_layout);
            }

            // This runs on every build, so the grid reloads after refresh changes the stored month
            // or the date.
            new RemoteListView(rv, R.id.calendar_list).notifyDataSetChanged();

            // 设置按钮的点击事件
            {
                // The navigation buttons get plain intents in both modes, and onClick tells them
                // apart by view id.
                rv.setClickIntent(R.id.calendar_month_down_btn, new Intent());
            }
            {
                rv.setClickIntent(R.id.current_day_tv, new Intent());
            }
            // In preview, the card and the event counter send plain intents handled in
            // onClick. Otherwise the card uses the widget's pending intent and the counter
            // opens the events screen directly.
            if (isPreview()) {
                rv.setClickIntent(R.id.parent_layout, new Intent());
            } else {
                rv.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            }
            {
                rv.setClickIntent(R.id.calendar_month_up_btn, new Intent());
            }
            {
                if (isPreview()) {
                    rv.setClickIntent(R.id.calendar_event_count_tv, new Intent());
                } else {
                    rv.setClickIntent(R.id.calendar_event_count_tv, SDKFunctionActivity.createIntent(EventsActivity.class));
                }
            }
        }
        //========================= 内容结束 =========================
        return rv;
    }
}
