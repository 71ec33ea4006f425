/*
 * Shows a widget listing notifications that CommNotificationListenerService collects into a
 * per-widget WidgetCache, kept in its static widgetCaches map under serialId. onEnabled and
 * onConfigChanged install a fresh cache. buildRemoteViews draws the frame and empty card, binds
 * the list and copies the configured keys into that cache. NotificationListAdapter reads the
 * cached notifications, sorts them and renders one row each, and onItemClick either dismisses a
 * row or fires its intent. onDisabled removes the cache, after which every lookup falls back to an
 * empty map.
 */
package com.jalnezo.widget.notification.box;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.service.CommNotificationListenerService;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.comm.widget.sdk.dialogactivity.DialogActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ActivityUtils;
import unnamed.AlphaColorUtils;
import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardBinding;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.ListAdapterBase;
import unnamed.ListRemoteAdapter;
import unnamed.NotificationAccessActivity;
import unnamed.NotificationBoxSettings;
import unnamed.NotificationComparators;
import unnamed.NotificationKeyHelper;
import unnamed.RemoteListView;
import unnamed.RemoteViewHolder;
import unnamed.RemoteViewsResult;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetFactory;
import unnamed.WidgetInfo;

@WidgetInfo(
        widgetId = 28,
        needWidth = 2,
        needHeight = 2,
        previewWidth = 4,
        previewHeight = 2,
        searchId = 1028,
        widgetName = "通知盒子",
        widgetDescription = "")
@WidgetBinding(NotificationBoxSettings.class)
public class NotificationBoxWidget extends BaseWidget {

    public NotificationBoxWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public void onEnabled(WidgetConfig config) {
        // Only a non-negative systemWidgetId gets a cache. Without one, getItems sees an empty map
        // and the list shows the empty card.
        if (systemWidgetId >= 0) {
            CommNotificationListenerService.WidgetCache widgetCache =
                    new CommNotificationListenerService.WidgetCache();
            // This replaces any existing entry, so notifications already collected for this widget
            // are dropped. keys stays empty until buildRemoteViews loads the configured keys.
            widgetCache.keys = new HashSet<>();
            CommNotificationListenerService.widgetCaches.put(serialId, widgetCache);
        }
    }

    @Override
    public void onClick(Context context, Intent intent, int clickViewId) {
        // Taps on the empty card depend on the same permission check that chooses its text in
        // buildRemoteViews: with access granted the widget refreshes, otherwise the access dialog
        // opens.
        if (clickViewId == R.id.empty) {
            if (ActivityUtils.isServiceEnabled(context, CommNotificationListenerService.class)) {
                refresh();
            } else {
                DialogActivity.startDialogFragment(context, NotificationAccessActivity.class);
            }
        }
    }

    @Override
    public boolean onConfigChanged(WidgetConfig config) {
        // A config change resets the cache the same way as onEnabled. The next buildRemoteViews
        // refills keys from the new config.
        if (systemWidgetId >= 0) {
            CommNotificationListenerService.WidgetCache widgetCache =
                    new CommNotificationListenerService.WidgetCache();
            widgetCache.keys = new HashSet<>();
            CommNotificationListenerService.widgetCaches.put(serialId, widgetCache);
        }
        return false;
    }

    @Override
    public WidgetFactory createFactory(String type) {
        // The type is ignored, so every request, including the notification_box list, gets a new
        // adapter over the same cache.
        return new NotificationListAdapter();
    }

    /**
     * Renders the widget inside the app: it applies the remote layout to a real view with no
     * parent. The ListView then gets a ListRemoteAdapter, initialized before it is attached, over
     * a new NotificationListAdapter.
     */
    public View createContentView(WidgetContext widgetContext) {
        RemoteViewsResult remoteViewsResult = buildRemoteViews(widgetContext);
        View wrapView = remoteViewsResult.apply(widgetContext.context, null);

        // 设置列表
        ListView listView = wrapView.findViewById(R.id.notification_list);
        ListRemoteAdapter listAdapter = new ListRemoteAdapter(
                widgetContext,
                new NotificationListAdapter());
        listAdapter.initialize();
        listView.setAdapter(listAdapter);
        return wrapView;
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        // Removing the cache stops collection for this widget, and later reads see an empty map.
        CommNotificationListenerService.widgetCaches.remove(serialId);
    }

