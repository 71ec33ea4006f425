/*
 * Drives an app-widget card that lists RSS entries. buildRemoteViews lays out the header,
 * background and a remote list bound to the "rss" adapter, and createFactory supplies an
 * RssItemAdapter that fills rows from loadEntries(). Each row carries either a fill-in intent that
 * comes back through onItemClick or a direct RssDetailActivity intent, chosen by the open-mode
 * setting and by whether the row has a link. Config changes with a selected feed and taps on the
 * refresh button reload data through refreshData. For in-app previews, buildListView renders the
 * same layout locally from a supplied item list, such as the two entries from getSampleEntries.
 */
package com.jalnezo.widget.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.widget.news.data.entities.RssEntity;
import com.xxxlin.core.utils.ToastUtils;
import com.yqritc.scalableimageview.ScalableImageView;
import com.yqritc.scalableimageview.ScalableType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.RssConfigHelper;
import unnamed.OpenModeHelper;
import unnamed.RssDetailActivity;
import unnamed.WidgetConfig;
import unnamed.WidgetBinding;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetFactory;
import unnamed.ListAdapterBase;
import unnamed.ListRemoteAdapter;
import unnamed.RemoteViewsResult;
import unnamed.RssProvider;
import unnamed.BackgroundImageHelper;
import unnamed.ParentLayoutHelper;
import unnamed.ImageSettings;
import unnamed.RemoteListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

@WidgetBinding(RssProvider.class)
@WidgetInfo(searchId = 1022, widgetId = 22, widgetName = "RSS订阅", previewWidth = 4, previewHeight = 2, needHeight = 2, needWidth = 2, widgetDescription = "")
public class CardRssWidget extends BaseRssWidget {

    public CardRssWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public boolean onConfigChanged(WidgetConfig config) {
        int selectedFeed = RssConfigHelper.getSelectedFeed(config);

        if (selectedFeed != -1) {
            refreshData(config, false);
        }

        return true;
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        if (viewId == R.id.parent_layout) {
            openDefault(context, null);

        } else if (viewId == R.id.refresh_data_btn) {
            refreshData(getConfig(), true);
        }
    }

