/*
 * A choice row that ChoiceDesign builds from its title, its option array, the style key KEY and 0.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The temperature unit: Celsius or Fahrenheit. */
public class WeatherUnitDesign extends ChoiceDesign {
    public static final String KEY = "weather_unit";

    public WeatherUnitDesign() {
        super(R.string.design_weather_unit, R.array.design_weather_units, KEY, 0);
    }
}
