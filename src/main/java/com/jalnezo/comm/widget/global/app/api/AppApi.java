package com.jalnezo.comm.widget.global.app.api;

import com.jalnezo.comm.widget.global.app.bean.AccountBean;
import com.jalnezo.comm.widget.global.app.bean.IssuedWidgetsResp;
import com.jalnezo.widget.sentence.Hitokoto;
import com.xxxlin.core.BaseApplication;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import unnamed.AppConstants;

/** The app's own server (AppConstants.BASE_URL); answers arrive on the main thread. */
public interface AppApi {
    @GET("dialogwidget/widget/issued")
    Call<IssuedWidgetsResp> issuedWidgets();

    /** body: phone and code. */
    @POST("dialogwidget/account/login")
    Call<AccountBean> login(@Body Map<String, String> body);

    /** A sentence of the category (SentenceTypeDesign; 0: any), the next one each time. */
    @GET("dialogwidget/hitokoto")
    Call<Hitokoto> hitokoto(@Query("c") int category);

    static AppApi create() {
        return new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(BaseApplication.mainHandler::post)
                .build()
                .create(AppApi.class);
    }
}
