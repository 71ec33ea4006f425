/*
 * Gson target for the history service reply: a status code, a message and a list of HistoryEvent
 * entries, each with a date, title and eid. The widget reads code first and walks data only when
 * code equals 0.
 */
package com.jalnezo.widget.today.on.history;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TodayOnHistoryResp implements Serializable {

    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<HistoryEvent> data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<HistoryEvent> getData() {
        return data;
    }

    public void setData(List<HistoryEvent> data) {
        this.data = data;
    }

    /**
     * Has no setters. Gson fills the three fields by reflection, and a key missing from the JSON
     * leaves its field null.
     */
    public static class HistoryEvent {
        @SerializedName("date")
        private String date;
        @SerializedName("title")
        private String title;
        @SerializedName("eid")
        private String eid;

        public String getDate() {
            return date;
        }

        public String getEid() {
            return eid;
        }

        public String getTitle() {
            return title;
        }
    }

}
