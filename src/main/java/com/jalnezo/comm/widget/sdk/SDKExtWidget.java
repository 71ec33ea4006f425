/*
 * Abstract widget base that adds nothing to BaseWidget except forwarding the context and launcher
 * id.
 */
package com.jalnezo.comm.widget.sdk;

import android.content.Context;

import unnamed.BaseWidget;

public abstract class SDKExtWidget extends BaseWidget {
    public SDKExtWidget(Context context, int systemWidgetId) {
        super(context, systemWidgetId);
    }
}
