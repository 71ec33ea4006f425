/*
 * A Gson target. Fields are filled from the JSON, SerializedName maps the JSON members onto
 * differently named fields, and the getters only read them. Any member missing from the JSON stays
 * null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Seniverse's answer to weather/now.json: results[].location and results[].now. */
public class WeatherResponse {
    /**
     * Null when the answer has no results array, so callers must check it before iterating.
     */
    private List<WeatherResult> results;

    public List<WeatherResult> getResults() {
        return results;
    }

    public static class WeatherResult {
        @SerializedName("location")
        private CityInfo cityInfo;
        @SerializedName("now")
        private WeatherInfo weatherInfo;

        public CityInfo getCityInfo() {
            return cityInfo;
        }

        public WeatherInfo getWeatherInfo() {
            return weatherInfo;
        }
    }

    public static class CityInfo {
        @SerializedName("id")
        private String cityId;
        @SerializedName("name")
        private String cityName;

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }
    }

    public static class WeatherInfo {
        @SerializedName("temperature")
        private String tem;
        @SerializedName("text")
        private String wea;
        /**
         * The code string that WeatherIconMapper parses for the "seniverse" source.
         */
        @SerializedName("code")
        private String weaImg;

        public String getTem() {
            return tem;
        }

        public String getWea() {
            return wea;
        }

        public String getWeaImg() {
            return weaImg;
        }
    }
}
