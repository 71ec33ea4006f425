/*
 * Lists the weather widgets as DiscoverItem constants, each holding the WEATHER group, its widget
 * class and a preview cell size. getAll returns the four real entries in declaration order without
 * the NULL placeholder. The getters return the stored fields.
 */
package com.example.raccoon.dialogwidget.app.config;

import com.jalnezo.widget.weather.BlockWeatherWidget;
import com.jalnezo.widget.weather.BubbleWeatherWidget;
import com.jalnezo.widget.weather.CardWeatherWidget;
import com.jalnezo.widget.weather.ChipWeatherWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseWidget;
import unnamed.DiscoverItem;

/** The WEATHER group, shaped like MiuiWidgetEnum. */
public enum WeatherWidgetEnum implements DiscoverItem {
    BubbleWeather(WidgetGroupEnum.WEATHER, BubbleWeatherWidget.class, SpanSize.D4x1),
    ChipWeather(WidgetGroupEnum.WEATHER, ChipWeatherWidget.class, SpanSize.D4x1),
    BlockWeather(WidgetGroupEnum.WEATHER, BlockWeatherWidget.class, SpanSize.D4x1),
    CardWeather(WidgetGroupEnum.WEATHER, CardWeatherWidget.class, SpanSize.D4x2),
    /**
     * NULL carries a null class and a 0-by-0 cell; getAll removes it.
     */
    NULL(WidgetGroupEnum.NULL, null, SpanSize.NULL);

    public WidgetGroupEnum group;
    public Class<? extends BaseWidget> clazz;
    /**
     * Bubble, Chip and Block store 6 and 1 from D4x1; CardWeather stores 6 and 2 from D4x2.
     */
    public int spanSize, spanHeight;

    WeatherWidgetEnum(WidgetGroupEnum group, Class<? extends BaseWidget> clazz, SpanSize size) {
        this.group = group;
        this.clazz = clazz;
        this.spanSize = size.w;
        this.spanHeight = size.h;
    }

    /** All entries except NULL, in a new list. */
    public static List<WeatherWidgetEnum> getAll() {
        // The copy into an ArrayList is needed because remove on the fixed-size Arrays.asList view
        // throws; every call builds a new list.
        List<WeatherWidgetEnum> all = new ArrayList<>(Arrays.asList(WeatherWidgetEnum.values()));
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
