/*
 * Renders a home-screen card that shows one of five trending lists (Weibo, Douyin, Baidu, Zhihu,
 * Bilibili) at a time, with a row of icons to switch between them. Each source is fetched with a
 * Retrofit call, and its list is cached in prefs as JSON. buildRemoteViews draws the frame and
 * binds the list to HotListAdapter, whose getItems decodes the current source's cache and whose
 * getView builds one row per item. The current source is kept in prefs as "cur_flag", a single-bit
 * value from 1 to 16, and resolveCurrentHotFlag moves it off any source the config hides. Clicks
 * return through onClick and onItemClick, and login state decides what is fetched, what the list
 * holds and where each tap leads.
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
import android.widget.Toast;

import com.example.raccoon.dialogwidget.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnezo.comm.widget.global.app.api.AppApi;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.jni.RaccoonComm;
import com.jalnezo.widget.news.data.WeiboHotResp;
import com.xxxlin.core.utils.ToastUtils;
import com.yqritc.scalableimageview.ScalableImageView;
import com.yqritc.scalableimageview.ScalableType;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityUtils;
import retrofit2.Callback;
import unnamed.BackgroundImageHelper;
import unnamed.BaiduHotResp;
import unnamed.ListAdapterBase;
import unnamed.BaseWidget;
import unnamed.BiliHotResp;
import unnamed.RemoteViewHolder;
import retrofit2.Call;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.ConfigUtils;
import unnamed.DouyinHotItem;
import unnamed.DouyinHotResp;
import unnamed.RemoteListView;
import unnamed.ListRemoteAdapter;
import unnamed.Logger;
import unnamed.LoginActivity;
import unnamed.WidgetFactory;
import unnamed.RemoteViewsResult;
import retrofit2.Response;
import unnamed.ParentLayoutHelper;
import unnamed.StringEncoder;
import unnamed.TextHelper;
import unnamed.DimenUtils;
import unnamed.WeiboHotItem;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetReceiver;
import unnamed.ZhihuHotResp;

/**
 * Per-widget state lives in prefs: "cur_flag" holds the current source, each "<source>_data" key
 * holds a cached JSON list next to an update-time key, and "data_request_time" throttles bulk
 * fetches. Source flags 1, 2, 4, 8 and 16 equal 1 << i for the index i passed to hasFlag, so Weibo
 * is index 0 with flag 1, up to Bilibili at index 4 with flag 16.
 */
@WidgetInfo(previewWidth = 4, previewHeight = 2,
        widgetId = 69, searchId = 1069, needWidth = 2, needHeight = 2,
        widgetName = "多合一热搜榜", widgetDescription = "")
@WidgetBinding(WidgetReceiver.class)
public class CardAllInOneHotWidget extends BaseWidget {

    public CardAllInOneHotWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public View createPreview(WidgetContext ctx) {
        // Preview image only; it picks the night or day drawable from ctx.night.
        ScalableImageView scalableImageView = new ScalableImageView(ctx.context);
        scalableImageView.setScalableType(ScalableType.CENTER_TOP_CROP);
        scalableImageView.setImageResource(ctx.night ? R.drawable.appwidget_news_img_preview_card_all_hot_night
                : R.drawable.appwidget_news_img_preview_card_all_hot);
        scalableImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return scalableImageView;
    }

    /**
     * Builds a live View instead of handing RemoteViews to a host. The RemoteViews are applied
     * with no parent, then the list gets a ListRemoteAdapter that wraps a new HotListAdapter, so
     * its rows come from the same getItems and getView the home-screen card uses. initialize is
     * called before setAdapter.
     */
    public View createView(WidgetContext ctx) {
        View v = buildRemoteViews(ctx).apply(ctx.context, null);
        ListView listView = v.findViewById(R.id.list);
        ListRemoteAdapter adapter = new ListRemoteAdapter(ctx, new HotListAdapter());
        adapter.initialize();
        listView.setAdapter(adapter);
        return v;
    }

