/*
 * Lists the counter widgets as DiscoverItem constants, each holding the NUM group, its widget
 * class and a preview cell size. getAll returns the three real entries in declaration order
 * without the NULL placeholder, and the getters return the stored fields.
 */
package com.example.raccoon.dialogwidget.app.config;

import com.jalnezo.widget.count.tool.BlockCountToolWidget;
import com.jalnezo.widget.count.tool.CardCountToolWidget;
import com.jalnezo.widget.count.tool.ChipCountToolWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseWidget;
import unnamed.DiscoverItem;

/** The NUM group (counters), shaped like MiuiWidgetEnum. */
public enum NumWidgetEnum implements DiscoverItem {
    /**
     * ChipCountTool uses D4x2, a taller cell than BlockCountTool's D4x1, though both are six
     * columns wide.
     */
    ChipCountTool(WidgetGroupEnum.NUM, ChipCountToolWidget.class, SpanSize.D4x2),
    BlockCountTool(WidgetGroupEnum.NUM, BlockCountToolWidget.class, SpanSize.D4x1),
    CardCountTool(WidgetGroupEnum.NUM, CardCountToolWidget.class, SpanSize.D4x2),
    /**
     * NULL carries no widget class and a 0-by-0 cell; getAll removes it.
     */
    NULL(WidgetGroupEnum.NULL, null, SpanSize.NULL);

    public WidgetGroupEnum group;
    public Class<? extends BaseWidget> clazz;
    public int spanSize, spanHeight;

    NumWidgetEnum(WidgetGroupEnum group, Class<? extends BaseWidget> clazz, SpanSize size) {
        this.group = group;
        this.clazz = clazz;
        this.spanSize = size.w;
        this.spanHeight = size.h;
    }

    /** All entries except NULL, in a new list. */
    public static List<NumWidgetEnum> getAll() {
        // The copy into a new ArrayList lets remove(NULL) work and gives each caller its own list.
        List<NumWidgetEnum> all = new ArrayList<>(Arrays.asList(NumWidgetEnum.values()));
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
