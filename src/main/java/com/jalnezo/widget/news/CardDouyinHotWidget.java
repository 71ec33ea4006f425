/*
 * Shows a home-screen card of trending Douyin search titles, with a refresh button and tappable
 * rows. fetchHotData is started by onUpdate, onConfigChanged or the refresh button. It requests
 * the list through Retrofit, saves it as JSON under the prefs key "data" and calls refresh().
 * DouyinHotItemAdapter.getItems parses that JSON back, and getView builds one row per entry. Login
 * state from RaccoonComm decides whether anything is fetched or loaded, which empty text appears
 * and what the refresh button does. A row tap hands its title to ActivityUtils.openDouyinSearch.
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
import unnamed.ListAdapterBase;
import unnamed.BaseWidget;
import retrofit2.Call;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.WeiboHotWidgetProvider;
import unnamed.DouyinHotResp;
import unnamed.BackgroundImageHelper;
import unnamed.ActivityUtils;
import unnamed.ParentLayoutHelper;
import unnamed.ListRemoteAdapter;
import unnamed.LoginActivity;
import unnamed.RemoteViewsResult;
import retrofit2.Response;
import unnamed.RemoteListView;
import unnamed.DimenUtils;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

@WidgetInfo(widgetId = 64, widgetName = "抖音热搜",
        widgetDescription = "",
        needWidth = 2, needHeight = 2, previewWidth = 4, previewHeight = 2, searchId = 1064)
@WidgetBinding(WeiboHotWidgetProvider.class)
public class CardDouyinHotWidget extends BaseWidget {


    public CardDouyinHotWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * The built RemoteViews are inflated locally, and the ListView is backed by a
     * ListRemoteAdapter around a new DouyinHotItemAdapter, so the in-app view lists the same rows
     * as the home-screen card.
     */
    public @NonNull View createView(@NonNull WidgetContext widgetContext) {
        View root = buildRemoteViews(widgetContext).apply(widgetContext.context, null);

        ListView listView = root.findViewById(R.id.list);
        ListRemoteAdapter listAdapter = new ListRemoteAdapter<>(widgetContext, new DouyinHotItemAdapter());
        listAdapter.initialize();
        listView.setAdapter(listAdapter);
        return root;
    }

    /**
     * Sets each view directly on one CardRemoteViews, using RemoteListView only for the reload
     * call, and returns that object.
     */
    @Override
    public @NonNull RemoteViewsResult buildRemoteViews(@NonNull WidgetContext widgetContext) {
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_news_card_douyin_hot);

        new BackgroundImageHelper(remoteViews, R.id.bg_img).apply(widgetContext);
        new ParentLayoutHelper(remoteViews, R.id.parent_layout).applySize(widgetContext.size, widgetContext.config, false);

        int textColor = ColorHelper.getTextColor(widgetContext);
        remoteViews.setTextColor(R.id.title_tv, textColor);
        remoteViews.setImageTint(R.id.refresh_data_btn, textColor);

        // The empty-list text takes the card's text color too, like the title and the refresh
        // icon.
        remoteViews.setTextColor(R.id.empty_tv, textColor);
        // The empty text follows login state. The login and logout actions trigger refresh(),
        // which reselects it.
        if (RaccoonComm.isLogin()) {
            remoteViews.setTextViewText(R.id.empty_tv, context.getString(R.string.not_data_try_login));
        } else {
            remoteViews.setTextViewText(R.id.empty_tv, context.getString(R.string.fun_need_login));
        }

        // empty_layout replaces the list whenever getItems returns no rows, and each rebuild
        // scrolls the list back to the top.
        remoteViews.setEmptyView(R.id.list, R.id.empty_layout);
        remoteViews.setScrollPosition(R.id.list, 0);
        // createFactory ignores this tag and always returns a DouyinHotItemAdapter.
        remoteViews.setRemoteAdapter(R.id.list, "douyin");
        // Triggers a reload so rows are read again from what fetchHotData last stored.
        new RemoteListView(remoteViews, R.id.list).notifyDataSetChanged();


        // Preview cards get empty Intents on the card and the refresh button rather than live
        // PendingIntents.
        if (isPreview()) {
            remoteViews.setClickIntent(R.id.parent_layout, new Intent());
            remoteViews.setClickIntent(R.id.refresh_data_btn, new Intent());
        } else {
            remoteViews.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            // When logged in, the refresh button sends a plain click Intent that onClick turns
            // into fetchHotData(true). When logged out, a PendingIntent opens LoginActivity.
            if (RaccoonComm.isLogin()) {
                remoteViews.setClickIntent(
                        R.id.refresh_data_btn,
                        new Intent());
            } else {
                remoteViews.setOnClickPendingIntent(
                        R.id.refresh_data_btn,
                        SDKFunctionActivity.createPendingIntent(this, LoginActivity.class));
            }
        }

        return remoteViews;
    }

    @Override
    public void onUpdate(WidgetConfig config) {
        // Periodic updates fetch without toasts and are subject to the 10-second throttle.
        fetchHotData(false);
    }

    @Override
    public boolean onConfigChanged(WidgetConfig config) {
        // Refetches silently and returns true.
        fetchHotData(false);
        return true;
    }

    @Override
    public void onAction(String action, Bundle bundle) {
        // Login and logout both rebuild the card, so the item list, empty text and refresh button
        // target follow the new state.
        if ("ACTION_LOGIN".equals(action)) {
            refresh();
        } else if ("ACTION_LOGOUT".equals(action)) {
            refresh();
        }
    }

    @Override
    public WidgetFactory createFactory(String adapterTag) {
        return new DouyinHotItemAdapter();
    }

    /**
     * Inner class that shares the widget's prefs and context and holds no fields of its own.
     */
    public class DouyinHotItemAdapter extends ListAdapterBase {

        /**
         * Reads only prefs. It returns an empty list when logged out, when "data" is absent (Gson
         * yields null for a null string), or when parsing throws.
         */
        @Override
        public List<DouyinHotResp.HotItem> getItems(WidgetContext itemContext) {
            List<DouyinHotResp.HotItem> items;
            // 无数据
            if (!RaccoonComm.isLogin()) {
                items = new ArrayList<>();

            } else {
                String saveData = prefs.getString("data", null);

                try {
                    items = new Gson().fromJson(saveData, new TypeToken<List<DouyinHotResp.HotItem>>() {}.getType());
                } catch (Exception e) {
                    // Unparseable JSON is erased, so later reads fall through to an empty list
                    // rather than hitting the same text.
                    prefs.put("data", null);
                    items = null;
                }

                if (items == null) {
                    items = new ArrayList<>();

                } else {
                    // Null entries from the stored array are removed because getView casts
                    // and dereferences every item.
                    for (Iterator<DouyinHotResp.HotItem> iterator = items.iterator(); iterator.hasNext(); ) {
                        DouyinHotResp.HotItem hotWordItem = iterator.next();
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
            DouyinHotResp.HotItem item = (DouyinHotResp.HotItem) o;

            CardRemoteViews remoteViews = new CardRemoteViews(CardDouyinHotWidget.this, R.layout.appwidget_news_card_douyin_hot_item, position);

            // 颜色
            int textColor = ColorHelper.getTextColor(context);
            // The base size is 14 run through DimenUtils.getTextSize with the card's config,
            // applied in dip here. The count and flag use two less, so a result of 14 gives 12 for
            // them.
            int normalTextSize = DimenUtils.getTextSize(context.config, 14);

            remoteViews.setTextViewText(R.id.title_tv, item.getTitle());
            remoteViews.setTextColor(R.id.title_tv, textColor);
            remoteViews.setTextViewTextSize(R.id.title_tv, TypedValue.COMPLEX_UNIT_DIP, normalTextSize);


            remoteViews.setTextViewText(R.id.hot_num_tv, String.valueOf(item.getHotNum()));
            remoteViews.setTextColor(R.id.hot_num_tv, textColor);
            remoteViews.setTextViewTextSize(R.id.hot_num_tv, TypedValue.COMPLEX_UNIT_DIP, normalTextSize - 2);

            // A label type of null or 0 means no flag. The null check comes first because the
            // switch below unboxes the Integer and would throw on null.
            if (item.getLabelType() == null || item.getLabelType() == 0) {
                remoteViews.setViewVisibility(R.id.flag_layout, View.INVISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.flag_layout, View.VISIBLE);
                remoteViews.setTextColor(R.id.flag_tv, Color.WHITE);
                remoteViews.setTextViewTextSize(R.id.flag_tv, TypedValue.COMPLEX_UNIT_DIP, normalTextSize - 2);
                // Codes 1, 2, 3, 5 and 8 each get a one-character label and their own ARGB tint on
                // the flag image; for example, labelType 3 shows "热". Any other non-zero code,
                // such as 4, falls to default.
                switch (item.getLabelType()) {
                    case 1:
                        // 新
                        remoteViews.setTextViewText(R.id.flag_tv, "新");
                        remoteViews.setImageTint(R.id.flag_img, 0xFFAB47BC);
                        break;
                    case 2:
                        // 荐
                        remoteViews.setTextViewText(R.id.flag_tv, "荐");
                        remoteViews.setImageTint(R.id.flag_img, 0xFFFFB74D);
                        break;
                    case 3:
                        // 热
                        remoteViews.setTextViewText(R.id.flag_tv, "热");
                        remoteViews.setImageTint(R.id.flag_img, 0xFFEF5350);
                        break;
                    case 5:
                        // 首
                        remoteViews.setTextViewText(R.id.flag_tv, "首");
                        remoteViews.setImageTint(R.id.flag_img, 0xFFE57373);
                        break;
                    case 8:
                        // 独
                        remoteViews.setTextViewText(R.id.flag_tv, "独");
                        remoteViews.setImageTint(R.id.flag_img, 0xFFFF9800);
                        break;
                    default:
                        // Hides again the flag made VISIBLE above; INVISIBLE still keeps its space
                        // in the row.
                        remoteViews.setViewVisibility(R.id.flag_layout, View.INVISIBLE);
                        break;
                }
            }

            // 点击事件
            Intent clickIntent = new Intent();
            // The title travels as the "keyword" extra and is read back in onItemClick.
            clickIntent.putExtra("keyword", item.getTitle());
            remoteViews.setClickIntent(R.id.douyin_item_parent_layout, clickIntent);


            return remoteViews;
        }
    }


    /**
     * The refresh button fetches with toasts when logged in and starts LoginActivity otherwise.
     * Other taps open the default target only while logged out.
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

    @Override
    public void onItemClick(Context context, Intent clickIntent, int listId, int viewId, int position) {
        // Rows match on the parent layout id that getView set the click Intent on.
        if (viewId == R.id.douyin_item_parent_layout) {
            String keyword = clickIntent.getStringExtra("keyword");
            // Hands the title to ActivityUtils.openDouyinSearch along with a failure tip read
            // through the context passed in.
            ActivityUtils.openDouyinSearch(context, keyword, context.getString(R.string.call_douyin_hot_fail_tip));
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public @NonNull
    View createPreview(@NonNull WidgetContext widgetContext) {
        // The preview is a static drawable chosen by widgetContext.night rather than the real
        // layout.
        ScalableImageView previewImg = new ScalableImageView(widgetContext.context);
        previewImg.setScalableType(ScalableType.CENTER_TOP_CROP);
        previewImg.setImageResource(widgetContext.night
                ? R.drawable.appwidget_news_img_preview_card_douyin_night
                : R.drawable.appwidget_news_img_preview_card_douyin);
        previewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return previewImg;
    }

    public void fetchHotData(boolean showToast) {
        // When logged out, nothing is requested, and only button presses get the please-login
        // toast.
        if (!RaccoonComm.isLogin()) {
            if (showToast) {
                showToast(R.string.please_login);
            }
            return;
        }

        // 获取10秒内有无请求过网络
        long saveTime = prefs.getLong("data_request_time", 0);
        long currentTimeMillis = System.currentTimeMillis();
        // Math.abs makes a stored time within 10 s either side of now count as recent. Example:
        // stored 5000 and now 12000 differ by 7000 < 10000, so the request is skipped and
        // refresh() redraws from the saved list. The time is saved before enqueueing, so even a
        // failed request blocks another for 10 s.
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
        AppApi.create().getDouyinHot().enqueue(new Callback<DouyinHotResp>() {
            @Override
            public void onResponse(Call<DouyinHotResp> call, Response<DouyinHotResp> response) {
                try {
                    DouyinHotResp hotResponse = response.body();
                    // Only HTTP 200 with a body whose code is 0 replaces the stored list. Other
                    // cases keep the old rows and show a toast only for button presses.
                    if (response.code() == 200 && hotResponse != null) {
                        if (hotResponse.getCode() == 0) {
                            // If data is null, Gson stores the text null, which getItems reads
                            // back as null and replaces with an empty list.
                            List<DouyinHotResp.HotItem> data = hotResponse.getData();

                            // 保存数据
                            prefs.putLong("data_update_time", System.currentTimeMillis());
                            // Data is stored before refresh() so that getItems reads the new
                            // list.
                            prefs.put("data", new Gson().toJson(data));

                            // 刷新数据
                            refresh();
                            if (showToast) {
                                showToast(R.string.douyin_hot_data_update_success);
                            }
                        } else {
                            if (showToast) {
                                showToast(R.string.douyin_hot_data_update_fail_format, hotResponse.getMsg());
                            }
                        }

                    } else {
                        if (showToast) {
                            showToast(R.string.douyin_hot_data_update_fail_format, response.message());
                        }
                    }
                } catch (Exception e) {
                    // Catches anything thrown while handling the response, refresh() included, and
                    // reports its message.
                    e.printStackTrace();
                    if (showToast) {
                        showToast(R.string.douyin_hot_data_update_fail_format, e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<DouyinHotResp> call, Throwable t) {

                // A network failure leaves prefs untouched, so the existing rows stay.
                if (showToast) {
                    showToast(R.string.douyin_hot_data_update_fail_format, t.getMessage());
                }
            }
        });
    }

}