    @Override
    public WidgetFactory createFactory(String tag) {
        // The tag is ignored; every list in this widget uses the same adapter, which switches
        // on the current source.
        return new HotListAdapter();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext ctx) {
        WidgetConfig config = ctx.config;
        // Computed once and reused for the title, the refresh tint and every indicator tint, so
        // all of them follow the same theme color.
        int mainColor = ColorHelper.getTextColor(ctx);
        CardRemoteViews remoteViews
                = new CardRemoteViews(this, R.layout.appwidget_news_card_all_in_one_hot);
        // Each holder below writes into the same CardRemoteViews instance, and that single object
        // is returned at the end with every setting applied.
        ParentLayoutHelper rootBind = new ParentLayoutHelper(remoteViews, R.id.parent_layout);
        BackgroundImageHelper bgImageBind = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        RemoteViewHolder weiboIconBind = new BackgroundImageHelper(remoteViews, R.id.weibo_icon_img);
        RemoteViewHolder weiboIconIndicatorBind = new RemoteViewHolder(remoteViews, R.id.weibi_icon_indicator_layout);
        RemoteViewHolder douyinIconBind = new BackgroundImageHelper(remoteViews, R.id.douyin_icon_img);
        RemoteViewHolder douyinIconIndicatorBind = new RemoteViewHolder(remoteViews, R.id.douyin_icon_indicator_layout);
        RemoteViewHolder baiduIconBind = new BackgroundImageHelper(remoteViews, R.id.baidu_icon_img);
        RemoteViewHolder baiduIconIndicatorBind = new RemoteViewHolder(remoteViews, R.id.baidu_icon_indicator_layout);

        RemoteViewHolder zhihuIconBind = new BackgroundImageHelper(remoteViews, R.id.zhihu_icon_img);
        RemoteViewHolder zhihuIconIndicatorBind = new RemoteViewHolder(remoteViews, R.id.zhihu_icon_indicator_layout);
        RemoteViewHolder biliIconBind = new BackgroundImageHelper(remoteViews, R.id.bili_icon_img);
        RemoteViewHolder biliIconIndicatorBind = new RemoteViewHolder(remoteViews, R.id.bili_icon_indicator_layout);

        TextHelper titleTv = new TextHelper(remoteViews, R.id.title_tv);
        RemoteViewHolder refreshDataBind = new RemoteViewHolder(remoteViews, R.id.refresh_data_btn);
        RemoteListView listBind = new RemoteListView(remoteViews, R.id.list);
        RemoteViewHolder emptyLayoutBind = new RemoteViewHolder(remoteViews, R.id.empty_layout);
        TextHelper emptyTvBind = new TextHelper(remoteViews, R.id.empty_tv);
        bgImageBind.apply(ctx);
        rootBind.applySize(ctx.size, config, false);
        titleTv.setTextColor(mainColor);
        refreshDataBind.setTint(mainColor);

        // hotTypeFlag decides which icons show, and currentHotFlag decides which indicator shows.
        // resolveCurrentHotFlag may rewrite "cur_flag" here, so just building the views can change
        // stored state.
        int hotTypeFlag = ConfigUtils.getHotFlags(config);
        int currentHotFlag = resolveCurrentHotFlag(config);
        // Only the indicator under the current source is visible. The values 1, 2, 4, 8 and 16
        // here must match the ones onClick stores.
        weiboIconIndicatorBind.setVisibility(currentHotFlag == 1 ? View.VISIBLE : View.GONE);
        weiboIconIndicatorBind.setTint(mainColor);
        douyinIconIndicatorBind.setVisibility(currentHotFlag == 2 ? View.VISIBLE : View.GONE);
        douyinIconIndicatorBind.setTint(mainColor);
        baiduIconIndicatorBind.setVisibility(currentHotFlag == 4 ? View.VISIBLE : View.GONE);
        baiduIconIndicatorBind.setTint(mainColor);
        zhihuIconIndicatorBind.setVisibility(currentHotFlag == 8 ? View.VISIBLE : View.GONE);
        zhihuIconIndicatorBind.setTint(mainColor);
        biliIconIndicatorBind.setVisibility(currentHotFlag == 16 ? View.VISIBLE : View.GONE);
        biliIconIndicatorBind.setTint(mainColor);
        // Icons use the index form of the same bits: index i here matches flag 1 << i above. A
        // hidden source loses its icon and, through resolveCurrentHotFlag, cannot stay the current
        // one.
        weiboIconBind
                .setVisibility(ActivityUtils.hasFlag(hotTypeFlag, 0) ? View.GONE : View.VISIBLE);
        // The intent carries no extras; onClick tells the icons apart by view id.
        Intent weiboChangeIntent = new Intent();
        weiboIconBind.views.setClickIntent(weiboIconBind.viewId, weiboChangeIntent);
        douyinIconBind
                .setVisibility(ActivityUtils.hasFlag(hotTypeFlag, 1) ? View.GONE : View.VISIBLE);
        Intent douyinChangeIntent = new Intent();
        douyinIconBind.views.setClickIntent(douyinIconBind.viewId, douyinChangeIntent);
        baiduIconBind
                .setVisibility(ActivityUtils.hasFlag(hotTypeFlag, 2) ? View.GONE : View.VISIBLE);
        Intent baiduChangeIntent = new Intent();
        baiduIconBind.views.setClickIntent(baiduIconBind.viewId, baiduChangeIntent);
        zhihuIconBind
                .setVisibility(ActivityUtils.hasFlag(hotTypeFlag, 3) ? View.GONE : View.VISIBLE);
        Intent zhihuChangeIntent = new Intent();
        zhihuIconBind.views.setClickIntent(zhihuIconBind.viewId, zhihuChangeIntent);
        biliIconBind
                .setVisibility(ActivityUtils.hasFlag(hotTypeFlag, 4) ? View.GONE : View.VISIBLE);
        Intent biliChangeIntent = new Intent();
        biliIconBind.views.setClickIntent(biliIconBind.viewId, biliChangeIntent);
        // The empty-view text depends on login. When logged out, getItems always returns an empty
        // list, so this text is what the user sees.
        if (RaccoonComm.isLogin()) {
            emptyTvBind.setText(context.getString(R.string.not_data_try_login));
        } else {
            emptyTvBind.setText(context.getString(R.string.fun_need_login));
        }
        // The "all_hot" tag is passed to createFactory, which ignores it and returns a
        // HotListAdapter.
        listBind.views.setRemoteAdapter(listBind.viewId, "all_hot");
        // The empty layout takes the list's place whenever getItems yields no rows.
        listBind.setEmptyView(emptyLayoutBind);
        listBind.setPosition(0);
        listBind.notifyDataSetChanged();
        // In preview mode the root and the refresh button both go to onClick. Otherwise
        // the root opens the app, and the refresh button opens the login screen unless the user is
        // logged in.
        if (isPreview()) {
            Intent intent = new Intent();
            rootBind.views.setClickIntent(rootBind.viewId, intent);
            Intent refreshDataIntent = new Intent();
            refreshDataBind.views.setClickIntent(refreshDataBind.viewId, refreshDataIntent);
        } else {
            rootBind.setOnClickPendingIntent(createClickIntent());
            if (RaccoonComm.isLogin()) {
                Intent refreshDataIntent = new Intent();
                refreshDataBind.views.setClickIntent(refreshDataBind.viewId, refreshDataIntent);
            } else {
                refreshDataBind.setOnClickPendingIntent(SDKFunctionActivity.createPendingIntent(this, LoginActivity.class));
            }
        }
        return remoteViews;
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        WidgetConfig config = getConfig();
        // Branch order matters. The refresh button is handled first in either login state. A
        // logged-out tap on the root opens the default screen, and any other logged-out tap opens
        // login. Only a logged-in user reaches the icon branches, and a logged-in tap on the root
        // matches no branch and does nothing.
        if (viewId == R.id.refresh_data_btn) {
            if (RaccoonComm.isLogin()) {
                refreshHotData(config, true);
            } else {
                SDKFunctionActivity.start(this, context, LoginActivity.class, null);
            }
        } else if (viewId == R.id.parent_layout && !RaccoonComm.isLogin()) {
            openDefault(context, null);
        } else if (!RaccoonComm.isLogin()) {
            SDKFunctionActivity.start(this, context, LoginActivity.class, null);
        } else if (viewId == R.id.weibo_icon_img) {
            prefs.putInt("cur_flag", 1);
            refresh();
        } else if (viewId == R.id.douyin_icon_img) {
            prefs.putInt("cur_flag", 2);
            refresh();
        } else if (viewId == R.id.baidu_icon_img) {
            prefs.putInt("cur_flag", 4);
            refresh();
        } else if (viewId == R.id.zhihu_icon_img) {
            prefs.putInt("cur_flag", 8);
            refresh();
        } else if (viewId == R.id.bili_icon_img) {
            prefs.putInt("cur_flag", 16);
            refresh();
        }
    }

