/*
 * An SDKWidgetProvider bound to MiuiSentence2x2Widget through @WidgetClass, with nothing added.
 */
package com.jalnezo.widget.sentence.miui;

import com.jalnezo.comm.widget.sdk.SDKWidgetProvider;

import unnamed.WidgetClass;

@WidgetClass(MiuiSentence2x2Widget.class)
public class MiuiSentence2x2WidgetProvider extends SDKWidgetProvider {

}
