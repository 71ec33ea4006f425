/*
 * Carries the row padding in dp and the search response to CityAdapter. On creation it scrolls the
 * given layout manager back to the first row, so a new result starts at the top.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnezo.comm.widget.global.app.bean.QueryCityResp;

/** What a CityAdapter shows: the cities found, each row padded by padding dp, the list back at its top. */
public class CityAdapterHelper {
    public final int padding;
    public final QueryCityResp data;

    public CityAdapterHelper(int padding, RecyclerView listView, LinearLayoutManager layoutManager, QueryCityResp data) {
        this.padding = padding;
        this.data = data;
        layoutManager.scrollToPosition(0);
    }
}
