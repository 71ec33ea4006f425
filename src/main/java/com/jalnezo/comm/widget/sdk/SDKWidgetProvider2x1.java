/*
 * Declares 2 by 1 cells, resizable both ways, for size-based handling.
 */
package com.jalnezo.comm.widget.sdk;

/** A home-screen widget placed on 2x1 cells. */
public class SDKWidgetProvider2x1 extends SDKWidgetProvider {
    public SDKWidgetProvider2x1() {
        super(2, 1, true, true);
    }
}
