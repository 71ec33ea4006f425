/*
 * Lists the text widgets (text cards, site logo and touch-fish widgets) as DiscoverItem constants,
 * each holding the TEXT group, its widget class and a preview cell size. getAll returns the real
 * entries in declaration order without the NULL placeholder, and the getters return the stored
 * fields.
 */
package com.example.raccoon.dialogwidget.app.config;

import com.jalnezo.widget.text.CardTextWidget;
import com.jalnezo.widget.text.ChipTextWidget;
import com.jalnezo.widget.pr.site.logo.PrSiteLogoWidget;
import com.jalnezo.widget.touch.fish.BubbleTouchFishWidget;
import com.jalnezo.widget.touch.fish.CardTouchFishWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseWidget;
import unnamed.DiscoverItem;

/** The TEXT group, shaped like MiuiWidgetEnum. */
public enum TextWidgetEnum implements DiscoverItem {
    CardText(WidgetGroupEnum.TEXT, CardTextWidget.class, SpanSize.D4x2),
    ChipText(WidgetGroupEnum.TEXT, ChipTextWidget.class, SpanSize.D4x1),
    PrSiteLogo(WidgetGroupEnum.TEXT, PrSiteLogoWidget.class, SpanSize.D4x2),
    BubbleTouchFish(WidgetGroupEnum.TEXT, BubbleTouchFishWidget.class, SpanSize.D4x1),
    CardTouchFish(WidgetGroupEnum.TEXT, CardTouchFishWidget.class, SpanSize.D4x2),
    /**
     * The placeholder has no widget class and zero width and height; getAll removes it.
     */
    NULL(WidgetGroupEnum.NULL, null, SpanSize.NULL);

    public WidgetGroupEnum group;
    public Class<? extends BaseWidget> clazz;
    /**
     * Copied from SpanSize w and h: ChipText and BubbleTouchFish store 6 and 1, the other three
     * store 6 and 2.
     */
    public int spanSize, spanHeight;

    TextWidgetEnum(WidgetGroupEnum group, Class<? extends BaseWidget> clazz, SpanSize size) {
        this.group = group;
        this.clazz = clazz;
        this.spanSize = size.w;
        this.spanHeight = size.h;
    }

    /** All entries except NULL, in a new list. */
    public static List<TextWidgetEnum> getAll() {
        // values() gives a fresh array and the ArrayList copy lets remove(NULL) succeed; the
        // fixed-size list from Arrays.asList would throw.
        List<TextWidgetEnum> all = new ArrayList<>(Arrays.asList(TextWidgetEnum.values()));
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
