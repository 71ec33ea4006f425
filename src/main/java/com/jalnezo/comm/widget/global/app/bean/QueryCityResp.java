/*
 * Bean for the city-search result, with getters and setters around a list of DataBean entries.
 * Each entry holds an id and the cityzh, provincezh and countryzh names. The id is the code that
 * getWeather takes as cityId.
 */
package com.jalnezo.comm.widget.global.app.bean;

import java.util.List;

/** The cities whose names match a search, with their weather codes (the app's server, or Seniverse's mapped). */
public class QueryCityResp {
    /**
     * Null when the parsed body has no data field; an empty array gives an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One matching city; every field is a string, and any of them is null if the entry omits it.
     */
    public static class DataBean {
        private String id;
        private String cityzh;
        private String provincezh;
        private String countryzh;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCityzh() {
            return cityzh;
        }

        public void setCityzh(String cityzh) {
            this.cityzh = cityzh;
        }

        public String getProvincezh() {
            return provincezh;
        }

        public void setProvincezh(String provincezh) {
            this.provincezh = provincezh;
        }

        public String getCountryzh() {
            return countryzh;
        }

        public void setCountryzh(String countryzh) {
            this.countryzh = countryzh;
        }
    }
}
