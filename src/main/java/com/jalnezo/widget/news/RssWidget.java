/*
 * Shows RSS entries as a scrollable home-screen list with an optional header holding a title and a
 * refresh button. buildRemoteViews draws the card and binds R.id.list to a remote adapter.
 * createFactory supplies RssListFactory, whose getItems takes rows from loadEntries and whose
 * getView builds each row with an optional thumbnail. Data is reloaded only through refreshData:
 * manually from the refresh button, or when the config changes and a feed is selected. onUpdate
 * does nothing. Row taps open the link either in a browser or in RssDetailActivity, depending on
 * the open-mode setting.
 */
package com.jalnezo.widget.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.widget.news.data.entities.RssEntity;
import com.yqritc.scalableimageview.ScalableImageView;
import com.yqritc.scalableimageview.ScalableType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.CardRemoteViews;
import unnamed.BackgroundImageHelper;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.ParentLayoutHelper;
import unnamed.ImageSettings;
import unnamed.ListRemoteAdapter;
import unnamed.WidgetFactory;
import unnamed.RemoteListView;
import unnamed.ListAdapterBase;
import unnamed.OpenModeHelper;
import unnamed.RemoteViewsResult;
import unnamed.RssConfigHelper;
import unnamed.RssDetailActivity;
import unnamed.RssProvider;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

@WidgetInfo(widgetId = 6, previewHeight = 2, previewWidth = 4, widgetName = "RSS订阅", widgetDescription = "", needWidth = 2, needHeight = 2, searchId = 1006)
@WidgetBinding(RssProvider.class)
public class RssWidget extends BaseRssWidget {
    public RssWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * Only the refresh button is handled here. The config is read at click time, so the current
     * settings apply.
     */
    @Override
    public void onClick(Context context, Intent intent, int id) {
        WidgetConfig config = getConfig();
        if (id == R.id.refresh_data_btn) {
            refreshData(config, true);
        }
    }

    @Override
    public WidgetFactory createFactory(String tag) {
        return new RssListFactory();
    }

    @Override
    public boolean onConfigChanged(WidgetConfig config) {
        // A selected feed of -1 skips the refresh, but the method still returns true.
        int selectedFeed = RssConfigHelper.getSelectedFeed(config);
        if (selectedFeed != -1) {
            refreshData(config, false);
        }
        return true;
    }

