/*
 * Declares 4 by 4 cells, resizable both ways, for size-based handling.
 */
package com.jalnezo.comm.widget.sdk;

/** A home-screen widget placed on 4x4 cells. */
public class SDKWidgetProvider4x4 extends SDKWidgetProvider {
    public SDKWidgetProvider4x4() {
        super(4, 4, true, true);
    }
}
