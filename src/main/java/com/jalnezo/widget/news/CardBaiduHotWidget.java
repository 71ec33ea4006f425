/*
 * Shows a home-screen card listing hot search terms from a remote API, with a refresh button and
 * tappable rows. fetchHotData runs from onUpdate, onConfigChanged and the refresh button. It
 * requests the list through Retrofit, stores it as JSON under the prefs key "data" and calls
 * refresh(). BaiduHotItemAdapter.getItems parses that JSON back, so prefs are the only link
 * between the network callback and the rows. RaccoonComm.isLogin() decides whether anything is
 * fetched or loaded, which empty text shows and what the refresh button does.
 */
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
import com.google.gson.reflect.TypeToken;
import com.jalnezo.comm.widget.global.app.api.AppApi;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.jni.RaccoonComm;
import com.yqritc.scalableimageview.ScalableImageView;
import com.yqritc.scalableimageview.ScalableType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.WidgetFactory;
import retrofit2.Callback;
import unnamed.BackgroundImageHelper;
import unnamed.WeiboHotWidgetProvider;
import unnamed.BaiduHotResp;
import unnamed.ListAdapterBase;
import unnamed.BaseWidget;
import unnamed.RemoteViewHolder;
import retrofit2.Call;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.ActivityUtils;
import unnamed.RemoteListView;
import unnamed.ListRemoteAdapter;
import unnamed.LoginActivity;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewsResult;
import retrofit2.Response;
import unnamed.TextHelper;

import unnamed.DimenUtils;
import unnamed.StringEncoder;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

@WidgetInfo(widgetId = 68, widgetName = "百度热搜",
        widgetDescription = "",
        needWidth = 2, needHeight = 2, previewWidth = 4, previewHeight = 2, searchId = 1068)
@WidgetBinding(WeiboHotWidgetProvider.class)
public class CardBaiduHotWidget extends BaseWidget {

    public CardBaiduHotWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * The built RemoteViews are inflated with no parent. The ListView then gets a
     * ListRemoteAdapter around a new BaiduHotItemAdapter, so the in-app view lists the same rows
     * as the home-screen card.
     */
    public @NonNull View createView(@NonNull WidgetContext widgetContext) {
        View root = buildRemoteViews(widgetContext).apply(widgetContext.context, null);

        ListView listView = root.findViewById(R.id.list);
        ListRemoteAdapter listAdapter = new ListRemoteAdapter<>(widgetContext, new BaiduHotItemAdapter());

        listAdapter.initialize();
        listView.setAdapter(listAdapter);
        return root;
    }

    /**
     * Each helper below wraps one view id of the single CardRemoteViews, so all their setters
     * record into the one object returned at the end.
     */
    @Override
    public @NonNull RemoteViewsResult buildRemoteViews(@NonNull WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        int textColor = ColorHelper.getTextColor(widgetContext);

        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_news_card_baidu_hot);

        ParentLayoutHelper parentLayoutHelper = new ParentLayoutHelper(remoteViews, R.id.parent_layout);
        BackgroundImageHelper backgroundImageHelper = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        TextHelper titleTextHelper = new TextHelper(remoteViews, R.id.title_tv);
        RemoteViewHolder refreshHelper = new RemoteViewHolder(remoteViews, R.id.refresh_data_btn);
        RemoteListView listHelper = new RemoteListView(remoteViews, R.id.list);
        RemoteViewHolder emptyViewHelper = new RemoteViewHolder(remoteViews, R.id.empty_layout);
        TextHelper emptyTextHelper = new TextHelper(remoteViews, R.id.empty_tv);

        // 样式
        backgroundImageHelper.apply(widgetContext);
        parentLayoutHelper.applySize(widgetContext.size, config, false);
        titleTextHelper.setTextColor(textColor);
        refreshHelper.setTint(textColor);
        // The empty-view text depends on login state. onAction rebuilds the widget on login and
        // logout, so this text is reselected.
        if (RaccoonComm.isLogin()) {
            emptyTextHelper.setText(context.getString(R.string.not_data_try_login));
        } else {
            emptyTextHelper.setText(context.getString(R.string.fun_need_login));
        }

        // When getItems yields an empty list (logged out, nothing stored, or JSON that failed to
        // parse), empty_layout shows instead, with the text chosen above.
        listHelper.setEmptyView(emptyViewHelper);
        listHelper.setPosition(0);
        // The tag is set on the list, but createFactory ignores the tag it receives and always
        // returns a BaiduHotItemAdapter.
        listHelper.views.setRemoteAdapter(listHelper.viewId, "baidu_hot");
        // Asks the list to reload, so rows are read again from what fetchHotData last stored.
        listHelper.notifyDataSetChanged();

