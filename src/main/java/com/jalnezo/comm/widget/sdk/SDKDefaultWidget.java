/*
 * Base for the placeholder widget loadWidget builds when a launcher id has no record, carrying the
 * launcher's size and resize hints.
 */
package com.jalnezo.comm.widget.sdk;

import android.content.Context;

import unnamed.BaseWidget;

public abstract class SDKDefaultWidget extends BaseWidget {

    public int minWidth;
    public int minHeight;
    public boolean canVerResize;
    public boolean canHorResize;

    public SDKDefaultWidget(Context context, int systemWidgetId) {
        super(context, systemWidgetId);
    }

    @Override
    public boolean isDefaultWidget() {
        return true;
    }
}
