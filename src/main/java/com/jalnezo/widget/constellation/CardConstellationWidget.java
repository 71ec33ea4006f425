/*
 * Shows a daily horoscope card for the sign stored in the widget config, with a one-row list
 * holding the latest reading. refreshData checks that a sign is set and the user is logged in,
 * then skips the network when the cached reading is dated today. Otherwise fetchToday queries the
 * horoscope API asynchronously and reports through a ConstellationCallback. The reading is kept in
 * prefs as JSON under "data", with its date under "update_date". loadCachedList turns it back into
 * the list that ConstellationListAdapter draws, both on the home screen and in createPreview.
 */
package com.jalnezo.widget.constellation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.google.gson.Gson;
import com.jalnezo.jni.RaccoonComm;
import com.jalnezo.widget.constellation.data.Constellation;
import com.jalnezo.widget.constellation.data.ConstellationTodayResp;
import com.jalnezo.widget.constellation.databinding.AppwidgetConstellationCardBinding;
import com.xxxlin.core.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.ActivityUtils;
import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.ConstellationApi;
import unnamed.ConstellationConfigHelper;
import unnamed.ConstellationProvider;
import unnamed.ConstellationResultHandler;
import unnamed.DimenUtils;
import unnamed.ListAdapterBase;
import unnamed.ListRemoteAdapter;
import unnamed.Logger;
import unnamed.PrefsStore;
import unnamed.RemoteListView;
import unnamed.RemoteViewsResult;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetFactory;
import unnamed.WidgetInfo;

@WidgetInfo(
        widgetName = "星座运势",
        widgetDescription = "",
        needWidth = 2,
        previewWidth = 4,
        needHeight = 2,
        previewHeight = 2,
        searchId = 1002,
        widgetId = 2
)
@WidgetBinding(ConstellationProvider.class)
public class CardConstellationWidget extends BaseWidget {
    public CardConstellationWidget(Context context, int systemWidgetId) {
        super(context, systemWidgetId);
    }

    /**
     * Stores the reading as Gson JSON under "data" and its getDate() under "update_date".
     * refreshData treats the cache as current only when that date string equals today's yyyMMdd
     * string. getDate() must therefore produce the same form, or every refresh goes to the
     * network.
     */
    public static void putConstellationData(PrefsStore prefs, Constellation data) {
        prefs.put("data", new Gson().toJson(data));
        prefs.put("update_date", String.valueOf(data.getDate()));
    }

    /**
     * Runs one asynchronous request for today's reading of the named sign, and each path ends in a
     * callback call. A null body reports failure with no toast. A non-zero code reports failure
     * and shows the fail toast when toast is true. A success copies the response fields into a new
     * Constellation before reporting it.
     */
    public static void fetchToday(String name, boolean toast, ConstellationCallback callback) {
        ConstellationApi api = ActivityUtils.createService(ConstellationApi.class, ConstellationApi.BASE_URL);
        Call<ConstellationTodayResp> call = api.getToday(name, "today");
        call.enqueue(new Callback<ConstellationTodayResp>() {
            @Override
            public void onResponse(Call<ConstellationTodayResp> call, Response<ConstellationTodayResp> response) {
                try {
                    ConstellationTodayResp body = response.body();
                    if (body == null) {
                        callback.onResult(false, null);
                        return;
                    }

                    if (body.getCode() != 0) {
                        if (toast) {
                            ToastUtils.show(R.string.data_update_fail);
                        }
                        callback.onResult(false, null);
                        return;
                    }
                    ConstellationTodayResp.Data data = body.getData();
                    // A code of 0 with no data object throws here and lands in the catch, which
                    // reports failure like any other error.
                    Constellation c = new Constellation()
                            .setAll(data.getAll())
                            .setColor(data.getColor())
                            .setDate(data.getDate())
                            .setDatetime(data.getDatetime())
                            .setHealth(data.getHealth())
                            .setLove(data.getLove())
                            .setMoney(data.getMoney())
                            .setWork(data.getWork())
                            .setName(data.getName())
                            .setSummary(data.getSummary())
                            .setNumber(data.getNumber())
                            .setQfriend(data.getQfriend());
                    if (toast) {
                        ToastUtils.show(R.string.data_update_success);
                    }
                    callback.onResult(true, c);
                } catch (Exception e) {
                    callback.onResult(false, null);
                    e.printStackTrace();
                    if (toast) {
                        ToastUtils.show(R.string.data_update_fail);
                    }
                }
            }

            // Network and conversion errors that Retrofit reports end here with the same failure
            // result.
            @Override
            public void onFailure(Call<ConstellationTodayResp> call, Throwable t) {
                callback.onResult(false, null);
                if (toast) {
                    ToastUtils.show(R.string.data_update_fail);
                }
            }
        });
    }

