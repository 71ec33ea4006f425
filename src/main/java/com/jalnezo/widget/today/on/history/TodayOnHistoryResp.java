package com.jalnezo.widget.today.on.history;

import java.io.Serializable;
import java.util.List;

import unnamed.JsonField;

/**
 * Response body of the history request. A code of 0 means success; any other code makes the widget
 * show msg as a toast.
 */
public class TodayOnHistoryResp implements Serializable {

    @JsonField("code")
    private Integer code;
    @JsonField("msg")
    private String msg;
    @JsonField("data")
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
     * One event as received. The widget only reads it and copies its fields into cached items.
     */
    public static class HistoryEvent {
        @JsonField("date")
        private String date;
        @JsonField("title")
        private String title;
        @JsonField("eid")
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
