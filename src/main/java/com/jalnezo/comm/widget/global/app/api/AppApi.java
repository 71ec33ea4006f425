package com.jalnezo.comm.widget.global.app.api;

import com.jalnezo.comm.widget.global.app.bean.AccountBean;
import com.jalnezo.comm.widget.global.app.bean.IssuedWidgetsResp;
import com.xxxlin.core.BaseApplication;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import unnamed.AppConstants;

/** The app's own server (AppConstants.BASE_URL); answers arrive on the main thread. */
public interface AppApi {
    @GET("dialogwidget/widget/issued")
    Call<IssuedWidgetsResp> issuedWidgets();

    /** body: phone and code. */
    @POST("dialogwidget/account/login")
    Call<AccountBean> login(@Body Map<String, String> body);

    static AppApi create() {
        return new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(BaseApplication.mainHandler::post)
                .build()
                .create(AppApi.class);
    }
}
