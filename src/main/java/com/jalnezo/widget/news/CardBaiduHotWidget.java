package com.jalnezo.widget.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.example.raccoon.dialogwidget.R;
import com.google.gson.Gson;
import com.jalnezo.comm.widget.global.app.BaseApp;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.jni.RaccoonComm;
import com.yqritc.scalableimageview.ScalableImageView;
import com.yqritc.scalableimageview.ScalableType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AdapterFactory;
import unnamed.ApiManager;
import unnamed.BackgroundImageHelper;
import unnamed.BaiduHotProvider;
import unnamed.BaiduHotResponse;
import unnamed.BaiduHotTypeToken;
import unnamed.BaseItemAdapter;
import unnamed.BaseWidget;
import unnamed.ButtonHelper;
import unnamed.Call;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.EmptyViewHelper;
import unnamed.IntentUtils;
import unnamed.ItemContext;
import unnamed.LayoutHelper;
import unnamed.ListHelper;
import unnamed.ListWidgetFactory;
import unnamed.LoginActivity;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewsResult;
import unnamed.Response;
import unnamed.RetrofitCallback;
import unnamed.TextHelper;
import unnamed.TextSizeUtils;
import unnamed.UrlUtils;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetViewUtils;

/**
 * Hot-search list widget. Rows come from a JSON list cached in prefs under "data", and are shown
 * only while logged in.
 */
@WidgetInfo(widgetId = 68, widgetName = "百度热搜",
        widgetDescription = "",
        needWidth = 2, needHeight = 2, previewWidth = 4, previewHeight = 2, searchId = 1068)
@WidgetBinding(BaiduHotProvider.class)
public class CardBaiduHotWidget extends BaseWidget {

    public CardBaiduHotWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * The in-app view applies the same RemoteViews as the home-screen widget, then gives the list
     * its adapter directly, built from the same BaiduHotItemAdapter.
     */
    @Override
    public @NonNull View createView(@NonNull WidgetContext widgetContext) {
        RemoteViewsResult remoteViews = createRemoteViews(widgetContext);

        View root = remoteViews.apply(widgetContext.context, null);

        ListView listView = root.findViewById(R.id.list);
        ListWidgetFactory listFactory = new ListWidgetFactory<>(widgetContext, new BaiduHotItemAdapter());
        listFactory.initialize();
        listView.setAdapter(listFactory);
        return root;
    }

    @Override
    public @NonNull RemoteViewsResult createRemoteViews(@NonNull WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        int textColor = ColorHelper.getTextColor(widgetContext);

        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_news_card_baidu_hot);

        LayoutHelper parentLayoutHelper = new ParentLayoutHelper(remoteViews, R.id.parent_layout);
        BackgroundImageHelper backgroundImageHelper = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        TextHelper titleTextHelper = new TextHelper(remoteViews, R.id.title_tv);
        ButtonHelper refreshHelper = new ButtonHelper(remoteViews, R.id.refresh_data_btn);
        ListHelper listHelper = new ListHelper(remoteViews, R.id.list);
        EmptyViewHelper emptyViewHelper = new EmptyViewHelper(remoteViews, R.id.empty_layout);
        TextHelper emptyTextHelper = new TextHelper(remoteViews, R.id.empty_tv);

        // 样式
        backgroundImageHelper.apply(widgetContext);
        parentLayoutHelper.applyLayout(widgetContext.widgetInfo, config, false);
        titleTextHelper.setTextColor(textColor);
        refreshHelper.setColor(textColor);
        // The empty-view text depends on login state. onBroadcast rebuilds the widget on login and
        // logout, so this text is reselected.
        if (RaccoonComm.isLogin()) {
            emptyTextHelper.setText(context.getString(R.string.not_data_try_login));
        } else {
            emptyTextHelper.setText(context.getString(R.string.fun_need_login));
        }

        listHelper.setEmptyView(emptyViewHelper);
        // Every rebuild scrolls the list back to the top.
        listHelper.setScrollPosition(0);
        // The tag is set on the list, but createItemFactory ignores the tag it receives and always
        // returns a BaiduHotItemAdapter.
        listHelper.remoteViews.setAdapterTag(listHelper.viewId, "baidu_hot");
        registerListView(listHelper.viewId);

