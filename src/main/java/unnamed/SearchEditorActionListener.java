/*
 * Connects a text field's keyboard action to the city search of WeatherCityActivity.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jalnezo.widget.weather.activity.WeatherCityActivity;

/** The keyboard's search key searches the cities named by what was typed. */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final WeatherCityActivity screen;
    private final TextView input;

    public SearchEditorActionListener(WeatherCityActivity screen, TextView input) {
        this.screen = screen;
        this.input = input;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for any other action lets the system handle it as usual.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        screen.queryCity(input.getText().toString());
        // Returning true marks the search action as handled, and the query is the field's full
        // text as typed.
        return true;
    }
}
