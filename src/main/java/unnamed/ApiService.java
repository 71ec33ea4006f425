/*
 * A Retrofit service for history events by month and day; build supplies today's date.
 */
package unnamed;

import com.jalnezo.widget.today.on.history.TodayOnHistoryResp;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Today in history's service. Its address is the setting raccoon.history, else the app's server's
 * (AppConstants.BASE_URL).
 */
public interface ApiService {
    /**
     * Read once when the interface is first loaded, so a later change to the property has no
     * effect.
     */
    String BASE_URL = System.getProperty("raccoon.history", AppConstants.BASE_URL);

    /** The events of that day (month 1..12) in the years before: {code, msg, data: [{date, title, eid}]}. */
    @GET("history/events")
    Call<TodayOnHistoryResp> getEvents(@Query("month") int month, @Query("day") int day);

    /** Today's events, by the phone's clock. */
    default Call<TodayOnHistoryResp> build() {
        // Uses the phone's default time zone.
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        // Calendar.MONTH counts from 0, so the +1 is needed: March is 2 and is sent as 3.
        return getEvents(today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }
}