    @Override
    public void onItemClick(
            final Context context, Intent fillInIntent, int listViewId, int viewId, int position) {
        if (viewId == R.id.notification_icon_layout) {
            // The key comes from the _key extra that getView puts on the icon area.
            String id = fillInIntent.getStringExtra("_key");

            CommNotificationListenerService.WidgetCache widgetCache =
                    CommNotificationListenerService.widgetCaches.get(serialId);
            if (widgetCache != null) {
                // Only this widget's cache loses the entry; refresh then redraws the list without
                // it.
                widgetCache.notifications.remove(id);
            }

            refresh();
        } else if (viewId == R.id.notification_content_layout) {
            String id = fillInIntent.getStringExtra("_key");

            CommNotificationListenerService.WidgetCache widgetCache =
                    CommNotificationListenerService.widgetCaches.get(serialId);
            Map<String, CommNotificationListenerService.NotificationData> map =
                    widgetCache != null ? widgetCache.notifications : new ConcurrentHashMap<>();
            CommNotificationListenerService.NotificationData notificationData = map.get(id);
            if (notificationData != null) {
                try {
                    // Sending can fail, for example when the app that posted the notification has
                    // cancelled its intent; the failure is only printed.
                    notificationData.pendingIntent.send();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // The preview is a fixed image chosen by night mode, not a rendering of the real layout.
        ImageView imageView = new ImageView(UsageStatsUtils.getAppContext());
        imageView.setImageResource(
                widgetContext.night
                        ? R.drawable.appwidget_notification_box_img_preview_night
                        : R.drawable.appwidget_notification_box_img_preview);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;

        // 父容器
        CardRemoteViews parent =
                new CardRemoteViews(this, R.layout.appwidget_notification_box_default);
        RemoteViewHolder click = new RemoteViewHolder(parent, R.id.parent_layout);

        // 背景
        BackgroundImageHelper bg = new BackgroundImageHelper(parent, R.id.bg_img);

        RemoteListView list = new RemoteListView(parent, R.id.notification_list);

        // 空列表卡片
        CardBinding card = new CardBinding(parent);
        card.emptyView = new RemoteViewHolder(parent, R.id.empty);

        // 设置背景
        bg.apply(widgetContext);

        // 卡片字体颜色
        int textColor = ColorHelper.getTextColor(widgetContext);
        int cardBg = AlphaColorUtils.getAlphaColor(config, widgetContext.bgColor, 255);

        // 时间
        long time = new Date().getTime();
        // Both timestamps are the current moment, so the empty card shows today's relative day
        // above a 24-hour clock time such as 14:05.
        CharSequence dayText = DateUtils.getRelativeTimeSpanString(time, new Date().getTime(), DateUtils.DAY_IN_MILLIS);
        String timeText = DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR);

        // 卡片
        card.imageBg.setTint(cardBg);
        card.roundBg.setTint(cardBg);
        card.icon.setImageResource(R.drawable.ic_send_white_24dp);
        card.postTime.setTextColor(textColor);
        card.postTime.setText(dayText + "\n" + timeText);
        card.title.setTextColor(textColor);
        card.content.setTextColor(textColor);

        // 是否开启通知监听权限
        boolean enable = ActivityUtils.isServiceEnabled(
                context, CommNotificationListenerService.class);
        if (enable) {
            card.title.setText(context.getString(R.string.cur_not_has_notification));
            card.content.setText(context.getString(R.string.wait_new_notification));
        } else {
            card.title.setText(context.getString(R.string.not_has_notify_permissions));
            card.content.setText(context.getString(
                    R.string.click_me_get_notification_permissions));
        }

        // 列表
        list.setVisibility(View.VISIBLE);
        // The list gets its rows from the factory that createFactory returns; notifyDataSetChanged
        // makes it reload them on each rebuild.
        list.views.setRemoteAdapter(list.viewId, "notification_box");
        // The empty card stays visible while getItems returns no rows.
        list.setEmptyView(card.emptyView);
        list.notifyDataSetChanged();

        if (systemWidgetId >= 0) {
            // 同步配置
            HashSet<String> keySet = new HashSet<>(NotificationKeyHelper.loadKeys(config));
            CommNotificationListenerService.WidgetCache widgetCache =
                    CommNotificationListenerService.widgetCaches.get(serialId);
            if (widgetCache != null) {
                widgetCache.keys = keySet;
            }
        }

        // 点击事件
        click.views.setClickIntent(click.viewId, new Intent());
        card.emptyView.views.setClickIntent(card.emptyView.viewId, new Intent());

        return parent;
    }

    public class NotificationListAdapter extends ListAdapterBase {

        @Override
        public RemoteViewsResult getView(WidgetContext itemContext, int position, Object data) {
            CommNotificationListenerService.NotificationData notificationData =
                    (CommNotificationListenerService.NotificationData) data;

            CardRemoteViews remoteViews =
                    new CardRemoteViews(
                            NotificationBoxWidget.this,
                            R.layout.appwidget_notification_box_item,
                            position);
            BackgroundImageHelper line = new BackgroundImageHelper(remoteViews, R.id.line_img);
            BackgroundImageHelper round = new BackgroundImageHelper(remoteViews, R.id.round_img);

            // 字体大小
            int textColor = ColorHelper.getTextColor(itemContext);
            int cardBg = AlphaColorUtils.getAlphaColor(itemContext.config, itemContext.bgColor, 255);
            int textSize = DimenUtils.getTextSize(itemContext.config, 14);
            // Time and content text are two sizes smaller than the title; a text size of 14 gives
            // 12 sp.
            int smallTextSize = textSize - 2;

            // 时间
            CharSequence dayText =
                    DateUtils.getRelativeTimeSpanString(
                            notificationData.postTime,
                            new Date().getTime(),
                            DateUtils.DAY_IN_MILLIS);
            String timeText = DateUtils.formatDateTime(
                    NotificationBoxWidget.this.context, notificationData.postTime,
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR);

            // 图标
            if (notificationData.iconBitmap != null) {
                remoteViews.setImageViewBitmap(
                        R.id.notification_icon_img, notificationData.iconBitmap);
            } else if (notificationData.fallbackIconBitmap != null) {
                remoteViews.setImageViewBitmap(
                        R.id.notification_icon_img, notificationData.fallbackIconBitmap);
            } else {
                remoteViews.setImageViewResource(
                        R.id.notification_icon_img, R.drawable.ic_send_white_24dp);
            }

            // 背景颜色
            round.setTint(cardBg);
            line.setTint(cardBg);

            // 通知时间
            remoteViews.setTextColor(R.id.notification_post_time_tv, textColor);
            remoteViews.setTextViewText(
                    R.id.notification_post_time_tv, dayText + "\n" + timeText);
            remoteViews.setTextViewTextSize(R.id.notification_post_time_tv, TypedValue.COMPLEX_UNIT_SP, smallTextSize);

            // 标题
            remoteViews.setTextColor(R.id.notification_title, textColor);
            remoteViews.setTextViewText(R.id.notification_title, notificationData.title);
            remoteViews.setTextViewTextSize(R.id.notification_title, TypedValue.COMPLEX_UNIT_SP, textSize);

            // 内容
            remoteViews.setTextColor(R.id.notification_content, textColor);
            // When the text is null or empty, fallbackText is shown instead.
            remoteViews.setTextViewText(
                    R.id.notification_content,
                    TextUtils.isEmpty(notificationData.text) ? notificationData.fallbackText : notificationData.text);
            remoteViews.setTextViewTextSize(R.id.notification_content, TypedValue.COMPLEX_UNIT_SP, smallTextSize);

            // Has no "_key", and onItemClick ignores this id, so tapping the item background does
            // nothing.
            remoteViews.setClickIntent(R.id.parent_layout, new Intent());
            // The icon and content areas carry the same key. onItemClick removes the item for the
            // icon and sends its intent for the content.
            remoteViews.setClickIntent(
                    R.id.notification_icon_layout,
                    new Intent().putExtra("_key", notificationData.key));
            remoteViews.setClickIntent(
                    R.id.notification_content_layout,
                    new Intent().putExtra("_key", notificationData.key));
            return remoteViews;
        }

        @Override
        public List<CommNotificationListenerService.NotificationData> getItems(WidgetContext itemContext) {
            // Values are copied into a new list so that sorting never touches the shared map; a
            // missing cache yields an empty list.
            List<CommNotificationListenerService.NotificationData> list = new ArrayList<>();
            CommNotificationListenerService.WidgetCache widgetCache =
                    CommNotificationListenerService.widgetCaches.get(serialId);
            Map<String, CommNotificationListenerService.NotificationData> map =
                    widgetCache != null ? widgetCache.notifications : new ConcurrentHashMap<>();
            for (Map.Entry<String, CommNotificationListenerService.NotificationData> entry : map.entrySet()) {
                list.add(entry.getValue());
            }
            Collections.sort(list, NotificationComparators.byPostTime);
            return list;
        }
    }
}
