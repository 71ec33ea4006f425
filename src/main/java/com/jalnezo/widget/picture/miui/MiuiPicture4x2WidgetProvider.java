/*
 * Empty provider tied to MiuiPicture4x2Widget by its WidgetClass annotation; SDKWidgetProvider
 * supplies all behavior.
 */
package com.jalnezo.widget.picture.miui;

import com.jalnezo.comm.widget.sdk.SDKWidgetProvider;

import unnamed.WidgetClass;

@WidgetClass(MiuiPicture4x2Widget.class)
public class MiuiPicture4x2WidgetProvider extends SDKWidgetProvider {

}
