/*
 * Shows per-app usage time as a grid home-screen widget. buildRemoteViews picks a one- or
 * two-column layout and binds the grid to a remote list whose rows come from AppUsageAdapter.
 * getItems chooses apps by sort mode and an optional package filter, buildUsageList attaches
 * queried usage times and prepends a total row, and getView renders each row. Without usage-stats
 * permission the item list is empty, taps lead to a permission hint, and the tip text explains the
 * empty view. createPreview builds an in-app preview from fixed records rather than real usage
 * data.
 */
package com.jalnezo.widget.usage.stats;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.widget.usage.stats.databinding.AppwidgetUsageStatsGridCol2Binding;
import com.jalnezo.widget.usage.stats.databinding.AppwidgetUsageStatsGridItemBinding;
import com.xxxlin.core.utils.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.AppFilterUtils;
import unnamed.AppUsageItem;
import unnamed.BaseWidget;
import unnamed.BindingAdapter;
import unnamed.BackgroundImageHelper;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.GridWidgetProvider;
import unnamed.IconStyleHelper;
import unnamed.IconCacheKey;
import unnamed.ListAdapterBase;
import unnamed.ParentLayoutHelper;
import unnamed.LayoutUtils;
import unnamed.PackageOrderComparator;
import unnamed.RemoteListView;
import unnamed.RemoteViewsResult;
import unnamed.SortUtils;
import unnamed.UsageQuery;
import unnamed.RootBinding;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.ListRemoteAdapter;
import unnamed.WidgetFactory;

@WidgetInfo(
        widgetId = 0x19,
        widgetName = "APP使用时间统计#2",
        widgetDescription = "",
        searchId = 0x401,
        previewWidth = 4,
        previewHeight = 2,
        needWidth = 2,
        needHeight = 2
)
@WidgetBinding(GridWidgetProvider.class)
public class GridUsageStatsWidget extends BaseWidget {