    @Override
    public void onClick(Context context, Intent intent, int id) {
        WidgetConfig config = getConfig();
        // A tap on the card acts only when no sign is chosen, showing the design_constellation
        // hint; with a sign set, nothing happens here. The refresh button refreshes with toasts.
        if (id == R.id.parent_layout) {
            String constellationName = config.get("constellation_name", String.class, null);
            if (TextUtils.isEmpty(constellationName)) {
                showPermissionHint(context, this.context.getString(R.string.design_constellation));
            }
        } else if (id == R.id.refresh_btn) {
            refreshData(config, true);
        }
    }

    /**
     * The tag is ignored; every list uses the same adapter.
     */
    @Override
    public WidgetFactory createFactory(String tag) {
        return new ConstellationListAdapter();
    }

    /**
     * In-app rendering: the RemoteViews are applied locally, and the list is filled through a
     * ListRemoteAdapter over the same item adapter.
     */
    @Override
    public View createPreview(WidgetContext widgetContext) {
        View view = buildRemoteViews(widgetContext).apply(widgetContext.context, null);
        AppwidgetConstellationCardBinding binding = AppwidgetConstellationCardBinding.bind(view);
        ListRemoteAdapter listAdapter = new ListRemoteAdapter(widgetContext, new ConstellationListAdapter());
        listAdapter.initialize();
        binding.constellationList.setAdapter(listAdapter);
        return view;

    }

    /**
     * Periodic updates refresh without toasts.
     */
    @Override
    public void onUpdate(WidgetConfig config) {
        refreshData(config, false);
    }

    @Override
    public void onItemClick(Context context, Intent intent, int listId, int id, int position) {
        // Only taps on an item's parent_layout refresh. listId and position are unused, since the
        // list holds at most one item.
        if (id == R.id.parent_layout) {
            refreshData(getConfig(), true);
        }
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_constellation_card);
        new BackgroundImageHelper(remoteViews, R.id.bg_img).apply(widgetContext);
        // This first click intent on parent_layout is replaced in both branches further down.
        remoteViews.setClickIntent(R.id.parent_layout, new Intent());
        //设置主色,唯一
        int themeColor = ColorHelper.getTextColor(widgetContext);
        remoteViews.setImageTint(R.id.constellation_img, themeColor);
        remoteViews.setTextColor(R.id.constellation_title, themeColor);
        remoteViews.setImageTint(R.id.refresh_btn, themeColor);
        String constellationName = ConstellationConfigHelper.getConstellationName(config);
        // Without a sign, the title falls back to the generic horoscope string and the tips view
        // is shown in the theme color. With a sign, its name becomes the title and tips is hidden.
        if (TextUtils.isEmpty(constellationName)) {
            remoteViews.setTextViewText(R.id.constellation_title, context.getString(R.string.horoscope));
            remoteViews.setTextColor(R.id.tips, themeColor);
            remoteViews.setViewVisibility(R.id.tips, View.VISIBLE);
        } else {
            remoteViews.setTextViewText(R.id.constellation_title, constellationName);
            remoteViews.setViewVisibility(R.id.tips, View.GONE);
        }
        // Scrolling to 0 keeps the single reading at the top after each rebuild.
        remoteViews.setScrollPosition(R.id.constellation_list, 0);
        // When the list has no items, as when nothing is cached yet, the refresh button is shown
        // in its place.
        remoteViews.setEmptyView(R.id.constellation_list, R.id.refresh_btn);
        // The tag "constellation" reaches createFactory, which ignores it and returns a
        // ConstellationListAdapter.
        remoteViews.setRemoteAdapter(R.id.constellation_list, "constellation");
        // 填充滚动父容器
        new RemoteListView(remoteViews, R.id.constellation_list).notifyDataSetChanged();
        // Preview gets empty intents on both targets. A live widget without a sign gets a tip
        // PendingIntent on the card, and one with a sign gets createClickIntent.
        if (isPreview()) {
            remoteViews.setClickIntent(R.id.parent_layout, new Intent());
            remoteViews.setClickIntent(R.id.refresh_btn, new Intent());
        } else {
            remoteViews.setClickIntent(R.id.refresh_btn, new Intent());
            if (TextUtils.isEmpty(constellationName)) {
                remoteViews.setOnClickPendingIntent(R.id.parent_layout, this.createTipIntent(context.getString(R.string.design_constellation)));
            } else {
                remoteViews.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            }
        }

