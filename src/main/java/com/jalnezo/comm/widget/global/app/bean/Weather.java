/*
 * Weather bean whose field names match the JSON keys, underscores included, so a parser can fill
 * the fields by name. Every setter returns this, so a Weather can be built by hand in one chain,
 * e.g. new Weather().setCityid(id).setCity(name).setTem(t). Fields that are never set stay null.
 */
package com.jalnezo.comm.widget.global.app.bean;

/**
 * A city's current weather as the widgets keep it (WeatherStorage): temperature in ºC, the
 * condition, its icon code (wea_img: the source's own code), wind and air quality.
 */
public class Weather {
    private String cityid;
    private String city;
    /**
     * Every value, the temperature included, is kept as a string, so any number parsing is left to
     * the reader.
     */
    private String tem;
    private String wea;
    private String wea_img;
    private String win;
    private String air_level;

    public String getCityid() {
        return cityid;
    }

    public Weather setCityid(String cityid) {
        this.cityid = cityid;
        return this;
    }

    public String getCity() {
        return city;
    }

    public Weather setCity(String city) {
        this.city = city;
        return this;
    }

    public String getTem() {
        return tem;
    }

    public Weather setTem(String tem) {
        this.tem = tem;
        return this;
    }

    public String getWea() {
        return wea;
    }

    public Weather setWea(String wea) {
        this.wea = wea;
        return this;
    }

    public String getWea_img() {
        return wea_img;
    }

    public Weather setWea_img(String wea_img) {
        this.wea_img = wea_img;
        return this;
    }

    public String getWin() {
        return win;
    }

    public Weather setWin(String win) {
        this.win = win;
        return this;
    }

    public String getAir_level() {
        return air_level;
    }

    public Weather setAir_level(String air_level) {
        this.air_level = air_level;
        return this;
    }
}
