/*
 * Holds a status code and a Data payload that extends Constellation. With no setters shown, unset
 * fields read as 0 and null.
 */
package com.jalnezo.widget.constellation.data;

/** The horoscope service's answer: code 0 and the sign's figures of the day. */
public class ConstellationTodayResp {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /** One sign's day, in the fields of the kept Constellation (date as yyyyMMdd). */
    public static class Data extends Constellation {
    }
}
