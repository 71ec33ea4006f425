/*
 * Builds a card widget that ranks installed apps by usage time in a scrolling list, with a tinted
 * icon, title and refresh button. buildRemoteViews sets up the frame, the tint and the empty-state
 * tip, then attaches the list. The list's rows come from the inner AppUsageAdapter: getItems picks
 * the app set from the config, narrows and orders it by the filter list, and passes it to
 * buildUsageList, which joins each app with its queried usage and sorts the result. getView draws
 * each row with a medal or rank number and the app icon, and puts the package in a "pkg" extra
 * that onItemClick uses to launch the app.
 */
package com.jalnezo.widget.usage.stats;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.xxxlin.core.utils.ToastUtils;
import com.yqritc.scalableimageview.ScalableImageView;
import com.yqritc.scalableimageview.ScalableType;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.AppUsageItem;
import unnamed.ListAdapterBase;
import unnamed.BaseWidget;
import unnamed.BackgroundImageHelper;
import unnamed.CardRemoteViews;
import unnamed.CardWidgetSpec;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.AppFilterUtils;
import unnamed.IconCacheKey;
import unnamed.IconStyleHelper;
import unnamed.ParentLayoutHelper;
import unnamed.ListRemoteAdapter;
import unnamed.RemoteListView;
import unnamed.PackageOrderComparator;
import unnamed.RemoteViewsResult;
import unnamed.SortUtils;
import unnamed.UsageQuery;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetBinding;
import unnamed.WidgetFactory;

@WidgetBinding(CardWidgetSpec.class)
@WidgetInfo(
        widgetId = 62,
        widgetName = "APP使用时间统计#1",
        widgetDescription = "",
        previewWidth = 4,
        previewHeight = 2,
        searchId = 1062,
        needWidth = 2,
        needHeight = 2
)
public class CardUsageStatsWidget extends BaseWidget {

