/*
 * Lists the sentence widgets as DiscoverItem constants, each holding the ONE group, its widget
 * class and a preview cell size. getAll returns them in declaration order without NULL, and
 * WidgetCatalog adds this group first, so these entries lead its full list. The getters return the
 * stored fields.
 */
package com.example.raccoon.dialogwidget.app.config;

import com.jalnezo.widget.sentence.BlockSentenceWidget;
import com.jalnezo.widget.sentence.BubbleSentenceWidget;
import com.jalnezo.widget.sentence.CardSentenceWidget;
import com.jalnezo.widget.sentence.ChipSentenceWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseWidget;
import unnamed.DiscoverItem;

/** The ONE group (sentences), shaped like MiuiWidgetEnum. */
public enum OneWidgetEnum implements DiscoverItem {
    BubbleSentence(WidgetGroupEnum.ONE, BubbleSentenceWidget.class, SpanSize.D4x1),
    ChipSentence(WidgetGroupEnum.ONE, ChipSentenceWidget.class, SpanSize.D4x1),
    BlockSentence(WidgetGroupEnum.ONE, BlockSentenceWidget.class, SpanSize.D4x1),
    CardSentence(WidgetGroupEnum.ONE, CardSentenceWidget.class, SpanSize.D4x2),
    /**
     * The placeholder has a null class and zero size; getAll leaves it out.
     */
    NULL(WidgetGroupEnum.NULL, null, SpanSize.NULL);

    public WidgetGroupEnum group;
    public Class<? extends BaseWidget> clazz;
    public int spanSize, spanHeight;

    OneWidgetEnum(WidgetGroupEnum group, Class<? extends BaseWidget> clazz, SpanSize size) {
        this.group = group;
        this.clazz = clazz;
        this.spanSize = size.w;
        this.spanHeight = size.h;
    }

    /** All entries except NULL, in a new list. */
    public static List<OneWidgetEnum> getAll() {
        // An ArrayList copy, because remove on the fixed-size list from Arrays.asList throws; the
        // order stays Bubble, Chip, Block, Card.
        List<OneWidgetEnum> all = new ArrayList<>(Arrays.asList(OneWidgetEnum.values()));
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
