/*
 * Gathers every group enum's getAll list into one DiscoverItem list in a fixed order and filters
 * that list by group. Both methods build new lists on every call, and nothing is cached.
 */
package com.example.raccoon.dialogwidget.app.config;

import java.util.ArrayList;
import java.util.List;

import unnamed.DiscoverItem;

/** Every widget the app offers, from the group enums, in the order the app lists them. */
public final class WidgetCatalog {
    private WidgetCatalog() {
    }

    /**
     * The result follows this addAll order group by group, and each group keeps its own
     * declaration order; a group enum not added here never appears.
     */
    public static List<DiscoverItem> getAll() {
        List<DiscoverItem> all = new ArrayList<>();
        all.addAll(OneWidgetEnum.getAll());
        all.addAll(CountTimeWidgetEnum.getAll());
        all.addAll(NumWidgetEnum.getAll());
        all.addAll(ClockWidgetEnum.getAll());
        all.addAll(CalendarWidgetEnum.getAll());
        all.addAll(TodoWidgetEnum.getAll());
        all.addAll(UpWidgetEnum.getAll());
        all.addAll(ToolWidgetEnum.getAll());
        all.addAll(MusicWidgetEnum.getAll());
        all.addAll(ExpressWidgetEnum.getAll());
        all.addAll(WeatherWidgetEnum.getAll());
        all.addAll(ChatWidgetEnum.getAll());
        all.addAll(NewInfoWidgetEnum.getAll());
        all.addAll(SystemWidgetEnum.getAll());
        all.addAll(TimeWidgetEnum.getAll());
        all.addAll(TextWidgetEnum.getAll());
        all.addAll(DecorateWidgetEnum.getAll());
        all.addAll(MiuiWidgetEnum.getAll());
        return all;
    }

    /**
     * Rebuilds the full list on each call and keeps items whose group is the same constant;
     * WidgetGroupEnum.NULL matches nothing as long as every group's getAll drops its NULL entry.
     */
    public static List<DiscoverItem> getGroup(WidgetGroupEnum group) {
        List<DiscoverItem> items = new ArrayList<>();
        for (DiscoverItem item : getAll()) {
            if (item.getGroup() == group) {
                items.add(item);
            }
        }
        return items;
    }
}
