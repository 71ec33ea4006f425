/*
 * Renders a 4x2 card for the first of today's World Cup matches, using only the JSON cached in
 * prefs under "data". fetchData fills that cache: it checks login and a 10-second throttle keyed
 * by "data_request_time", then requests asynchronously through Retrofit. On HTTP 200 with body
 * code 0 it stores the serialized data and calls refresh(). buildRemoteViews never touches the
 * network, so new data reaches the card only through that prefs entry. onUpdate and
 * onConfigChanged fetch silently, while the refresh button passes manual=true so outcomes are
 * shown as toasts.
 */
package com.jalnezo.widget.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import com.jalnezo.comm.widget.global.app.api.AppApi;
import com.jalnezo.comm.widget.global.app.bean.WorldCupTodayResp;
import com.jalnezo.jni.RaccoonComm;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import unnamed.Logger;
import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.ActivityUtils;
import unnamed.CardRemoteViews;
import retrofit2.Callback;
import unnamed.ParentLayoutHelper;
import unnamed.ColorHelper;
import unnamed.RemoteViewsResult;
import unnamed.TextHelper;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;
import unnamed.WorldCupProvider;

/**
 * 微件：世界杯赛条微件
 * 用于显示网络世界杯赛条
 */
@WidgetInfo(
        widgetId = 21 , widgetName = "2022卡塔尔世界杯", widgetDescription = "",
        needWidth = 4 , needHeight = 2,
        previewWidth = 4 , previewHeight = 2,
        searchId = 1021)
@WidgetBinding(WorldCupProvider.class)
public class CardWorldCupWidget extends BaseWidget {

    /**
     * 创建
     *
     * @param context     上下文
     * @param appWidgetId 微件id
     */
    public CardWorldCupWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * Buttons are told apart by the view id passed in, not by the intent. Only the live button
     * reads the intent: its URL comes from the "liveUrl" extra that buildRemoteViews puts on that
     * button's click intent.
     */
    @Override
    public void onClick(Context context, Intent intent, int id) {
        if (id == R.id.refresh_btn) {
            fetchData(true);
        } else if (id == R.id.match_btn) {
            // The match and news buttons open fixed web pages, whatever data is cached.
            ActivityUtils.launchApp(context, "https://tiyu.baidu.com/match/%E4%B8%96%E7%95%8C%E6%9D%AF/tab/%E8%B5%9B%E7%A8%8B");
        } else if (id == R.id.news_btn) {
            ActivityUtils.launchApp(context, "https://tiyu.baidu.com/match/%E4%B8%96%E7%95%8C%E6%9D%AF/tab/%E6%96%B0%E9%97%BB");
        } else if (id == R.id.live_btn) {
            ActivityUtils.launchApp(context, intent.getStringExtra("liveUrl"));
        }
    }

    @Override
    public void onUpdate(WidgetConfig config) {
        // Non-manual, so scheduled updates show no toasts on failure or when throttled.
        fetchData(false);
    }

    @Override
    public boolean onConfigChanged(WidgetConfig config) {
        // Returns true as soon as the asynchronous fetch has started; the result arrives later
        // through the cache.
        fetchData(false);
        return true;
    }

