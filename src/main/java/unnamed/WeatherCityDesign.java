package unnamed;

import android.app.AlertDialog;
import android.widget.EditText;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommViewFeatureActionBinding;

/** The city the weather is shown for, typed by the user. */
public class WeatherCityDesign extends BaseBindingHolder<CommViewFeatureActionBinding> {
    public static final String KEY = "weather_city";

    @Override
    public void onBind(final WidgetConfig config) {
        binding.title.setText(R.string.design_weather_city);
        binding.valueTv.setText(config.get(KEY, String.class, binding.getRoot().getContext().getString(R.string.design_weather_city_auto)));
        binding.actionLayout.setOnClickListener(v -> {
            EditText input = new EditText(v.getContext());
            input.setText(config.get(KEY, String.class, ""));
            new AlertDialog.Builder(v.getContext())
                    .setTitle(R.string.design_weather_city)
                    .setView(input)
                    .setPositiveButton(R.string.ok, (d, w) -> {
                        String city = input.getText().toString().trim();
                        config.put(KEY, city.isEmpty() ? null : city);
                        notifyChanged();
                        onBind(config);
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        });
    }
}
