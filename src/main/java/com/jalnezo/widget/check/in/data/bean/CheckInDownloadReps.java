/*
 * Holds the server's check-in reply, a status code and message with two lists, and the shapes of
 * items and logs sent to it. Its top-level fields have no setters and are only read through the
 * getters. DataBean.of and LogBean.of copy a local CheckInItem or CheckInLog field for field into
 * those shapes.
 */
package com.jalnezo.widget.check.in.data.bean;

import com.jalnezo.widget.check.in.data.db.entities.CheckInItem;
import com.jalnezo.widget.check.in.data.db.entities.CheckInLog;

import java.util.List;

/**
 * The app's server's answer on check-ins (code 0: done, else msg says why): the signed-in user's
 * items and their logs. An item or log posted to the server is a DataBean or LogBean.
 */
public class CheckInDownloadReps {
    private int code;
    private String msg;
    private List<DataBean> data;
    private List<LogBean> log;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public List<LogBean> getLog() {
        return log;
    }

    public static class DataBean {
        private String checkInItemId;
        private String checkInTitle;
        private int checkInStatus;
        private long checkInCreateTime;
        private long checkInFinishTime;

        /**
         * Each field is copied as is, so a DataBean built from an item with uid "a" and status 1
         * has checkInItemId "a" and checkInStatus 1, and both times stay in the item's own units.
         */
        public static DataBean of(CheckInItem item) {
            DataBean bean = new DataBean();
            bean.checkInItemId = item.uid;
            bean.checkInTitle = item.title;
            bean.checkInStatus = item.status;
            bean.checkInCreateTime = item.createTime;
            bean.checkInFinishTime = item.finishTime;
            return bean;
        }

        public String getCheckInItemId() {
            return checkInItemId;
        }

        public String getCheckInTitle() {
            return checkInTitle;
        }

        public int getCheckInStatus() {
            return checkInStatus;
        }

        public long getCheckInCreateTime() {
            return checkInCreateTime;
        }

        public long getCheckInFinishTime() {
            return checkInFinishTime;
        }
    }

    public static class LogBean {
        private String checkInItemId;
        private String checkInLogId;
        private int checkInYear;
        private String checkInLog;

        /**
         * The ids change places in name: the log's guid, which is its item's uid, becomes
         * checkInItemId, and the log's own uid becomes checkInLogId.
         */
        public static LogBean of(CheckInLog log) {
            LogBean bean = new LogBean();
            bean.checkInItemId = log.guid;
            bean.checkInLogId = log.uid;
            bean.checkInYear = log.year;
            // The log string is passed unchanged, so it keeps its 12 comma-separated months.
            bean.checkInLog = log.log;
            return bean;
        }

        public String getCheckInItemId() {
            return checkInItemId;
        }

        public String getCheckInLogId() {
            return checkInLogId;
        }

        public int getCheckInYear() {
            return checkInYear;
        }

        public String getCheckInLog() {
            return checkInLog;
        }
    }
}
