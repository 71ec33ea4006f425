/*
 * A Gson model of a hot-search response; HotListResp's type argument gives the shape of each row
 * as a HotItem.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/** Baidu's hot searches from the app's server: {code, msg, data: [{word, hotNum, flag}]}. */
public class BaiduHotResp extends HotListResp<BaiduHotResp.HotItem> {
    /** A search: its words, how hot it is and its tag ("热" or none). */
    public static class HotItem {
        /**
         * Gson fills these fields by their SerializedName; a row missing from the JSON leaves its
         * field at null (strings) or 0 (hotNum).
         */
        @SerializedName("word")
        private String word;
        @SerializedName("hotNum")
        private long hotNum;
        @SerializedName("flag")
        private String flag;

        public String getWord() {
            return word;
        }

        public long getHotNum() {
            return hotNum;
        }

        public String getFlag() {
            return flag;
        }
    }
}
