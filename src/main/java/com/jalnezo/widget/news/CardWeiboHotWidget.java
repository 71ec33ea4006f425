/*
 * Shows Weibo hot-search keywords in an app-widget list that only works for a logged-in user.
 * fetchHotData downloads the list at most once per 10 seconds, stores it as JSON under the "data"
 * preference, and then calls refresh(); WeiboHotItemAdapter.getItems reads that same preference
 * back when rows are built. The shared prefs therefore link the network path and the rendering
 * path, and both check RaccoonComm.isLogin() on their own. Row taps come back through onItemClick
 * and open a topic search in the Weibo app or, failing that, the mobile web page.
 */
package com.jalnezo.widget.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.raccoon.dialogwidget.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnezo.comm.widget.global.app.api.AppApi;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.jni.RaccoonComm;
import com.jalnezo.widget.news.data.WeiboHotResp;
import com.yqritc.scalableimageview.ScalableImageView;
import com.yqritc.scalableimageview.ScalableType;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.ActivityUtils;
import unnamed.LoginActivity;
import unnamed.Logger;
import unnamed.WidgetFactory;
import unnamed.ListRemoteAdapter;
import unnamed.RemoteViewsResult;
import unnamed.ParentLayoutHelper;
import unnamed.WeiboHotWidgetProvider;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.RemoteListView;
import unnamed.ListAdapterBase;
import unnamed.DimenUtils;
import unnamed.StringEncoder;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

@WidgetBinding(WeiboHotWidgetProvider.class)
@WidgetInfo(searchId = 1063, widgetId = 63, widgetName = "微博热搜", previewWidth = 4, previewHeight = 2, needHeight = 2, needWidth = 2, widgetDescription = "")
public class CardWeiboHotWidget extends BaseWidget {
    /**
     * Preference key holding the wall-clock millis at which the last request was started, used by
     * fetchHotData's 10-second throttle.
     */
    private static final String DATA_REQUEST_TIME = "data_request_time";

