/*
 * Keeps the widget it was made for and, on each result, writes through that widget's prefs before
 * refreshing it.
 */
package unnamed;

import com.jalnezo.widget.constellation.CardConstellationWidget;
import com.jalnezo.widget.constellation.data.Constellation;

/** Keeps a fetched day of the horoscope in the widget's prefs and redraws it; a failure keeps what it has. */
public class ConstellationResultHandler implements CardConstellationWidget.ConstellationCallback {
    private final CardConstellationWidget widget;

    public ConstellationResultHandler(CardConstellationWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onResult(boolean success, Constellation constellation) {
        // On failure the constellation argument is never read, and the data is stored before
        // refresh is called.
        if (success) {
            CardConstellationWidget.putConstellationData(widget.prefs, constellation);
            widget.refresh();
        }
    }
}
