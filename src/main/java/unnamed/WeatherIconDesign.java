/*
 * A choice row built by ChoiceDesign from a title, an option array, the style key KEY and 0.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The weather icons' style. */
public class WeatherIconDesign extends ChoiceDesign {
    public static final String KEY = "weather_icon_style";

    public WeatherIconDesign() {
        super(R.string.design_weather_icon, R.array.design_weather_icons, KEY, 0);
    }
}
