/*
 * Hosts a city search screen: a layout drawn under a transparent status bar, a search field in the
 * toolbar menu, and a RecyclerView of matches. queryCity depends on cityListView, tipText and
 * layoutManager, which initView sets, and the subclass uses the same fields. A search sends the
 * typed name with AppConstants.KEY through AppApi, maps the reply with ResultMapper, and fills the
 * list with a CityAdapter whose listener is this activity. An empty name shows the tip text
 * instead and sends no request.
 */
package com.jalnezo.widget.weather.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.activity.AppBaseActivity;
import com.jalnezo.comm.widget.global.app.bean.QueryCityResp;
import com.jalnezo.comm.widget.global.app.api.AppApi;
import com.xxxlin.core.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import unnamed.ActivityUtils;
import unnamed.AppConstants;
import unnamed.CityAdapter;
import unnamed.CityAdapterHelper;
import unnamed.ResultMapper;
import unnamed.SearchEditorActionListener;

/**
 * 显示城市代码的Activity/The Activity displays the city code
 */
public class WeatherCityActivity extends AppBaseActivity implements Toolbar.OnMenuItemClickListener, CityAdapter.AdapterListener{

    /**
     * These fields are public so that SeniverseWeatherCityActivity can show, hide and fill the
     * same views from its own queryCity.
     */
    public RecyclerView cityListView;
    public TextView tipText;
    public LinearLayoutManager layoutManager;
    public static final int defaultMode = 0;
    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.appwidget_weather_activity_weather_city;
    }

    @Override
    public boolean useDefaultStatusBar() {
        return false;
    }

    /**
     * Lets the content draw under the status bar and clears the bar's color. It then sizes the
     * status_layout spacer to the status bar height so the content below it is not covered.
     */
    @Override
    public void initView() {
        Window window = getWindow();
        View decorView = window. getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView. setSystemUiVisibility( option);
        window. addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window. setStatusBarColor(Color.TRANSPARENT);

        FrameLayout statusBar = findViewById(R.id. status_layout);
        ViewGroup.LayoutParams layoutParams = statusBar. getLayoutParams();
        layoutParams. height = ActivityUtils.getStatusBarHeight(this);
        statusBar. setLayoutParams(layoutParams);

        toolbar. setOnMenuItemClickListener(this);

        // The vertical layout manager is kept in a field because every new CityAdapterHelper is
        // given it along with the list.
        layoutManager = new LinearLayoutManager(this);
        layoutManager. setOrientation(RecyclerView.VERTICAL);
        cityListView = findViewById(R.id. city_list_view);
        cityListView. setLayoutManager(layoutManager);
        tipText = findViewById(R.id. tip_text);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu. app_list_menu, menu);
        // The SearchView is the action view of the search_btn item. Its inner views are found by
        // the support library's own ids so that the text, hint and icons can all be tinted white.
        MenuItem item = menu.findItem(R.id. search_btn);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setSubmitButtonEnabled(true);
        SearchView.SearchAutoComplete searchAutoCompleteTextView = searchView.findViewById(
                R.id. search_src_text);
        searchAutoCompleteTextView.setTextColor(Color. WHITE);
        // 修改提示语字体颜色/Modify the tip language font color
        searchAutoCompleteTextView.setHintTextColor(Color. WHITE);
        searchAutoCompleteTextView.setHint("输入地名");
        // Keyboard actions in the field are passed to SearchEditorActionListener, which is given
        // this activity and the field.
        searchAutoCompleteTextView.setOnEditorActionListener(new SearchEditorActionListener(this , searchAutoCompleteTextView));
        ImageView searchCloseBtn = searchView.findViewById(R.id. search_close_btn);
        searchCloseBtn. setColorFilter(Color. WHITE);
        ImageView searchGoBtn = searchView.findViewById(R.id. search_go_btn);
        searchGoBtn. setImageResource( R.drawable. ic_search_black_24dp);
        searchGoBtn. setColorFilter(Color. WHITE);

        // The submit button runs queryCity with the field's current text, so an empty field only
        // shows the tip again.
        searchGoBtn. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryCity( searchAutoCompleteTextView. getText() . toString() );
            }
        });

        ImageView searchButton = searchView.findViewById(R.id. search_button);
        searchButton. setColorFilter(Color. WHITE);

        ImageView searchMagIcon = searchView.findViewById(R.id. search_mag_icon);
        searchMagIcon. setColorFilter(Color. WHITE);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBtnClick(View view) {

    }

    /**
     * Returning false leaves menu item clicks unhandled by this listener.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void initData() {
        // Starts with an empty name, so the screen opens on the tip text and sends no request.
        queryCity(null);
    }
    /**
     * A null or empty name hides the list and shows the tip. Any other name hides the tip, shows
     * the list and starts a search behind a dialog the user cannot cancel.
     */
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

            // The request runs on the io scheduler and its result is mapped by
            // ResultMapper.MAPPER. Callbacks arrive on the main thread, so onNext and onError can
            // update the views.
            AppApi.create().searchCity(AppConstants.KEY, cityName).subscribeOn(Schedulers.io())
                    .map(ResultMapper.MAPPER)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {

                        @Override
                        public void onComplete() {
                            progressDialog. dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Restores the tip and hides the list. In RxJava, onComplete is not
                            // called after onError, so the dialog has to be closed here.
                            tipText. setVisibility(View.VISIBLE);
                            cityListView. setVisibility(View.GONE);
                            e. printStackTrace();
                            ToastUtils.show(e. getMessage(), Toast.LENGTH_SHORT);
                            progressDialog. dismiss();
                        }

                        @Override
                        public void onNext(Object data) {
                            // The mapped value is cast to QueryCityResp, and each emission
                            // replaces the list's adapter.
                            QueryCityResp cityResp = (QueryCityResp) data;
                            cityListView. setAdapter(new CityAdapter( new CityAdapterHelper(8, cityListView, layoutManager, cityResp), WeatherCityActivity.this));
                        }


                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // The dialog appears only when the subscription starts, before the
                            // request is sent on the io thread.
                            progressDialog. show();
                        }
                    });
        }
    }
}
