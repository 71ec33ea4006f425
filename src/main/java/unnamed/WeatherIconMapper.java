/*
 * Maps a source and a code to a drawable. Any source other than "seniverse", null included, looks
 * the code up in the parallel DW_CODES and DW_ICONS arrays. "seniverse" parses the code as a
 * number and takes the first range in upTo that holds it. A code outside every table gets the 99
 * drawable.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

import java.util.Arrays;

/**
 * The icon of a weather code: Seniverse's now.code ("0".."38") or the app's server's wea_img
 * (qing, yun, yin, yu, lei, xue, wu, shachen, bingbao); anything else ("*") is the unknown icon.
 */
public final class WeatherIconMapper {
    /**
     * Parallel to DW_ICONS: DW_CODES[i] shows DW_ICONS[i], so both arrays must keep the same
     * length and order. yu and lei share one icon, as do wu and shachen, and xue and bingbao.
     */
    private static final String[] DW_CODES = {"qing", "yun", "yin", "yu", "lei", "xue", "wu", "shachen", "bingbao"};
    private static final int[] DW_ICONS = {R.drawable.appwidget_weather_ic_weather_0_2x, R.drawable.appwidget_weather_ic_weather_4_2x,
            R.drawable.appwidget_weather_ic_weather_9_2x, R.drawable.appwidget_weather_ic_weather_13_2x,
            R.drawable.appwidget_weather_ic_weather_13_2x, R.drawable.appwidget_weather_ic_weather_22_2x,
            R.drawable.appwidget_weather_ic_weather_30_2x, R.drawable.appwidget_weather_ic_weather_30_2x,
            R.drawable.appwidget_weather_ic_weather_22_2x};

    private WeatherIconMapper() {
    }

    public static int getIconResource(String source, String code) {
        if (!"seniverse".equals(source)) {
            // indexOf uses equals, so a null or differently cased code gives -1 and the unknown
            // icon.
            int i = Arrays.asList(DW_CODES).indexOf(code);
            return i < 0 ? R.drawable.appwidget_weather_ic_weather_99_2x : DW_ICONS[i];
        }
        int n;
        try {
            n = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            // A code that isn't a number, such as "*" or null, becomes 99, which no range holds.
            n = 99;
        }
        // 0-3 clear, 4 cloudy, 5-8 partly cloudy, 9 overcast, 10-19 rain, 20-25 snow, 26-31 dust and fog
        int[] upTo = {3, 4, 8, 9, 19, 25, 31};
        int[] icons = {R.drawable.appwidget_weather_ic_weather_0_2x, R.drawable.appwidget_weather_ic_weather_4_2x,
                R.drawable.appwidget_weather_ic_weather_8_2x, R.drawable.appwidget_weather_ic_weather_9_2x,
                R.drawable.appwidget_weather_ic_weather_13_2x, R.drawable.appwidget_weather_ic_weather_22_2x,
                R.drawable.appwidget_weather_ic_weather_30_2x};
        // Ranges are tried in ascending order, so each upTo value is the top of a range that
        // starts just above the previous one. For example, "7" passes 3 and 4 and stops at 8,
        // giving the 8 drawable, while "38" or "-1" falls through.
        for (int i = 0; i < upTo.length; i++) {
            if (n >= 0 && n <= upTo[i]) {
                return icons[i];
            }
        }
        return R.drawable.appwidget_weather_ic_weather_99_2x;
    }
}