    // Bits set in the config hide a source; if the current source is hidden, switch to the first shown one.
    public final int resolveCurrentHotFlag(WidgetConfig config) {
        int hotTypeFlag = ConfigUtils.getHotFlags(config);
        // A missing "cur_flag" reads as 1, so a fresh widget starts on the Weibo source.
        int currentHotFlag = prefs.getInt("cur_flag", 1);
        Logger.log("pickHotTypeFlag=" + Integer.toBinaryString(hotTypeFlag) + ",currentHotFlag=" + Integer.toBinaryString(currentHotFlag));
        // The test is a bitwise overlap, not hasFlag. With hotTypeFlag 0b00101 and a stored flag
        // of 4, 4 & 5 = 4, so the loop runs. With a stored flag of 2, 2 & 5 = 0, and 2 is returned
        // untouched. A stored value outside the five flags that shares no bit with hotTypeFlag
        // also passes through unchanged.
        if ((hotTypeFlag & currentHotFlag) != 0) {
            // Takes the lowest index for which hasFlag is false. If hasFlag is true for all five
            // indexes, nothing is assigned or written, and the overlapping stored flag is returned
            // as it is.
            for (int i = 0; i < 5; i++) {
                if (!ActivityUtils.hasFlag(hotTypeFlag, i)) {
                    currentHotFlag = 1 << i;
                    // The new pick is written back so later calls and onClick start from a
                    // shown source.
                    prefs.putInt("cur_flag", currentHotFlag);
                    break;
                }
            }
        }
        return currentHotFlag;
    }