    public CardUsageStatsWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * Indexed by list position 0 to 2, so the first three rows show these medals; the array must
     * keep at least three entries for the position < 3 check in getView.
     */
    public static final int[] goldMedalIcons = {R.drawable.appwidget_usage_stats_ic_gold_medal_no1, R.drawable.appwidget_usage_stats_ic_gold_medal_no2, R.drawable.appwidget_usage_stats_ic_gold_medal_no3};

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig widgetConfig = widgetContext.config;
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_usage_stats_card);

        new BackgroundImageHelper(remoteViews, R.id.bg_img).apply(widgetContext);
        new ParentLayoutHelper(remoteViews, R.id.parent_layout).applySize(widgetContext.size, widgetConfig, false);

        int tintColor = ColorHelper.getColor(widgetConfig, widgetContext.textColor, 255);

        int alpha = Color.alpha(tintColor);

        // The OR keeps the RGB of tintColor and forces full opacity for the tint, while the
        // original alpha goes to setImageAlpha instead. Example: tintColor 0x80FF0000 gives
        // colorFullAlpha 0xFFFF0000 and alpha 128, so the icon is drawn pure red at half opacity.
        int colorFullAlpha = 0xff000000 | tintColor;
        remoteViews.setImageTint(R.id.app_usage_img, colorFullAlpha);
        remoteViews.setInt(R.id.app_usage_img, "setImageAlpha", alpha);

        // Text takes tintColor with its own alpha, unlike the two images, which split color and
        // alpha.
        remoteViews.setTextColor(R.id.app_usage_title, tintColor);

        remoteViews.setImageTint(R.id.refresh_data_btn, colorFullAlpha);
        remoteViews.setInt(R.id.refresh_data_btn, "setImageAlpha", alpha);

        // Each rebuild scrolls the list back to the top.
        remoteViews.setScrollPosition(R.id.app_usage_list, 0);
        // createFactory ignores this tag and always returns an AppUsageAdapter.
        remoteViews.setRemoteAdapter(R.id.app_usage_list, "app_usage");
        new RemoteListView(remoteViews, R.id.app_usage_list).notifyDataSetChanged();
        // empty_layout replaces the list whenever the adapter has no rows.
        remoteViews.setEmptyView(R.id.app_usage_list, R.id.empty_layout);

        remoteViews.setTextColor(R.id.tips_tv, tintColor);
        // The tip matches the ways getItems can yield no rows: without permission it returns an
        // empty list, and with permission the list is empty only when no app remains.
        if (!UsageStatsUtils.hasUsageStatsPermission(context)) {
            remoteViews.setTextViewText(R.id.tips_tv, context.getString(R.string.not_has_app_usage_stats_permissions));
        } else {
            remoteViews.setTextViewText(R.id.tips_tv, context.getString(R.string.widget_list_load_fail_tip));
        }

        if (isPreview()) {
            remoteViews.setClickIntent(R.id.parent_layout, new Intent());
            remoteViews.setClickIntent(R.id.refresh_data_btn, new Intent());
        } else {
            // Outside a preview the frame always gets createClickIntent, whatever the permission
            // state. The refresh button gets a bare click intent with permission and a tip intent
            // without it.
            remoteViews.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            if (UsageStatsUtils.hasUsageStatsPermission(context)) {
                remoteViews.setClickIntent(R.id.refresh_data_btn, new Intent());
            } else {
                remoteViews.setOnClickPendingIntent(R.id.refresh_data_btn, createTipIntent(context.getString(R.string.design_app)));
            }
        }

        return remoteViews;
    }

    @Override
    public WidgetFactory createFactory(String listTag) {
        // Each call creates a fresh adapter, so no item list is shared between calls.
        return new AppUsageAdapter();
    }

    public View createListPreview(WidgetContext widgetContext) {
        // The remote views are inflated into a plain View with no parent. The list inside then
        // gets a local ListRemoteAdapter around a new AppUsageAdapter, and initialize is called
        // before the adapter is attached.
        View view = buildRemoteViews(widgetContext).apply(widgetContext.context, null);

        ListView listView = view.findViewById(R.id.app_usage_list);
        ListRemoteAdapter listAdapterBinder = new ListRemoteAdapter(widgetContext, new AppUsageAdapter());
        listAdapterBinder.initialize();
        listView.setAdapter(listAdapterBinder);
        return view;
    }

    /**
     * 列表项点击事件处理
     */
    @Override
    public void onItemClick(Context context, Intent intent, int listId, int itemViewId, int position) {
        if (itemViewId == R.id.parent_layout) {
            // The "pkg" extra is set on each row's click intent in getView; a missing or empty
            // value does nothing.
            String pkg = intent.getStringExtra("pkg");
            if (!TextUtils.isEmpty(pkg)) {
                ActivityUtils.launchApp(context, pkg);
            }
        }
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        ScalableImageView imageView = new ScalableImageView(widgetContext.context);
        imageView.setScalableType(ScalableType.CENTER_TOP_CROP);
        // The night flag selects the dark or the light static preview image; no config is read.
        if (widgetContext.night) {
            imageView.setImageResource(R.drawable.appwidget_usage_stats_img_preview_card_night);
        } else {
            imageView.setImageResource(R.drawable.appwidget_usage_stats_img_preview_card);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /*
     * 初始化RemoteViewsFactory实现类
     */
    public class AppUsageAdapter extends ListAdapterBase {

        @Override
        public List<AppUsageItem> getItems(WidgetContext itemContext) {
            CardUsageStatsWidget widget = CardUsageStatsWidget.this;
            Context context = widget.context;
            WidgetConfig config = itemContext.config;
            List<AppUsageItem> usageItems;
            // Without permission no app list is queried, and the result is an empty list.
            if (!UsageStatsUtils.hasUsageStatsPermission(context)) {
                usageItems = new ArrayList<>();
            } else {
                List<ResolveInfo> apps;
                // The mode value picks which apps are listed: 0 gives launcher apps, 1 gives user
                // apps, and any other value gives all apps.
                int sortMode = SortUtils.getSortMode(config);
                switch (sortMode) {
                    case 0:
                        apps = ActivityUtils.getLauncherApps(context);
                        break;
                    case 1:
                        apps = ActivityUtils.getUserApps(context);
                        break;
                    default:
                        apps = ActivityUtils.getAllApps(context);
                        break;
                }

                // 应用过滤 & 手动排序
                List<String> filterPackages = AppFilterUtils.getFilteredPackages(config);
                // An empty filter keeps the full set. Otherwise only listed packages remain,
                // ordered by their place in the filter list. Listed packages that are not in
                // apps are simply absent.
                if (filterPackages.size() > 0) {
                    List<ResolveInfo> selectResolveInfos = new ArrayList<>();
                    for (ResolveInfo data : apps) {
                        if (filterPackages.contains(data.activityInfo.packageName)) {
                            selectResolveInfos.add(data);
                        }
                    }
                    Collections.sort(selectResolveInfos, new PackageOrderComparator(filterPackages));

                    apps = selectResolveInfos;
                }

                usageItems = widget.buildUsageList(context, apps);
            }
            return usageItems;
        }

        @Override
        public RemoteViewsResult getView(WidgetContext itemContext, int position, Object item) {
            AppUsageItem itemData = (AppUsageItem) item;
            RemoteViewsResult remoteViews = new RemoteViewsResult(CardUsageStatsWidget.this, R.layout.appwidget_usage_stats_card_item, position);

            int itemTextColor = ColorHelper.getTextColor(itemContext);
            // All three text views share one color and one size, applied in dip units.
            int itemTextSize = DimenUtils.getTextSize(itemContext.config, 14);

            remoteViews.setTextColor(R.id.app_name_tv, itemTextColor);
            remoteViews.setTextColor(R.id.app_usage_tv, itemTextColor);
            remoteViews.setTextColor(R.id.ranking_num_tv, itemTextColor);

            remoteViews.setTextViewTextSize(R.id.app_name_tv, TypedValue.COMPLEX_UNIT_DIP, itemTextSize);
            remoteViews.setTextViewTextSize(R.id.app_usage_tv, TypedValue.COMPLEX_UNIT_DIP, itemTextSize);
            remoteViews.setTextViewTextSize(R.id.ranking_num_tv, TypedValue.COMPLEX_UNIT_DIP, itemTextSize);

            // 应用名称
            remoteViews.setTextViewText(R.id.app_name_tv, itemData.appName);

            // 排名
            if (position < 3) {
                remoteViews.setImageViewResource(R.id.ranking_num_img, goldMedalIcons[position]);
                remoteViews.setViewVisibility(R.id.ranking_num_img, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.ranking_num_tv, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.ranking_num_img, View.GONE);
                remoteViews.setTextViewText(R.id.ranking_num_tv, String.valueOf(position + 1));
                remoteViews.setViewVisibility(R.id.ranking_num_tv, View.VISIBLE);
            }

            // 使用时长
            if (itemData.usageTime != -1) {
                remoteViews.setTextViewText(R.id.app_usage_tv, UsageStatsUtils.formatDuration(itemData.usageTime));
            } else {
                remoteViews.setTextViewText(R.id.app_usage_tv, context.getString(R.string.not_data_tip));
            }

            String iconStyle = IconStyleHelper.getIconStyle(itemContext.config);
            // Glide is called synchronously for each row and blocks until the icon is ready. On
            // failure the image is cleared with null rather than left as it was.
            try {
                Bitmap bitmap = Glide.with(context)
                        .asBitmap()
                        .load(new IconCacheKey(itemData.packageName, iconStyle))
                        .signature(new IconCacheKey(itemData.packageName, iconStyle))
                        .submit()
                        .get();

                remoteViews.setImageViewBitmap(R.id.app_icon_img, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                remoteViews.setImageViewBitmap(R.id.app_icon_img, null);
            }

            // The "pkg" extra set here is what onItemClick reads to launch the app.
            remoteViews.setClickIntent(R.id.parent_layout, new Intent().putExtra("pkg", itemData.packageName));
            return remoteViews;
        }
    }

    public final List<AppUsageItem> buildUsageList(Context context, List<ResolveInfo> apps) {
        List<AppUsageItem> appUsageListItems = new LinkedList<>();
        // One query covers all apps, and each app is then matched by package name. An app with no
        // match gets a UsageInfo built from 0L and empty strings, so every entry in apps still
        // produces an item.
        List<UsageQuery.UsageInfo> usageList = UsageQuery.queryUsages(context, apps);

        // Each ResolveInfo yields one item, so a package that appears twice in apps gives two
        // rows.
        for (ResolveInfo resolveInfo : apps) {
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;

            UsageQuery.UsageInfo appUsageInfo = UsageQuery.findUsage(usageList, packageName);
            if (appUsageInfo == null) {
                appUsageInfo = new UsageQuery.UsageInfo(0L, "", "");
            }

            String label = ActivityUtils.getAppLabel(context, packageName);
            AppUsageItem appUsageListItem = new AppUsageItem(label, packageName, appUsageInfo.usageTime);
            appUsageListItems.add(appUsageListItem);
        }

        // Items are sorted by AppUsageItem's own ordering. Collections.sort is stable, so items
        // that this ordering ranks equal keep the order of apps, including the filter order set in
        // getItems.
        java.util.Collections.sort(appUsageListItems);

        return appUsageListItems;
    }

    public static class AppUsageRecord {
        public int iconRes;
        public long usageTime;
        public String label;

        public AppUsageRecord(int iconRes, String label, long usageTime) {
            this.iconRes = iconRes;
            this.label = label;
            this.usageTime = usageTime;
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        // A frame tap reacts only when permission is missing, by showing the toast and hint; with
        // permission it returns without doing anything.
        if (viewId == R.id.parent_layout) {
            if (!UsageStatsUtils.hasUsageStatsPermission(this.context)) {
                ToastUtils.show(R.string.not_has_app_usage_stats_permissions);
                showPermissionHint(context, context.getString(R.string.design_app));
            }
            return;
        }
        // The refresh button refreshes when permission is granted and otherwise shows the same
        // toast and hint. Permission is checked against the widget's own context field, while the
        // hint uses the context passed in.
        if (viewId == R.id.refresh_data_btn) {
            if (UsageStatsUtils.hasUsageStatsPermission(this.context)) {
                refresh();
            } else {
                ToastUtils.show(R.string.not_has_app_usage_stats_permissions);
                showPermissionHint(context, context.getString(R.string.design_app));
            }
        }
    }
}
