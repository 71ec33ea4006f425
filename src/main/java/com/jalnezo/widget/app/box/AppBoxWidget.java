/*
 * Shows chosen apps as a scrolling grid inside a widget, filled through a remote collection
 * adapter. buildRemoteViews picks a layout by column count, applies background and size, and binds
 * app_box_grid_view to the "appbox" adapter. AppItemAdapter.getItems then builds the app list and
 * icons from the config, and getView turns each AppInfo into a cell whose click carries its
 * package, which onItemClick launches. createDefaultPreview inflates the same remote views locally
 * and feeds the grid a ListRemoteAdapter directly.
 */
package com.jalnezo.widget.app.box;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.AppInfo;
import unnamed.AppListTypeUtils;
import unnamed.GridAppOrderComparator;
import unnamed.ActivityUtils;
import unnamed.ListAdapterBase;
import unnamed.BaseWidget;
import unnamed.BoolConfigUtils;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.IconLoader;
import com.bumptech.glide.Glide;
import unnamed.WidgetFactory;
import unnamed.ListRemoteAdapter;
import unnamed.NotificationKeyHelper;
import unnamed.RadiusUtils;
import unnamed.RemoteViewsResult;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import unnamed.TextSizeUtils;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.GridColumnUtils;
import unnamed.BackgroundImageHelper;
import unnamed.ParentLayoutHelper;
import unnamed.Logger;
import unnamed.AppBoxBinder;
import unnamed.RemoteListView;

@WidgetInfo(
        widgetId = 52,
        widgetName = "APP文件夹#2",
        widgetDescription = "", 
        previewWidth = 2,
        previewHeight = 2,
        searchId = 1052,
        tags = {"大文件夹", "盒子"}
)
@WidgetBinding(AppBoxBinder.class)
public class AppBoxWidget extends BaseWidget {