    public GridUsageStatsWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int clickViewId) {
        // Only the root tap is handled here, and only when permission is missing; with permission
        // granted the root carries a plain click intent from buildRemoteViews and nothing happens.
        if (clickViewId == R.id.parent_layout) {
            if (!UsageStatsUtils.hasUsageStatsPermission(this.context)) {
                showPermissionHint(context, this.context.getString(R.string.design_app));
            }
        }
    }

    @Override
    public void onItemClick(Context context, Intent intent, int listId, int clickViewId, int clickViewIndex) {
        // Permission is checked before any item action, so without it a row tap only toasts and
        // shows the hint; neither refresh nor an app launch runs.
        if (!UsageStatsUtils.hasUsageStatsPermission(this.context)) {
            ToastUtils.show(R.string.not_has_app_usage_stats_permissions);
            showPermissionHint(context, this.context.getString(R.string.design_app));
            return;
        }

        // Tapping a row's background reloads the whole list; tapping its icon launches the package
        // that getView stored in the "pkg" extra.
        if (clickViewId == R.id.parent_layout) {
            refresh();
        } else if (clickViewId == R.id.app_icon_img) {
            String pkg = intent.getStringExtra("pkg");
            // The total row is built with an empty package, so a tap on its icon reaches
            // openDefault instead of launching an app.
            if (!TextUtils.isEmpty(pkg)) {
                ActivityUtils.launchApp(context, pkg);
            } else {
                openDefault(context, null);
            }
        }
    }

    @Override
    public WidgetFactory createFactory(String dataSet) {
        // dataSet is ignored: every remote list of this widget gets a new AppUsageAdapter,
        // whatever key it was registered under.
        return new AppUsageAdapter();
    }

    public View createListPreviewView(WidgetContext wContext) {
        // Inflates the real remote layout into a View and fills its grid through a
        // ListRemoteAdapter wrapping AppUsageAdapter, so this preview shows rows built from live
        // usage data rather than the fixed records in createPreview.
        View view = buildRemoteViews(wContext).apply(wContext.context, null);
        GridView listView = view.findViewById(R.id.app_usage_list);
        ListRemoteAdapter adapter = new ListRemoteAdapter(wContext, new AppUsageAdapter());
        adapter.initialize();
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public View createPreview(WidgetContext wContext) {
        int contentColor = ColorHelper.getTextColor(wContext);
        AppwidgetUsageStatsGridCol2Binding binding = AppwidgetUsageStatsGridCol2Binding.inflate(LayoutInflater.from(wContext.context));
        // Binds the fixed records into the item layout; ORing in 0xFF000000 makes the background
        // filter fully opaque, e.g. bgColor 0x00336699 becomes 0xFF336699.
        BindingAdapter adapter = new BindingAdapter() {

            @Override
            public void onBind(int pos, Object item, RootBinding binding) {
                CardUsageStatsWidget.AppUsageRecord usageRecord = (CardUsageStatsWidget.AppUsageRecord) item;
                AppwidgetUsageStatsGridItemBinding itemBinding = (AppwidgetUsageStatsGridItemBinding) binding;
                itemBinding.bgImg.setImageResource(ColorHelper.getBgResource(8));
                itemBinding.bgImg.setColorFilter(wContext.bgColor | 0xFF00_0000);

                itemBinding.appIconImg.setImageResource(8);
                itemBinding.appIconImg.setImageResource(usageRecord.iconRes);
                itemBinding.appNameTv.setText(usageRecord.label);
                itemBinding.appNameTv.setTextColor(contentColor);
                itemBinding.appUsageTv.setText(UsageStatsUtils.formatDuration(usageRecord.usageTime));
                itemBinding.appUsageTv.setTextColor(contentColor);
            }
        };
        // Durations are in milliseconds: the first record, labelled as the total, is
        // 1000*60*(60*2+10) = 7,800,000 ms, i.e. 2 h 10 min, and the second is 1000*60*67, i.e. 67
        // min.
        List<CardUsageStatsWidget.AppUsageRecord> data = new ArrayList<>();
        data.add(new CardUsageStatsWidget.AppUsageRecord(R.drawable.appwidget_usage_stats_ic_app_usage_count, "使用总计", 1000 * 60 * (60 * 2 + 10)));
        data.add(new CardUsageStatsWidget.AppUsageRecord(R.drawable.appwidget_usage_stats_ic_preview_music, "音乐", 1000 * 60 * (60 + 7)));
        data.add(new CardUsageStatsWidget.AppUsageRecord(R.drawable.appwidget_usage_stats_ic_preview_wechat, "微信", 1000 * 60 * 30));
        data.add(new CardUsageStatsWidget.AppUsageRecord(R.drawable.appwidget_usage_stats_ic_preview_alibaba, "淘宝", 1000 * 60 * 15));
        data.add(new CardUsageStatsWidget.AppUsageRecord(R.drawable.appwidget_usage_stats_ic_preview_weibo, "微博", 1000 * 60 * 10));
        data.add(new CardUsageStatsWidget.AppUsageRecord(R.drawable.appwidget_usage_stats_ic_preview_meituan, "美团", 1000 * 60 * 8));
        // Existing items are cleared before notifying, so the preview always shows exactly these
        // six records.
        adapter.items.clear();
        adapter.items.addAll(data);
        adapter.notifyDataSetChanged();

        binding.appUsageList.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext wContext) {
        WidgetConfig config = wContext.config;
        int layoutId;
        // A column count of 1 selects the single-column layout; any other value falls back to the
        // two-column layout.
        if (LayoutUtils.getColumnCount(config) == 1) {
            layoutId = R.layout.appwidget_usage_stats_grid_col_1;
        } else {
            layoutId = R.layout.appwidget_usage_stats_grid_col_2;
        }

        CardRemoteViews views = new CardRemoteViews(this, layoutId);
        new ParentLayoutHelper(views, R.id.parent_layout).applySize(wContext.size, config, false);
        new BackgroundImageHelper(views, R.id.bg_img).apply(wContext, wContext.bgColor, 0xff, 15);
        // Every rebuild scrolls the grid back to its first item, where the total row sits.
        views.setScrollPosition(R.id.app_usage_list, 0);
        views.setRemoteAdapter(R.id.app_usage_list, "app_usage");
        //设置空数据视图
        views.setEmptyView(R.id.app_usage_list, R.id.empty_layout);
        //设置点击事件
        new RemoteListView(views, R.id.app_usage_list).notifyDataSetChanged();
        // With no permission, getItems returns an empty list, so the empty view shows and this
        // tip explains why; otherwise the tip only appears when loading yields nothing.
        if (!UsageStatsUtils.hasUsageStatsPermission(context)) {
            views.setTextViewText(R.id.tips_tv, context.getString(R.string.not_has_app_usage_stats_permissions));
        } else {
            views.setTextViewText(R.id.tips_tv, context.getString(R.string.widget_list_load_fail_tip));
        }

        // The branches differ only in what the root tap does. Previews and widgets with permission
        // get a plain click intent that is routed to onClick. A widget without permission opens
        // the design_app tip directly.
        if (isPreview()) {
            views.setClickIntent(R.id.parent_layout, new Intent());
        } else {
            if (!UsageStatsUtils.hasUsageStatsPermission(context)) {
                views.setOnClickPendingIntent(R.id.parent_layout, createTipIntent(context.getString(R.string.design_app)));
            } else {
                views.setClickIntent(R.id.parent_layout, new Intent());
            }
        }

        return views;
    }

    /**
     * Supplies the rows for the remote grid. It is an inner class because it reads the widget's
     * context and builds CardRemoteViews owned by the outer widget.
     */
    public class AppUsageAdapter extends ListAdapterBase {

        @Override
        public List<AppUsageItem> getItems(WidgetContext itemContext) {
            Context context = GridUsageStatsWidget.this.context;
            WidgetConfig config = itemContext.config;
            List list;
            // Without permission an empty list is returned, which leaves the grid showing its
            // empty view with the permission tip.
            if (!UsageStatsUtils.hasUsageStatsPermission(context)) {
                list = new ArrayList<>();
            } else {
                //1-加载全部列表
                List<ResolveInfo> apps;
                int sortMode = SortUtils.getSortMode(config);
                //判断当前排序方式
                if (sortMode == 0) {
                    //所有应用
                    apps = ActivityUtils.getAllApps(context);
                } else if (sortMode == 1) {
                    //系统应用
                    apps = ActivityUtils.getSystemApps(context);
                } else {
                    //用户应用
                    apps = ActivityUtils.getUserApps(context);
                }

                //过滤
                List<String> filterPackage = AppFilterUtils.getFilteredPackages(config);
                // An empty filter list means no filtering. Otherwise only apps whose package
                // appears in the list are kept, ordered by a PackageOrderComparator built from
                // that same list.
                if (filterPackage.size() > 0) {
                    //过滤指定的包名
                    List<ResolveInfo> filterApps = new ArrayList<>();
                    for (ResolveInfo ri : apps) {
                        if (filterPackage.contains(ri.activityInfo.packageName)) {
                            filterApps.add(ri);
                        }
                    }
                    //排序
                    Collections.sort(filterApps, new PackageOrderComparator(filterPackage));
                    apps = filterApps;
                }

                list = buildUsageList(context, apps);
            }

            return list;
        }

        @Override
        public RemoteViewsResult getView(WidgetContext itemContext, int pos, Object item) {
            AppUsageItem usageItem = (AppUsageItem) item;
            CardRemoteViews views = new CardRemoteViews(GridUsageStatsWidget.this, R.layout.appwidget_usage_stats_grid_item, pos);

            new BackgroundImageHelper(views, R.id.bg_img).apply(itemContext, itemContext.bgColor, 0xff, 8);
            int txtColor = ColorHelper.getColor(itemContext.config, itemContext.textColor, 0xFF);
            // The usage text is drawn 2 dp smaller than the name, e.g. 12 dp when getTextSize
            // returns 14.
            int txtSize = DimenUtils.getTextSize(itemContext.config, 14);
            views.setTextColor(R.id.app_name_tv, txtColor);
            views.setTextColor(R.id.app_usage_tv, txtColor);
            views.setTextViewText(R.id.app_name_tv, usageItem.appName);
            views.setTextViewTextSize(R.id.app_name_tv, TypedValue.COMPLEX_UNIT_DIP, txtSize);
            views.setTextViewTextSize(R.id.app_usage_tv, TypedValue.COMPLEX_UNIT_DIP, txtSize - 2);

            // A usageTime of -1 shows the no-data text instead of a formatted duration;
            // buildUsageList itself gives 0, not -1, to apps without a usage record.
            if (usageItem.usageTime != -1) {
                views.setTextViewText(R.id.app_usage_tv, UsageStatsUtils.formatDuration(usageItem.usageTime));
            } else {
                views.setTextViewText(R.id.app_usage_tv, GridUsageStatsWidget.this.context.getString(R.string.not_data_tip));
            }

            // Position 0 is always the total row that buildUsageList prepends, so it gets the
            // fixed summary icon instead of a package icon.
            if (pos == 0) {
                views.setImageViewResource(R.id.app_icon_img, R.drawable.appwidget_usage_stats_ic_app_usage_count);
            } else {
                //使用使用情况的App的图标
                String iconPack = IconStyleHelper.getIconStyle(itemContext.config);
                try {
                    IconCacheKey iconRequest = new IconCacheKey(usageItem.packageName, iconPack);
                    // submit().get() blocks until Glide has loaded the icon for this package in
                    // the chosen icon style. Any failure is logged and the icon is set to a null
                    // bitmap, so the row still renders.
                    Bitmap bitmap = Glide.with(GridUsageStatsWidget.this.context)
                            .asBitmap().load(iconRequest).submit().get();
                    views.setImageViewBitmap(R.id.app_icon_img, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    views.setImageViewBitmap(R.id.app_icon_img, null);
                }
            }

            // Both views get click intents so onItemClick can tell them apart by view id. The
            // icon's intent carries the package, which is empty for the total row.
            views.setClickIntent(R.id.parent_layout, new Intent());
            views.setClickIntent(R.id.app_icon_img
                    , new Intent().putExtra("pkg", usageItem.packageName));
            return views;
        }
    }


    /**
     * Builds one AppUsageItem per app, using 0 ms for apps with no usage record, and sums every
     * time into total. It sorts the items, then inserts the total row at index 0; inserting after
     * sorting keeps the total first whatever order the sort produces. E.g. apps with 30 and 15
     * minutes give a first row of 45 minutes, and an empty app list yields only a total row of 0.
     */
    public final List buildUsageList(Context context, List<ResolveInfo> apps) {
        List list = new LinkedList();
        long total = 0;

        //查询使用情况
        List<UsageQuery.UsageInfo> usageInfoList = UsageQuery.queryUsages(context, apps);

        for (ResolveInfo ri : apps) {
            String pkg = ri.activityInfo.applicationInfo.packageName;
            UsageQuery.UsageInfo usageInfo = UsageQuery.findUsage(usageInfoList, pkg);
            if (usageInfo == null) {
                usageInfo = new UsageQuery.UsageInfo(0L, "", "");
            }
            total += usageInfo.usageTime;
            String appName = ActivityUtils.getAppLabel(context, pkg);

            AppUsageItem usageItem = new AppUsageItem(appName, pkg, usageInfo.usageTime);
            list.add(usageItem);
        }

        //排序
        Collections.sort(list);
        list.add(0, new AppUsageItem(context.getString(R.string.use_totals), "", total));

        return list;
    }

}
