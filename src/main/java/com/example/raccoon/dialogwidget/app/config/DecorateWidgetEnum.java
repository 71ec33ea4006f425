/*
 * Catalogs the decoration widgets (Doraemon, picture and GIF) as DiscoverItem constants, each
 * holding a group, a widget class and a preview cell width and height. getAll returns the real
 * entries without NULL, in declaration order. The getters return the stored fields unchanged.
 */
package com.example.raccoon.dialogwidget.app.config;

import com.jalnezo.widget.doraemon.DoraemonWidget;
import com.jalnezo.widget.gif.GifWidget;
import com.jalnezo.widget.picture.PictureWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseWidget;
import unnamed.DiscoverItem;

/** The DECORATE group, shaped like MiuiWidgetEnum. */
public enum DecorateWidgetEnum implements DiscoverItem {
    Doraemon(WidgetGroupEnum.DECORATE, DoraemonWidget.class, SpanSize.D4x2),
    Picture(WidgetGroupEnum.DECORATE, PictureWidget.class, SpanSize.D2x2),
    Gif(WidgetGroupEnum.DECORATE, GifWidget.class, SpanSize.D4x2),
    /**
     * NULL carries a null class and the NULL group, so reading clazz from it yields null; getAll
     * removes it before anyone sees the list.
     */
    NULL(WidgetGroupEnum.NULL, null, SpanSize.NULL);

    public WidgetGroupEnum group;
    public Class<? extends BaseWidget> clazz;
    public int spanSize, spanHeight;

    DecorateWidgetEnum(WidgetGroupEnum group, Class<? extends BaseWidget> clazz, SpanSize size) {
        this.group = group;
        this.clazz = clazz;
        this.spanSize = size.w;
        this.spanHeight = size.h;
    }

    /** All entries except NULL, in a new list. */
    public static List<DecorateWidgetEnum> getAll() {
        // The ArrayList copy makes the list resizable so that remove(NULL) can work; the result
        // stays in order Doraemon, Picture, Gif.
        List<DecorateWidgetEnum> all = new ArrayList<>(Arrays.asList(DecorateWidgetEnum.values()));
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
