/*
 * Registers a 4x2 variant of the sentence card. It inherits all view building, taps, throttled
 * fetching and pending-task handling from the 2x2 widget and differs only in its annotations: ids,
 * name, preview size and provider.
 */
package com.jalnezo.widget.sentence.miui;

import android.content.Context;

import unnamed.SentenceDelegate;
import unnamed.ProviderClass;
import unnamed.WidgetBinding;
import unnamed.WidgetInfo;

/**
 * 仿miui风格的句子集小部件
 */
@WidgetInfo(
        widgetId = 87,
        searchId = 1087,
        widgetName = "句子集 4x2",
        previewWidth = 4,
        previewHeight = 2,
        widgetDescription = ""
)
@ProviderClass(MiuiSentence4x2WidgetProvider.class)
@WidgetBinding(SentenceDelegate.class)
public class MiuiSentence4x2Widget extends MiuiSentence2x2Widget {

    public MiuiSentence4x2Widget(Context context, int widgetId) {
        super(context, widgetId);
    }
}
