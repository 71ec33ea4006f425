/*
 * A Retrofit service: getToday sends consName and type as query parameters to constellation/getAll
 * and parses the reply into ConstellationTodayResp. BASE_URL is read once, when the field is first
 * used.
 */
package unnamed;

import com.jalnezo.widget.constellation.data.ConstellationTodayResp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The horoscope service. Its address is the setting raccoon.horoscope, else the app's server's
 * (AppConstants.BASE_URL).
 */
public interface ConstellationApi {
    String BASE_URL = System.getProperty("raccoon.horoscope", AppConstants.BASE_URL);

    /** The figures of the sign (its Chinese name, e.g. 白羊座) for type "today". */
    @GET("constellation/getAll")
    Call<ConstellationTodayResp> getToday(@Query("consName") String consName, @Query("type") String type);
}
