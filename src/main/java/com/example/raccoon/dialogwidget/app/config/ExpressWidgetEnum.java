/*
 * Lists the two express-tracking widgets as DiscoverItem constants with their group, widget class
 * and preview cell size. getAll hands back the real entries without the NULL placeholder, and the
 * getters return the stored fields.
 */
package com.example.raccoon.dialogwidget.app.config;

import com.jalnezo.widget.express.ChipExpressWidget;
import com.jalnezo.widget.express.ListExpressWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseWidget;
import unnamed.DiscoverItem;

/** The EXPRESS group, shaped like MiuiWidgetEnum. */
public enum ExpressWidgetEnum implements DiscoverItem {
    ChipExpress(WidgetGroupEnum.EXPRESS, ChipExpressWidget.class, SpanSize.D4x1),
    ListExpress(WidgetGroupEnum.EXPRESS, ListExpressWidget.class, SpanSize.D4x2),
    /**
     * The placeholder has no widget class and a 0-by-0 cell; getAll leaves it out.
     */
    NULL(WidgetGroupEnum.NULL, null, SpanSize.NULL);

    public WidgetGroupEnum group;
    public Class<? extends BaseWidget> clazz;
    public int spanSize, spanHeight;

    ExpressWidgetEnum(WidgetGroupEnum group, Class<? extends BaseWidget> clazz, SpanSize size) {
        this.group = group;
        this.clazz = clazz;
        this.spanSize = size.w;
        this.spanHeight = size.h;
    }

    /** All entries except NULL, in a new list. */
    public static List<ExpressWidgetEnum> getAll() {
        // Leaves ChipExpress then ListExpress; each call builds a new list, so a caller may change
        // its copy without affecting other callers.
        List<ExpressWidgetEnum> all = new ArrayList<>(Arrays.asList(ExpressWidgetEnum.values()));
        all.remove(NULL);
        return all;
    }

    @Override
    public int getDiscoverSpanSize() {
        return spanSize;
    }

    @Override
    public WidgetGroupEnum getGroup() {
        return group;
    }

    @Override
    public Class<? extends BaseWidget> getWidgetClass() {
        return clazz;
    }
}
