/*
 * Lists the four music widgets as DiscoverItem constants, each holding the MUSIC group, its widget
 * class and the preview cell width and height taken from a SpanSize. getAll returns them in
 * declaration order without the NULL placeholder, and the getters return the stored fields.
 */
package com.example.raccoon.dialogwidget.app.config;

import com.jalnezo.widget.music.CardMusicWidget;
import com.jalnezo.widget.music.MusicWidget;
import com.jalnezo.widget.music.SquareMusicWidget;
import com.jalnezo.widget.music.StandardMusicWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseWidget;
import unnamed.DiscoverItem;

/** The MUSIC group, shaped like MiuiWidgetEnum. */
public enum MusicWidgetEnum implements DiscoverItem {
    StandardMusic(WidgetGroupEnum.MUSIC, StandardMusicWidget.class, SpanSize.D4x2),
    SquareMusic(WidgetGroupEnum.MUSIC, SquareMusicWidget.class, SpanSize.D2x2),
    Music(WidgetGroupEnum.MUSIC, MusicWidget.class, SpanSize.D4x2),
    CardMusic(WidgetGroupEnum.MUSIC, CardMusicWidget.class, SpanSize.D4x2),
    /**
     * NULL stands for no widget: null class, NULL group and zero width and height; getAll removes
     * it.
     */
    NULL(WidgetGroupEnum.NULL, null, SpanSize.NULL);

    public WidgetGroupEnum group;
    public Class<? extends BaseWidget> clazz;
    /**
     * Set once in the constructor from SpanSize w and h; SquareMusic's D2x2 gives 3 and 2, the
     * other three give 6 and 2.
     */
    public int spanSize, spanHeight;

    MusicWidgetEnum(WidgetGroupEnum group, Class<? extends BaseWidget> clazz, SpanSize size) {
        this.group = group;
        this.clazz = clazz;
        this.spanSize = size.w;
        this.spanHeight = size.h;
    }

    /** All entries except NULL, in a new list. */
    public static List<MusicWidgetEnum> getAll() {
        // The copy into an ArrayList is what lets remove(NULL) run; the fixed-size list from
        // Arrays.asList rejects removal.
        List<MusicWidgetEnum> all = new ArrayList<>(Arrays.asList(MusicWidgetEnum.values()));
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
