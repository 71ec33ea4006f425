/*
 * Declares 4 by 2 cells, resizable both ways, for size-based handling.
 */
package com.jalnezo.comm.widget.sdk;

/** A home-screen widget placed on 4x2 cells. */
public class SDKWidgetProvider4x2 extends SDKWidgetProvider {
    public SDKWidgetProvider4x2() {
        super(4, 2, true, true);
    }
}