    @Override
    public View createPreview(WidgetContext context) {
        // Sets the preview config's corner radius to 0 before the default preview is built from
        // it.
        WidgetLayoutUtils.setRadius(context.config, 0);

        return createDefaultPreview(context);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext context) {
        // Each helper below wraps one view id of the card layout and writes into the same rv.
        CardRemoteViews rv = new CardRemoteViews(this, R.layout.appwidget_news_world_cup);
        ParentLayoutHelper layoutView = new ParentLayoutHelper(rv, R.id.parent_layout);
        TextHelper worldCupName = new TextHelper(rv, R.id.world_cup_name_tv);
        BackgroundImageHelper refreshBtn = new BackgroundImageHelper(rv, R.id.refresh_btn);
        BackgroundImageHelper leftTeamImg = new BackgroundImageHelper(rv, R.id.left_team_img);
        TextHelper leftTeamName = new TextHelper(rv, R.id.left_team_name_tv);
        TextHelper leftScore = new TextHelper(rv, R.id.left_score_tv);
        TextHelper lineClamp = new TextHelper(rv, R.id.line_clamp_tv);
        TextHelper status = new TextHelper(rv, R.id.status_tv);
        TextHelper time = new TextHelper(rv, R.id.time_tv);
        TextHelper rightScore = new TextHelper(rv, R.id.right_score_tv);
        BackgroundImageHelper rightTeamImg = new BackgroundImageHelper(rv, R.id.right_team_img);
        TextHelper rightTeamName = new TextHelper(rv, R.id.right_team_name_tv);
        TextHelper matchBtn = new TextHelper(rv, R.id.match_btn);
        TextHelper liveBtn = new TextHelper(rv, R.id.live_btn);
        TextHelper newsBtn = new TextHelper(rv, R.id.news_btn);
        // A single theme text colour is used for every label and as the tint of the refresh icon.
        int themeColor = ColorHelper.getTextColor(context);
        new BackgroundImageHelper(rv, R.id.bg_img).apply(context);
        refreshBtn.setTint(themeColor);
        matchBtn.setTextColor(themeColor);
        liveBtn.setTextColor(themeColor);
        newsBtn.setTextColor(themeColor);
        leftTeamName.setTextColor(themeColor);
        leftScore.setTextColor(themeColor);
        lineClamp.setTextColor(themeColor);
        status.setTextColor(themeColor);
        time.setTextColor(themeColor);
        rightTeamName.setTextColor(themeColor);
        rightScore.setTextColor(themeColor);
        worldCupName.setTextColor(themeColor);
        layoutView.setOnClickPendingIntent(createClickIntent());
        // Buttons get an empty Intent because onClick relies on the view id. In preview the parent
        // layout also gets one, on top of the pending intent set just above.
        if (isPreview()) {
            matchBtn.views.setClickIntent(matchBtn.viewId, new Intent());
            newsBtn.views.setClickIntent(newsBtn.viewId, new Intent());
            refreshBtn.views.setClickIntent(refreshBtn.viewId, new Intent());
            layoutView.views.setClickIntent(layoutView.viewId, new Intent());
        } else {
            matchBtn.views.setClickIntent(matchBtn.viewId, new Intent());
            newsBtn.views.setClickIntent(newsBtn.viewId, new Intent());
            refreshBtn.views.setClickIntent(refreshBtn.viewId, new Intent());
        }
        // With nothing cached this is null, and Gson returns null for null input, so the card
        // keeps its layout defaults.
        String data = prefs.getString("data", null);
        WorldCupTodayResp.DataDTO dataDTO = null;
        try {
            dataDTO = new Gson().fromJson(data, WorldCupTodayResp.DataDTO.class);
        } catch (Exception ignored) {
            prefs.put("data", null);
        }
        if (dataDTO != null) {
            worldCupName.setText(dataDTO.getName());
            // Only the first match is shown. An empty list leaves every match field at its layout
            // default.
            List<WorldCupTodayResp.DataDTO.TodayMathDTO.MatchItemListDTO> matchItemList = dataDTO.getTodayMath().getMatchItemList();
            WorldCupTodayResp.DataDTO.TodayMathDTO.MatchItemListDTO match = matchItemList.isEmpty() ? null : matchItemList.get(0);
            if (match != null) {
                leftTeamName.setText(match.getTeamName1());
                leftScore.setText(match.getTeamScore1());
                try {
                    // submit(200, 200).get() blocks until a 200x200 bitmap is decoded. Any
                    // failure, including a bad URL, a network error or Glide rejecting get() on
                    // the main thread, shows the soccer icon instead.
                    leftTeamImg.setImageBitmap(Glide.with(this.context).asBitmap()
                            .load(Uri.parse(match.getTeamUrl1()))
                            .submit(200, 200)
                            .get());
                } catch (Exception e) {
                    leftTeamImg.setImageResource(R.drawable.ic_baseline_sports_soccer_24);
                    Logger.error(e.getMessage());
                }
                lineClamp.setText(match.getLineClamp());
                status.setText(match.getStatus());
                time.setText(match.getTime());
                rightTeamName.setText(match.getTeamName2());
                rightScore.setText(match.getTeamScore2());
                try {
                    // Same blocking load and fallback as the left team, using the second team's
                    // URL.
                    rightTeamImg.setImageBitmap(Glide.with(this.context).asBitmap()
                            .load(Uri.parse(match.getTeamUrl2()))
                            .submit(200, 200)
                            .get());
                } catch (Exception e) {
                    rightTeamImg.setImageResource(R.drawable.ic_baseline_sports_soccer_24);
                    Logger.log(e.getMessage());
                }
                // Carries the live URL to onClick. With no cached match this intent is never set.
                liveBtn.setClickIntent(new Intent().putExtra("liveUrl", match.getLiveUrl()));
            }
        }
        return rv;
    }
    /**
     * The manual flag changes only whether toasts are shown; the request and caching logic are the
     * same either way.
     */
    public void fetchData(boolean manual) {
        // Logged out, nothing is requested or redrawn.
        if (!RaccoonComm.isLogin()) {
            if (manual) {
                showToast(R.string.please_login);
            }
            return;
        }
        // Requests within 10 seconds of the last one only redraw the cached data
        if (Math.abs(prefs.getLong("data_request_time", 0L) - System.currentTimeMillis()) < 10 * 1000) {
            // Math.abs also throttles when the stored time is ahead of the clock. For example,
            // stored 100000 and now 95000 give 5000 ms, which is inside the window. A manual tap
            // here reports success and redraws from cache.
            if (manual) {
                showToast(R.string.data_update_success);
            }
            refresh();
            return;
        }
        // Stamped before the request, so a failed request also starts a 10-second window, during
        // which taps only redraw.
        prefs.putLong("data_request_time", System.currentTimeMillis());
        AppApi.create().getWorldCupToday().enqueue(new Callback<WorldCupTodayResp>() {
            @Override
            public void onResponse(Call<WorldCupTodayResp> call, Response<WorldCupTodayResp> response) {
                try {
                    WorldCupTodayResp body = response.body();
                    // Needs both HTTP 200 and a parsed body. The server's own code must then be 0,
                    // otherwise its msg is shown.
                    if (response.code() == HttpURLConnection.HTTP_OK && body != null) {
                        if (body.getCode() == 0) {
                            WorldCupTodayResp.DataDTO dataDTO = body.getData();
                            prefs.putLong("data_update_time", System.currentTimeMillis());
                            // Stores exactly the DataDTO that buildRemoteViews parses back; the
                            // cache is replaced only on success.
                            prefs.put("data", new Gson().toJson(dataDTO));
                            refresh();
                            if (manual) {
                                showToast(R.string.worldcup_hot_data_update_success);
                            }
                        } else {
                            if (manual) {
                                showToast(R.string.worldcup_hot_data_update_fail_format, body.getMsg());
                            }
                        }
                    } else {
                        if (manual) {
                            showToast(R.string.worldcup_hot_data_update_fail_format, response.message());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (manual) {
                        showToast(R.string.worldcup_hot_data_update_fail_format, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<WorldCupTodayResp> call, Throwable error) {

                if (manual) {
                    showToast(R.string.worldcup_hot_data_update_fail_format, error.getMessage());
                }
            }
        });
    }
}
