/*
 * Maps a JSON reply with a code, a message and a list of hot items onto Java fields through Gson's
 * SerializedName keys. Both classes are Serializable, so a parsed reply can be stored or passed
 * along whole.
 */
package com.jalnezo.widget.news.data;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class WeiboHotResp implements Serializable {
    @SerializedName("code")
    private Integer code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private List<HotItem> data;

    public Integer getCode() {
        return code;
    }

    public List<HotItem> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(List<HotItem> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Exposes only getters, so its fields are filled by Gson during parsing. The hot word count
     * stays a string exactly as it arrives.
     */
    static public class HotItem implements Serializable {
        @SerializedName("hottag")
        private String hotTag;

        @SerializedName("hotword")
        private String hotword;

        @SerializedName("hotwordnum")
        private String hotwordNum;

        public String getHotTag() {
            return hotTag;
        }

        public String getHotword() {
            return hotword;
        }

        public String getHotwordNum() {
            return hotwordNum;
        }
    }
}
