/*
 * Gson model for Seniverse's city search: the results array maps to cities, and each entry's path
 * field maps to location.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Seniverse's answer to location/search.json: each location's id and path "city,province,country". */
public class SeniverseCityResponse {
    @SerializedName("results")
    private List<CityEntry> cities;

    public List<CityEntry> getCities() {
        return cities;
    }

    public static class CityEntry {
        private String id;
        @SerializedName("path")
        private String location;

        public String getId() {
            return id;
        }

        public String getLocation() {
            return location;
        }
    }
}