        // 按钮行为
        if (isPreview()) {
            // Preview copies get bare Intents instead of opening the app or the login screen.
            parentLayoutHelper.remoteViews.setClickIntent(parentLayoutHelper.viewId, new Intent());
            refreshHelper.remoteViews.setClickIntent(refreshHelper.viewId, new Intent());
        } else {
            parentLayoutHelper.setClickPendingIntent(getOpenAppIntent());

            if (RaccoonComm.isLogin()) {
                // When logged in, the refresh button gets a plain click Intent, and onClick
                // fetches when viewId is refresh_data_btn. When logged out, the button opens
                // LoginActivity through a PendingIntent.
                refreshHelper.remoteViews.setClickIntent(refreshHelper.viewId, new Intent());
            } else {
                refreshHelper.setClickPendingIntent(SDKFunctionActivity.createPendingIntent(this, LoginActivity.class));
            }
        }
        return remoteViews;
    }

    @Override
    public void onConfigChanged(WidgetConfig config) {
        // Config callbacks fetch silently (showToast false). The 10-second throttle in
        // fetchHotData still applies.
        fetchHotData(false);
    }

    @Override
    public boolean onConfigApplied(WidgetConfig config) {
        fetchHotData(false);
        return false;
    }

    @Override
    public void onBroadcast(String action, Bundle bundle) {
        if ("ACTION_LOGIN".equals(action)) {
            // Both login and logout rebuild the widget, so loadItems and the empty text re-check
            // login state.
            refresh();
        } else if ("ACTION_LOGOUT".equals(action)) {
            refresh();
        }
    }

    @Override
    public AdapterFactory createItemFactory(String adapterTag) {
        return new BaiduHotItemAdapter();
    }

    public class BaiduHotItemAdapter extends BaseItemAdapter {

        @Override
        public List<BaiduHotResponse.HotItem> loadItems(ItemContext itemContext) {
            List<BaiduHotResponse.HotItem> items;
            // 无数据
            if (!RaccoonComm.isLogin()) {
                // Logged out always yields an empty list, so the empty view shows even if data is
                // still cached.
                items = new ArrayList<>();

            } else {
                String saveData = prefs.getString("data", null);

                try {
                    // With no "data" key, saveData is null and Gson returns null for a null
                    // string. Malformed JSON throws, and the key is cleared so later loads don't
                    // fail on it again.
                    items = new Gson().fromJson(saveData, new BaiduHotTypeToken(CardBaiduHotWidget.this).type);
                } catch (Exception e) {
                    prefs.putString("data", null);
                    items = null;
                }

                if (items == null) {
                    items = new ArrayList<>();

                } else {
                    // Null entries, such as from a stored array like [null, {...}], are dropped
                    // because createItemView casts and dereferences every item.
                    for (Iterator<BaiduHotResponse.HotItem> iterator = items.iterator(); iterator.hasNext(); ) {
                        BaiduHotResponse.HotItem hotWordItem = iterator.next();
                        if (hotWordItem == null) {
                            iterator.remove();
                        }
                    }
                }
            }

            return items;
        }

        @Override
        public @NonNull
        RemoteViewsResult createItemView(@NonNull ItemContext context, int position, @NonNull Object o) {
            BaiduHotResponse.HotItem item = (BaiduHotResponse.HotItem) o;
            // 颜色
            int textColor = ColorHelper.getTextColor(context);
            int titleTextSize = TextSizeUtils.getScaledTextSize(context.context, 14);
            // The hot count and the flag are two units smaller than the title. For example, a
            // scaled title size of 16 gives 14.
            int hotNumTextSize = titleTextSize - 2;

            CardRemoteViews remoteViews = new CardRemoteViews(CardBaiduHotWidget.this, R.layout.appwidget_news_card_baidu_hot_item, position);
            BackgroundImageHelper flagImgHelper = new BackgroundImageHelper(remoteViews, R.id.flag_img);

            // 样式
            remoteViews.setTextColor(R.id.title_tv, textColor);
            remoteViews.setTextViewText(R.id.title_tv, item.getTitle());
            remoteViews.setTextViewTextSize(R.id.title_tv, TypedValue.COMPLEX_UNIT_SP, titleTextSize);

            remoteViews.setTextColor(R.id.hot_num_tv, textColor);
            remoteViews.setTextViewText(R.id.hot_num_tv, item.getHotNum() + "");
            remoteViews.setTextViewTextSize(R.id.hot_num_tv, TypedValue.COMPLEX_UNIT_SP, hotNumTextSize);

            // getTag() must be non-null, because switching on a null String throws
            // NullPointerException. Any tag other than "热" makes the flag INVISIBLE, so it still
            // keeps its space in the row.
            switch (item.getTag()) {
                case "热":
                    remoteViews.setViewVisibility(R.id.flag_layout, View.VISIBLE);
                    remoteViews.setTextColor(R.id.flag_tv, Color.WHITE);
                    remoteViews.setTextViewText(R.id.flag_tv, "热");
                    remoteViews.setTextViewTextSize(R.id.flag_tv, TypedValue.COMPLEX_UNIT_SP, hotNumTextSize);
                    flagImgHelper.setImageResource(R.drawable.appwidget_news_drawable_round_rectangle);
                    flagImgHelper.setTint(0xFFEF5350);
                    break;

                default:
                    remoteViews.setViewVisibility(R.id.flag_layout, View.INVISIBLE);
            }

            // 点击事件
            Intent clickIntent = new Intent();
            // The title travels as the "keyword" extra and is read back in onItemClick.
            clickIntent.putExtra("keyword", item.getTitle());
            remoteViews.setClickIntent(R.id.baidu_item_parent_layout, clickIntent);
            return remoteViews;
        }
    }

    @Override
    public void onClick(Context context, Intent clickIntent, int viewId) {
        // When logged in, the refresh button fetches with toasts. When logged out, it starts
        // LoginActivity. Any other view opens login only when logged out, and does nothing here
        // otherwise.
        if (viewId == R.id.refresh_data_btn) {
            if (RaccoonComm.isLogin()) {
                fetchHotData(true);
            } else {
                SDKFunctionActivity.startFunction(this, context, LoginActivity.class, null);
            }
        } else {
            if (!RaccoonComm.isLogin()) {
                launchLogin(context, null);
            }
        }
    }

    @Override
    public void onItemClick(Context context, Intent clickIntent, int appWidgetId, int listViewId, int position) {
        // Only clicks carrying the row parent layout id open a search. The keyword is URL-encoded
        // so spaces and CJK characters survive as the wd query value.
        if (listViewId == R.id.baidu_item_parent_layout) {
            String keyword = clickIntent.getStringExtra("keyword");
            IntentUtils.openUrl(
                    context,
                    WidgetViewUtils.startBuilder("https://www.baidu.com/s?wd=")
                            .append(UrlUtils.encode(keyword))
                            .toString(),
                    this.context.getString(R.string.browser_launch_failed));
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public @NonNull
    View createPreview(@NonNull WidgetContext widgetContext) {
        ScalableImageView previewImg = new ScalableImageView(widgetContext.context);
        previewImg.setScalableType(ScalableType.CENTER_TOP_CROP);
        previewImg.setImageResource(widgetContext.isNight
                ? R.drawable.appwidget_news_img_preview_card_baidu_night
                : R.drawable.appwidget_news_img_preview_card_baidu);
        previewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return previewImg;
    }

    /**
     * 请求数据
     */
    public void fetchHotData(boolean showToast) {
        if (!BaseApp.instance.isLoggedIn()) {
            if (showToast) {
                showToast(R.string.please_login);
            }
            return;
        }

        // 获取10秒内有无请求过网络
        long saveTime = prefs.getLong("data_request_time", 0);
        long currentTimeMillis = System.currentTimeMillis();
        if (Math.abs(saveTime - currentTimeMillis) < 10000L) {
            if (showToast) {
                showToast(R.string.data_update_success);
            }

            refresh();
            return;
        }

        // 保存一个数据请求的时间
        prefs.putLong("data_request_time", System.currentTimeMillis());

        // 请求网络
        ApiManager.getInstance().getBaiduHot().enqueue(new RetrofitCallback<BaiduHotResponse>() {
            @Override
            public void onResponse(Call<BaiduHotResponse> call, Response<BaiduHotResponse> response) {
                try {
                    BaiduHotResponse hotResponse = response.body;
                    // Success requires HTTP 200, a non-null body, and an API code of 0. Every
                    // other outcome leaves the cached "data" as it was.
                    if (response.code() == 200 && hotResponse != null) {
                        if (hotResponse.getCode() == 0) {
                            List<BaiduHotResponse.HotItem> data = hotResponse.getList();

                            // 保存数据
                            prefs.putLong("data_update_time", System.currentTimeMillis());
                            // Data is written before refresh() so that loadItems reads the new
                            // list.
                            prefs.putString("data", new Gson().toJson(data));

                            // 刷新数据
                            refresh();
                            if (showToast) {
                                showToast(R.string.baidu_hot_data_update_success);
                            }
                        } else {
                            if (showToast) {
                                showToast(R.string.baidu_hot_data_update_fail_format, hotResponse.getMsg());
                            }
                        }

                    } else {
                        if (showToast) {
                            showToast(R.string.baidu_hot_data_update_fail_format, response.message());
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the response ends here, and shows a failure
                    // toast only when showToast is true.
                    e.printStackTrace();
                    if (showToast) {
                        showToast(R.string.baidu_hot_data_update_fail_format, e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<BaiduHotResponse> call, Throwable t) {
                if (showToast) {
                    showToast(R.string.baidu_hot_data_update_fail_format, t.getMessage());
                }
            }
        });
    }
}
