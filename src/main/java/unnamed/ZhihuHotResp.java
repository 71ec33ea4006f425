/*
 * Gson maps each list entry onto HotItem through the SerializedName keys, and HotListResp, typed
 * with HotItem, holds the surrounding response.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/** Zhihu's hot list from the app's server: {code, msg, data: [{query, url}]}. */
public class ZhihuHotResp extends HotListResp<ZhihuHotResp.HotItem> {
    /** A question searched for and its page. */
    public static class HotItem {
        /**
         * Gson leaves a field null when its key is missing from the JSON, and the getters return
         * it as is.
         */
        @SerializedName("query")
        private String query;
        @SerializedName("url")
        private String url;

        public String getQuery() {
            return query;
        }

        public String getUrl() {
            return url;
        }
    }
}
