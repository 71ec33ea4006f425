/*
 * Declares the app server's endpoints for Retrofit and, in create, builds a client for them.
 * create adds an OkHttp interceptor that checks the current account on every request and uses Gson
 * to turn response bodies into the bean types. It also adds an RxJava2 call adapter for the one
 * Observable method and a callback executor for enqueued Calls. Most methods return a Call that
 * the caller enqueues or executes; searchCity returns the raw body instead.
 */
package com.jalnezo.comm.widget.global.app.api;

import com.jalnezo.comm.widget.global.app.bean.AccountBean;
import com.jalnezo.comm.widget.global.app.bean.IssuedWidgetsResp;
import com.jalnezo.comm.widget.global.app.bean.Weather;
import com.jalnezo.comm.widget.global.app.bean.WorldCupTodayResp;
import com.jalnezo.jni.RaccoonComm;
import com.jalnezo.proto.PbData;
import com.jalnezo.widget.check.in.data.bean.CheckInDownloadReps;
import com.jalnezo.widget.news.data.WeiboHotResp;
import com.jalnezo.widget.sentence.Hitokoto;

import com.xxxlin.core.BaseApplication;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import unnamed.AppConstants;
import unnamed.BaiduHotResp;
import unnamed.BiliHotResp;
import unnamed.DouyinHotResp;
import unnamed.ZhihuHotResp;

/**
 * The app's own server (AppConstants.BASE_URL); answers arrive on the main thread. Requests of a
 * signed-in user carry the header token (the account's user id), which names the user.
 */
public interface AppApi {
    /**
     * The lists come back as IssuedWidgetsResp, with newWidgets and popularWidgets parsed by Gson.
     */
    @GET("dialogwidget/widget/issued")
    Call<IssuedWidgetsResp> issuedWidgets();

    /** body: phone and code. */
    @POST("dialogwidget/account/login")
    Call<AccountBean> login(@Body Map<String, String> body);

    /** A sentence of the category (SentenceTypeDesign; 0: any), the next one each time. */
    @GET("dialogwidget/hitokoto")
    Call<Hitokoto> hitokoto(@Query("c") int category);

    /** The signed-in user's check-in items and logs. */
    @GET("dialogwidget/checkin/download")
    Call<CheckInDownloadReps> getCheckInDownloadCall();

    /** Adds or replaces the signed-in user's item (by its id). */
    @POST("dialogwidget/checkin/item")
    Call<CheckInDownloadReps> addCheckInItem(@Body CheckInDownloadReps.DataBean item);

    /** Adds or replaces the signed-in user's log of an item's year (by its id). */
    @POST("dialogwidget/checkin/log")
    Call<CheckInDownloadReps> uploadCheckInLog(@Body CheckInDownloadReps.LogBean log);

    /** The city's weather now (tem, wea, wea_img, win, air_level), by its code. */
    @GET("dialogwidget/weather")
    Call<Weather> getWeather(@Query("cityId") String cityId, @Query("cityName") String cityName);

    /** The cities whose names contain name: a QueryCityResp (code, data). */
    @GET("dialogwidget/weather/city")
    Observable<ResponseBody> searchCity(@Query("key") String key, @Query("name") String name);
    /** Posts the signed-in user's chat message (body: msg); the chat stream pushes it to everyone. */
    @POST("dialogwidget/chat-sse/send")
    Call<Map<String, Object>> sendChatMsg(@Body Map<String, String> body);

    /** A hot list ({code, msg, data}) for a signed-in user: Weibo's, Douyin's, Baidu's, Zhihu's, Bilibili's. */
    @GET("dialogwidget/hot/weibo")
    Call<WeiboHotResp> getWeiboHot();

    @GET("dialogwidget/hot/douyin")
    Call<DouyinHotResp> getDouyinHot();

    @GET("dialogwidget/hot/baidu")
    Call<BaiduHotResp> getBaiduHot();

    @GET("dialogwidget/hot/zhihu")
    Call<ZhihuHotResp> getZhihuHot();

    @GET("dialogwidget/hot/bilibili")
    Call<BiliHotResp> getBiliHot();

    /** Today's World Cup matches, for a signed-in user. */
    @GET("dialogwidget/worldcup/today")
    Call<WorldCupTodayResp> getWorldCupToday();

    static AppApi create() {
        // The account is read again for every request, so signing in or out affects the next call
        // without rebuilding the client. With no account, the request goes out unchanged and
        // without the token header.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            PbData.AccountInfo account = RaccoonComm.getAccount();
            return chain.proceed(account == null ? chain.request()
                    : chain.request().newBuilder().header("token", account.getStrUserId()).build());
        }).build();
        // A slash is appended to the base URL because Retrofit needs a base URL ending in '/' for
        // relative paths such as dialogwidget/hot/weibo to resolve beneath it.
        return new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(BaseApplication.mainHandler::post)
                .build()
                .create(AppApi.class);
    }
}
