/*
 * Builds a calendar widget with a date header (day of month, weekday and English short month)
 * above a list of up to two events from CalendarUtils.query. Two sources trigger a refresh: a
 * date-changed callback registered in onEnabled, and a calendar ContentObserver. The observer is
 * created once permission is present, either in onEnabled or later in onResume, on the URI chosen
 * by the config's calendar_data_source (default "mfr"). onDisabled removes both. buildRemoteViews
 * picks an inner layout by event count, or an empty-state message when there are no events or no
 * permission, and onClick handles taps on the event area.
 */
package com.jalnezo.widget.calendar;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.widget.calendar.databinding.AppwidgetCalendar2x2FixBinding;
import com.jalnezo.widget.calendar.databinding.AppwidgetCalendar2x2Item3Binding;
import com.xxxlin.core.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ColorAttrUtils;
import unnamed.ParentLayoutHelper;
import unnamed.ReceiverHelper;
import unnamed.RemoteViewHolder;
import unnamed.WidgetGravity;
import unnamed.BaseWidget;
import unnamed.CalendarEvent;
import unnamed.CalendarLauncher;
import unnamed.CalendarUtils;
import unnamed.Calendar2x2Renderer;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.BackgroundImageHelper;
import unnamed.EmptyStateBuilder;
import unnamed.RemoteViewsResult;
import unnamed.TextHelper;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;

/**
 * 日历小组件, 分两行，第一行是日期，星期几，月份，第二行是日程
 */
@WidgetInfo(
        widgetId = 79,
        widgetName = "日历日程#1",
        widgetDescription =  "",
        searchId = 1079,
        previewWidth = 2,
        previewHeight = 2,
        previewViewApi = 24,
        tags = {"日历", "事件", "日程"}
)
@WidgetBinding(Calendar2x2Renderer.class)
public class Calendar2x2Widget extends BaseWidget {

