/*
 * A list that the response omits stays null rather than empty, so check each one before iterating.
 */
package com.jalnezo.comm.widget.global.app.bean;

import java.util.List;

/** The server's new and popular widgets. */
public class IssuedWidgetsResp {
    public List<IssuedWidgetBean> newWidgets;
    public List<IssuedWidgetBean> popularWidgets;
}