    public CardWeiboHotWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        if (viewId == R.id.refresh_data_btn) {
            if (RaccoonComm.isLogin()) {
                fetchHotData(true);
            } else {
                SDKFunctionActivity.start(this, context, LoginActivity.class, null);
            }
        } else {
            if (!RaccoonComm.isLogin()) {
                openDefault(context, null);
            }
        }
    }

    @Override
    public void onUpdate(WidgetConfig config) {
        fetchHotData(false);
    }

    @Override
    public void onAction(String action, Bundle bundle) {
        if ("ACTION_LOGIN".equals(action)) {
            refresh();
        } else if ("ACTION_LOGOUT".equals(action)) {
            refresh();
        }
    }

    @Override
    public boolean onConfigChanged(WidgetConfig config) {
        fetchHotData(false);
        return true;
    }

    @Override
    public void onItemClick(Context context, Intent intent, int listId, int viewId, int pos) {
        if (viewId == R.id.weibo_item_parent_layout) {
            String keyword = StringEncoder.encode("#" + intent.getStringExtra("keyword") + "#");
            // 优先用微博客户端搜索，失败时打开网页版
            if (!ActivityUtils.launchApp(context, "sinaweibo://searchall?q=" + keyword,
                    context.getString(R.string.call_weibo_hot_fail_tip))) {
                ActivityUtils.launchApp(context, "http://m.weibo.cn/search?containerid=100103type%3D1%26t%3D10%26q%3D" + keyword, null);
            }
        }
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        CardRemoteViews rv = new CardRemoteViews(this, R.layout.appwidget_news_card_weibo_hot);

        // 设置背景
        new BackgroundImageHelper(rv, R.id.bg_img).apply(widgetContext);
        new ParentLayoutHelper(rv, R.id.parent_layout).applySize(widgetContext.size, config, false);

        int titleColor = ColorHelper.getColor(config, widgetContext.textColor, 0xff);
        // 设置指定字体颜色
        rv.setTextColor(R.id.title_tv, titleColor);
        rv.setImageTint(R.id.refresh_data_btn, titleColor);
        rv.setTextColor(R.id.empty_tv, titleColor);

        if (RaccoonComm.isLogin()) {
            rv.setTextViewText(R.id.empty_tv, context.getString(R.string.not_data_try_login));
        } else {
            rv.setTextViewText(R.id.empty_tv, context.getString(R.string.fun_need_login));
        }

        rv.setScrollPosition(R.id.list, 0);
        rv.setRemoteAdapter(R.id.list, "weibo");
        rv.setEmptyView(R.id.list, R.id.empty_layout);

        new RemoteListView(rv, R.id.list).notifyDataSetChanged();

        // On a live widget, a logged-out user's refresh tap goes straight to LoginActivity through
        // a pending intent; when logged in, a fill-in intent sends the tap to onClick, which
        // fetches.
        if (isPreview()) {
            rv.setClickIntent(R.id.parent_layout, new Intent());
            rv.setClickIntent(R.id.refresh_data_btn, new Intent());
        } else {
            rv.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            if (RaccoonComm.isLogin()) {
                rv.setClickIntent(R.id.refresh_data_btn, new Intent());
            } else {
                rv.setOnClickPendingIntent(
                        R.id.refresh_data_btn,
                        SDKFunctionActivity.createPendingIntent(this, LoginActivity.class)
                );
            }
        }

        return rv;
    }

    @Override
    public WidgetFactory createFactory(String adapterName) {
        Logger.log("adapterName=" + adapterName);

        return new WeiboHotItemAdapter();
    }


    public class WeiboHotItemAdapter extends ListAdapterBase<WeiboHotResp.HotItem> {

        /**
         * Logged out, the result is always empty and the cache is not read. Logged in, the cached
         * JSON is parsed: a missing preference gives null and thus an empty list, and a parse
         * failure also clears the stored value so the next read starts clean.
         */
        @Override
        public List<WeiboHotResp.HotItem> getItems(WidgetContext itemContext) {
            List<WeiboHotResp.HotItem> items;
            if (!RaccoonComm.isLogin()) {
                items = new ArrayList<>();
            } else {
                List<WeiboHotResp.HotItem> cached = null;
                String json = prefs.getString("data", null);
                try {
                    cached = new Gson().fromJson(json, new TypeToken<List<WeiboHotResp.HotItem>>() {}.getType());
                } catch (Exception e) {
                    // 缓存无法解析时清空
                    prefs.put("data", null);
                }
                items = cached == null ? new ArrayList<>() : cached;
            }
            return items;
        }

        @Override
        public RemoteViewsResult getView(WidgetContext itemContext, int index, WeiboHotResp.HotItem hotItem) {
            CardRemoteViews rv = new CardRemoteViews(CardWeiboHotWidget.this, R.layout.appwidget_news_card_weibo_hot_item, index);
            int titleColor = ColorHelper.getTextColor(itemContext);
            int defaultTextSize = DimenUtils.getTextSize(itemContext.config, 14);
            rv.setTextViewText(R.id.title_tv, hotItem.getHotword());
            rv.setTextColor(R.id.title_tv, titleColor);
            rv.setTextViewTextSize(R.id.title_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize);
            rv.setTextViewText(R.id.hot_num_tv, hotItem.getHotwordNum());
            rv.setTextColor(R.id.hot_num_tv, titleColor);
            rv.setTextViewTextSize(R.id.hot_num_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize - 2);
            // A row with a tag shows the tag badge; a row without one keeps the badge INVISIBLE
            // rather than GONE, so its space is still reserved and the text columns stay aligned.
            if (!TextUtils.isEmpty(hotItem.getHotTag())) {
                rv.setTextColor(R.id.flag_tv, Color.WHITE);
                rv.setTextViewText(R.id.flag_tv, hotItem.getHotTag());
                rv.setTextViewTextSize(R.id.flag_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize - 2);
                rv.setViewVisibility(R.id.flag_layout, View.VISIBLE);
                // 渲染标签
                switch (hotItem.getHotTag()) {
                    case "沸":
                        rv.setImageTint(R.id.flag_img, 0xFFFF9800);
                        break;
                    case "热":
                        rv.setImageTint(R.id.flag_img, 0xFFFFB74D);
                        break;
                    case "新":
                    default:
                        rv.setImageTint(R.id.flag_img, 0xFFEF5350);
                        break;
                }
            } else {
                rv.setViewVisibility(R.id.flag_layout, View.INVISIBLE);
            }

            // The keyword extra is what onItemClick turns into the search query.
            Intent fillInIntent = new Intent();
            fillInIntent.putExtra("keyword", hotItem.getHotword());
            rv.setClickIntent(R.id.weibo_item_parent_layout, fillInIntent);
            return rv;
        }
    }

    /**
     * Renders the widget locally for in-app display, applying the RemoteViews to real views and
     * feeding the ListView through a ListRemoteAdapter around WeiboHotItemAdapter.
     */
    public View createListPreview(WidgetContext widgetContext) {

        View view = buildRemoteViews(widgetContext).apply(widgetContext.context, null);

        // 获取Listview和data
        ListView listContent = view.findViewById(R.id.list);
        ListAdapterBase adapter = new WeiboHotItemAdapter();
        ListRemoteAdapter<WeiboHotResp.HotItem> remoteListAdapter = new ListRemoteAdapter<>(widgetContext, adapter);
        // initialize() fills the preview through getItems, so it shows cached data or an empty list
        // and never fetches.
        remoteListAdapter.initialize();
        listContent.setAdapter(remoteListAdapter);

        return view;
    }

    /**
     * 拉取数据
     */
    public void fetchHotData(boolean showMsg) {
        // Logged out, nothing is fetched; the "please log in" toast only appears for user-started
        // fetches.
        if (!RaccoonComm.isLogin()) {
            if (showMsg) {
                showToast(R.string.please_login);
            }
            return;
        }

        // 10秒内不重复请求，只刷新界面
        long prevLastFetchTime = prefs.getLong(DATA_REQUEST_TIME, 0L);
        long nowTime = System.currentTimeMillis();
        // Math.abs makes a stored time in the future count as recent as well. Example: last
        // request at 1,000,000 ms and now 1,006,000 ms gives a gap of 6,000 < 10,000, so the
        // request is skipped and only refresh() runs, with the success toast if asked.
        long timeGap = Math.abs(prevLastFetchTime - nowTime);
        if (timeGap < 10 * 1000) {
            if (showMsg) {
                showToast(R.string.weibo_hot_data_update_success);
            }
            refresh();
            return;
        }

        // The timestamp is written before the request is sent, so a request that later fails still
        // blocks new requests for the next 10 seconds.
        prefs.putLong(DATA_REQUEST_TIME, System.currentTimeMillis());

        AppApi.create()
                .getWeiboHot()
                .enqueue(new Callback<WeiboHotResp>() {
                    @Override
                    public void onResponse(Call<WeiboHotResp> call, Response<WeiboHotResp> response) {
                        // Only HTTP 200 with a body whose code is 0 replaces the cache and
                        // refreshes the widget; a non-zero code reports the server's message, any
                        // other HTTP result reports response.message(), and each failure leaves
                        // the old cache in place.
                        try {
                            WeiboHotResp body = response.body();
                            if (response.code() == 200 && body != null) {
                                if (body.getCode() == 0) {
                                    // 更新缓存
                                    List<WeiboHotResp.HotItem> items = body.getData();
                                    prefs.put("data", new Gson().toJson(items));
                                    refresh();
                                    if (showMsg) {
                                        showToast(R.string.weibo_hot_data_update_success);
                                    }
                                } else {
                                    if (showMsg) {
                                        showToast(R.string.weibo_hot_data_update_fail_format, body.getMsg());
                                    }
                                }
                            } else {
                                if (showMsg) {
                                    showToast(R.string.weibo_hot_data_update_fail_format, response.message());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (showMsg) {
                                showToast(R.string.weibo_hot_data_update_fail_format, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<WeiboHotResp> call, Throwable e) {
                        if (showMsg) {
                            showToast(R.string.weibo_hot_data_update_fail_format, e.getMessage());
                        }
                    }
                });
    }


    @Override
    public View createPreview(WidgetContext context) {
        ScalableImageView previewImg = new ScalableImageView(context.context);
        previewImg.setScalableType(ScalableType.CENTER_TOP_CROP);
        previewImg.setImageResource(context.night ?

                        R.drawable.appwidget_news_img_preview_weibo_night
                        : R.drawable.appwidget_news_img_preview_weibo
        );
        previewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return previewImg;
    }
}
