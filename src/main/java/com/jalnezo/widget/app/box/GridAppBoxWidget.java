/*
 * Builds a fixed grid of selected apps directly inside the widget's remote views, without a
 * collection adapter. buildRemoteViews reads rows, columns, text and icon settings, then loads and
 * shapes each selected app's icon synchronously. It hands the resulting AppInfo list to
 * AppGridView, whose GridItemFactory produces the cells. Taps on a cell's cell_parent_layout come
 * back to onClick, which launches the package in the "pkg" extra.
 */
package com.jalnezo.widget.app.box;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.AppInfo;
import unnamed.AppGridView;
import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.BoolConfigUtils;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.GridAppBoxBinder;
import unnamed.GridAppOrderComparator;
import unnamed.GridItemFactory;
import unnamed.WidgetGravity;
import unnamed.IconLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import unnamed.Logger;
import unnamed.NotificationKeyHelper;
import unnamed.RadiusUtils;
import unnamed.RemoteViewsResult;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import unnamed.ShapeVisibility;
import unnamed.TextSizeUtils;
import unnamed.WidgetBinding;
import unnamed.GridColumnUtils;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.GridRowUtils;
import unnamed.WidgetViewUtils;

@WidgetInfo(
		widgetId = 65,
		widgetName = "APP文件夹#1",
		widgetDescription = "",
		searchId = 1065,
		previewWidth = 2,
		previewHeight = 2,
        needWidth = 2,
        needHeight = 2,
        tags = {"大文件夹", "盒子"}
)
@WidgetBinding(GridAppBoxBinder.class)
public class GridAppBoxWidget extends BaseWidget {

	public GridAppBoxWidget(Context context, int appWidgetId) {
		super(context, appWidgetId);
	}



	@Override
	public void onClick(Context context, Intent intent, int id) {
		// Only cell_parent_layout is handled, and other ids do nothing. An empty or missing "pkg"
		// extra falls back to openDefault.
		switch (id) {
			case R.id.cell_parent_layout: {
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
	public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
		WidgetConfig config = widgetContext.config;

		// 行数
		int rowCount = GridRowUtils.getRows(config);
		// 列数
		int columnCount = GridColumnUtils.getColumns(config);


		// 文字颜色
		int textColor = ColorHelper.getTextColor(widgetContext);
		// 文字大小
		// App名字字体大小
		int textSize = DimenUtils.getTextSize(config, 10);

		// 图标大小
		int iconSize = TextSizeUtils.getIconSize(config, 2);
		// This pixel size is what GridItemFactory gets for display. The bitmaps themselves are
		// rendered at a fixed 64 dp (iconSizeDef below), whatever this setting is.
		iconSize = ActivityUtils.dpToPx(this.context, iconSize);

		// 是否显示名字
		boolean showName = config.get("app_box_show_title", boolean.class, false);

		// 是否固定正方形
		boolean isSquare = ShapeVisibility.getShapeVisible(config, false);
		// 对齐方式
		// 方块的位置
		int gravity = WidgetGravity.getGravity(widgetContext.config, Gravity.CENTER);
		CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_app_box_grid);


		// 背景图
		BackgroundImageHelper backgroundImageHelper = new BackgroundImageHelper(remoteViews, R.id.bg_img);
		// 整体的对齐方式
		remoteViews.setInt(R.id.parent_layout, "setGravity", gravity);
		// The square view is shown only in square mode, where the background is hidden through
		// setAlpha instead of apply.
		remoteViews.setViewVisibility(R.id.square, isSquare ? View.VISIBLE : View.GONE);

		if (isSquare) {
			backgroundImageHelper.setAlpha(0);
		} else {
			backgroundImageHelper.apply(widgetContext);
		}

		List<String> pkgList = NotificationKeyHelper.loadKeys(config);

		List<AppInfo> list = new ArrayList();
		// With no saved package keys the list stays empty and the grid shows no apps. Unlike
		// AppBoxWidget, the source here is always the user app list, with no list-type choice.
		if (pkgList.isEmpty()) {

		} else {
			List<ResolveInfo> appList = ActivityUtils.getUserApps(context);
			Logger.log("data size=" + appList.size());
			// Only apps whose package is among the saved keys are kept, sorted by
			// GridAppOrderComparator over those keys. Saved packages missing from the user app
			// list produce no cell.
			List<ResolveInfo> selectedApps = new ArrayList<>();
			for (ResolveInfo r : appList) {
				if (pkgList.contains(r.activityInfo.packageName)) {
					selectedApps.add(r);
				}
			}
			Collections.sort(selectedApps, new GridAppOrderComparator(pkgList));
			appList = selectedApps;



			int iconSizeDef = ActivityUtils.dpToPx(context, 64.0F);
			int iconRadius = 0;
			iconRadius = ActivityUtils.dpToPx(context, RadiusUtils.getRadius(config, iconRadius));

			list = new LinkedList<>();
			boolean isRoundMode = BoolConfigUtils.isRoundIcon(config, false);
			// 获取自定义图标配置
			String iconPackPkg = config.get("app_icon_pack", String.class, null);
			// 图标加载器
			IconLoader loader = new IconLoader(context);
			Map<String, IconLoader.IconEntry> iconMap = loader.loadIcons(iconPackPkg, appList);
			for (ResolveInfo r : appList) {
				String pkg = r.activityInfo.applicationInfo.packageName;
				IconLoader.IconEntry iconEntry = iconMap.get(pkg);
				// 标签
				String label = ActivityUtils.getAppLabel(context, pkg);
				try {
					// A circular crop runs first, then the corner radius and FitCenter.
					// skipMemoryCache keeps these bitmaps out of Glide's memory cache, and
					// submit().get() blocks until each one is ready.
					Bitmap iconBitmap = iconEntry
							.getBitmap();
					// 圆形
					if (isRoundMode) {
						iconBitmap = UsageStatsUtils.roundBitmap(iconBitmap);
					}

					// 圆角
					Bitmap icon = Glide.with(context)
							.asBitmap()
							.load(iconBitmap)
							.transform(new GranularRoundedCorners(iconRadius, iconRadius, iconRadius, iconRadius), new FitCenter())
							.override(iconSizeDef)
							.skipMemoryCache(true)
							.priority(Priority.NORMAL)
							.submit().get();
					list.add(new AppInfo(label, pkg, icon));
				} catch (Exception e) {
					// An app whose icon cannot be produced is logged and skipped, including one
					// missing from iconMap.
					Logger.error(WidgetViewUtils.buildErrorLog(e, "err ").append(e.getMessage()).toString());
				}
			}
		}
		Logger.log(WidgetViewUtils.newBuilder("data size=").append(list.size()).toString());

		// The same list goes to the factory and to setData. removeAllViews empties the content
		// container first, so it holds only this grid.
		AppGridView<AppInfo> appGridView = new AppGridView<>(this, new GridItemFactory(this, list, iconSize, textColor, textSize, showName), rowCount, columnCount);
		appGridView.setData(list);
		remoteViews.removeAllViews(R.id.content);
		remoteViews.addView(R.id.content, appGridView);



		// 是否禁用点击事件
		if (isPreview()) {
			// In preview an empty intent makes the widget body do nothing when tapped.
			remoteViews.setClickIntent(R.id.parent_layout, new Intent());
		} else {
			remoteViews.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
		}



		return remoteViews;

	}

}