    /**
     * The url extra comes from the fill intent built in getView, and an empty url makes the tap do
     * nothing. Otherwise browser mode launches the url with a failure message, and any other mode
     * forwards the whole intent (title, description, url) to RssDetailActivity.
     */
    @Override
    public void onItemClick(Context context, Intent intent, int listId, int id, int position) {
        WidgetConfig config = getConfig();
        if (id == R.id.rss_item_layout) {
            String url = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                if (OpenModeHelper.isOpenInBrowser(config)) {
                    ActivityUtils.launchApp(context, url, context.getString(R.string.browser_launch_failed));
                } else {
                    SDKFunctionActivity.start(this, context, RssDetailActivity.class, intent);
                }
            }
        }
    }

    @Override
    public View createPreview(WidgetContext context) {
        // The picker preview is a static image chosen by the night flag, not a rendered list.
        ScalableImageView imageView = new ScalableImageView(context.context);
        imageView.setScalableType(ScalableType.CENTER_TOP_CROP);
        imageView.setImageResource(context.night ? R.drawable.appwidget_news_img_preview_rss_night : R.drawable.appwidget_news_img_preview_rss);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext context) {
        WidgetConfig config = context.config;
        CardRemoteViews rv = new CardRemoteViews(this, R.layout.appwidget_news_rss);
        new BackgroundImageHelper(rv, R.id.bg_img).apply(context);
        new ParentLayoutHelper(rv, R.id.parent_layout).applySize(context.size, config, false);
        int themeColor = ColorHelper.getTextColor(context);
        rv.setImageTint(R.id.rss_img, themeColor);
        rv.setTextColor(R.id.rss_title, themeColor);
        rv.setImageTint(R.id.refresh_data_btn, themeColor);
        // The header is shown by default. Its title comes from "text_content", falling back to
        // "RSS订阅".
        if (config.get("rss_show_action_bar", boolean.class, true)) {
            rv.setViewVisibility(R.id.action_layout, View.VISIBLE);
            rv.setTextViewText(R.id.rss_title, config.get("text_content", String.class, "RSS订阅"));
        } else {
            rv.setViewVisibility(R.id.action_layout, View.GONE);
        }
        // Each rebuild scrolls the list back to the top.
        rv.setScrollPosition(R.id.list, 0);
        rv.setRemoteAdapter(R.id.list, "rss");
        // Notifies the list that its data changed, so rows are produced again from the factory.
        new RemoteListView(rv, R.id.list).notifyDataSetChanged();

        // In preview the parent gets an empty intent; on the home screen it gets the widget's own
        // click intent.
        if (isPreview()) {
            rv.setClickIntent(R.id.parent_layout, new Intent());
        } else {
            rv.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
        }
        // An empty intent is enough, because onClick matches on the refresh button's id.
        rv.setClickIntent(R.id.refresh_data_btn, new Intent());

        return rv;
    }

    @Override
    public List<RssEntity> getSampleEntries() {
        ArrayList<RssEntity> items = new ArrayList<>();
        items.add(new RssEntity().setTitle("谷歌新一代操作系统 Fuchsia OS 将支持安卓的 ADB 工具").setPubDateTime(new Date().getTime()).setRssTitle("ITHome"));
        items.add(new RssEntity().setTitle("我国无人机装备发展已达到世界先进水平").setPubDateTime(new Date().getTime()).setRssTitle("ITHome"));
        items.add(new RssEntity().setTitle("马斯克炮轰环保主义者：关闭核电站是“反人类”行为").setPubDateTime(new Date().getTime()).setRssTitle("ITHome"));
        return items;
    }

    @Override
    public View buildListView(WidgetContext context, List<RssEntity> items) {
        // Turns the RemoteViews into a real View tree and fills its ListView through
        // ListRemoteAdapter with the given items. This lets the same row factory render the list
        // outside the widget host.
        View view = buildRemoteViews(context).apply(context.context, null);
        ListView listView = view.findViewById(R.id.list);
        ListRemoteAdapter adapter = new ListRemoteAdapter(context, new RssListFactory());
        adapter.setItems(items);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onUpdate(WidgetConfig config) {}

    /**
     * An inner class, so rows can use the widget's context, isPreview() and loadEntries().
     */
    public class RssListFactory extends ListAdapterBase<RssEntity> {

        @Override
        public RemoteViewsResult getView(WidgetContext context, int position, RssEntity entity) {
            RemoteViewsResult itemView = new RemoteViewsResult(RssWidget.this, R.layout.appwidget_news_rss_item, position);
            int themeColor = ColorHelper.getTextColor(context);
            // The title size comes from the config, with 14 passed as the base, and is applied in
            // dip units.
            int titleSize = DimenUtils.getTextSize(context.config, 14);
            itemView.setTextViewText(R.id.rss_title, entity.getTitle());
            itemView.setTextColor(R.id.rss_title, themeColor);
            itemView.setTextViewTextSize(R.id.rss_title, TypedValue.COMPLEX_UNIT_DIP, titleSize);
            if (ImageSettings.isImageEnabled(context.config)) {
                try {
                    // Loads the preview image synchronously, sized to 48dp, center-cropped and
                    // given 4dp rounded corners. A null bitmap, any exception or images being
                    // disabled all hide the image view.
                    int roundSize = ActivityUtils.dpToPx(RssWidget.this.context, 4.0F);
                    Bitmap bitmap = Glide.with(RssWidget.this.context)
                            .asBitmap()
                            .override(ActivityUtils.dpToPx(RssWidget.this.context, 48.0F))
                            .transform(new CenterCrop(), new RoundedCorners(roundSize))
                            .load(entity.getPreviewImg())
                            .submit()
                            .get();
                    if (bitmap == null) {
                        itemView.setViewVisibility(R.id.rss_img, View.GONE);
                    } else {
                        itemView.setViewVisibility(R.id.rss_img, View.VISIBLE);
                        itemView.setImageViewBitmap(R.id.rss_img, bitmap);
                    }
                } catch (Exception ignored) {
                    itemView.setViewVisibility(R.id.rss_img, View.GONE);
                }
            } else {
                itemView.setViewVisibility(R.id.rss_img, View.GONE);
            }

            // The fill intent carries title, description and url; onItemClick reads url from it.
            Intent fillIntent = new Intent();
            fillIntent.putExtra("title", entity.getTitle());
            fillIntent.putExtra("description", entity.getDescription());
            fillIntent.putExtra("url", entity.getLink());
            if (isPreview()) {
                itemView.setClickIntent(R.id.rss_item_layout, fillIntent);
            } else {
                // In browser mode, or when the link is empty, the fill intent goes to onItemClick
                // (which ignores empty urls). Otherwise the row starts RssDetailActivity directly
                // with the same three extras.
                if (OpenModeHelper.isOpenInBrowser(context.config) || TextUtils.isEmpty(entity.getLink())) {
                    itemView.setClickIntent(R.id.rss_item_layout, fillIntent);
                } else {
                    itemView.setClickIntent(R.id.rss_item_layout, SDKFunctionActivity.createIntent(RssDetailActivity.class)
                            .putExtra("title", entity.getTitle())
                            .putExtra("description", entity.getDescription())
                            .putExtra("url", entity.getLink()));
                }
            }
            return itemView;
        }

        @Override
        public RemoteViews getLoadingView(WidgetContext context) {
            int themeColor = ColorHelper.getTextColor(context);
            CardRemoteViews itemView = new CardRemoteViews(RssWidget.this, R.layout.appwidget_news_rss_item_loading);
            itemView.setImageViewResource(R.id.rss_img, R.drawable.appwidget_news_ic_rss_feed_black_24dp);
            itemView.setImageTint(R.id.rss_img, themeColor);
            itemView.setTextViewText(R.id.rss_title, "加载中...");
            itemView.setTextColor(R.id.rss_title, themeColor);
            return itemView;
        }

        @Override
        public List<RssEntity> getItems(WidgetContext context) {

            // Rows come from BaseRssWidget's loadEntries; the factory keeps no list of its own.
            return RssWidget.this.loadEntries();
        }
    }
}
