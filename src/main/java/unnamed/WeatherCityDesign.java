/*
 * A design row that shows the chosen city of the current weather source. A tap offers the two
 * sources: the first opens the server's city list directly, and the second asks for a key first.
 * Both lists are started through host with their own request codes. onActivityResult then writes
 * the source, the city id and the city name into the host's config, signals the change and rebinds
 * the row.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureActionBinding;
import com.jalnezo.comm.widget.sdk.utils.SDKWidgetMMKVUtils;
import com.jalnezo.widget.weather.activity.SeniverseWeatherCityActivity;
import com.jalnezo.widget.weather.activity.WeatherCityActivity;

/**
 * The weather's source and city: a city of the app's server (WeatherCityActivity), or of
 * Seniverse (SeniverseWeatherCityActivity) with the user's own key, which is kept for the whole
 * app. The chosen city's id and name go into the style under the source's keys.
 */
public class WeatherCityDesign extends BaseBindingHolder<CommViewFeatureActionBinding> {
    /**
     * These codes tell the two city lists apart when a result comes back; a result with any other
     * code is ignored.
     */
    private static final int REQUEST_DW = 3101;
    private static final int REQUEST_SENIVERSE = 3102;

    @Override
    public void onBind(final WidgetConfig config) {
        Context context = binding.getRoot().getContext();
        binding.title.setText(R.string.design_weather_city);
        // The source decides which key pair is read. Switching source therefore shows that
        // source's own saved city, or the not-set text.
        boolean seniverse = "seniverse".equals(WeatherSettings.getSource(config));
        String name = config.get(seniverse ? SeniverseCityUtils.KEY_NAME : DwCityUtils.KEY_NAME, String.class, null);
        binding.valueTv.setText(name == null ? context.getString(R.string.not_set_weather_city) : name);
        binding.actionLayout.setOnClickListener(v -> new AlertDialog.Builder(context)
                .setTitle(R.string.design_weather_source)
                .setItems(R.array.design_weather_sources, (d, which) -> {
                    // Index 0 is the first entry of design_weather_sources; every other index
                    // takes the key path.
                    if (which == 0) {
                        host.startActivityForResult(new Intent(context, WeatherCityActivity.class), REQUEST_DW);
                    } else {
                        askKey(context);
                    }
                })
                .show());
    }

    /** The user's Seniverse key, then its city search. */
    private void askKey(Context context) {
        EditText input = new EditText(context);
        // Prefilled from the app-wide store, so the key is entered once and shared by every
        // widget.
        input.setText(SDKWidgetMMKVUtils.instance.getString(SeniverseCityUtils.KEY_PRIVATE));
        new AlertDialog.Builder(context).setTitle(R.string.design_seniverse_key).setView(input)
                .setPositiveButton(R.string.ok, (d, w) -> {
                    String key = input.getText().toString().trim();
                    // The trimmed key is saved even when it is empty, which clears a stored key.
                    // Only a non-empty key opens the city search, passed on as the private_key
                    // extra.
                    SDKWidgetMMKVUtils.instance.putString(SeniverseCityUtils.KEY_PRIVATE, key);
                    if (!TextUtils.isEmpty(key)) {
                        host.startActivityForResult(new Intent(context, SeniverseWeatherCityActivity.class)
                                .putExtra("private_key", key), REQUEST_SENIVERSE);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled list or a result without data leaves the stored source and city unchanged.
        if (resultCode != Activity.RESULT_OK || data == null || (requestCode != REQUEST_DW && requestCode != REQUEST_SENIVERSE)) {
            return;
        }
        boolean seniverse = requestCode == REQUEST_SENIVERSE;
        WidgetConfig config = host.getConfig();
        // The source is written together with its id and name, so the stored source matches the
        // city just picked. For example, a result for 3102 stores "seniverse" and fills only the
        // seniverse keys.
        config.put(WeatherSettings.KEY, seniverse ? "seniverse" : "dw");
        config.put(seniverse ? SeniverseCityUtils.KEY_ID : DwCityUtils.KEY_ID, data.getStringExtra(CityAdapter.EXTRA_ID));
        config.put(seniverse ? SeniverseCityUtils.KEY_NAME : DwCityUtils.KEY_NAME, data.getStringExtra(CityAdapter.EXTRA_NAME));
        // Called after all three puts, once the config holds the whole change.
        notifyChanged();
        // The row is rebound only while a view is bound; the config is updated either way.
        if (binding != null) {
            onBind(config);
        }
    }
}
