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
import unnamed.AdapterFactory;
import unnamed.BackgroundImageHelper;
import unnamed.BaseListFactory;
import unnamed.BaseWidget;
import unnamed.BoolConfigUtils;
import unnamed.ButtonView;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.ColumnUtils;
import unnamed.DimensionUtils;
import unnamed.ItemContext;
import unnamed.ItemListUtils;
import unnamed.LayoutView;
import unnamed.ListQuickStartBinder;
import unnamed.ListViewWrapper;
import unnamed.ParentView;
import unnamed.QuickItem;
import unnamed.QuickItemSortHolder;
import unnamed.QuickStartAdapter;
import unnamed.RemoteViewsResult;
import unnamed.TextSizeUtils;
import unnamed.ViewWrapper;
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
     * Left empty: taps on list items arrive through handleItemClick instead.
     */
    @Override
    public void onClick(Context context, Intent intent, int widgetId) {

    }

    @Override
    public AdapterFactory createAdapterFactory(String widgetKey) {
        return new QuickStartListFactory();
    }


    /**
     * Applies the same remote layout the live widget uses, then attaches a local adapter so the
     * preview shows real items.
     */
    @Override
    public View buildListPreview(WidgetContext ctx) {
        RemoteViewsResult result = buildRemoteViews(ctx);
        View view = result.apply(ctx.context, null);

        // Binds with the one-column binding whatever column layout was chosen, so every column
        // layout must expose quick_list and the other ids this binding requires.
        AppwidgetQuickStartListCol1Binding binding = AppwidgetQuickStartListCol1Binding.bind(view);

        QuickStartAdapter adapter = new QuickStartAdapter(ctx, new QuickStartListFactory());
        adapter.loadItems();
        binding.quickList.setAdapter(adapter);

        return view;
    }



    @Override
    public void handleItemClick(Context context, Intent intent, int widgetId, int viewId, int position) {
        // Only item rows carry the "data" extra set in getView; clicks on other view ids are
        // ignored.
        if (viewId == R.id.quick_item_layout) {
            String extra = intent.getStringExtra("data");
            // Gson returns null for a null extra, so a click without a payload launches nothing.
            QuickItem item = new Gson().fromJson(extra, QuickItem.class);
            if (item != null) {
                ActivityUtils.startQuickItem(context, item);
            }
        }
    }

    /**
     * Builds one row per QuickItem. Each row's fill-in intent carries the whole item as JSON,
     * which handleItemClick turns back into a QuickItem.
     */
    public class QuickStartListFactory extends BaseListFactory<QuickItem> {

        @Override
        public RemoteViewsResult getView(ItemContext ctx, int position, QuickItem item) {

            int textColor = ColorHelper.getTextColor(ctx);
            // The configured dimension is treated as dp and converted to px before it reaches the
            // icon helper.
            int cornerRadius = ActivityUtils.dpToPx(context, DimensionUtils.getDimen(ctx.config, 4));

            CardRemoteViews cardView = new CardRemoteViews(ListQuickStartWidget.this, R.layout.appwidget_quick_start_list_item, position);
            final BackgroundImageHelper icon = new BackgroundImageHelper(cardView, R.id.quick_start_item_icon_img);

            icon.setImage(item.icon);
            // Icons take the text colour so they match the name labels.
            icon.setTint(textColor);
            icon.setCornerRadius(cornerRadius);

            cardView.setTextViewText(R.id.quick_start_item_name_tv, item.name);
            cardView.setTextColor(R.id.quick_start_item_name_tv, textColor);
            boolean showName = BoolConfigUtils.getBoolean(ctx.config, true);
            // GONE rather than INVISIBLE, so hidden names give their space back to the icon.
            cardView.setViewVisibility(R.id.quick_start_item_name_tv, showName ? View.VISIBLE : View.GONE);

            final Intent intentFill1 = new Intent();
            // The key "data" must match the one read in handleItemClick.
            intentFill1.putExtra("data", new Gson().toJson(item));
            cardView.setOnClickIntent(R.id.quick_item_layout, intentFill1);
            return cardView;
        }

        @Override
        public List<QuickItem> getItems(ItemContext ctx) {
            // Ids are stored as one comma-separated string. An empty string still splits into a
            // single empty token, which parseItems receives.
            String quickIds = QuickItemSortHolder.loadQuickIds(ctx.config);
            List<QuickItem> quickItems = ItemListUtils.parseItems(quickIds.split(","));
            // Falls back when no stored id yields an item, e.g. a widget with nothing selected
            // yet.
            if (quickItems.size() == 0) {
                quickItems = ItemListUtils.emptyItems();
            }

            return quickItems;
        }
    }


    @Override
    public View createPreview(WidgetContext ctx) {
        // The preview is a static image, with a separate drawable for night mode.
        ImageView img = new ImageView(UsageStatsUtils.getContext());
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
        int colCount = ColumnUtils.getColumnCount(config);
        int layoutRes;
        // Only 1, 2, 4 and 5 have their own layouts; any other count, 3 included, uses the
        // three-column layout.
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


        ViewWrapper parent = new ParentView(remoteView, R.id.parent_layout);
        BackgroundImageHelper bgImg = new BackgroundImageHelper(remoteView, R.id.bg_img);
        ViewWrapper listLayout = new LayoutView(remoteView, R.id.quick_icon_layout);

        ViewWrapper name = new ListViewWrapper(remoteView, R.id.quick_list);


        ViewWrapper refreshView = new ButtonView(remoteView, R.id.refresh_btn);

        /// support dynamic background
        bgImg.apply(ctx);
        parent.setBackground(ctx.background, config, false);

        int margin = ActivityUtils.dpToPx(context, 8.0F);
        // Top padding scales with the text-size setting; the other three sides stay at a fixed 8
        // dp.
        listLayout.setPadding(margin, ActivityUtils.dpToPx(context, TextSizeUtils.getScaledSize(config, 8)), margin, margin);

        /// list
        name.result.setScrollPosition(name.viewId, 0);
        name.result.setRemoteAdapter(name.viewId, "quick_start");
        // When the adapter has no items, the refresh button is shown in place of the list.
        name.result.setEmptyView(name.viewId, refreshView.viewId);


        //更新数据
        RemoteViewsResult listResult = name.result;
        int appWidgetId = listResult.appWidgetId;
        // -1 means there is no bound widget instance, so there is nothing to notify.
        if (appWidgetId != -1) {
            AppWidgetManager.getInstance(listResult.context).notifyAppWidgetViewDataChanged(appWidgetId, name.viewId);
        }
        // Taps on the widget body use either a fill-in intent or a direct pending intent,
        // depending on how this widget dispatches clicks.
        if (useIntentClick()) {
            final Intent clickIntent = new Intent();
            parent.result.setOnClickIntent(parent.viewId, clickIntent);
        } else {
            parent.setClickPendingIntent(createClickPendingIntent());
        }

        return remoteView;
    }
}
