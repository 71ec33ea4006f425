/*
 * Shows a widget whose collection view lists quick-start items and starts the tapped item. Each
 * row has an icon and an optional name. buildRemoteViews picks a layout by column count, styles
 * the frame and binds the list to a remote adapter tagged "quick_start". createFactory answers any
 * tag with a QuickStartListFactory: its getItems loads the saved item ids and its getView builds
 * each row. A row's click carries its item as JSON, which onItemClick decodes and starts.
 * createDefaultPreview builds the same views locally and fills the list through a local adapter
 * instead of the host.
 */
package com.jalnezo.widget.quick.start;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.example.raccoon.dialogwidget.R;
import com.google.gson.Gson;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.widget.quick.start.databinding.AppwidgetQuickStartListCol1Binding;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.WidgetFactory;
import unnamed.BackgroundImageHelper;
import unnamed.ListAdapterBase;
import unnamed.BaseWidget;
import unnamed.WidgetVisibility;
import unnamed.RemoteViewHolder;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.GridColumnUtils;
import unnamed.RadiusUtils;
import unnamed.ItemListUtils;
import unnamed.ListQuickStartBinder;
import unnamed.RemoteListView;
import unnamed.ParentLayoutHelper;
import unnamed.QuickItem;
import unnamed.QuickItemSortHolder;
import unnamed.ListRemoteAdapter;
import unnamed.RemoteViewsResult;
import unnamed.TextSizeUtils;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

@WidgetInfo(
        searchId = 1010,
        widgetId = 10,
        widgetName = "一键启动#2",
        widgetDescription = "",
        previewWidth = 2,
        previewHeight = 2,
        needWidth = 2,
        needHeight = 2
)
@WidgetBinding(ListQuickStartBinder.class)
public class ListQuickStartWidget extends BaseWidget {


    public ListQuickStartWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * Left empty: taps on list items arrive through onItemClick instead.
     */
    @Override
    public void onClick(Context context, Intent intent, int viewId) {

    }

    @Override
    public WidgetFactory createFactory(String tag) {
        // The tag is not checked, so every adapter tag gets a new factory of this one kind.
        return new QuickStartListFactory();
    }


    @Override
    public View createDefaultPreview(WidgetContext ctx) {
        RemoteViewsResult result = buildRemoteViews(ctx);
        // Applies the remote views into an ordinary View with no parent, so the preview can be
        // used like any inflated layout.
        View view = result.apply(ctx.context, null);

        // The one-column binding class is used whichever column layout buildRemoteViews chose, to
        // reach quick_list.
        AppwidgetQuickStartListCol1Binding binding = AppwidgetQuickStartListCol1Binding.bind(view);

        ListRemoteAdapter adapter = new ListRemoteAdapter(ctx, new QuickStartListFactory());
        // initialize runs before setAdapter, so the adapter is already set up when the list first
        // asks it for rows.
        adapter.initialize();
        binding.quickList.setAdapter(adapter);

        return view;
    }



    @Override
    public void onItemClick(Context context, Intent intent, int listId, int viewId, int position) {
        // Only taps on the row layout that getView gave a fill-in intent are handled; other view
        // ids are ignored.
        if (viewId == R.id.quick_item_layout) {
            String extra = intent.getStringExtra("data");
            // Gson returns null for a null string, so a missing "data" extra leaves item null and
            // the tap does nothing.
            QuickItem item = new Gson().fromJson(extra, QuickItem.class);
            if (item != null) {
                ActivityUtils.startQuickItem(context, item);
            }
        }
    }

    /**
     * Builds one row per QuickItem. Each row's fill-in intent carries the whole item as JSON,
     * which onItemClick turns back into a QuickItem.
     */
    public class QuickStartListFactory extends ListAdapterBase<QuickItem> {

        @Override
        public RemoteViewsResult getView(WidgetContext ctx, int position, QuickItem item) {

            int textColor = ColorHelper.getTextColor(ctx);
            // The radius comes from the config, with 4 passed as the default, and is turned from
            // dp into pixels for the icon corners; the icon tint and the name share textColor.
            int cornerRadius = ActivityUtils.dpToPx(context, RadiusUtils.getRadius(ctx.config, 4));

            CardRemoteViews cardView = new CardRemoteViews(ListQuickStartWidget.this, R.layout.appwidget_quick_start_list_item, position);
            final BackgroundImageHelper icon = new BackgroundImageHelper(cardView, R.id.quick_start_item_icon_img);

            icon.setImageResource(item.iconRes);
            icon.setTint(textColor);
            icon.setCornerRadius(cornerRadius);

            cardView.setTextViewText(R.id.quick_start_item_name_tv, item.name);
            cardView.setTextColor(R.id.quick_start_item_name_tv, textColor);
            // Names show unless the config hides them, with true passed as the default.
            boolean showName = WidgetVisibility.isNameVisible(ctx.config, true);
            cardView.setViewVisibility(R.id.quick_start_item_name_tv, showName ? View.VISIBLE : View.GONE);

            final Intent fillIntent = new Intent();
            // The key "data" must match the one read in onItemClick.
            fillIntent.putExtra("data", new Gson().toJson(item));
            cardView.setClickIntent(R.id.quick_item_layout, fillIntent);
            return cardView;
        }

