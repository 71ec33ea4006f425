/*
 * Fixes each preview cell as a final width and height pair; the D2 sizes are 3 wide, half of six,
 * so two of them share a row.
 */
package com.example.raccoon.dialogwidget.app.config;

/**
 * The cell a widget's preview takes in the app's grids: w columns of 6, h rows. D<cells> names
 * the widget size it suits.
 */
public enum SpanSize {
    D2x1(3, 1),
    D2x2(3, 2),
    D4x1(6, 1),
    D4x2(6, 2),
    D6x3(6, 3),
    NULL(0, 0);

    public final int w;
    public final int h;

    SpanSize(int w, int h) {
        this.w = w;
        this.h = h;
    }
}
