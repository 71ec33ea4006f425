/*
 * Maps the server's hot search reply with Gson. The list type comes from HotListResp, and each
 * entry becomes a HotItem.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/** Bilibili's hot searches from the app's server: {code, msg, data: [{title, name, url}]}. */
public class BiliHotResp extends HotListResp<BiliHotResp.HotItem> {
    /** A search as shown (title), the keyword it searches (name) and its page. */
    public static class HotItem {
        /**
         * Gson fills these fields from the JSON keys of the same names. The class has only
         * getters, so items are read-only once parsed.
         */
        @SerializedName("title")
        private String title;
        @SerializedName("name")
        private String name;
        @SerializedName("url")
        private String url;

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