    public Calendar2x2Widget(Context service, int widgetId) {
        super(service, widgetId);
    }
    // Refreshes only on ACTION_DATE_CHANGED, so the date header is rebuilt when the day rolls
    // over. Other actions are ignored.
    public final ReceiverHelper.ReceiverCallback dateChangedReceiver = new ReceiverHelper.ReceiverCallback(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(Intent.ACTION_DATE_CHANGED.equals(action)){
                refresh();
            }
        }
    };
    // Stays null until calendar permission is seen, either in onEnabled or in a later onResume.
    public ContentObserver contentObserver;

    @Override
    public void onEnabled(WidgetConfig config) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        ReceiverHelper.INSTANCE.register(filter, dateChangedReceiver);
        // 注册订阅回调
        if(CalendarUtils.hasPermission(context)){
            // The observer calls refresh for any change reported under the observed URI. new
            // Handler() ties its callbacks to the looper of the thread that runs onEnabled.
            contentObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    refresh();
                }
            };
            // The URI is read from config only when the observer is registered, so a later change
            // to calendar_data_source does not move an observer that already exists.
            CalendarUtils.registerObserver(context, CalendarUtils.getUri(getConfig().get("calendar_data_source", String.class, "mfr")), false, contentObserver);
        }
    }
    @Override
    public void onDisabled() {
        super.onDisabled();
        ReceiverHelper.INSTANCE.unregister(dateChangedReceiver);
        // This is null when permission was never seen, and then there is nothing to unregister.
        if(contentObserver!=null){
            CalendarUtils.unregisterObserver(context, contentObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers permission granted after onEnabled. The null check keeps repeated onResume calls
        // from registering a second observer.
        if(contentObserver==null && CalendarUtils.hasPermission(context)){
            contentObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    refresh();
                }
            };
            CalendarUtils.registerObserver(context, CalendarUtils.getUri(getConfig().get("calendar_data_source", String.class, "mfr")), false, contentObserver);
        }
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        WidgetLayoutUtils.setRadius(config, 0);
        // Radius 0 and centered square gravity are written into the preview config first. The
        // radius is then read back with 15 as the fallback, to pick the background drawable.
        config.put("android_square_gravity", Gravity.CENTER);

        int radius = WidgetLayoutUtils.getRadius(config, 15);
        int color = ColorHelper.getTextColor(widgetContext);
        // Secondary color: if the text color's alpha is above 153, it is replaced by 0x99 (153)
        // and the RGB is kept, so 0xFF202020 becomes 0x99202020. Colors with alpha 153 or below
        // are used unchanged.
        int sub_color = Color.alpha(color) > 153 ? (0x99000000 | 0xFFFFFF & color) : color;
        // This accent color is used for the month and for the overflow or tip line. It is read
        // from config with 0xDC4D0E and 230 as fallbacks.
        int dateColor = ColorAttrUtils.getColor(config, 0xDC4D0E, 230);

        AppwidgetCalendar2x2FixBinding calendarFixBinding = AppwidgetCalendar2x2FixBinding.inflate(LayoutInflater.from(widgetContext.context));
        calendarFixBinding.parentLayout.setGravity(WidgetGravity.getGravity(config, Gravity.LEFT|Gravity.TOP));
        calendarFixBinding.bgImg.setImageResource(ColorHelper.getBgResource(radius));
        // The background tint is widgetContext.bgColor with its alpha forced to 0xFF.
        calendarFixBinding.bgImg.setColorFilter(widgetContext.bgColor|0xFF000000);
        calendarFixBinding.dayOfMonth.setTextColor(color);
        calendarFixBinding.week.setTextColor(sub_color);
        // Locale.US keeps English month abbreviations such as "Jan" whatever the device language
        // is.
        SimpleDateFormat sdf_month = new SimpleDateFormat("MMM", Locale.US);
        calendarFixBinding.month.setText(sdf_month.format(new Date()));
        calendarFixBinding.month.setTextColor(dateColor);

        // The preview always shows the three-row layout with fixed sample titles and times,
        // whatever events exist.
        AppwidgetCalendar2x2Item3Binding calendar3Binding = AppwidgetCalendar2x2Item3Binding.inflate(LayoutInflater.from(widgetContext.context));
        calendar3Binding.itemTitle1.setText(R.string.calendar_preview_event_1);
        calendar3Binding.itemTitle1.setTextColor(color);
        calendar3Binding.itemTime1.setText("00:00 - 23:58");
        calendar3Binding.itemTime1.setTextColor(sub_color);
        calendar3Binding.itemTitle2.setText(R.string.sit_back);
        calendar3Binding.itemTitle2.setTextColor(color);
        calendar3Binding.itemTime2.setText("23:58 - 23:59");
        calendar3Binding.itemTime2.setTextColor(sub_color);
        calendar3Binding.itemTitle3.setText(R.string.calendar_preview_event_tip);
        calendar3Binding.itemTitle3.setTextColor(dateColor);

        // The container is cleared first so only the sample list sits in it.
        calendarFixBinding.container.removeAllViews();
        calendarFixBinding.container.addView(calendar3Binding.getRoot());

        return calendarFixBinding.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;

        if(widgetContext.night){
            // Runs before the color reads below so that they see its effect on config.
            ColorAttrUtils.setColor(config, 0xE6DC4D0E, 0xE6);
        }
        int color = ColorHelper.getTextColor(widgetContext);
        int sub_color = Color.alpha(color) > 153 ? (0x99000000 | 0xFFFFFF & color) : color;
        int dateColor = ColorAttrUtils.getColor(config, 0xDC4D0E, 230);

        CardRemoteViews rv = new CardRemoteViews(this, R.layout.appwidget_calendar_2x2);
        RemoteViewHolder parent_layout = new RemoteViewHolder(rv, R.id.parent_layout);
        BackgroundImageHelper bg_img = new BackgroundImageHelper(rv, R.id.bg_img);
        RemoteViewHolder clickLayout = new RemoteViewHolder(rv, R.id.click_layout);
        TextHelper dayOfMonth = new TextHelper(rv, R.id.day_of_month);
        TextHelper month = new TextHelper(rv, R.id.month);
        TextHelper week = new TextHelper(rv, R.id.week);
        RemoteViewHolder container = new RemoteViewHolder(rv, R.id.container);
        new ParentLayoutHelper(rv, R.id.parent_layout).applySize(widgetContext.size, config, false);

        // Gravity comes from config and falls back to left and top.
        parent_layout.setGravity(WidgetGravity.getGravity(config, Gravity.LEFT|Gravity.TOP));
        // 背景
        bg_img.apply(widgetContext);
        dayOfMonth.setTextColor(color);
        week.setTextColor(sub_color);
        // The month is formatted with Locale.US, the same as in the preview, so placed widget and
        // preview agree.
        SimpleDateFormat sdf_month = new SimpleDateFormat("MMM", Locale.US);
        month.setText(sdf_month.format(new Date()));
        month.setTextColor(dateColor);

        CardRemoteViews calendarViews;
        // Permission is checked again on every build, independent of whether an observer exists. A
        // revoked permission therefore shows the not-authorized message instead of querying.
        if(CalendarUtils.hasPermission(context)){
            List<CalendarEvent> events = CalendarUtils.query(context, CalendarUtils.getUri(config.get("calendar_data_source", String.class, "mfr")));
            // The layout is chosen by count: 0 gives the empty message, 1 and 2 give one row per
            // event, and 3 or more give the first two events plus an overflow line. Only indices 0
            // and 1 are read, so the list is never indexed past its size.
            int size = events.size();
            if (size == 0) {
                // The empty-state view replaces the list entirely, with its text in the secondary
                // color.
                EmptyStateBuilder builder = EmptyStateBuilder.create(this);
                builder.text.setText(context.getString(R.string.today_not_event));
                builder.text.setTextColor(sub_color);
                calendarViews = builder.view;
            } else if (size == 1) {
                calendarViews = new CardRemoteViews(this, R.layout.appwidget_calendar_2x2_item_1);
                TextHelper title1 = new TextHelper(calendarViews, R.id.item_title1);
                TextHelper time1 = new TextHelper(calendarViews, R.id.item_time1);
                title1.setText(events.get(0).getTitle());
                title1.setTextColor(color);
                time1.setText(events.get(0).getTime());
                time1.setTextColor(sub_color);
            } else if (size == 2) {
                calendarViews = new CardRemoteViews(this, R.layout.appwidget_calendar_2x2_item_2);
                TextHelper title1 = new TextHelper(calendarViews, R.id.item_title1);
                TextHelper time1 = new TextHelper(calendarViews, R.id.item_time1);
                TextHelper title2 = new TextHelper(calendarViews, R.id.item_title2);
                TextHelper time2 = new TextHelper(calendarViews, R.id.item_time2);
                title1.setText(events.get(0).getTitle());
                title1.setTextColor(color);
                time1.setText(events.get(0).getTime());
                time1.setTextColor(sub_color);

                title2.setText(events.get(1).getTitle());
                title2.setTextColor(color);
                time2.setText(events.get(1).getTime());
                time2.setTextColor(sub_color);
            } else {
                calendarViews = new CardRemoteViews(this, R.layout.appwidget_calendar_2x2_item_3);
                TextHelper title1 = new TextHelper(calendarViews, R.id.item_title1);
                TextHelper time1 = new TextHelper(calendarViews, R.id.item_time1);
                TextHelper title2 = new TextHelper(calendarViews, R.id.item_title2);
                TextHelper time2 = new TextHelper(calendarViews, R.id.item_time2);
                TextHelper title3 = new TextHelper(calendarViews, R.id.item_title3);
                title1.setText(events.get(0).getTitle());
                title1.setTextColor(color);
                time1.setText(events.get(0).getTime());
                time1.setTextColor(sub_color);

                title2.setText(events.get(1).getTitle());
                title2.setTextColor(color);
                time2.setText(events.get(1).getTime());
                time2.setTextColor(sub_color);

                // The overflow line counts the events not shown: with 5 events it formats 3 into
                // today_have_n_event_format.
                title3.setText(String.format(Locale.getDefault(), context.getString(R.string.today_have_n_event_format), events.size() - 2));
                title3.setTextColor(dateColor);
            }

        } else {
            // Without permission no query runs. The same empty-state builder shows the
            // not-authorized text instead.
            EmptyStateBuilder builder = EmptyStateBuilder.create(this);
            builder.text.setText(context.getString(R.string.calendar_permissions_are_not_authorized));
            builder.text.setTextColor(sub_color);
            calendarViews = builder.view;
        }
        // The chosen inner views replace whatever the container held, so repeated builds never
        // stack lists.
        rv.removeAllViews(R.id.container);
        rv.addView(R.id.container, calendarViews);
        // In preview both areas get empty intents. Placed, the header opens the widget's page and
        // a tap on the events reaches onClick: the calendar app, or, without the permission, its
        // 日历 tab.
        if(isPreview()){
            clickLayout.views.setClickIntent(clickLayout.viewId, new Intent());
            container.views.setClickIntent(container.viewId, new Intent());
        } else {
            clickLayout.setOnClickPendingIntent(createClickIntent());
            if(!CalendarUtils.hasPermission(UsageStatsUtils.getAppContext())){
                container.setClickIntent(new Intent());
            } else {
                container.views.setClickIntent(container.viewId, new Intent());
            }
        }
        return rv;
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        // Without permission every tap, whatever its viewId, shows the hint and a toast. With
        // permission, only the container tries to launch the calendar app, a failed launch is
        // reported by toast, and other ids do nothing here.
        if(!CalendarUtils.hasPermission(context)){
            showPermissionHint(context, this.context.getString(R.string.design_calendar));
            ToastUtils.show(R.string.calendar_permissions_are_not_authorized);
        } else if(viewId==R.id.container){
            if(!CalendarLauncher.launch(context)){
                ToastUtils.show(R.string.open_calendar_app_fail);
            }
        }
    }
}
