/*
 * Declares 2 by 2 cells, resizable both ways, for size-based handling.
 */
package com.jalnezo.comm.widget.sdk;

/** A home-screen widget placed on 2x2 cells. */
public class SDKWidgetProvider2x2 extends SDKWidgetProvider {
    public SDKWidgetProvider2x2() {
        super(2, 2, true, true);
    }
}