    /**
     * Fetches only the current source, and redraws when it finishes. Messages appear only when
     * showMessages is true.
     */
    public void refreshHotData(WidgetConfig config, boolean showMessages) {
        // When logged out and showMessages is false, this returns without doing anything, which is
        // the case for onUpdate.
        if (!RaccoonComm.isLogin()) {
            if (showMessages) {
                this.showToast(R.string.please_login);
            }
        } else {
            // A flag other than 1, 2, 4, 8 or 16 matches no branch, so nothing is fetched.
            int cur = this.resolveCurrentHotFlag(config);
            if (cur == 1) {
                this.loadWeiboHot(showMessages, true);
            } else if (cur == 2) {
                this.loadDouyinHot(showMessages, true);
            } else if (cur == 4) {
                this.loadBaiduHot(showMessages, true);
            } else if (cur == 8) {
                this.loadZhihuHot(showMessages, true);
            } else if (cur == 16) {
                this.loadBiliHot(showMessages, true);
            }

        }
    }

    @Override
    public void onUpdate(WidgetConfig config) {
        // Scheduled updates fetch only the current source and show no toasts.
        this.refreshHotData(config, false);
    }

    /**
     * Fetches the Weibo list, caches it under "weibo_data" with its time, and redraws only if
     * updateViewAfterDone is true. Messages appear only when showMessages is true.
     */
    public void loadWeiboHot(boolean showMessages, boolean updateViewAfterDone) {
        Call<WeiboHotResp> call = AppApi.create().getWeiboHot();
        // enqueue runs the request asynchronously and reports back exactly once, to either
        // onResponse or onFailure.
        call.enqueue(new Callback<WeiboHotResp>() {
            @Override
            public void onResponse(Call<WeiboHotResp> call, Response<WeiboHotResp> response) {
                try {
                    WeiboHotResp resp = response.body();
                    // Success needs all three: HTTP 200, a non-null body and a body code of 0. A
                    // non-zero body code toasts the server's message, and a bad HTTP status toasts
                    // the HTTP reason phrase.
                    if (response.code() == 200 && resp != null) {
                        if (resp.getCode() == 0) {
                            List<WeiboHotResp.HotItem> list = resp.getData();
                            // The time is written before the list, so if serializing or storing
                            // the list throws, a new time can sit beside the old data, and the
                            // catch below skips the redraw.
                            CardAllInOneHotWidget.this.prefs.putLong("weibo_data_update_time", System.currentTimeMillis());
                            // The key must match the one getItems reads. A null list is stored as
                            // the JSON literal null, which reads back as null and gives an empty
                            // list.
                            CardAllInOneHotWidget.this.prefs.put("weibo_data", new Gson().toJson(list));
                            if (updateViewAfterDone) {
                                CardAllInOneHotWidget.this.refresh();
                            }

                            if (showMessages) {
                                CardAllInOneHotWidget.this.showToast(R.string.weibo_hot_data_update_success);
                            }
                        } else {
                            if (showMessages) {
                                CardAllInOneHotWidget.this.showToast(R.string.weibo_hot_data_update_fail_format, resp.getMsg());
                            }
                        }
                    } else {
                        if (showMessages) {
                            CardAllInOneHotWidget.this.showToast(R.string.weibo_hot_data_update_fail_format, response.message());
                        }
                    }
                } catch (Exception e) {
                    // Catches faults raised while reading or storing the body. The cache may be
                    // partly updated, the view is not redrawn, and the message appears only when
                    // asked.
                    e.printStackTrace();
                    if (showMessages) {
                        CardAllInOneHotWidget.this.showToast(R.string.weibo_hot_data_update_fail_format, e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<WeiboHotResp> call, Throwable t) {
                // Network and conversion failures end here. They leave the cache and the view
                // unchanged.
                if (showMessages) {
                    CardAllInOneHotWidget.this.showToast(R.string.weibo_hot_data_update_fail_format, t.getMessage());
                }

            }
        });
    }

    /**
     * Same flow as loadWeiboHot for Douyin. The data key "douyin_data" must match getItems. The
     * time key is "douyin_update_time".
     */
    public void loadDouyinHot(boolean showMessages, boolean updateViewAfterDone) {
        Call<DouyinHotResp> call = AppApi.create().getDouyinHot();
        call.enqueue(new Callback<DouyinHotResp>() {
            @Override
            public void onResponse(Call<DouyinHotResp> call, Response<DouyinHotResp> response) {
                try {
                    DouyinHotResp resp = response.body();
                    // Same success test as loadWeiboHot: HTTP 200, a non-null body and a body code
                    // of 0.
                    if (response.code() == 200 && resp != null) {
                        if (resp.getCode() == 0) {
                            List<DouyinHotResp.HotItem> list = resp.getData();
                            CardAllInOneHotWidget.this.prefs.putLong("douyin_update_time", System.currentTimeMillis());
                            CardAllInOneHotWidget.this.prefs.put("douyin_data", new Gson().toJson(list));
                            if (updateViewAfterDone) {
                                CardAllInOneHotWidget.this.refresh();
                            }

                            if (showMessages) {
                                CardAllInOneHotWidget.this.showToast(R.string.douyin_hot_data_update_success);
                            }
                        } else {
                            if (showMessages) {
                                CardAllInOneHotWidget.this.showToast(R.string.douyin_hot_data_update_fail_format, resp.getMsg());
                            }
                        }
                    } else {
                        if (showMessages) {
                            CardAllInOneHotWidget.this.showToast(R.string.douyin_hot_data_update_fail_format, response.message());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (showMessages) {
                        CardAllInOneHotWidget.this.showToast(R.string.douyin_hot_data_update_fail_format, e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<DouyinHotResp> call, Throwable t) {
                if (showMessages) {
                    CardAllInOneHotWidget.this.showToast(R.string.douyin_hot_data_update_fail_format, t.getMessage());
                }

            }
        });
    }

    /**
     * Same flow as loadWeiboHot for Baidu. It stores under "baidu_data" with time key
     * "baidu_data_update_time", and getItems reads that data key back for flag 4.
     */
    public void loadBaiduHot(boolean showMessages, boolean updateViewAfterDone) {
        Call<BaiduHotResp> call = AppApi.create().getBaiduHot();
        call.enqueue(new Callback<BaiduHotResp>() {
            @Override
            public void onResponse(Call<BaiduHotResp> call, Response<BaiduHotResp> response) {
                try {
                    BaiduHotResp resp = response.body();
                    if (response.code() == 200 && resp != null) {
                        if (resp.getCode() == 0) {
                            List<BaiduHotResp.HotItem> list = resp.getData();
                            CardAllInOneHotWidget.this.prefs.putLong("baidu_data_update_time", System.currentTimeMillis());
                            CardAllInOneHotWidget.this.prefs.put("baidu_data", new Gson().toJson(list));
                            if (updateViewAfterDone) {
                                CardAllInOneHotWidget.this.refresh();
                            }

                            if (showMessages) {
                                CardAllInOneHotWidget.this.showToast(R.string.baidu_hot_data_update_success);
                            }
                        } else {
                            if (showMessages) {
                                CardAllInOneHotWidget.this.showToast(R.string.baidu_hot_data_update_fail_format, resp.getMsg());
                            }
                        }
                    } else {
                        if (showMessages) {
                            CardAllInOneHotWidget.this.showToast(R.string.baidu_hot_data_update_fail_format, response.message());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (showMessages) {
                        CardAllInOneHotWidget.this.showToast(R.string.baidu_hot_data_update_fail_format, e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<BaiduHotResp> call, Throwable t) {
                if (showMessages) {
                    CardAllInOneHotWidget.this.showToast(R.string.baidu_hot_data_update_fail_format, t.getMessage());
                }

            }
        });
    }

    /**
     * Same flow as loadWeiboHot for Zhihu. It stores under "zhihu_data" with time key
     * "zhihu_data_update_time", and getItems reads that data key back for flag 8.
     */
    public void loadZhihuHot(boolean showMessages, boolean updateViewAfterDone) {
        Call<ZhihuHotResp> call = AppApi.create().getZhihuHot();
        call.enqueue(new Callback<ZhihuHotResp>() {
            @Override
            public void onResponse(Call<ZhihuHotResp> call, Response<ZhihuHotResp> response) {
                try {
                    ZhihuHotResp resp = response.body();
                    if (response.code() == 200 && resp != null) {
                        if (resp.getCode() == 0) {
                            List<ZhihuHotResp.HotItem> list = resp.getData();
                            CardAllInOneHotWidget.this.prefs.putLong("zhihu_data_update_time", System.currentTimeMillis());
                            CardAllInOneHotWidget.this.prefs.put("zhihu_data", new Gson().toJson(list));
                            if (updateViewAfterDone) {
                                CardAllInOneHotWidget.this.refresh();
                            }

                            if (showMessages) {
                                CardAllInOneHotWidget.this.showToast(R.string.zhihu_hot_data_update_success);
                            }
                        } else {
                            if (showMessages) {
                                CardAllInOneHotWidget.this.showToast(R.string.zhihu_hot_data_update_fail_format, resp.getMsg());
                            }
                        }
                    } else {
                        if (showMessages) {
                            CardAllInOneHotWidget.this.showToast(R.string.zhihu_hot_data_update_fail_format, response.message());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (showMessages) {
                        CardAllInOneHotWidget.this.showToast(R.string.zhihu_hot_data_update_fail_format, e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<ZhihuHotResp> call, Throwable t) {
                if (showMessages) {
                    CardAllInOneHotWidget.this.showToast(R.string.zhihu_hot_data_update_fail_format, t.getMessage());
                }

            }
        });
    }

    /**
     * Same flow as loadWeiboHot for Bilibili. It stores under "bili_data" with time key
     * "bili_data_update_time", read back for flag 16, and its toasts use the bilibili_ strings.
     */
    public void loadBiliHot(boolean showMessages, boolean updateViewAfterDone) {
        Call<BiliHotResp> call = AppApi.create().getBiliHot();
        call.enqueue(new Callback<BiliHotResp>() {
            @Override
            public void onResponse(Call<BiliHotResp> call, Response<BiliHotResp> response) {
                try {
                    BiliHotResp resp = response.body();
                    if (response.code() == 200 && resp != null) {
                        if (resp.getCode() == 0) {
                            List<BiliHotResp.HotItem> list = resp.getData();
                            CardAllInOneHotWidget.this.prefs.putLong("bili_data_update_time", System.currentTimeMillis());
                            CardAllInOneHotWidget.this.prefs.put("bili_data", new Gson().toJson(list));
                            if (updateViewAfterDone) {
                                CardAllInOneHotWidget.this.refresh();
                            }

                            if (showMessages) {
                                CardAllInOneHotWidget.this.showToast(R.string.bilibili_hot_data_update_success);
                            }
                        } else {
                            if (showMessages) {
                                CardAllInOneHotWidget.this.showToast(R.string.bilibili_hot_data_update_fail_format, resp.getMsg());
                            }
                        }
                    } else {
                        if (showMessages) {
                            CardAllInOneHotWidget.this.showToast(R.string.bilibili_hot_data_update_fail_format, response.message());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (showMessages) {
                        CardAllInOneHotWidget.this.showToast(R.string.bilibili_hot_data_update_fail_format, e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<BiliHotResp> call, Throwable t) {
                if (showMessages) {
                    CardAllInOneHotWidget.this.showToast(R.string.bilibili_hot_data_update_fail_format, t.getMessage());
                }

            }
        });
    }

    @Override
    public void onAction(String action, Bundle args) {
        // Login and logout both only redraw. buildRemoteViews and getItems check login on their
        // own, so the redraw swaps the empty text, the click targets and the list. No fetch starts
        // here, so right after login the list shows only data already cached.
        if ("ACTION_LOGIN".equals(action)) {
            this.refresh();
        } else if ("ACTION_LOGOUT".equals(action)) {
            this.refresh();
        }

    }

    @Override
    public boolean onConfigChanged(WidgetConfig config) {
        int hotTypeFlag = ConfigUtils.getHotFlags(config);
        // resolveCurrentHotFlag runs before the fetches, so the current source already reflects
        // the new config when deciding which fetch redraws.
        int currentHotFlag = resolveCurrentHotFlag(config);
        long lastReqTime = prefs.getLong("data_request_time", 0L);
        // Math.abs makes a clock set backwards count as a recent request. For example, with a
        // stamp of 1000 ms and a current time of 8000 ms, the gap is 7000, below 10000, so only a
        // redraw happens. At 12000 ms the gap is 11000, and every shown source is fetched.
        if (Math.abs(lastReqTime - System.currentTimeMillis()) < 10000L) {
            this.refresh();
        } else {
            // The stamp is written before any request starts, so failed requests still count
            // toward the 10-second window. Only this method reads or writes "data_request_time".
            prefs.putLong("data_request_time", System.currentTimeMillis());
            // Every shown source is fetched silently to fill its cache, but only the current one
            // redraws when done. Switching icons later can then show data without a new fetch.
            if (!ActivityUtils.hasFlag(hotTypeFlag, 0)) {
                this.loadWeiboHot(false, currentHotFlag == 1);
            }
            if (!ActivityUtils.hasFlag(hotTypeFlag, 1)) {
                this.loadDouyinHot(false, currentHotFlag == 2);
            }
            if (!ActivityUtils.hasFlag(hotTypeFlag, 2)) {
                this.loadBaiduHot(false, currentHotFlag == 4);
            }
            if (!ActivityUtils.hasFlag(hotTypeFlag, 3)) {
                this.loadZhihuHot(false, currentHotFlag == 8);
            }
            if (!ActivityUtils.hasFlag(hotTypeFlag, 4)) {
                this.loadBiliHot(false, currentHotFlag == 16);
            }
        }

        return false;
    }

    @Override
    public void onItemClick(Context context, Intent intent, int listId, int viewId, int pos) {
        if (viewId == R.id.weibo_item_parent_layout) {
            // Weibo search wraps the topic in #: the word abc becomes #abc# before encoding. A
            // missing extra becomes the text null through string concatenation.
            String keyword = "#" + intent.getStringExtra("word") + "#";
            keyword = StringEncoder.encode(keyword);
            ActivityUtils.launchApp(context, "sinaweibo://searchall?q=" + keyword, context.getString(R.string.call_weibo_hot_fail_tip));
        } else if (viewId == R.id.douyin_item_parent_layout) {
            String keyword = intent.getStringExtra("word");
            // Douyin gets the raw word with no encoding, together with its own fail tip.
            ActivityUtils.openDouyinSearch(context, keyword, context.getString(R.string.call_douyin_hot_fail_tip));
        } else if (viewId == R.id.baidu_item_parent_layout) {
            String keyword = intent.getStringExtra("word");
            // Baidu opens a web search URL with the encoded word. Here launchApp is given the fail
            // tip directly instead of returning a result.
            ActivityUtils.launchApp(context, "https://www.baidu.com/s?wd=" + StringEncoder.encode(keyword), context.getString(R.string.browser_launch_failed));
        } else if (viewId == R.id.zhihu_item_parent_layout) {
            String query = intent.getStringExtra("query");
            String url = intent.getStringExtra("url");
            String failTip = context.getString(R.string.call_zhihu_hot_fail_tip);
            // Tries the app scheme first, then the item's url, then a toast. Each fallback runs
            // only when the step before it returned false, and an empty url or tip skips that
            // step.
            boolean callSuccess = ActivityUtils.launchApp(context, "zhihu://search?q=" + StringEncoder.encode(query));
            if (!callSuccess && !TextUtils.isEmpty(url)) {
                callSuccess = ActivityUtils.launchApp(context, url);
            }
            if (!callSuccess && !TextUtils.isEmpty(failTip)) {
                ToastUtils.show(failTip, Toast.LENGTH_SHORT);
            }
        } else if (viewId == R.id.bili_item_parent_layout) {
            String name = intent.getStringExtra("name");
            String url = intent.getStringExtra("url");
            String failTip = context.getString(R.string.cal_bilibili_hot_fail_tip);
            // Same three-step fallback as Zhihu, but the app search uses the "name" extra while
            // the row displays the title.
            boolean callSuccess = ActivityUtils.launchApp(context, "bilibili://search?keyword=" + StringEncoder.encode(name));
            if (!callSuccess && !TextUtils.isEmpty(url)) {
                callSuccess = ActivityUtils.launchApp(context, url);
            }
            if (!callSuccess && !TextUtils.isEmpty(failTip)) {
                ToastUtils.show(failTip, Toast.LENGTH_SHORT);
            }
        }

    }

    /**
     * getItems picks the elements and getView chooses a row by each element's class, so the two
     * must agree on which element types can appear.
     */
    public class HotListAdapter extends ListAdapterBase<Object> {

        @Override
        public List<Object> getItems(WidgetContext ctx) {
            if (!RaccoonComm.isLogin()) return new ArrayList<>();
            List<?> dataList = null;
            // Resolving the flag on every load keeps the list on the same source as the indicator
            // drawn in buildRemoteViews.
            int currentHotFlag = CardAllInOneHotWidget.this.resolveCurrentHotFlag(ctx.config);
            if (currentHotFlag == 1) {
                // The TypeToken fixes the element class. getView relies on it, because
                // instanceof picks the row layout.
                dataList = new Gson().fromJson(prefs.getString("weibo_data", null), new TypeToken<List<WeiboHotResp.HotItem>>() {
                }.getType());
            } else if (currentHotFlag == 2) {
                dataList = new Gson().fromJson(prefs.getString("douyin_data", null), new TypeToken<List<DouyinHotResp.HotItem>>() {
                }.getType());
            } else if (currentHotFlag == 4) {
                dataList = new Gson().fromJson(prefs.getString("baidu_data", null), new TypeToken<List<BaiduHotResp.HotItem>>() {
                }.getType());
            } else if (currentHotFlag == 8) {
                dataList = new Gson().fromJson(prefs.getString("zhihu_data", null), new TypeToken<List<ZhihuHotResp.HotItem>>() {
                }.getType());
            } else if (currentHotFlag == 16) {
                dataList = new Gson().fromJson(prefs.getString("bili_data", null), new TypeToken<List<BiliHotResp.HotItem>>() {
                }.getType());
            }
            // Gson returns null when given a null string, and a flag outside the five leaves
            // dataList null. Both cases give an empty list, which brings up the empty layout. The
            // cast is unchecked and holds because getItems decodes only element types that getView
            // handles.
            return dataList == null ? new ArrayList<>() : (List<Object>) dataList;
        }

        @Override
        public RemoteViewsResult getView(WidgetContext ctx, int pos, Object o) {
            // Weibo and Douyin rows come from their own item classes, while the other three are
            // built inline below.
            if (o instanceof WeiboHotResp.HotItem) {
                return new WeiboHotItem(CardAllInOneHotWidget.this, ctx, pos, (WeiboHotResp.HotItem) o);
            } else if (o instanceof DouyinHotResp.HotItem) {
                return new DouyinHotItem(CardAllInOneHotWidget.this, ctx, pos, (DouyinHotResp.HotItem) o);
            } else if (o instanceof BaiduHotResp.HotItem) {
                BaiduHotResp.HotItem datum = (BaiduHotResp.HotItem) o;
                int mainColor = ColorHelper.getTextColor(ctx);
                int titleSize = DimenUtils.getTextSize(ctx.config, 14);
                // Secondary text is two sp smaller than the title, so a title size of 14 gives 12
                // sp.
                int smallSize = titleSize - 2;
                CardRemoteViews remoteViews = new CardRemoteViews(CardAllInOneHotWidget.this, R.layout.appwidget_news_card_baidu_hot_item, pos);
                BackgroundImageHelper flagImg = new BackgroundImageHelper(remoteViews, R.id.flag_img);
                remoteViews.setTextColor(R.id.title_tv, mainColor);
                remoteViews.setTextViewText(R.id.title_tv, datum.getWord());
                remoteViews.setTextViewTextSize(R.id.title_tv, TypedValue.COMPLEX_UNIT_SP, titleSize);
                remoteViews.setTextColor(R.id.hot_num_tv, mainColor);
                remoteViews.setTextViewText(R.id.hot_num_tv, datum.getHotNum() + "");
                remoteViews.setTextViewTextSize(R.id.hot_num_tv, TypedValue.COMPLEX_UNIT_SP, smallSize);
                // Only a flag equal to 热 shows the tag, as white text on a rounded rectangle
                // tinted 0xFFEF5350. INVISIBLE, unlike GONE, keeps the tag's space in the layout.
                if ("热".equals(datum.getFlag())) {
                    remoteViews.setViewVisibility(R.id.flag_layout, View.VISIBLE);
                    remoteViews.setTextColor(R.id.flag_tv, Color.WHITE);
                    remoteViews.setTextViewText(R.id.flag_tv, "热");
                    remoteViews.setTextViewTextSize(R.id.flag_tv, TypedValue.COMPLEX_UNIT_SP, smallSize);
                    flagImg.setImageResource(R.drawable.appwidget_news_drawable_round_rectangle);
                    flagImg.setTint(0xFFEF5350);
                } else {
                    remoteViews.setViewVisibility(R.id.flag_layout, View.INVISIBLE);
                }
                // The "word" extra is what onItemClick reads back for baidu_item_parent_layout.
                Intent intent = new Intent();
                intent.putExtra("word", datum.getWord());
                remoteViews.setClickIntent(R.id.baidu_item_parent_layout, intent);
                return remoteViews;
            } else if (o instanceof ZhihuHotResp.HotItem) {
                ZhihuHotResp.HotItem datum = (ZhihuHotResp.HotItem) o;
                CardRemoteViews remoteViews = new CardRemoteViews(CardAllInOneHotWidget.this, R.layout.appwidget_news_card_zhihu_hot_item, pos);
                int mainColor = ColorHelper.getTextColor(ctx);
                int titleSize = DimenUtils.getTextSize(ctx.config, 14);
                int smallSize = titleSize - 2;
                remoteViews.setTextColor(R.id.flag_tv, Color.WHITE);
                remoteViews.setTextViewTextSize(R.id.flag_tv, TypedValue.COMPLEX_UNIT_SP, smallSize);
                remoteViews.setTextColor(R.id.title_tv, mainColor);
                remoteViews.setTextViewText(R.id.title_tv, datum.getQuery());
                remoteViews.setTextViewTextSize(R.id.title_tv, TypedValue.COMPLEX_UNIT_SP, titleSize);
                // Both query and url are carried, so onItemClick can fall back to the url when the
                // app scheme fails to open.
                Intent intent = new Intent();
                intent.putExtra("query", datum.getQuery());
                intent.putExtra("url", datum.getUrl());
                remoteViews.setClickIntent(R.id.zhihu_item_parent_layout, intent);
                return remoteViews;
            } else if (o instanceof BiliHotResp.HotItem) {
                BiliHotResp.HotItem datum = (BiliHotResp.HotItem) o;
                int mainColor = ColorHelper.getTextColor(ctx);
                int titleSize = DimenUtils.getTextSize(ctx.config, 14);
                CardRemoteViews remoteViews = new CardRemoteViews(CardAllInOneHotWidget.this, R.layout.appwidget_news_card_bili_hot_item, pos);
                remoteViews.setTextColor(R.id.flag_tv, Color.WHITE);
                remoteViews.setTextViewTextSize(R.id.flag_tv, TypedValue.COMPLEX_UNIT_SP, titleSize - 2);
                remoteViews.setTextColor(R.id.title_tv, mainColor);
                remoteViews.setTextViewText(R.id.title_tv, datum.getTitle());
                remoteViews.setTextViewTextSize(R.id.title_tv, TypedValue.COMPLEX_UNIT_SP, titleSize);
                Intent intent = new Intent();
                // The row shows the title but carries the name, which onItemClick uses for the app
                // search, along with the url as a fallback.
                intent.putExtra("name", datum.getName());
                intent.putExtra("url", datum.getUrl());
                remoteViews.setClickIntent(R.id.bili_item_parent_layout, intent);
                return remoteViews;
            }
            // Any element outside the five known types yields null. getItems produces only those
            // five types.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // One view type for each of the five row kinds getView produces.

            return 5;
        }
    }
}
