/*
 * Builds a grid of shortcut cells and starts the tapped shortcut. buildRemoteViews reads styling
 * and grid size from the config and parses the ordered id list into QuickItems. It fills an
 * AutoScalingLayout row by row: each row is a horizontal container holding one vertical container
 * per column, and slot c receives item c when there is one. Each cell carries its QuickItem as a
 * parcelable "data" extra, which onClick reads back to start it. The assembled grid replaces the
 * content view's children.
 */
package com.jalnezo.widget.quick.start;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.AutoScalingLayout;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.ParentLayoutHelper;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.GridCellParams;
import unnamed.GridColumnUtils;
import unnamed.GridQuickStartFragment;
import unnamed.GridRowUtils;
import unnamed.AlphaUtils;
import unnamed.QuickItem;
import unnamed.ItemListUtils;
import unnamed.QuickItemSortHolder;
import unnamed.RemoteViewHolder;
import unnamed.RemoteViewsResult;
import unnamed.TextSizeUtils;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.BackgroundImageHelper;

@WidgetInfo(widgetId = 66, widgetName = "一键启动#1", searchId = 1066, widgetDescription = "", previewWidth = 2, previewHeight = 2, needWidth = 2, needHeight = 2)
@WidgetBinding(GridQuickStartFragment.class)
public class GridQuickStartWidget extends BaseWidget {

    public GridQuickStartWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    @Override
    public void onClick(Context context, Intent data, int viewId) {
        // Taps with any other view id are ignored here.
        if (viewId == R.id.cell_parent_layout) {
            // This is null when the extra is missing, and then nothing starts.
            QuickItem quickItem = data.getParcelableExtra("data");
            if (quickItem != null) {
                ActivityUtils.startQuickItem(context, quickItem);
            }
        }

    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // Uses the application context and picks the night or day preview drawable from
        // widgetContext.night.
        ImageView imageView = new ImageView(UsageStatsUtils.getAppContext());
        imageView.setImageResource(widgetContext.night ? R.drawable.appwidget_quick_start_preview_grid_night : R.drawable.appwidget_quick_start_preview_grid);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;

        int defaultColor = ColorHelper.getTextColor(widgetContext);
        // 255 is the fallback, a fully opaque icon.
        int imageAlpha = AlphaUtils.getAlpha(config, 255);
        int textSize = DimenUtils.getTextSize(config, 10);
        // The configured size is in dp, 2 by default, and is converted to pixels for the icon
        // padding.
        int padding = ActivityUtils.dpToPx(context, TextSizeUtils.getSize(config, 2));
        int columns = GridColumnUtils.getColumns(config);
        int rows = GridRowUtils.getRows(config);
        // The comma-separated id list fixes cell order; for example, "3,7,1" gives three ids
        // filled left to right, top to bottom.
        String[] quickIds = QuickItemSortHolder.loadQuickIds(config).split(",");
        List<QuickItem> quickItems = ItemListUtils.parseItems(quickIds);

        // setup views
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_quick_start_grid);
        ParentLayoutHelper parentLayout = new ParentLayoutHelper(remoteViews, R.id.parent_layout);
        BackgroundImageHelper bgImg = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        RemoteViewHolder content = new RemoteViewHolder(remoteViews, R.id.content);

        parentLayout.applySize(widgetContext.size, config, false);
        bgImg.apply(widgetContext);

        GridCellParams gridCellParams = new GridCellParams(this, defaultColor, imageAlpha, padding, textSize);
        AutoScalingLayout<GridCellParams> autoScalingLayout = new AutoScalingLayout<>(this, gridCellParams, columns, rows);
        // c numbers the slots row-major across both loops, so with 3 columns, row 1 column 0 is
        // slot 3.
        for (int i = 0, c = 0; i < autoScalingLayout.rows; i++) {
            RemoteViewsResult hLayout = new RemoteViewsResult(autoScalingLayout.context, R.layout.comm_view_auto_scaling_layout_container_h, -1);
            autoScalingLayout.addView(R.id.view_root, hLayout);
            for (int j = 0; j < autoScalingLayout.columns; j++, c++) {
                RemoteViewsResult vLayout = new RemoteViewsResult(autoScalingLayout.context, R.layout.comm_view_auto_scaling_layout_container_v, -1);
                hLayout.addView(R.id.view_root, vLayout);
                Object data = null;
                // Slots past the item count stay empty, and items past rows times columns are not
                // shown, so a 2x2 grid with 6 items drops the last two.
                if (c < quickItems.size()) {
                    data = quickItems.get(c);
                }

                // build the cell for this slot, empty slots get none
                GridCellParams params = autoScalingLayout.params;
                GridQuickStartWidget widget = params.widget;
                int color = params.color;
                int alpha = params.alpha;
                int cellPadding = params.padding;
                int cellTextSize = params.textSize;
                QuickItem quickItem = (QuickItem) data;
                CardRemoteViews cell;
                if (quickItem == null) {
                    cell = null;
                } else {
                    cell = new CardRemoteViews(widget, R.layout.appwidget_quick_start_grid_cell);
                    cell.setImageViewResource(R.id.quick_start_item_icon_img, quickItem.iconRes);
                    // Forcing full alpha keeps the icon tint opaque; the icon's transparency comes
                    // only from setImageAlpha with imageAlpha.
                    int opaqueColor = 0xFF000000 | color;
                    Color.colorToHSV(opaqueColor,
                            new float[]{Float.parseFloat("218"), Float.parseFloat("0.59"), Float.parseFloat("0.7")});
                    cell.setInt(R.id.quick_start_item_icon_img, "setColorFilter", opaqueColor);
                    cell.setInt(R.id.quick_start_item_icon_img, "setImageAlpha", alpha);
                    cell.setViewPadding(R.id.quick_start_item_icon_img, cellPadding, cellPadding, cellPadding, cellPadding);
                    cell.setTextViewText(R.id.quick_start_item_name_tv, quickItem.name);
                    // The name text uses the configured color as is, including its alpha.
                    cell.setTextColor(R.id.quick_start_item_name_tv, color);
                    // In sp, so the size scales with the user's font setting.
                    cell.setTextViewTextSize(R.id.quick_start_item_name_tv, TypedValue.COMPLEX_UNIT_SP, cellTextSize);
                    // Each cell carries its own QuickItem, so onClick needs no index lookup.
                    cell.setClickIntent(R.id.cell_parent_layout, new Intent().putExtra("data", quickItem));
                }
                if (cell != null) {
                    vLayout.addView(R.id.view_root, cell);
                }
            }
        }
        // Clearing first keeps a rebuild from stacking a second grid into the content view.
        content.removeAllViews();
        content.views.addView(content.viewId, autoScalingLayout);

        // In the preview, the parent gets a click intent. Otherwise it falls back to the
        // default pending intent.
        if (isPreview()) {
            parentLayout.views.setClickIntent(parentLayout.viewId, new Intent());
        } else {
            parentLayout.setOnClickPendingIntent(createClickIntent());
        }

        return remoteViews;
    }

}