        return remoteViews;
    }

    /**
     * Returns zero or one item. Gson returns null for a null string, so with nothing stored the
     * list is empty. Malformed JSON throws from fromJson and is not caught here.
     */
    public final List<Constellation> loadCachedList() {
        String json = prefs.getString("data", null);
        Logger.log("constellation=" + json);
        Constellation constellation = new Gson().fromJson(json, Constellation.class);
        List<Constellation> constellationList = new ArrayList();
        if (constellation != null) {
            constellationList.add(constellation);
        }
        return constellationList;
    }

    /**
     * The checks run in a fixed order: sign set, then login, then cache freshness, then network.
     * Each early return shows a toast only when toast is true. A fresh cache still shows the
     * success toast even though nothing is fetched.
     */
    public final void refreshData(WidgetConfig config, boolean toast) {
        String constellationName = config.get("constellation_name", String.class, null);
        if (TextUtils.isEmpty(constellationName)) {
            if (toast) {
                ToastUtils.show(R.string.not_set_constellation);
            }
            return;
        }
        //检查是否登陆
        if (!RaccoonComm.isLogin()) {
            if (toast) {
                ToastUtils.show(R.string.please_login);
            }
            return;
        }

        List<Constellation> constellationData = loadCachedList();
        Constellation data = null;
        if (!constellationData.isEmpty()) {
            data = constellationData.get(0);
        }
        String updateDate = prefs.getString("update_date", null);
        // With three y letters, SimpleDateFormat prints the full year rather than two digits,
        // followed by a two-digit month and day. "update_date" must equal this exact string for
        // the cache to count as today's.
        SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyMMdd", Locale.getDefault());
        String curDate = yyyyMMdd.format(new Date());
        Logger.log("constellation updateDate:" + updateDate + " curDate:" + curDate);
        // Both a parsed reading and a date match are needed; a matching date with no cached data
        // still goes to the network.
        if (data != null && curDate.equals(updateDate)) {
            if (toast) {
                ToastUtils.show(R.string.data_update_success);
            }
            return;
        }
        // The fetch result is handed to a ConstellationResultHandler built with this widget.
        fetchToday(constellationName, toast, new ConstellationResultHandler(this));
    }

    /**
     * In every failure call that fetchToday makes, constellation is null.
     */
    public interface ConstellationCallback {
        void onResult(boolean success, Constellation constellation);
    }

    /**
     * This is an inner class, so it reads the cache through the enclosing widget. It serves the
     * home-screen list through createFactory and the in-app list through createPreview.
     */
    public class ConstellationListAdapter extends ListAdapterBase {

        @Override
        public RemoteViewsResult getView(WidgetContext itemContext, int position, Object model) {
            Constellation itemData = (Constellation) model;
            CardRemoteViews remoteView = new CardRemoteViews(CardConstellationWidget.this, R.layout.appwidget_constellation_card_item, position);
            int themeColor = ColorHelper.getTextColor(itemContext);
            //设置主色,唯一
            int defaultTextSize = DimenUtils.getTextSize(itemContext.config, 14);
            // Each value view is drawn at the base size plus 2, its *_t_tv partner at the base
            // minus 4, and the summary at the base. With a base of 14, that gives 16, 10 and 14
            // dip.
            remoteView.setTextColor(R.id.all_tv, themeColor);
            remoteView.setTextViewTextSize(R.id.all_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize + 2);
            remoteView.setTextColor(R.id.all_t_tv, themeColor);
            remoteView.setTextViewTextSize(R.id.all_t_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize - 4);
            remoteView.setTextColor(R.id.health_tv, themeColor);
            remoteView.setTextViewTextSize(R.id.health_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize + 2);
            remoteView.setTextColor(R.id.health_t_tv, themeColor);
            remoteView.setTextViewTextSize(R.id.health_t_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize - 4);
            remoteView.setTextColor(R.id.love_tv, themeColor);
            remoteView.setTextViewTextSize(R.id.love_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize + 2);
            remoteView.setTextColor(R.id.love_t_tv, themeColor);
            remoteView.setTextViewTextSize(R.id.love_t_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize - 4);
            remoteView.setTextColor(R.id.q_friend_tv, themeColor);
            remoteView.setTextViewTextSize(R.id.q_friend_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize + 2);
            remoteView.setTextColor(R.id.q_friend_t_tv, themeColor);
            remoteView.setTextViewTextSize(R.id.q_friend_t_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize - 4);
            remoteView.setTextColor(R.id.work_tv, themeColor);
            remoteView.setTextViewTextSize(R.id.work_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize + 2);
            remoteView.setTextColor(R.id.work_t_tv, themeColor);
            remoteView.setTextViewTextSize(R.id.work_t_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize - 4);
            remoteView.setTextColor(R.id.money_tv, themeColor);
            remoteView.setTextViewTextSize(R.id.money_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize + 2);
            remoteView.setTextColor(R.id.money_t_tv, themeColor);
            remoteView.setTextViewTextSize(R.id.money_t_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize - 4);
            remoteView.setTextColor(R.id.num_tv, themeColor);
            remoteView.setTextViewTextSize(R.id.num_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize + 2);
            remoteView.setTextColor(R.id.num_t_tv, themeColor);
            remoteView.setTextViewTextSize(R.id.num_t_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize - 4);
            remoteView.setTextColor(R.id.color_tv, themeColor);
            remoteView.setTextViewTextSize(R.id.color_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize + 2);
            remoteView.setTextColor(R.id.color_t_tv, themeColor);
            remoteView.setTextViewTextSize(R.id.color_t_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize - 4);
            remoteView.setTextColor(R.id.summary_tv, themeColor);
            remoteView.setTextViewTextSize(R.id.summary_tv, TypedValue.COMPLEX_UNIT_DIP, defaultTextSize);
            // Empty fields leave the layout's own text in place. all, health, money, love and work
            // get a percent sign appended. color, qfriend and summary are shown as given. The
            // number is always written, converted through string concatenation.
            if (!TextUtils.isEmpty(itemData.getAll())) {
                remoteView.setTextViewText(R.id.all_tv, itemData.getAll() + "%");
            }
            if (!TextUtils.isEmpty(itemData.getHealth())) {
                remoteView.setTextViewText(R.id.health_tv, itemData.getHealth() + "%");
            }
            if (!TextUtils.isEmpty(itemData.getColor())) {
                remoteView.setTextViewText(R.id.color_tv, itemData.getColor());
            }
            if (!TextUtils.isEmpty(itemData.getMoney())) {
                remoteView.setTextViewText(R.id.money_tv, itemData.getMoney() + "%");
            }
            remoteView.setTextViewText(R.id.num_tv, itemData.getNumber() + "");
            if (!TextUtils.isEmpty(itemData.getLove())) {
                remoteView.setTextViewText(R.id.love_tv, itemData.getLove() + "%");
            }
            if (!TextUtils.isEmpty(itemData.getWork())) {
                remoteView.setTextViewText(R.id.work_tv, itemData.getWork() + "%");
            }
            if (!TextUtils.isEmpty(itemData.getQfriend())) {
                remoteView.setTextViewText(R.id.q_friend_tv, itemData.getQfriend());
            }
            if (!TextUtils.isEmpty(itemData.getSummary())) {
                remoteView.setTextViewText(R.id.summary_tv, itemData.getSummary());
            }
            // Items get an empty click intent on parent_layout, the id that onItemClick reacts to.
            remoteView.setClickIntent(R.id.parent_layout, new Intent());
            return remoteView;
        }

        @Override
        public List<Constellation> getItems(WidgetContext context) {
            // Reads prefs again on every call, so the list always shows the last saved reading.
            return loadCachedList();
        }
    }
}
