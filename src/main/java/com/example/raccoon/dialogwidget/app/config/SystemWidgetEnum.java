/*
 * Lists the system widgets (system panels, the multifunction panel and battery widgets) as
 * DiscoverItem constants, each holding the SYSTEM group, its widget class and a preview cell size.
 * getAll returns the real entries in declaration order without the NULL placeholder. The getters
 * return the stored fields.
 */
package com.example.raccoon.dialogwidget.app.config;

import com.jalnezo.widget.battery.BlockBatteryWidget;
import com.jalnezo.widget.battery.CardBatteryWidget;
import com.jalnezo.widget.quick.start.MultifunctionWidget;
import com.jalnezo.widget.system.panel.CardSystemPanelWidget;
import com.jalnezo.widget.system.panel.SystemPanel2Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseWidget;
import unnamed.DiscoverItem;

/** The SYSTEM group (battery, system panels, the switch panel), shaped like ChatWidgetEnum. */
public enum SystemWidgetEnum implements DiscoverItem {
    CardSystemPanel(WidgetGroupEnum.SYSTEM, CardSystemPanelWidget.class, SpanSize.D4x2),
    /**
     * SystemPanel2 and Multifunction use D2x2, which is 3 columns each, so the two of them can fit
     * side by side in one six-column row.
     */
    SystemPanel2(WidgetGroupEnum.SYSTEM, SystemPanel2Widget.class, SpanSize.D2x2),
    Multifunction(WidgetGroupEnum.SYSTEM, MultifunctionWidget.class, SpanSize.D2x2),
    CardBattery(WidgetGroupEnum.SYSTEM, CardBatteryWidget.class, SpanSize.D4x2),
    BlockBattery(WidgetGroupEnum.SYSTEM, BlockBatteryWidget.class, SpanSize.D4x2),
    /**
     * NULL holds a null class and a 0-by-0 cell; getAll drops it.
     */
    NULL(WidgetGroupEnum.NULL, null, SpanSize.NULL);

    public WidgetGroupEnum group;
    public Class<? extends BaseWidget> clazz;
    public int spanSize, spanHeight;

    SystemWidgetEnum(WidgetGroupEnum group, Class<? extends BaseWidget> clazz, SpanSize size) {
        this.group = group;
        this.clazz = clazz;
        this.spanSize = size.w;
        this.spanHeight = size.h;
    }

    /** All entries except NULL, in a new list. */
    public static List<SystemWidgetEnum> getAll() {
        // The ArrayList copy makes removal possible and gives each caller a list of its own; the
        // five entries keep declaration order.
        List<SystemWidgetEnum> all = new ArrayList<>(Arrays.asList(SystemWidgetEnum.values()));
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
