/*
 * Shows a list of historical events for the current day, cached as JSON in the widget prefs.
 * refreshData reads the cache through loadCachedItems and enqueues a Retrofit call unless the
 * cache is non-empty and stamped today. On success the callback maps the events into Item objects,
 * stores them with a timestamp and calls refresh. buildRemoteViews then switches between the list
 * and an empty layout, and HistoryAdapter reads the same cache to fill the rows. Tapping the empty
 * layout calls refreshData(true), and tapping a row opens a web search for that event's title.
 */
package com.jalnezo.widget.today.on.history;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.example.raccoon.dialogwidget.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xxxlin.core.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.ActivityUtils;
import unnamed.ApiService;
import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.ListAdapterBase;
import unnamed.ListRemoteAdapter;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteListView;
import unnamed.RemoteViewHolder;
import unnamed.RemoteViewsResult;
import unnamed.TodayOnHistoryConfig;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetFactory;
import unnamed.WidgetInfo;
import unnamed.WidgetViews;

@WidgetBinding(TodayOnHistoryConfig.class)
@WidgetInfo(
        // 组件ID
        widgetId = 57,
        // 组件名称
        widgetName = "历史上的今天",
        // 预览图片
        previewHeight = 2, previewWidth = 4,
        // 组件介绍
        widgetDescription = "",
        // 组件大小
        needHeight = 2, needWidth = 4,
        // 详情页面的搜索id
        searchId = 1057
)
public class TodayOnHistoryWidget extends BaseWidget {
    public TodayOnHistoryWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * Runs without toasts. With a non-empty cache written today it does nothing and makes no
     * network request.
     */
    @Override
    public void onUpdate(WidgetConfig config) {
        refreshData(false);
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        // Only the empty layout is handled here. A manual tap passes true so the user sees the
        // outcome.
        if(viewId == R.id.empty) {
            refreshData(true);
        }
    }

