/*
 * Public fields are filled by name from the server's JSON; a missing theme stays 0, which is
 * outside the 1 to 6 range.
 */
package com.jalnezo.comm.widget.global.app.bean;

/** A widget the app's server features on the home tab. theme (1 to 6) picks the card's colours. */
public class IssuedWidgetBean {
    public int widgetId;
    public String widgetName;
    public String widgetDescription;
    public String previewImg;
    public int theme;
}
