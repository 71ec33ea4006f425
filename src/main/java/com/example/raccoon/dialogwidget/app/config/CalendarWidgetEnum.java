/*
 * Lists the calendar widgets for the catalog, each with its group, widget class and preview span.
 * The constructor splits a SpanSize into spanSize (its width) and spanHeight. Only the width is
 * reported through getDiscoverSpanSize. NULL is a placeholder with no class that getAll always
 * leaves out, so callers see only real widgets, in declaration order.
 */
package com.example.raccoon.dialogwidget.app.config;

import com.jalnezo.widget.calendar.Calendar2x2Widget;
import com.jalnezo.widget.calendar.Calendar4x2Widget;
import com.jalnezo.widget.calendar.CalendarApple2x2Widget;
import com.jalnezo.widget.calendar.CalendarHolidayWidget;
import com.jalnezo.widget.calendar.CalendarLunar2x2Widget;
import com.jalnezo.widget.calendar.CalendarPure4x2Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseWidget;
import unnamed.DiscoverItem;

/** The CALENDAR group, shaped like MiuiWidgetEnum. */
public enum CalendarWidgetEnum implements DiscoverItem {
    Calendar2x2(WidgetGroupEnum.CALENDAR, Calendar2x2Widget.class, SpanSize.D2x2),
    Calendar4x2(WidgetGroupEnum.CALENDAR, Calendar4x2Widget.class, SpanSize.D4x2),
    CalendarApple2x2(WidgetGroupEnum.CALENDAR, CalendarApple2x2Widget.class, SpanSize.D2x2),
    CalendarPure4x2(WidgetGroupEnum.CALENDAR, CalendarPure4x2Widget.class, SpanSize.D4x2),
    CalendarLunar2x2(WidgetGroupEnum.CALENDAR, CalendarLunar2x2Widget.class, SpanSize.D2x2),
    CalendarHoliday(WidgetGroupEnum.CALENDAR, CalendarHolidayWidget.class, SpanSize.D4x2),
    /**
     * Has a null class and the NULL group, so getWidgetClass returns null for it.
     */
    NULL(WidgetGroupEnum.NULL, null, SpanSize.NULL);

    public WidgetGroupEnum group;
    public Class<? extends BaseWidget> clazz;
    /**
     * spanSize is the preview width: HomeFragment.previews turns a width of 6 or more into a 4x2
     * preview and anything less into 2x2.
     */
    public int spanSize, spanHeight;

    CalendarWidgetEnum(WidgetGroupEnum group, Class<? extends BaseWidget> clazz, SpanSize size) {
        this.group = group;
        this.clazz = clazz;
        this.spanSize = size.w;
        this.spanHeight = size.h;
    }

    /** All entries except NULL, in a new list. */
    public static List<CalendarWidgetEnum> getAll() {
        // Copied into an ArrayList because a list from Arrays.asList can't remove. remove(NULL)
        // drops its single occurrence.
        List<CalendarWidgetEnum> all = new ArrayList<>(Arrays.asList(CalendarWidgetEnum.values()));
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