    public final void refreshData(boolean showToast) {
        // 检查历史事件是否需要更新（每天刷新一次）
        List<Item> cachedItems = loadCachedItems();
        long dataUpdateTime = prefs.getLong(DATA_UPDATE_TIME, 0);
        boolean dataUpdated = false;

        // Both conditions are needed. A non-empty cache written on an earlier day is fetched
        // again, and so is an empty cache stamped today. DateUtils.isToday(0) is false, so a
        // missing timestamp forces a fetch.
        if (cachedItems.size() > 0 && DateUtils.isToday(dataUpdateTime)) {
            dataUpdated = true;
            if (showToast) ToastUtils.show(R.string.data_update_success);
        }

        // 如果数据没有更新，则请求网络获取最新数据
        if(!dataUpdated) {
            // The call is asynchronous, so refreshData returns before any response arrives or any
            // prefs change is made.
            Call<TodayOnHistoryResp> call = ActivityUtils.createService(ApiService.class, ApiService.BASE_URL).build();
            call.enqueue(new Callback<TodayOnHistoryResp>() {
                @Override
                public void onResponse(Call<TodayOnHistoryResp> call, Response<TodayOnHistoryResp> response) {
                    try {
                        // body() is null for a non-success HTTP status. The getCode call then
                        // throws, and the catch block shows the exception text. A null code also
                        // throws when it is unboxed for the comparison.
                        TodayOnHistoryResp resp = response.body();
                        if (resp.getCode() == 0) {
                            // 将解析好的数据数据存储
                            List<Item> items = new ArrayList<>();
                            for (TodayOnHistoryResp.HistoryEvent event : resp.getData()) {
                                Item item = new Item();
                                item.title = event.getTitle();
                                item.date = event.getDate();
                                item.eid = event.getEid();
                                items.add(item);
                            }
                            // Items are stored in the reverse of the order the service returned
                            // them, so a reply of A, B, C is listed as C, B, A.
                            Collections.reverse(items);
                            // Timestamp and JSON are written before refresh so the rebuild
                            // reads the new items through loadCachedItems.
                            prefs.putLong(DATA_UPDATE_TIME, System.currentTimeMillis());
                            prefs.put(DATA_JSON, new Gson().toJson(items));

                            refresh();
                            if (showToast) ToastUtils.show(R.string.data_update_success);
                        }else{
                            // A non-zero code shows the server message even when showToast is
                            // false, and it leaves the old cache in place.
                            ToastUtils.show(resp.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtils.show(e.toString(), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(Call<TodayOnHistoryResp> call, Throwable t) {
                   // A network failure leaves the cached JSON and timestamp untouched, so the
                   // widget keeps showing the previous list.
                   if (showToast) {
                        ToastUtils.show(R.string.data_update_fail);
                    }
                }
            });
        }
    }

    /**
     * These are prefs keys. DATA_JSON holds the Gson-serialized Item list, and DATA_UPDATE_TIME
     * holds the epoch millis of the last successful fetch.
     */
    public static final String DATA_JSON = "data";
    public static final String DATA_UPDATE_TIME = "data_update_time";

    /**
     * Never returns null. A missing key gives a null string, which Gson turns into null, and that
     * becomes an empty list.
     */
    public List<Item> loadCachedItems(){
        String json = prefs.getString(DATA_JSON, null);
        List<Item> cacheItems = null;
        try{
            cacheItems = new Gson().fromJson(json, new TypeToken<List<Item>>() {}.getType());
        }catch (Exception e){
            // On a parse failure the stored JSON is overwritten with null. This call then returns
            // an empty list, so refreshData sees no cache and fetches.
            prefs.put(DATA_JSON, null);
        }
        if(cacheItems == null) cacheItems = new ArrayList<>();
        return cacheItems;
    }

    @Override
    public WidgetFactory createFactory(String tag) {
        return new HistoryAdapter();
    }

    /**
     * Supplies the list rows. getItems reloads the cache from prefs on every call, so the rows
     * follow whatever the last successful fetch stored.
     */
    public class HistoryAdapter extends ListAdapterBase {

        @Override
        public List<Item> getItems(WidgetContext context) {
            return loadCachedItems();
        }

        @Override
        public RemoteViewsResult getView(WidgetContext context, int position, Object object) {
            Item item = (Item) object;

            CardRemoteViews rv = new CardRemoteViews(TodayOnHistoryWidget.this, R.layout.appwidget_today_on_history_item, position);

            // 创建图片助手类，方便设置图片颜色
            BackgroundImageHelper lineStart = new BackgroundImageHelper(rv, R.id.line_start_img);
            BackgroundImageHelper round = new BackgroundImageHelper(rv, R.id.round_img);
            BackgroundImageHelper lineEnd = new BackgroundImageHelper(rv, R.id.line_end_img);

            // 获取组件上的配置项
            int color = ColorHelper.getTextColor(context);
            int mainColor = TodayOnHistoryWidget.this.context.getResources().getColor(R.color.teal_500);
            int lightColor = ColorHelper.getColor(context.config, mainColor, 255);
            int titleTextSize = DimenUtils.getTextSize(context.config, 14);
            // Dates are drawn two units smaller than titles; a title size of 14 gives dates at 12
            // sp.
            int subTitleTextSize = titleTextSize - 2;

            // 格式化日期
            String date = item.date;
            // A missing date is shown as an empty string rather than failing in replace.
            if(date == null){
                date = "";
            }
            // The year suffix becomes a line break, the month suffix becomes a slash and the day
            // suffix is dropped, so Y年M月D日 shows Y on one line and M/D below it.
            date = date.replace("年","\n").replace("月", "/").replace("日", "");

            rv.setTextViewText(R.id.history_date_tv, date);
            rv.setTextColor(R.id.history_date_tv, color);
            rv.setTextViewTextSize(R.id.history_date_tv, TypedValue.COMPLEX_UNIT_SP, subTitleTextSize);

            rv.setTextViewText(R.id.history_title, item.title);
            rv.setTextColor(R.id.history_title, color);
            rv.setTextViewTextSize(R.id.history_title, TypedValue.COMPLEX_UNIT_SP, titleTextSize);

            // 设置背景图片和颜色
            round.setBackgroundColor(lightColor);
            // The dot and both line images take the same color, derived from teal_500 and the
            // config.
            lineStart.setBackgroundColor(lightColor);
            lineEnd.setBackgroundColor(lightColor);

            {
                // The title travels as the _word extra and is read back in onItemClick to build
                // the search query.
                Intent i = new Intent();
                i.putExtra("_word", item.title);
                rv.setClickIntent(R.id.item_parent_layout, i);
            }
            return rv;
        }
    }

    @Override
    public View createPreview(WidgetContext context) {
        // For the in-app preview the layout is inflated locally with apply. The ListView is then
        // fed directly by a ListRemoteAdapter that wraps a fresh HistoryAdapter, instead of going
        // through the remote adapter tag.
        View content = buildRemoteViews(context).apply(this.context, null);
        ListView list = content.findViewById(R.id.history_list);
        ListRemoteAdapter adapter = new ListRemoteAdapter(context, new HistoryAdapter());
        adapter.initialize();
        list.setAdapter(adapter);
        return content;
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext context) {

        WidgetConfig config = context.config;

        // 创建应用小组件布局
        CardRemoteViews rv = new CardRemoteViews(this, R.layout.appwidget_today_on_history);
        ParentLayoutHelper parent = new ParentLayoutHelper(rv, R.id.parent_layout);
        BackgroundImageHelper bgimg = new BackgroundImageHelper(rv, R.id.bg_img);
        WidgetViews views = new WidgetViews(rv);
        views.emptyView = new RemoteViewHolder(rv, R.id.empty);
        RemoteListView listview = new RemoteListView(rv, R.id.history_list);

        // 添加框体背景图片
        bgimg.apply(context);

        // 判断是否存在缓存数据
        List<Item> cachedItems = loadCachedItems();
        // The empty layout also acts as a retry button: onClick starts a refresh when
        // R.id.empty is tapped.
        if (cachedItems.size() == 0) {
            // 没有缓存数据时显示空布局
            listview.setVisibility(View.GONE);
            views.emptyView.setVisibility(View.VISIBLE);

            // 设置提示文本
            views.titleView.setText(this.context.getString(R.string.tips));
            views.messageView.setText(this.context.getString(R.string.not_data_try_login));

            // 设置颜色
            int color = ColorHelper.getTextColor(context);
            int main = ColorHelper.getColor(config, this.context.getResources().getColor(R.color.teal_500), 255);
            views.titleView.setTextColor(color);
            views.messageView.setTextColor(color);
            views.iconView.setTint(main);
            views.accentView.setTint(main);
            views.dividerView.setTint(main);

        } else {
            // 有缓存数据时显示历史事件列表
            listview.setVisibility(View.VISIBLE);
            views.emptyView.setVisibility(View.GONE);
        }
        // The tag is passed to createFactory, which ignores it and always returns a
        // HistoryAdapter.
        listview.views.setRemoteAdapter(listview.viewId, "today_on_history");
        // This runs on every build, so the list reloads its rows after refresh writes new data.
        listview.notifyDataSetChanged();

        // 设置点击事件
        if (isPreview()) {
            // 紧凑模式直接添加空的intent
            {
                Intent intent = new Intent();
                parent.views.setClickIntent(parent.viewId, intent);
            }
            {
                Intent intent = new Intent();
                views.emptyView.views.setClickIntent(views.emptyView.viewId, intent);
            }
        } else {
            // 普通模式使用pendingIntent
            parent.setOnClickPendingIntent(createClickIntent());
            Intent intent = new Intent();
            // Unlike the card, the empty layout keeps a plain intent in both modes.
            views.emptyView.views.setClickIntent(views.emptyView.viewId, intent);
        }
        return rv;
    }
    @Override
    public boolean onConfigChanged(WidgetConfig config) {
        // Starts a refresh when the config changes; new data appears later through refresh
        // in the callback.
        refreshData(false);
        return false;
    }

    @Override
    public void onItemClick(Context context, Intent intent, int parentId, int id, int pos) {
        // Only the row layout is handled; any other id is ignored.
        switch (id){
            case R.id.item_parent_layout:{
                String word = intent.getStringExtra("_word");
                try {
                    // The title is URL-encoded as UTF-8 into a search query, so a title A B
                    // becomes wd=A+B.
                    word = "https://www.baidu.com/s?wd=" + URLEncoder.encode(word,"utf-8");
                    // If launchApp returns false, a browser_launch_failed toast is shown and
                    // nothing is retried.
                    if (!ActivityUtils.launchApp(context, word)) ToastUtils.show(R.string.browser_launch_failed);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } break;
        }
    }
}