    public AppBoxWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }


    // Row clicks are handled by onItemClick below, so this one does nothing.
    @Override
    public void onClick(Context context, Intent intent, int id) {

    }

    @Override
    public void onItemClick(Context context, Intent intent, int listId, int viewId, int pos) {
        // Only cell clicks on parent_layout are handled. The "pkg" extra is the one getView puts
        // into each cell's click intent, and a missing or empty value falls back to openDefault.
        switch (viewId) {
            case R.id.parent_layout: {
                // 点击父布局
                String pkg = intent.getStringExtra("pkg");
                if (!TextUtils.isEmpty(pkg)) {
                    ActivityUtils.launchApp(context, pkg);

                } else {
                    openDefault(context, null);
                }
                break;
            }
        }
    }


    @Override
    public View createPreview(WidgetContext widgetContext) {
        View view = new ImageView(UsageStatsUtils.getAppContext());
        ((ImageView) view).setImageResource(widgetContext.night ? R.drawable.appwidget_app_box_img_preview_grid_night : R.drawable.appwidget_app_box_img_preview_grid);
        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;

    }

    @Override
    public WidgetFactory createFactory(String tag) {
        // The tag is ignored, and every call returns a new AppItemAdapter.
        return new AppItemAdapter();
    }

    @Override
    public View createDefaultPreview(WidgetContext context) {
        // The remote views are inflated without a parent so the preview is an ordinary view. The
        // grid then gets a ListRemoteAdapter, which is initialized before it is attached.
        View rootView = buildRemoteViews(context).apply(this.context, null);
        GridView gridView = rootView.findViewById(R.id.app_box_grid_view);
        ListAdapterBase itemAdapter =new AppItemAdapter();

        ListRemoteAdapter gridViewAdapter = new ListRemoteAdapter(context, itemAdapter);
        gridViewAdapter.initialize();
        gridView.setAdapter(gridViewAdapter);
        return rootView;
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext context) {
        // Columns 1 to 5 index the layouts array at size - 1, so 4 columns gives
        // appwidget_app_box_4_col. A value of 0, a negative value or anything above 5 falls back
        // to the 3-column layout.
        int size = GridColumnUtils.getColumns(context.config);
        int layoutId;
        int[] layouts = new int[]{R.layout.appwidget_app_box_1_col, R.layout.appwidget_app_box_2_col, R.layout.appwidget_app_box_3_col, R.layout.appwidget_app_box_4_col, R.layout.appwidget_app_box_5_col};
        if (size > 0 && size <= 5) {
            layoutId = layouts[size - 1];
        } else {
            layoutId = R.layout.appwidget_app_box_3_col;
        }
        CardRemoteViews remoteViews = new CardRemoteViews(this, layoutId);

        // 设置背景
        new BackgroundImageHelper(remoteViews, R.id.bg_img).apply(context);

        new ParentLayoutHelper(remoteViews, R.id.parent_layout).applySize(context.size, context.config, false);

        // The "appbox" tag links the grid to the collection adapter, and empty_layout is shown
        // whenever that adapter yields no items. notifyDataSetChanged asks for the items to be
        // reloaded on each rebuild.
        remoteViews.setRemoteAdapter(R.id.app_box_grid_view, "appbox");
        remoteViews.setEmptyView(R.id.app_box_grid_view, R.id.empty_layout);
        new RemoteListView(remoteViews, R.id.app_box_grid_view).notifyDataSetChanged();


        // 是否禁用点击事件
        if (isPreview()) {
            // In preview an empty intent takes the place of the real pending intent, so tapping
            // the preview launches nothing.
            remoteViews.setClickIntent(R.id.parent_layout, new Intent());
        } else {
            remoteViews.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
        }
        return remoteViews;

    }

    public class AppItemAdapter extends ListAdapterBase {

        @Override
        public RemoteViewsResult getView(WidgetContext adapterContext, int position, Object obj) {
            // Titles default to hidden and text size to 14 sp. GONE rather than INVISIBLE means a
            // hidden label takes no space in the cell.
            AppInfo item = (AppInfo) obj;
            RemoteViewsResult remoteViews = new RemoteViewsResult(AppBoxWidget.this, R.layout.appwidget_app_box_item, position);
            final int textColor = ColorHelper.getTextColor(adapterContext);
            boolean isShowLabel = adapterContext.config.get("app_box_show_title", boolean.class, false);
            int appNameSize = DimenUtils.getTextSize(adapterContext.config, 14);
            remoteViews.setTextViewText(R.id.app_title_tv, item.label);
            remoteViews.setTextColor(R.id.app_title_tv, textColor);
            remoteViews.setViewVisibility(R.id.app_title_tv, isShowLabel ? View.VISIBLE : View.GONE);
            remoteViews.setTextViewTextSize(R.id.app_title_tv, TypedValue.COMPLEX_UNIT_SP, appNameSize);
            remoteViews.setImageViewBitmap(R.id.app_icon_img, item.icon);
            // onItemClick reads this "pkg" extra when the cell is tapped.
            remoteViews.setClickIntent(R.id.parent_layout, new Intent().putExtra("pkg", item.packageName));
            return remoteViews;
        }

        @Override
        public List<AppInfo> getItems(WidgetContext adapterContext) {
            Context context = AppBoxWidget.this.context;
            WidgetConfig config = adapterContext.config;
            List<ResolveInfo> appList;
            int listType = AppListTypeUtils.getType(config);
            // List type 0 gives every app and 1 only launcher apps. Type 2, or any unknown value,
            // gives the user apps, because default falls through to case 2.
            switch (listType) {
// 最全
                case 0:
                    appList = ActivityUtils.getAllApps(context);
                    break;
// 可启动列表
                case 1:
                    appList = ActivityUtils.getLauncherApps(context);
                    break;
// 可见隐藏
                default:
                case 2:
                    appList = ActivityUtils.getUserApps(context);
                    break;
            }
            List<String> pkgList = NotificationKeyHelper.loadKeys(config);
            // An empty filter keeps the whole list in source order. A non-empty filter keeps only
            // the listed packages, ordered by GridAppOrderComparator, and drops listed packages that
            // are not in the source list.
            if (pkgList.size() > 0) {
                List<ResolveInfo> selectedApps = new ArrayList<>();
                for (ResolveInfo r : appList) {
                    if (pkgList.contains(r.activityInfo.packageName)) {
                        selectedApps.add(r);
                    }
                }
                Collections.sort(selectedApps, new GridAppOrderComparator(pkgList));
                appList = selectedApps;
            }

            List<AppInfo> list = new LinkedList<>();
            // Icon size defaults to 64 dp and is converted to pixels. Corner radius defaults to 0
            // dp, so icons keep square corners unless configured.
            int iconSizeDef = 64;
            int iconSize = ActivityUtils.dpToPx(context, TextSizeUtils.getIconSize(config, iconSizeDef));
            String iconPackPkg = config.get("app_icon_pack", String.class, null);
            // 图标加载器
            IconLoader loader = new IconLoader(context);
            // Icons are loaded once for the whole list, keyed by package name, so each app below
            // is just a map lookup.
            Map<String, IconLoader.IconEntry> iconMap = loader.loadIcons(iconPackPkg, appList);

            int iconRadius = 0;
            iconRadius = ActivityUtils.dpToPx(context, RadiusUtils.getRadius(config, iconRadius));
            boolean isRoundMode = BoolConfigUtils.isRoundIcon(config, false);
            for (ResolveInfo r : appList) {
                String pkg = r.activityInfo.applicationInfo.packageName;
                IconLoader.IconEntry iconEntry = iconMap.get(pkg);
                // 标签
                String label = ActivityUtils.getAppLabel(context, pkg);
                // A circular crop, when enabled, runs before Glide applies the corner radius and
                // FitCenter at iconSize by iconSize. submit().get() blocks this thread until each
                // bitmap is ready, so the list is built app by app.
                try {
                    Bitmap iconBitmap = iconEntry
                            .getBitmap();
                    // 圆形
                    if (isRoundMode) {
                        iconBitmap = UsageStatsUtils.roundBitmap(iconBitmap);
                    }

                    // 圆角
                    Logger.log("iconRadiusPx=" + iconRadius);
                    Bitmap icon = Glide.with(context)
                            .asBitmap()
                            .load(iconBitmap)
                            .transform(new GranularRoundedCorners(iconRadius, iconRadius, iconRadius, iconRadius), new FitCenter())
                            .override(iconSize)
                            .submit().get();
                    list.add(new AppInfo(label, pkg, icon));
                } catch (Exception e) {
                    // A failure for one app is printed and that app is left out while the rest are
                    // still added. This includes a null icon entry, which throws at getBitmap.
                    e.printStackTrace();
                }
            }
            return list;
        }
    }


}
