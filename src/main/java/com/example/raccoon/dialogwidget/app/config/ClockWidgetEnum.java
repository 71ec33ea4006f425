/*
 * Lists the clock widgets for the catalog, returned by getAll in declaration order. Each entry
 * holds its group, widget class and the width and height of its SpanSize. getDiscoverSpanSize
 * reports the width, which HomeFragment.previews uses to pick a 4x2 or 2x2 preview. Every real
 * entry is in the CLOCK group, including the weather clocks and the ones from other packages. NULL
 * is a placeholder with no class that getAll removes.
 */
package com.example.raccoon.dialogwidget.app.config;

import com.jalnezo.widget.clock.AnalogClock73Widget;
import com.jalnezo.widget.clock.Android12Clock1Widget;
import com.jalnezo.widget.clock.Android12Clock2Widget;
import com.jalnezo.widget.clock.BlockClockWidget;
import com.jalnezo.widget.clock.BubbleClockWidget;
import com.jalnezo.widget.clock.CardClockWidget;
import com.jalnezo.widget.clock.ChipClockWidget;
import com.jalnezo.widget.clock.Clock1111Widget;
import com.jalnezo.widget.clock.Clock2222Widget;
import com.jalnezo.widget.clock.CreativeWidget102;
import com.jalnezo.widget.clock.MonthWidthTimeClockWidget;
import com.jalnezo.widget.clock.WeekClockWidget;
import com.jalnezo.widget.stardewvalley.StardewvalleyCircleClockWidget;
import com.jalnezo.widget.stardewvalley.StardewvalleyGoldClock104Widget;
import com.jalnezo.widget.stardewvalley.StardewvalleyPanel105Widget;
import com.jalnezo.widget.weather.ClockWeatherWidget1;
import com.jalnezo.widget.weather.ClockWeatherWidget2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseWidget;
import unnamed.DiscoverItem;

/** The CLOCK group (clocks and Stardew clocks), shaped like MiuiWidgetEnum. */
public enum ClockWidgetEnum implements DiscoverItem {
    Clock1111(WidgetGroupEnum.CLOCK, Clock1111Widget.class, SpanSize.D2x2),
    Clock2222(WidgetGroupEnum.CLOCK, Clock2222Widget.class, SpanSize.D2x2),
    AnalogClock73(WidgetGroupEnum.CLOCK, AnalogClock73Widget.class, SpanSize.D2x2),
    Android12Clock1(WidgetGroupEnum.CLOCK, Android12Clock1Widget.class, SpanSize.D2x2),
    Android12Clock2(WidgetGroupEnum.CLOCK, Android12Clock2Widget.class, SpanSize.D2x2),
    /**
     * The 4x1 and 2x1 entries store their size as given, but HomeFragment.previews still shows any
     * span below 6 as 2x2 and 6 or more as 4x2.
     */
    BubbleClock(WidgetGroupEnum.CLOCK, BubbleClockWidget.class, SpanSize.D4x1),
    ChipClock(WidgetGroupEnum.CLOCK, ChipClockWidget.class, SpanSize.D4x1),
    BlockClock(WidgetGroupEnum.CLOCK, BlockClockWidget.class, SpanSize.D4x1),
    CardClock(WidgetGroupEnum.CLOCK, CardClockWidget.class, SpanSize.D4x2),
    MonthWidthTimeClock(WidgetGroupEnum.CLOCK, MonthWidthTimeClockWidget.class, SpanSize.D2x1),
    WeekClock(WidgetGroupEnum.CLOCK, WeekClockWidget.class, SpanSize.D2x1),
    CreativeWidget102(WidgetGroupEnum.CLOCK, CreativeWidget102.class, SpanSize.D2x2),
    StardewvalleyGoldClock104(WidgetGroupEnum.CLOCK, StardewvalleyGoldClock104Widget.class, SpanSize.D2x2),
    StardewvalleyCircleClock(WidgetGroupEnum.CLOCK, StardewvalleyCircleClockWidget.class, SpanSize.D2x2),
    StardewvalleyPanel105(WidgetGroupEnum.CLOCK, StardewvalleyPanel105Widget.class, SpanSize.D2x2),
    ClockWeather1(WidgetGroupEnum.CLOCK, ClockWeatherWidget1.class, SpanSize.D4x2),
    ClockWeather2(WidgetGroupEnum.CLOCK, ClockWeatherWidget2.class, SpanSize.D4x2),
    /**
     * Placeholder with a null class in the NULL group. It stays in values() and valueOf, but
     * getAll leaves it out.
     */
    NULL(WidgetGroupEnum.NULL, null, SpanSize.NULL);

    public WidgetGroupEnum group;
    public Class<? extends BaseWidget> clazz;
    /**
     * Set once in the constructor. getDiscoverSpanSize returns spanSize, and no method here reads
     * spanHeight.
     */
    public int spanSize, spanHeight;

    ClockWidgetEnum(WidgetGroupEnum group, Class<? extends BaseWidget> clazz, SpanSize size) {
        this.group = group;
        this.clazz = clazz;
        this.spanSize = size.w;
        this.spanHeight = size.h;
    }

    /** All entries except NULL, in a new list. */
    public static List<ClockWidgetEnum> getAll() {
        // Example: values() has 18 entries with NULL last, so getAll returns the 17 clocks in
        // declaration order.
        List<ClockWidgetEnum> all = new ArrayList<>(Arrays.asList(ClockWidgetEnum.values()));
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
