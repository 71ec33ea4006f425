/*
 * Lists the app usage statistics widgets as DiscoverItem constants, each holding the TIME group,
 * its widget class and a preview cell size. getAll returns the four real entries in declaration
 * order without the NULL placeholder. The getters return the stored fields unchanged.
 */
package com.example.raccoon.dialogwidget.app.config;

import com.jalnezo.widget.usage.stats.BubbleUsageStatsWidget;
import com.jalnezo.widget.usage.stats.CardUsageStatsWidget;
import com.jalnezo.widget.usage.stats.ChipUsageStatsWidget;
import com.jalnezo.widget.usage.stats.GridUsageStatsWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseWidget;
import unnamed.DiscoverItem;

/** The TIME group (APP使用时间: today's app usage), shaped like ChatWidgetEnum. */
public enum TimeWidgetEnum implements DiscoverItem {
    CardUsageStats(WidgetGroupEnum.TIME, CardUsageStatsWidget.class, SpanSize.D4x2),
    GridUsageStats(WidgetGroupEnum.TIME, GridUsageStatsWidget.class, SpanSize.D4x2),
    ChipUsageStats(WidgetGroupEnum.TIME, ChipUsageStatsWidget.class, SpanSize.D4x1),
    BubbleUsageStats(WidgetGroupEnum.TIME, BubbleUsageStatsWidget.class, SpanSize.D4x1),
    /**
     * NULL carries a null class and the NULL group; getAll removes it before the list goes out.
     */
    NULL(WidgetGroupEnum.NULL, null, SpanSize.NULL);

    public WidgetGroupEnum group;
    public Class<? extends BaseWidget> clazz;
    /**
     * Card and Grid store 6 and 2 from D4x2; Chip and Bubble store 6 and 1 from D4x1.
     */
    public int spanSize, spanHeight;

    TimeWidgetEnum(WidgetGroupEnum group, Class<? extends BaseWidget> clazz, SpanSize size) {
        this.group = group;
        this.clazz = clazz;
        this.spanSize = size.w;
        this.spanHeight = size.h;
    }

    /** All entries except NULL, in a new list. */
    public static List<TimeWidgetEnum> getAll() {
        // Copying into an ArrayList is needed for remove(NULL) to work; each call returns a new
        // list that the caller may change.
        List<TimeWidgetEnum> all = new ArrayList<>(Arrays.asList(TimeWidgetEnum.values()));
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
