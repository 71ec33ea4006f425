/*
 * Lists the widget entries of the MIUI group, each tying a widget class to a group and to a width
 * and height copied out of a SpanSize at construction. getAll hands out every entry except the
 * NULL placeholder, and the DiscoverItem overrides expose the stored width and class.
 */
package com.example.raccoon.dialogwidget.app.config;

import com.jalnezo.widget.chronometer.minu.MiuiChronometer2x2Widget;
import com.jalnezo.widget.picture.miui.MiuiPicture2x2Widget;
import com.jalnezo.widget.picture.miui.MiuiPicture4x2Widget;
import com.jalnezo.widget.picture.miui.MiuiPicture4x4Widget;
import com.jalnezo.widget.sentence.miui.MiuiSentence2x2Widget;
import com.jalnezo.widget.sentence.miui.MiuiSentence4x2Widget;
import com.jalnezo.widget.todo.miui.MiuiTodo4x2Widget;
import com.jalnezo.widget.todo.miui.MiuiTodo4x4Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseWidget;
import unnamed.DiscoverItem;

public enum MiuiWidgetEnum implements DiscoverItem {
    MiuiSentence2x2(WidgetGroupEnum.MIUI, MiuiSentence2x2Widget.class, SpanSize.D2x2),
    MiuiSentence4x2(WidgetGroupEnum.MIUI, MiuiSentence4x2Widget.class, SpanSize.D4x2),
    MiuiChronometer2x2(WidgetGroupEnum.MIUI, MiuiChronometer2x2Widget.class, SpanSize.D2x2),
    MiuiTodo4x2(WidgetGroupEnum.MIUI, MiuiTodo4x2Widget.class, SpanSize.D4x2),
    MiuiPicture2x2(WidgetGroupEnum.MIUI, MiuiPicture2x2Widget.class, SpanSize.D2x2),
    MiuiPicture4x2(WidgetGroupEnum.MIUI, MiuiPicture4x2Widget.class, SpanSize.D4x2),
    MiuiPicture4x4(WidgetGroupEnum.MIUI, MiuiPicture4x4Widget.class, SpanSize.D6x3),
    MiuiTodo4x4(WidgetGroupEnum.MIUI, MiuiTodo4x4Widget.class, SpanSize.D6x3),
    /**
     * NULL carries a null class and SpanSize.NULL, so getWidgetClass returns null for it; getAll
     * leaves it out.
     */
    NULL(WidgetGroupEnum.NULL, null, SpanSize.NULL);

    public WidgetGroupEnum group;
    public Class<? extends BaseWidget> clazz;
    /**
     * spanSize holds SpanSize.w and spanHeight holds SpanSize.h, but only the width is returned
     * through getDiscoverSpanSize.
     */
    public int spanSize, spanHeight;

    MiuiWidgetEnum(WidgetGroupEnum group,
                   Class<? extends BaseWidget> clazz,
                   SpanSize size) {
        this.group = group;
        this.clazz = clazz;
        this.spanSize = size.w;
        this.spanHeight = size.h;
    }

    public static List<MiuiWidgetEnum> getAll() {
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to allow the
        // remove below; each call returns a new mutable list the caller owns.
        List<MiuiWidgetEnum> all = new ArrayList<>(Arrays.asList(MiuiWidgetEnum.values()));
        // Removes the single NULL entry by equality, leaving the eight widget entries in
        // declaration order.
        all.remove(NULL);
        return all;
    }

    @Override
    public int getDiscoverSpanSize() {
        return spanSize;
    }

    public WidgetGroupEnum getGroup() {
        return group;
    }

    @Override
    public Class<? extends BaseWidget> getWidgetClass() {
        return clazz;
    }
}
