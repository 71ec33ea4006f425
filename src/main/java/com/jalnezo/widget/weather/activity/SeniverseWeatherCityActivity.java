/*
 * Searches cities through WeatherApiClient, using a private key taken from the launching intent,
 * for a service whose entries hold an id and a comma-separated location. Each reply is converted
 * into the QueryCityResp shape that the parent's list adapter expects. The parent's list, tip text
 * and menu search are reused, and only the request and the conversion change.
 */
package com.jalnezo.widget.weather.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalnezo.comm.widget.global.app.bean.QueryCityResp;
import com.xxxlin.core.utils.ToastUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.CityAdapter;
import unnamed.CityAdapterHelper;
import unnamed.SeniverseCityResponse;
import unnamed.WeatherApiClient;

/**
 * 显示心知天气配置城市的Activity
 * The Activity displays the configuration city of the knowing weather
 */
public class SeniverseWeatherCityActivity extends WeatherCityActivity {

    /**
     * Read from the private_key intent extra in initData and sent with every search. It is null if
     * the extra is absent.
     */
    public String privateKey;

    @Override
    public void initData() {
        // queryCity(null) takes the empty-name branch, which only shows the tip text and does not
        // read privateKey. The key is therefore in place before any search typed by the user.
        queryCity(null);
        privateKey = getIntent().getStringExtra( "private_key" );
    }

    /**
     * Follows the parent's flow, but the dialog is shown before the request is queued, and the
     * result comes back through a Retrofit callback.
     */
    @Override
    public void queryCity(String cityName) {
        if(TextUtils. isEmpty(cityName)) {
            tipText. setVisibility(View.VISIBLE);
            cityListView. setVisibility(View.GONE);
        }else {
            tipText. setVisibility(View.GONE);
            cityListView. setVisibility(View.VISIBLE);
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog. setCancelable(false);
            progressDialog. setMessage("正在查询相关城市...");
            progressDialog. show();

            WeatherApiClient.getInstance()
                .searchCities(privateKey, cityName)
                    .enqueue(new Callback<SeniverseCityResponse>() {
                        @Override
                        public void onResponse(Call<SeniverseCityResponse> call, Response<SeniverseCityResponse> response) {
                            // Only HTTP 200 counts as success. Any other code shows the response
                            // message as a toast and leaves the list visible.
                            if(response. code() == 200) {
                                //请求成功/Request success
                                SeniverseCityResponse data = response.body();
                                QueryCityResp cityResp = new QueryCityResp();
                                ArrayList<QueryCityResp.DataBean> list = new ArrayList<>();
                                cityResp. setData(list);
                                // Each entry becomes a DataBean with its id and the three location
                                // parts set.
                                for ( SeniverseCityResponse.CityEntry entry : data. getCities() ) {
                                    QueryCityResp.DataBean dataBean = new QueryCityResp.DataBean();
                                    dataBean. setId( entry. getId() );

                                    // The location is comma-separated and read as city, province,
                                    // country. For example, "A,B,C" gives city A, province B and
                                    // country C; a part that is missing is left empty.
                                    String[] cityInfo = entry. getLocation() . split(",");
                                    dataBean. setCityzh( cityInfo[0]);
                                    dataBean. setProvincezh( cityInfo.length > 1 ? cityInfo[1] : "");
                                    dataBean. setCountryzh( cityInfo.length > 2 ? cityInfo[2] : "");
                                    list. add( dataBean);
                                }
                                // A new adapter replaces any earlier one, so each search shows
                                // only its own results.
                                cityListView. setAdapter(new CityAdapter( new CityAdapterHelper(8 , cityListView , layoutManager , cityResp) ,SeniverseWeatherCityActivity.this));
                            }else {
                                //请求失败/Request failed
                                ToastUtils.show(response. message(), Toast.LENGTH_SHORT);
                            }
                            // The dialog is closed after both the success and error branches.
                            // onFailure closes it as well.
                            progressDialog. dismiss();
                        }

                        @Override
                        public void onFailure(Call<SeniverseCityResponse> call, Throwable t) {
                            // On a failed call the tip text comes back and the list is hidden, as
                            // for an empty name.
                            tipText. setVisibility(View.VISIBLE);
                            cityListView. setVisibility(View.GONE);
                            progressDialog. dismiss();
                            ToastUtils.show(t. toString(), Toast.LENGTH_SHORT);
                        }
                    });
        }
    }
}
