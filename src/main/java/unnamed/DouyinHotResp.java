/*
 * Gson target for the hot-list reply, binding HotListResp's item type to HotItem so getData yields
 * these topics; Gson fills the fields through their SerializedName keys and callers read them
 * through the getters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/** Douyin's hot list from the app's server: {code, msg, data: [{title, hotNum, labelType}]}. */
public class DouyinHotResp extends HotListResp<DouyinHotResp.HotItem> {
    /** A topic: its title, how hot it is and its label (1 新, 2 荐, 3 热, 5 首, 8 独; none else). */
    public static class HotItem {
        @SerializedName("title")
        private String title;
        @SerializedName("hotNum")
        private long hotNum;
        @SerializedName("labelType")
        private Integer labelType;

        public String getTitle() {
            return title;
        }

        public long getHotNum() {
            return hotNum;
        }

        public Integer getLabelType() {
            return labelType;
        }
    }
}