        @Override
        public List<QuickItem> getItems(WidgetContext ctx) {
            // The ids arrive as one comma-separated string, so "a,b" splits into two entries. An
            // empty string still splits into one empty entry, and any zero-size result from
            // parseItems is replaced by emptyItems.
            String quickIds = QuickItemSortHolder.loadQuickIds(ctx.config);
            List<QuickItem> quickItems = ItemListUtils.parseItems(quickIds.split(","));
            if (quickItems.size() == 0) {
                quickItems = ItemListUtils.emptyItems();
            }

            return quickItems;
        }
    }


    @Override
    public View createPreview(WidgetContext ctx) {
        // The preview is a fixed image, not a render of the config; ctx.night picks the night
        // drawable, and CENTER_CROP fills the view.
        ImageView img = new ImageView(UsageStatsUtils.getAppContext());
        int previewRes = ctx.night ?
                R.drawable.appwidget_quick_start_preview_grid_night :
                R.drawable.appwidget_quick_start_preview_grid;
        img.setImageResource(previewRes);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return img;
    }


    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext ctx) {
        WidgetConfig config = ctx.config;
        int colCount = GridColumnUtils.getColumns(config);
        int layoutRes;
        // Column counts 1, 2, 4 and 5 have their own layouts; any other value, such as 3, 0 or 7,
        // falls to the three-column layout.
        switch (colCount) {
            case 1:
                layoutRes = R.layout.appwidget_quick_start_list_col_1;
                break;
            case 2:
                layoutRes = R.layout.appwidget_quick_start_list_col_2;
                break;
            case 4:
                layoutRes = R.layout.appwidget_quick_start_list_col_4;
                break;
            case 5:
                layoutRes = R.layout.appwidget_quick_start_list_col_5;
                break;
            default:
                layoutRes = R.layout.appwidget_quick_start_list_col_3;
        }

        CardRemoteViews remoteView = new CardRemoteViews(this, layoutRes);


        ParentLayoutHelper parent = new ParentLayoutHelper(remoteView, R.id.parent_layout);
        BackgroundImageHelper bgImg = new BackgroundImageHelper(remoteView, R.id.bg_img);
        RemoteViewHolder listLayout = new RemoteViewHolder(remoteView, R.id.quick_icon_layout);

        RemoteListView quickList = new RemoteListView(remoteView, R.id.quick_list);


        RemoteViewHolder refreshView = new RemoteViewHolder(remoteView, R.id.refresh_btn);

        /// support dynamic background
        bgImg.apply(ctx);
        parent.applySize(ctx.size, config, false);

        int margin = ActivityUtils.dpToPx(context, 8.0F);
        // Left, right and bottom padding are a fixed 8dp. The top comes from the config's
        // text-size setting, with 8 passed as the default, and is also converted from dp.
        listLayout.setPadding(margin, ActivityUtils.dpToPx(context, TextSizeUtils.getSize(config, 8)), margin, margin);

        /// list
        quickList.views.setScrollPosition(quickList.viewId, 0);
        quickList.views.setRemoteAdapter(quickList.viewId, "quick_start");
        quickList.views.setEmptyView(quickList.viewId, refreshView.viewId);


        //更新数据
        RemoteViewsResult listResult = quickList.views;
        int appWidgetId = listResult.appWidgetId;
        // Only when the id is not -1 is the host told that the list data changed, which makes it
        // ask the factory for items again.
        if (appWidgetId != -1) {
            AppWidgetManager.getInstance(listResult.context).notifyAppWidgetViewDataChanged(appWidgetId, quickList.viewId);
        }
        // A preview gets an empty intent on the frame; a live widget gets the pending intent from
        // createClickIntent.
        if (isPreview()) {
            parent.views.setClickIntent(parent.viewId, new Intent());
        } else {
            parent.setOnClickPendingIntent(createClickIntent());
        }

        return remoteView;
    }
}