        // 按钮行为
        if (isPreview()) {
            // In preview, the card and the refresh button get empty Intents instead of the live
            // PendingIntents.
            parentLayoutHelper.views.setClickIntent(parentLayoutHelper.viewId, new Intent());
            refreshHelper.views.setClickIntent(refreshHelper.viewId, new Intent());
        } else {
            parentLayoutHelper.setOnClickPendingIntent(createClickIntent());

            // When logged in, the refresh button sends a plain click Intent that onClick turns
            // into fetchHotData(true). When logged out, a PendingIntent opens LoginActivity.
            if (RaccoonComm.isLogin()) {
                refreshHelper.views.setClickIntent(refreshHelper.viewId, new Intent());
            } else {
                refreshHelper.setOnClickPendingIntent(SDKFunctionActivity.createPendingIntent(this, LoginActivity.class));
            }
        }
        return remoteViews;
    }

    /**
     * Periodic updates fetch without toasts, and the 10-second throttle in fetchHotData still
     * applies.
     */
    @Override
    public void onUpdate(WidgetConfig config) {
        fetchHotData(false);
    }

    @Override
    public boolean onConfigChanged(WidgetConfig config) {
        // Refetches silently, then returns false.
        fetchHotData(false);
        return false;
    }

    @Override
    public void onAction(String action, Bundle bundle) {
        if ("ACTION_LOGIN".equals(action)) {
            // Both login and logout rebuild the widget, so getItems and the empty text re-check
            // login state.
            refresh();
        } else if ("ACTION_LOGOUT".equals(action)) {
            refresh();
        }
    }

    @Override
    public WidgetFactory createFactory(String adapterTag) {
        return new BaiduHotItemAdapter();
    }

    /**
     * Inner, not static, so it reads the enclosing widget's prefs and context; it keeps no fields
     * of its own.
     */
    public class BaiduHotItemAdapter extends ListAdapterBase {

        /**
         * Reads only prefs. It returns an empty list when logged out, when "data" is absent (Gson
         * returns null for a null string), or when parsing throws.
         */
        @Override
        public List<BaiduHotResp.HotItem> getItems(WidgetContext itemContext) {
            List<BaiduHotResp.HotItem> items;
            // 无数据
            if (!RaccoonComm.isLogin()) {
                items = new ArrayList<>();

            } else {
                String saveData = prefs.getString("data", null);

                try {
                    items = new Gson().fromJson(saveData, new TypeToken<List<BaiduHotResp.HotItem>>() {}.getType());
                } catch (Exception e) {
                    // Bad JSON is erased, so later reads get null and fall through to an empty
                    // list instead of parsing the same text again.
                    prefs.put("data", null);
                    items = null;
                }

                if (items == null) {
                    items = new ArrayList<>();

                } else {
                    // Null entries, such as from a stored array like [null, {...}], are dropped
                    // because getView casts and dereferences every item.

                    for (Iterator<BaiduHotResp.HotItem> iterator = items.iterator(); iterator.hasNext(); ) {
                        BaiduHotResp.HotItem hotWordItem = iterator.next();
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
        RemoteViewsResult getView(@NonNull WidgetContext context, int position, @NonNull Object o) {
            // Rows use the card's text color. The title size is 14 passed through
            // DimenUtils.getTextSize with the card's config, and the count and flag use two less,
            // so a result of 14 gives 14sp titles and 12sp counts.
            BaiduHotResp.HotItem item = (BaiduHotResp.HotItem) o;
            // 颜色
            int textColor = ColorHelper.getTextColor(context);
            int titleTextSize = DimenUtils.getTextSize(context.config, 14);
            int hotNumTextSize = titleTextSize - 2;

            CardRemoteViews remoteViews = new CardRemoteViews(CardBaiduHotWidget.this, R.layout.appwidget_news_card_baidu_hot_item, position);
            BackgroundImageHelper flagImgHelper = new BackgroundImageHelper(remoteViews, R.id.flag_img);

            // 样式
            remoteViews.setTextColor(R.id.title_tv, textColor);
            remoteViews.setTextViewText(R.id.title_tv, item.getWord());
            remoteViews.setTextViewTextSize(R.id.title_tv, TypedValue.COMPLEX_UNIT_SP, titleTextSize);

            remoteViews.setTextColor(R.id.hot_num_tv, textColor);
            remoteViews.setTextViewText(R.id.hot_num_tv, item.getHotNum() + "");
            remoteViews.setTextViewTextSize(R.id.hot_num_tv, TypedValue.COMPLEX_UNIT_SP, hotNumTextSize);

            // getFlag() must be non-null, because switching on a null String throws
            // NullPointerException. Any tag other than "热" makes the flag INVISIBLE, so it still
            // keeps its space in the row.
            switch (item.getFlag()) {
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
            // The keyword rides in the row's click Intent under "keyword" and is read back in
            // onItemClick.
            clickIntent.putExtra("keyword", item.getWord());
            remoteViews.setClickIntent(R.id.baidu_item_parent_layout, clickIntent);
            return remoteViews;
        }
    }

    /**
     * The refresh button fetches with toasts when logged in and opens LoginActivity otherwise. A
     * tap on any other view calls openDefault only while logged out.
     */
    @Override
    public void onClick(Context context, Intent clickIntent, int viewId) {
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

    /**
     * Handles only the row parent layout. The keyword is encoded with StringEncoder and appended
     * to the search URL prefix. The failure message is read through the widget's own context, not
     * the one passed in.
     */
    @Override
    public void onItemClick(Context context, Intent clickIntent, int listId, int viewId, int position) {
        if (viewId == R.id.baidu_item_parent_layout) {
            String keyword = clickIntent.getStringExtra("keyword");
            ActivityUtils.launchApp(
                    context,
                    new StringBuilder("https://www.baidu.com/s?wd=")
                            .append(StringEncoder.encode(keyword))
                            .toString(),
                    this.context.getString(R.string.browser_launch_failed));
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public @NonNull
    View createPreview(@NonNull WidgetContext widgetContext) {
        // The preview is a static drawable picked by widgetContext.night, not the real layout.
        ScalableImageView previewImg = new ScalableImageView(widgetContext.context);
        previewImg.setScalableType(ScalableType.CENTER_TOP_CROP);
        previewImg.setImageResource(widgetContext.night
                ? R.drawable.appwidget_news_img_preview_card_baidu_night
                : R.drawable.appwidget_news_img_preview_card_baidu);
        previewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return previewImg;
    }

    /**
     * 请求数据
     */
    public void fetchHotData(boolean showToast) {
        // When logged out, nothing is requested, and only button presses get a toast.
        if (!RaccoonComm.isLogin()) {
            if (showToast) {
                showToast(R.string.please_login);
            }
            return;
        }

        // 获取10秒内有无请求过网络
        long saveTime = prefs.getLong("data_request_time", 0);
        long currentTimeMillis = System.currentTimeMillis();
        // Math.abs makes a stored time up to 10 s on either side of now count as recent. Example:
        // stored 1000000 and now 1004000 differ by 4000 < 10000, so no request is sent and the
        // card redraws from stored data. The time is saved before enqueueing, so a failed request
        // also blocks another for 10 s.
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
        AppApi.create().getBaiduHot().enqueue(new Callback<BaiduHotResp>() {
            @Override
            public void onResponse(Call<BaiduHotResp> call, Response<BaiduHotResp> response) {
                try {
                    BaiduHotResp hotResponse = response.body();
                    // The stored list changes only on HTTP 200 with a non-null body whose own code
                    // is 0; every other outcome keeps the old rows.
                    if (response.code() == 200 && hotResponse != null) {
                        if (hotResponse.getCode() == 0) {
                            // A null data field is saved as the JSON text null, which getItems
                            // reads back as null and turns into an empty list.
                            List<BaiduHotResp.HotItem> data = hotResponse.getData();

                            // 保存数据
                            prefs.putLong("data_update_time", System.currentTimeMillis());
                            // Data is written before refresh() so that getItems reads the new
                            // list.
                            prefs.put("data", new Gson().toJson(data));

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
                    // Anything thrown while handling the response, including from refresh(), is
                    // caught here and reported instead of escaping the callback.
                    e.printStackTrace();
                    if (showToast) {
                        showToast(R.string.baidu_hot_data_update_fail_format, e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<BaiduHotResp> call, Throwable t) {

                // A transport failure leaves prefs untouched, so the card keeps its earlier rows.
                if (showToast) {
                    showToast(R.string.baidu_hot_data_update_fail_format, t.getMessage());
                }
            }
        });
    }
}
