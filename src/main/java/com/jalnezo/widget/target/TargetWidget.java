/*
 * Keeps a per-widget list of goals with progress, stored in a database under the widget's serialId
 * and shown as a scrollable list. buildRemoteViews builds the frame, binds the list view to a
 * remote adapter and wires the add and refresh buttons. TargetListFactory supplies the rows:
 * getItems loads and calculates them, and getView draws each one. Row taps reach onItemClick, add
 * taps open the detail screen with a placeholder target and refresh taps call refresh. createView
 * renders the same frame inside the app with a local adapter, and onDisabled deletes the widget's
 * stored data.
 */
package com.jalnezo.widget.target;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.example.raccoon.dialogwidget.R;
import com.google.gson.Gson;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.widget.target.databinding.AppwidgetTargetBinding;
import com.jalnezo.widget.target.db.TargetWidgetDatabase;
import com.jalnezo.widget.target.db.entities.TargetItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.ListAdapterBase;
import unnamed.ListRemoteAdapter;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewHolder;
import unnamed.WidgetFactory;
import unnamed.RemoteViewsResult;
import unnamed.StyleDesignFragment;
import unnamed.TargetDetailActivity;
import unnamed.TargetItemData;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

@WidgetInfo(
        widgetName = "目标达成",
        widgetDescription = "",
        previewHeight = 2,
        previewWidth = 4,
        widgetId = 24,
        searchId = 1024
)
@WidgetBinding(StyleDesignFragment.class)
public class TargetWidget extends BaseWidget {
    public TargetWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int clickId) {
        // Opens the detail screen with a placeholder target serialized as JSON under "data".
        // buildRemoteViews builds the same placeholder for home-screen clicks, so change both
        // together.
        if (clickId == R.id.add_btn) {
            TargetItem targetItem = new TargetItem();
            targetItem.encourage = "点我添加";
            targetItem.targetNum = 1;
            targetItem.currentNum = 0;
            targetItem.title = "现在添加一个目标";
            targetItem.unit = "个";

            Intent startIntent = new Intent();
            // The extra is a JSON string, not the TargetItem object, so whatever reads "data" gets
            // the Gson form of a TargetItem.
            startIntent.putExtra("data", new Gson().toJson(targetItem));
            SDKFunctionActivity.start(this, context,
                    TargetDetailActivity.class, startIntent);
        } else if (clickId == R.id.refresh_btn) {
            refresh();
        }
    }

    @Override
    public WidgetFactory createFactory(String tag) {
        // The tag is ignored: every request gets a fresh TargetListFactory, which reads the
        // database on each getItems call.
        return new TargetListFactory();
    }

    /**
     * It is an inner, non-static class so it can reach serialId, isPreview and the widget instance
     * passed to each CardRemoteViews.
     */
    public class TargetListFactory extends ListAdapterBase {

        @Override
        public RemoteViewsResult getView(WidgetContext remoteContext, int position, Object obj) {
            // obj is one of the TargetItemData values returned by getItems.
            TargetItemData itemData = (TargetItemData) obj;
            CardRemoteViews r = new CardRemoteViews(TargetWidget.this,
                    R.layout.appwidget_target_item, position);
            BackgroundImageHelper encourageIconImg = new BackgroundImageHelper(r, R.id.encourage_icon_img);

            WidgetConfig config = remoteContext.config;
            new BackgroundImageHelper(r, R.id.bg_img).apply(remoteContext);
            int textColor = ColorHelper.getTextColor(remoteContext);
            // The title uses the configured size, 16 by default; the finish, encourage and
            // progress lines use 2 less, which is 14 by default.
            int textSize = DimenUtils.getTextSize(remoteContext.config, 16);
            r.setTextViewText(R.id.target_title_tv, itemData.item.title);
            r.setTextColor(R.id.target_title_tv, textColor);
            r.setTextViewTextSize(R.id.target_title_tv, TypedValue.COMPLEX_UNIT_SP, textSize);
            // %d%% prints the number followed by a literal percent sign, so percent 40 ends the
            // label with 40%.
            r.setTextViewText(R.id.finish_tv,
                    String.format(Locale.getDefault(), "已完成：%d%%", itemData.percent));
            r.setTextColor(R.id.finish_tv, textColor);
            r.setTextViewTextSize(R.id.finish_tv, TypedValue.COMPLEX_UNIT_SP, textSize - 2);
            encourageIconImg.setTint(textColor);
            r.setTextViewText(R.id.encourage_tv, itemData.item.encourage);
            r.setTextColor(R.id.encourage_tv, textColor);
            r.setTextViewTextSize(R.id.encourage_tv, TypedValue.COMPLEX_UNIT_SP, textSize - 2);
            // Current comes from itemData.current, the calculated value, not item.currentNum.
            // Example: current 3, targetNum 10 and unit 个 give 3/10 个 after the label.
            r.setTextViewText(R.id.progress_tv,
                    String.format(Locale.getDefault(), "进度：%d/%d %s",
                            itemData.current, itemData.item.targetNum, itemData.item.unit));
            r.setTextColor(R.id.progress_tv, textColor);
            r.setTextViewTextSize(R.id.progress_tv, TypedValue.COMPLEX_UNIT_SP, textSize - 2);
            // The configured color tag picks which of the five prebuilt bars is visible, and the
            // returned id is the bar that then receives the value. With max 100, percent maps
            // straight onto it.
            int progressViewId = ProgressStyle.showProgress(r,
                    config.get("progress_bar_color", String.class, "teal"));
            r.setProgressBar(progressViewId, 100, itemData.percent, false);

            // In the app, the row intent carries the target as JSON and onItemClick launches the
            // detail screen with it. On the home screen the intent comes from
            // SDKFunctionActivity.createIntent for TargetDetailActivity.
            if (isPreview()) {
                r.setClickIntent(R.id.parent_layout, new Intent().putExtra("data", new Gson().toJson(itemData.item)));
            } else {
                r.setClickIntent(R.id.parent_layout, SDKFunctionActivity.createIntent(TargetDetailActivity.class).putExtra("data", new Gson().toJson(itemData.item)));
            }
            return r;
        }

        @Override
        public List<TargetItemData> getItems(WidgetContext remoteContext) {
            // Rows are fetched afresh on each call and filtered by this widget's serialId. An
            // empty result gives an empty list, and the setEmptyView call in buildRemoteViews then
            // shows the empty view.
            List<TargetItem> targetItems = TargetWidgetDatabase.getInstance().targetDao().getByWidgetId(serialId);
            List<TargetItemData> itemDatas = new ArrayList<>(targetItems.size());
            for (TargetItem targetItem : targetItems) {
                TargetItemData data = new TargetItemData();
                data.item = targetItem;
                // getView reads percent and current, so calculate must run before a row is
                // drawn.
                data.calculate();
                itemDatas.add(data);
            }
            return itemDatas;
        }
    }

    public View createView(WidgetContext context) {
        // The RemoteViews are applied locally with no parent, so the list gets its rows from a
        // local ListRemoteAdapter around a new TargetListFactory, which is initialized before it
        // is attached.
        View v = buildRemoteViews(context).apply(context.context, null);
        AppwidgetTargetBinding binding = AppwidgetTargetBinding.bind(v);
        ListRemoteAdapter adapter = new ListRemoteAdapter(context, new TargetListFactory());
        adapter.initialize();
        binding.targetList.setAdapter(adapter);
        return v;
    }

    @Override
    public View createPreview(WidgetContext context) {
        // The preview is a static image chosen by night mode; it does not read the database.
        ImageView imageView = new ImageView(context.context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(context.night
                ? R.drawable.appwidget_target_img_preview_night : R.drawable.appwidget_target_img_preview);
        return imageView;
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext context) {
        WidgetConfig config = context.config;
        CardRemoteViews r = new CardRemoteViews(this, R.layout.appwidget_target);
        
        ParentLayoutHelper parentLayout = new ParentLayoutHelper(r, R.id.parent_layout);
        RemoteViewHolder targetList = new RemoteViewHolder(r, R.id.target_list);
        RemoteViewHolder emptyView = new RemoteViewHolder(r, R.id.empty);
        new BackgroundImageHelper(r, R.id.bg_img).apply(context);
        parentLayout.applySize(context.size, config, false);
        // The list host shows the empty view whenever the adapter has no rows, such as for a new
        // widget with no targets.
        r.setEmptyView(targetList.viewId, emptyView.viewId);
        targetList.views.setRemoteAdapter(targetList.viewId, "target");
        // Each build scrolls the list back to the first row.
        r.setScrollPosition(targetList.viewId, 0);

        Intent clickIntent;
        // In the preview branch each view gets a plain Intent, and onClick's add_btn and
        // refresh_btn branches act on those ids.
        if (isPreview()) {
            clickIntent = new Intent();
            parentLayout.setClickIntent(clickIntent);
            RemoteViewHolder addButton = new RemoteViewHolder(r, R.id.add_btn);
            clickIntent = new Intent();
            addButton.setClickIntent(clickIntent);
            RemoteViewHolder refreshButton = new RemoteViewHolder(r, R.id.refresh_btn);
            clickIntent = new Intent();
            refreshButton.setClickIntent(clickIntent);
        } else {
            // Off preview, the parent uses the base class's createClickIntent, and the add button
            // gets a PendingIntent built by SDKFunctionActivity around an explicit
            // TargetDetailActivity intent. The refresh button keeps a plain Intent, as in the
            // preview branch.
            parentLayout.setOnClickPendingIntent(createClickIntent());
            clickIntent = new Intent(UsageStatsUtils.getAppContext(), TargetDetailActivity.class);
            TargetItem targetItem = new TargetItem();
            targetItem.encourage = "点我添加";
            targetItem.targetNum = 1;
            targetItem.currentNum = 0;
            targetItem.title = "现在添加一个目标";
            targetItem.unit = "个";
            clickIntent.putExtra("data", new Gson().toJson(targetItem));
            new RemoteViewHolder(r, R.id.add_btn).setOnClickPendingIntent(SDKFunctionActivity.createPendingIntent(this,
                    TargetDetailActivity.class, clickIntent));

            RemoteViewHolder refreshButton = new RemoteViewHolder(r, R.id.refresh_btn);
            clickIntent = new Intent();
            refreshButton.setClickIntent(clickIntent);
        }
        return r;
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        // Removing the widget deletes its targets and its records, both keyed by its serial id.
        TargetWidgetDatabase.getInstance().targetDao().deleteByWidgetId(serialId);
        TargetWidgetDatabase.getInstance().recordDao().deleteByWidgetId(serialId);
    }

    @Override
    public void onItemClick(Context context, Intent clickIntent,
                            int listId, int viewId, int position) {
        // Only taps on a row's parent_layout open the detail screen. clickIntent carries the
        // "data" extra set in getView.
        if (viewId == R.id.parent_layout) {
            // The row's own clickIntent is forwarded unchanged, so the "data" JSON chosen in
            // getView reaches TargetDetailActivity; listId and position are not used.
            SDKFunctionActivity.start(this, context,
                    TargetDetailActivity.class, clickIntent);
        }
    }

    /**
     * Nothing to register, because rows are read from the database every time getItems runs.
     */
    @Override
    public void onEnabled(WidgetConfig config) {
    }

    /**
     * Each constant pairs a tag stored under progress_bar_color with the layout id of its bar. All
     * five bars sit in the row layout, and showProgress leaves at most one of them visible.
     */
    public enum ProgressStyle {
        TEAL(R.id.teal_progress_bar, "teal"),
        BLUE(R.id.blue_progress_bar, "blue"),
        RED(R.id.red_progress_bar, "red"),
        WHITE(R.id.white_progress_bar, "white"),
        GREY(R.id.grey_progress_bar, "grey");

        public int viewId;
        public String tag;

        ProgressStyle(int viewId, String tag) {
            this.viewId = viewId;
            this.tag = tag;
        }

        // Shows only the progress bar matching the tag; falls back to TEAL's view id.
        public static int showProgress(RemoteViews r, String tag) {
            ProgressStyle result = null;
            for (ProgressStyle style : ProgressStyle.values()) {
                // The match is exact and case sensitive, so "Blue" matches nothing. Example: for
                // "red", RED becomes visible, the other four are set to GONE and red's id is
                // returned.
                if (style.tag.equals(tag)) {
                    result = style;
                    r.setViewVisibility(style.viewId, View.VISIBLE);
                } else {
                    r.setViewVisibility(style.viewId, View.GONE);
                }
            }
            return result == null ? TEAL.viewId : result.viewId;
        }
    }
}
