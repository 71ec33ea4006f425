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
import unnamed.ConfigChecker;
import unnamed.ConfigUtils;
import unnamed.WebActivity;
import unnamed.WidgetConfig;
import unnamed.WidgetBinding;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.RemoteAdapter;
import unnamed.BaseRemoteAdapter;
import unnamed.RemoteListAdapter;
import unnamed.RemoteViewsResult;
import unnamed.RssWidgetProvider;
import unnamed.IntentUtils;
import unnamed.ItemContext;
import unnamed.ImageSettings;
import unnamed.u1b0;
import unnamed.u4b7;
import unnamed.u4e7;
import unnamed.u643;
import unnamed.ua2d;

@WidgetBinding(RssWidgetProvider.class)
@WidgetInfo(searchId = 1022, widgetId = 22, widgetName = "RSS订阅", previewWidth = 4, previewHeight = 2, needHeight = 2, needWidth = 2, widgetDescription = "")
public class CardRssWidget extends BaseRssWidget {

    public CardRssWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public boolean onConfigChanged(WidgetConfig config) {
        // A result of -1 means the config was not matched, so no refresh runs. True is still
        // returned in that case.
        int itemPosition = ConfigChecker.indexOf(config);

        if (itemPosition != -1) {
            refreshData(config, false);
        }

        return true;
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        if (viewId == R.id.parent_layout) {
            launchSettings(context, null);

        } else if (viewId == R.id.refresh_data_btn) {
            // The refresh button passes true and a config change passes false, so only a user tap
            // is treated differently by refreshData.
            refreshData(getConfig(), true);
        }
    }

