/*
 * A Retrofit service whose methods each return an unstarted Call for the given key and query, for
 * the caller to execute or enqueue. getInstance delegates to ActivityUtils.createService on every
 * call and passes a base address that a system property can override.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Seniverse's weather API (v3), with the user's own key; answers arrive on the main thread. Its
 * address is the setting raccoon.seniverse, else the app's server's (AppConstants.BASE_URL).
 */
public interface WeatherApiClient {
    /** The current weather of location (a location id or a name). */
    @GET("v3/weather/now.json")
    Call<WeatherResponse> getWeather(@Query("key") String key, @Query("location") String location);

    /** The locations whose names match q. */
    @GET("v3/location/search.json")
    Call<SeniverseCityResponse> searchCities(@Query("key") String key, @Query("q") String q);

    static WeatherApiClient getInstance() {
        return ActivityUtils.createService(WeatherApiClient.class, System.getProperty("raccoon.seniverse", AppConstants.BASE_URL));
    }
}
