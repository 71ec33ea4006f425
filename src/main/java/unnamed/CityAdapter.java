/*
 * Lists the cities of a city search held in CityAdapterHelper and returns the tapped one to the
 * calling screen. Rows are padded from helper.padding and bound from the response's data list. A
 * tap sets the Activity's result, tells the AdapterListener, then finishes the Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.app.bean.QueryCityResp;

import java.util.Collections;
import java.util.List;

/**
 * The cities a search found: name, province and country, and the city's code. Tapping one
 * chooses it: the screen closes with its code and name (EXTRA_ID, EXTRA_NAME).
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.Holder> {
    public static final String EXTRA_ID = "city_id";
    public static final String EXTRA_NAME = "city_name";

    private final CityAdapterHelper helper;
    private final AdapterListener listener;
    private final List<QueryCityResp.DataBean> cities;

    public interface AdapterListener {
        void onBtnClick(View view);
    }

    public CityAdapter(CityAdapterHelper helper, AdapterListener listener) {
        this.helper = helper;
        this.listener = listener;
        List<QueryCityResp.DataBean> data = helper.data == null ? null : helper.data.getData();
        // A missing response or data list becomes an empty list, so getItemCount returns 0 instead
        // of failing.
        this.cities = data == null ? Collections.emptyList() : data;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View row) {
            super(row);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.appwidget_weather_item_city, parent, false);
        // Horizontal padding is twice the vertical: a padding of 8 gives 8 dp top and bottom and
        // 16 dp left and right, converted to pixels.
        int padding = ActivityUtils.dpToPx(parent.getContext(), helper.padding);
        row.setPadding(padding * 2, padding, padding * 2, padding);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        QueryCityResp.DataBean city = cities.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.city_name_tv)).setText(city.getCityzh());
        ((TextView) row.findViewById(R.id.city_info_tv)).setText(city.getProvincezh() + ", " + city.getCountryzh());
        ((TextView) row.findViewById(R.id.city_id_tv)).setText(city.getId());
        row.setOnClickListener(v -> {
            // The row's Context is cast to Activity, so the list must sit in an Activity's views.
            Activity screen = (Activity) v.getContext();
            screen.setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_ID, city.getId()).putExtra(EXTRA_NAME, city.getCityzh()));
            // The listener runs after the result is set and before finish, so it still sees the
            // tapped row's view while the screen is open.
            listener.onBtnClick(v);
            screen.finish();
        });
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }
}