    @Override
    public void onItemClick(Context context, Intent intent, int viewId, int dataId, int currentIndex) {
        WidgetConfig config = getConfig();

        if (dataId == R.id.rss_item_layout) {
            String url = intent.getStringExtra("url");
            // Empty or missing links, including rows routed here because their link was empty, end
            // in a toast instead of opening anything.
            if (!TextUtils.isEmpty(url)) {
                if (ConfigUtils.useInternalBrowser(config)) {
                    IntentUtils.openUrl(context, url, "浏览器启动失败");
                } else {
                    SDKFunctionActivity.launchWithIntent(this, context, WebActivity.class, intent);
                }
            } else {
                ToastUtils.show("不存在链接", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public RemoteViewsResult createRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        // The header fields hold placeholder text and the current time. Real feed content appears
        // only in list rows supplied by RssItemAdapter.
        CardRemoteViews rv = new CardRemoteViews(this, R.layout.appwidget_news_rss_card);
        rv.applyContext(R.id.parent_layout, widgetContext);
        rv.setEmptyView(R.id.list, R.id.card_rss_empty_layout);

        // 设置背景
        rv.setBackground(R.id.bg_img, widgetContext, 0xFFFFFF, 0xff, 0xf);

        int textColor = ColorHelper.getTextColor(widgetContext);

        rv.setTextViewText(R.id.rss_title, "当前RSS小部件未配置");
        rv.setTextColor(R.id.rss_title, textColor);
        rv.setTextViewText(R.id.pub_time_tv, DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE));
        rv.setTextColor(R.id.pub_time_tv, textColor);
        rv.setTextViewText(R.id.rss_title_tv, "会话微件");
        rv.setTextColor(R.id.rss_title_tv, textColor);

        // Resets the list to the top on every rebuild, before the adapter is attached.
        rv.setScrollPosition(R.id.list, 0);
        rv.setRemoteAdapter(R.id.list, "rss");

        bindList(R.id.list);

        // Preview instances get empty intents instead of pending intents, so tapping a preview
        // triggers no widget action.
        if (isPreview()) {
            rv.setItemClickIntent(R.id.parent_layout, new Intent());
            rv.setItemClickIntent(R.id.refresh_data_btn, new Intent());
        } else {
            rv.setOnClickPendingIntent(R.id.parent_layout, getClickIntent());
            rv.setItemClickIntent(R.id.refresh_data_btn, new Intent());
        }

        return rv;
    }

    @Override
    public RemoteAdapter createAdapter(String adapterName) {
        return new RssItemAdapter();
    }

    public class RssItemAdapter extends BaseRemoteAdapter<RssEntity> {
        @Override
        public List<RssEntity> getItems(ItemContext itemContext) {
            return loadItems();
        }

        @Override
        public RemoteViewsResult getView(ItemContext itemContext, int index, RssEntity item) {
            RssEntity rssItem = item;
            CardRemoteViews rv = new CardRemoteViews(CardRssWidget.this, R.layout.appwidget_news_rss_card_item, index);
            // 设置背景
            rv.setBackgroundItem(R.id.bg_img, itemContext, 8);
            int textColor = ColorHelper.getTextColor(itemContext);
            rv.setTextViewText(R.id.rss_title, rssItem.getTitle());
            rv.setTextColor(R.id.rss_title, textColor);
            rv.setTextViewText(R.id.pub_time_tv, DateUtils.formatDateTime(context, rssItem.getPubDateTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE));
            rv.setTextColor(R.id.pub_time_tv, textColor);
            rv.setTextViewText(R.id.rss_title_tv, rssItem.getRssTitle());
            rv.setTextColor(R.id.rss_title_tv, textColor);
            // 图片显示
            if (ImageSettings.showImages(itemContext.config)) {
                try {
                    int borderWidth = ActivityUtils.dpToPx(context, 4.0F);
                    u643<Bitmap> bitmapRequestBuilder = u4b7.ͳ(context)
                            .Ϗ()
                            .Ϭ(ActivityUtils.dpToPx(context, 48.0F))
                            .ԡ(new u1b0(), new ua2d(borderWidth));
                    // A null bitmap and any exception while building or fetching the request both
                    // hide the image. A bad image URL never fails the whole row.
                    u4e7<Bitmap> bitmapRequest = bitmapRequestBuilder.Գ(rssItem.getPreviewImg()).Զ();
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
            // These extras are read back in onItemClick; "url" decides between opening the link
            // and the "不存在链接" toast.
            Intent fillInIntent = new Intent();
            fillInIntent.putExtra("title", rssItem.getTitle());
            fillInIntent.putExtra("description", rssItem.getDescription());
            fillInIntent.putExtra("url", rssItem.getLink());

            if (isPreview()) {
                rv.setItemClickIntent(R.id.rss_item_layout, fillInIntent);
            } else {
                // An empty link always goes through the fill-in path so that onItemClick can show
                // the toast. Only rows with a link and the other config choice get a direct
                // WebActivity intent.
                if (ConfigUtils.useInternalBrowser(itemContext.config) || TextUtils.isEmpty(rssItem.getLink())) {
                    rv.setItemClickIntent(
                            R.id.rss_item_layout,
                            fillInIntent
                    );
                } else {
                    rv.setItemClickIntent(
                            R.id.rss_item_layout,
                            SDKFunctionActivity.createIntent(WebActivity.class)
                                    .putExtra("title", rssItem.getTitle())
                                    .putExtra("description", rssItem.getDescription())
                                    .putExtra("url", rssItem.getLink())
                    );
                }
            }
            return rv;
        }

        @Override
        public RemoteViews getLoadingView(ItemContext itemContext) {
            // Shown while rows load. It uses the same background and text colour as real rows, and
            // the feed icon is tinted to match the title.
            CardRemoteViews rv = new CardRemoteViews(CardRssWidget.this, R.layout.appwidget_news_rss_card_item_loading);
            // 设置背景
            rv.setBackgroundItem(R.id.bg_img, itemContext, 8);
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
        ScalableImageView fabPreview = new ScalableImageView(context.context);
        fabPreview.setScalableType(ScalableType.CENTER_TOP_CROP);
        fabPreview.setImageResource(context.isNight ?
                        R.drawable.appwidgetr_news_img_preview_card_rss_night
                        : R.drawable.appwidget_news_img_preview_card_rss
        );
        fabPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return fabPreview;
    }

    @Override
    public View createListView(WidgetContext widgetContext, List<RssEntity> items) {
        // The list is filled directly from items, so the empty layout is hidden by hand. setItems
        // replaces the adapter's own getItems loading.
        View loadingView = createRemoteViews(widgetContext).apply(widgetContext.context, null);
        loadingView.findViewById(R.id.card_rss_empty_layout).setVisibility(View.GONE);
        // 获取Listview和data
        ListView listContent = (ListView) loadingView.findViewById(R.id.list);
        RemoteAdapter adapter = new RssItemAdapter();
        RemoteListAdapter<RssEntity> remoteListAdapter = new RemoteListAdapter<>(widgetContext, adapter);
        remoteListAdapter.setItems(items);
        listContent.setAdapter(remoteListAdapter);
        return loadingView;
    }

    @Override
    public List<RssEntity> getMockData() {
        // Both entries use the current time and set no link.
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
    public void onDataUpdate(WidgetConfig config) {

    }
}