    @Override
    public void onItemClick(Context context, Intent intent, int listId, int viewId, int pos) {
        WidgetConfig config = getConfig();

        if (viewId == R.id.rss_item_layout) {
            String url = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                if (OpenModeHelper.isOpenInBrowser(config)) {
                    ActivityUtils.launchApp(context, url, "浏览器启动失败");
                } else {
                    SDKFunctionActivity.start(this, context, RssDetailActivity.class, intent);
                }
            } else {
                ToastUtils.show("不存在链接", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        CardRemoteViews rv = new CardRemoteViews(this, R.layout.appwidget_news_rss_card);
        new ParentLayoutHelper(rv, R.id.parent_layout).applySize(widgetContext.size, config, false);
        rv.setEmptyView(R.id.list, R.id.card_rss_empty_layout);

        // 设置背景
        new BackgroundImageHelper(rv, R.id.bg_img).apply(widgetContext);

        int textColor = ColorHelper.getTextColor(widgetContext);

        rv.setTextViewText(R.id.rss_title, "当前RSS小部件未配置");
        rv.setTextColor(R.id.rss_title, textColor);
        rv.setTextViewText(R.id.pub_time_tv, DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE));
        rv.setTextColor(R.id.pub_time_tv, textColor);
        rv.setTextViewText(R.id.rss_title_tv, "会话微件");
        rv.setTextColor(R.id.rss_title_tv, textColor);

        // Resetting the scroll position before binding the adapter makes each rebuild start at the
        // top of the list.
        rv.setScrollPosition(R.id.list, 0);
        rv.setRemoteAdapter(R.id.list, "rss");

        new RemoteListView(rv, R.id.list).notifyDataSetChanged();

        // In preview both targets get blank intents; on a live widget the body gets the pending
        // intent from createClickIntent while the refresh button gets a fill-in intent, which is
        // what routes its taps into onClick.
        if (isPreview()) {
            rv.setClickIntent(R.id.parent_layout, new Intent());
            rv.setClickIntent(R.id.refresh_data_btn, new Intent());
        } else {
            rv.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            rv.setClickIntent(R.id.refresh_data_btn, new Intent());
        }

        return rv;
    }

    @Override
    public WidgetFactory createFactory(String adapterName) {
        return new RssItemAdapter();
    }

    /**
     * Turns RssEntity items into list rows: text rows with optional thumbnails, per-row click
     * intents, and a separate loading placeholder row.
     */
    public class RssItemAdapter extends ListAdapterBase<RssEntity> {
        @Override
        public List<RssEntity> getItems(WidgetContext itemContext) {
            return loadEntries();
        }

        @Override
        public RemoteViewsResult getView(WidgetContext itemContext, int index, RssEntity rssItem) {
            CardRemoteViews rv = new CardRemoteViews(CardRssWidget.this, R.layout.appwidget_news_rss_card_item, index);
            // 设置背景
            new BackgroundImageHelper(rv, R.id.bg_img).setBackgroundResource(ColorHelper.getBgResource(8));
            int textColor = ColorHelper.getTextColor(itemContext);
            rv.setTextViewText(R.id.rss_title, rssItem.getTitle());
            rv.setTextColor(R.id.rss_title, textColor);
            rv.setTextViewText(R.id.pub_time_tv, DateUtils.formatDateTime(context, rssItem.getPubDateTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE));
            rv.setTextColor(R.id.pub_time_tv, textColor);
            rv.setTextViewText(R.id.rss_title_tv, rssItem.getRssTitle());
            rv.setTextColor(R.id.rss_title_tv, textColor);
            // 图片显示
            if (ImageSettings.isImageEnabled(itemContext.config)) {
                try {
                    int cornerRadius = ActivityUtils.dpToPx(context, 4.0F);
                    RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(context)
                            .asBitmap()
                            .override(ActivityUtils.dpToPx(context, 48.0F))
                            .transform(new CenterCrop(), new RoundedCorners(cornerRadius));
                    FutureTarget<Bitmap> bitmapRequest = bitmapRequestBuilder.load(rssItem.getPreviewImg()).submit();
                    Bitmap img = bitmapRequest.get();
                    if (img == null) {
                        rv.setViewVisibility(R.id.rss_img, View.GONE);
                    } else {
                        rv.setViewVisibility(R.id.rss_img, View.VISIBLE);
                        rv.setImageViewBitmap(R.id.rss_img, img);
                    }
                } catch (Exception ex) {
                    rv.setViewVisibility(R.id.rss_img, View.GONE);
                }
            } else {
                rv.setViewVisibility(R.id.rss_img, View.GONE);
            }
            // These three extras are the contract with onItemClick, which reads "url" from the
            // same intent.
            Intent fillInIntent = new Intent();
            fillInIntent.putExtra("title", rssItem.getTitle());
            fillInIntent.putExtra("description", rssItem.getDescription());
            fillInIntent.putExtra("url", rssItem.getLink());

            if (isPreview()) {
                rv.setClickIntent(R.id.rss_item_layout, fillInIntent);
            } else {
                // An empty link always goes through the fill-in path so that onItemClick can show
                // the toast. Only rows with a link and the other config choice get a direct
                // RssDetailActivity intent.
                if (OpenModeHelper.isOpenInBrowser(itemContext.config) || TextUtils.isEmpty(rssItem.getLink())) {
                    rv.setClickIntent(
                            R.id.rss_item_layout,
                            fillInIntent
                    );
                } else {
                    rv.setClickIntent(
                            R.id.rss_item_layout,
                            SDKFunctionActivity.createIntent(RssDetailActivity.class)
                                    .putExtra("title", rssItem.getTitle())
                                    .putExtra("description", rssItem.getDescription())
                                    .putExtra("url", rssItem.getLink())
                    );
                }
            }
            return rv;
        }

        @Override
        public RemoteViews getLoadingView(WidgetContext itemContext) {
            CardRemoteViews rv = new CardRemoteViews(CardRssWidget.this, R.layout.appwidget_news_rss_card_item_loading);
            // 设置背景
            new BackgroundImageHelper(rv, R.id.bg_img).setBackgroundResource(ColorHelper.getBgResource(8));
            int titleColor = ColorHelper.getTextColor(itemContext);
            rv.setImageViewResource(R.id.rss_img, R.drawable.appwidget_news_ic_rss_feed_black_24dp);
            rv.setImageTint(R.id.rss_img, titleColor);
            rv.setTextViewText(R.id.rss_title, "加载中...");
            rv.setTextColor(R.id.rss_title, titleColor);
            return rv;
        }
    }

    @Override
    public View createPreview(WidgetContext context) {
        ScalableImageView previewImg = new ScalableImageView(context.context);
        previewImg.setScalableType(ScalableType.CENTER_TOP_CROP);
        previewImg.setImageResource(context.night ?
                        R.drawable.appwidgetr_news_img_preview_card_rss_night
                        : R.drawable.appwidget_news_img_preview_card_rss
        );
        previewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return previewImg;
    }

    @Override
    public View buildListView(WidgetContext widgetContext, List<RssEntity> items) {
        View view = buildRemoteViews(widgetContext).apply(widgetContext.context, null);
        view.findViewById(R.id.card_rss_empty_layout).setVisibility(View.GONE);
        // 获取Listview和data
        ListView listContent = view.findViewById(R.id.list);
        ListAdapterBase adapter = new RssItemAdapter();
        ListRemoteAdapter<RssEntity> remoteListAdapter = new ListRemoteAdapter<>(widgetContext, adapter);
        remoteListAdapter.setItems(items);
        listContent.setAdapter(remoteListAdapter);
        return view;
    }

    @Override
    public List<RssEntity> getSampleEntries() {
        List<RssEntity> items = new ArrayList<>();
        items.add(new RssEntity()
                .setTitle("假设人类缺一只手，人类还会不会进化出文明?")
                .setPubDateTime(new Date().getTime())
                .setRssTitle("知乎日报")
        );
        items.add(new RssEntity()
                .setTitle("为什么吃东西时会感觉第一口最好吃？")
                .setPubDateTime(new Date().getTime())
                .setRssTitle("知乎日报")
        );
        return items;
    }

    @Override
    public void onUpdate(WidgetConfig config) {


    }
}
