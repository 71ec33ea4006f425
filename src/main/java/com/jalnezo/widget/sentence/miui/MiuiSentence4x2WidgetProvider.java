/*
 * An SDKWidgetProvider bound to MiuiSentence4x2Widget through @WidgetClass, with nothing added.
 */
package com.jalnezo.widget.sentence.miui;

import com.jalnezo.comm.widget.sdk.SDKWidgetProvider;

import unnamed.WidgetClass;

@WidgetClass(MiuiSentence4x2Widget.class)
public class MiuiSentence4x2WidgetProvider extends SDKWidgetProvider {


}
