/*
 * Lists the check-in and target widgets as DiscoverItem constants, each holding the UP group, its
 * widget class and a D4x2 preview cell. getAll returns them in declaration order without the NULL
 * placeholder, and the getters return the stored fields.
 */
package com.example.raccoon.dialogwidget.app.config;

import com.jalnezo.widget.check.in.CheckInWidget;
import com.jalnezo.widget.target.TargetWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseWidget;
import unnamed.DiscoverItem;

/** The UP group (habits and goals), shaped like TodoWidgetEnum. */
public enum UpWidgetEnum implements DiscoverItem {
    CheckIn(WidgetGroupEnum.UP, CheckInWidget.class, SpanSize.D4x2),
    Target(WidgetGroupEnum.UP, TargetWidget.class, SpanSize.D4x2),
    /**
     * The placeholder has a null class and zero size; getAll drops it.
     */
    NULL(WidgetGroupEnum.NULL, null, SpanSize.NULL);

    public WidgetGroupEnum group;
    public Class<? extends BaseWidget> clazz;
    public int spanSize, spanHeight;

    UpWidgetEnum(WidgetGroupEnum group, Class<? extends BaseWidget> clazz, SpanSize size) {
        this.group = group;
        this.clazz = clazz;
        this.spanSize = size.w;
        this.spanHeight = size.h;
    }

    /** All entries except NULL, in a new list. */
    public static List<UpWidgetEnum> getAll() {
        // The ArrayList copy allows remove(NULL) and gives each caller its own list: CheckIn, then
        // Target.
        List<UpWidgetEnum> all = new ArrayList<>(Arrays.asList(UpWidgetEnum.values()));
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
