/*
 * Lists the countdown and stopwatch widgets as DiscoverItem constants, each tying a widget group,
 * a widget class and a preview cell size together. The constructor splits the SpanSize into two
 * plain ints. getAll returns every real entry in declaration order and leaves out the NULL
 * placeholder. The three getters answer DiscoverItem straight from those stored fields.
 */
package com.example.raccoon.dialogwidget.app.config;

import com.jalnezo.widget.chronometer.CardChronometerWidget;
import com.jalnezo.widget.time.BlockTimeWidget;
import com.jalnezo.widget.time.BubbleTimeWidget;
import com.jalnezo.widget.time.CardTimeWidget;
import com.jalnezo.widget.time.ChipTimeWidget;
import com.jalnezo.widget.time.ListTimeWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseWidget;
import unnamed.DiscoverItem;

/** The COUNT_TIME group (countdowns and stopwatches), shaped like MiuiWidgetEnum. */
public enum CountTimeWidgetEnum implements DiscoverItem {
    BubbleTime(WidgetGroupEnum.COUNT_TIME, BubbleTimeWidget.class, SpanSize.D4x1),
    ChipTime(WidgetGroupEnum.COUNT_TIME, ChipTimeWidget.class, SpanSize.D4x1),
    BlockTime(WidgetGroupEnum.COUNT_TIME, BlockTimeWidget.class, SpanSize.D4x1),
    CardTime(WidgetGroupEnum.COUNT_TIME, CardTimeWidget.class, SpanSize.D2x2),
    ListTime(WidgetGroupEnum.COUNT_TIME, ListTimeWidget.class, SpanSize.D4x2),
    CardChronometer(WidgetGroupEnum.COUNT_TIME, CardChronometerWidget.class, SpanSize.D2x2),
    /**
     * NULL is a placeholder with a null class, the NULL group and a 0-by-0 cell; getAll drops it,
     * so it never reaches a list built from getAll.
     */
    NULL(WidgetGroupEnum.NULL, null, SpanSize.NULL);

    public WidgetGroupEnum group;
    public Class<? extends BaseWidget> clazz;
    /**
     * spanSize is the width in columns out of six and spanHeight the rows, both copied from the
     * SpanSize; CardTime's D2x2 stores 3 and 2.
     */
    public int spanSize, spanHeight;

    CountTimeWidgetEnum(WidgetGroupEnum group, Class<? extends BaseWidget> clazz, SpanSize size) {
        this.group = group;
        this.clazz = clazz;
        this.spanSize = size.w;
        this.spanHeight = size.h;
    }

    /** All entries except NULL, in a new list. */
    public static List<CountTimeWidgetEnum> getAll() {
        // values() gives a fresh array and Arrays.asList wraps it at fixed size, so it is copied
        // into an ArrayList first; remove on the bare wrapper would throw
        // UnsupportedOperationException.
        List<CountTimeWidgetEnum> all = new ArrayList<>(Arrays.asList(CountTimeWidgetEnum.values()));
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
