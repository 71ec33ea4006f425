/*
 * Lists the news and information widgets (hot lists, RSS, history, constellation) as DiscoverItem
 * constants, each holding the NEW_INFO group, its widget class and a preview cell size. Every real
 * entry uses D4x2, so all of them store a width of 6 and a height of 2. getAll returns them in
 * declaration order without the NULL placeholder. The getters return the stored fields unchanged.
 */
package com.example.raccoon.dialogwidget.app.config;

import com.jalnezo.widget.news.CardAllInOneHotWidget;
import com.jalnezo.widget.news.CardBaiduHotWidget;
import com.jalnezo.widget.news.CardDouyinHotWidget;
import com.jalnezo.widget.news.CardRssWidget;
import com.jalnezo.widget.news.CardWeiboHotWidget;
import com.jalnezo.widget.news.CardWorldCupWidget;
import com.jalnezo.widget.news.RssWidget;
import com.jalnezo.widget.constellation.CardConstellationWidget;
import com.jalnezo.widget.today.on.history.TodayOnHistoryWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseWidget;
import unnamed.DiscoverItem;

/** The NEW_INFO group, shaped like MiuiWidgetEnum. */
public enum NewInfoWidgetEnum implements DiscoverItem {
    CardAllInOneHot(WidgetGroupEnum.NEW_INFO, CardAllInOneHotWidget.class, SpanSize.D4x2),
    CardWeiboHot(WidgetGroupEnum.NEW_INFO, CardWeiboHotWidget.class, SpanSize.D4x2),
    CardDouyinHot(WidgetGroupEnum.NEW_INFO, CardDouyinHotWidget.class, SpanSize.D4x2),
    CardBaiduHot(WidgetGroupEnum.NEW_INFO, CardBaiduHotWidget.class, SpanSize.D4x2),
    CardWorldCup(WidgetGroupEnum.NEW_INFO, CardWorldCupWidget.class, SpanSize.D4x2),
    Rss(WidgetGroupEnum.NEW_INFO, RssWidget.class, SpanSize.D4x2),
    CardRss(WidgetGroupEnum.NEW_INFO, CardRssWidget.class, SpanSize.D4x2),
    TodayOnHistory(WidgetGroupEnum.NEW_INFO, TodayOnHistoryWidget.class, SpanSize.D4x2),
    CardConstellation(WidgetGroupEnum.NEW_INFO, CardConstellationWidget.class, SpanSize.D4x2),
    /**
     * The placeholder has a null class and the NULL group; getAll drops it, so it is never handed
     * to code that would use its class.
     */
    NULL(WidgetGroupEnum.NULL, null, SpanSize.NULL);

    public WidgetGroupEnum group;
    public Class<? extends BaseWidget> clazz;
    /**
     * For every real entry here these hold 6 and 2, from D4x2.
     */
    public int spanSize, spanHeight;

    NewInfoWidgetEnum(WidgetGroupEnum group, Class<? extends BaseWidget> clazz, SpanSize size) {
        this.group = group;
        this.clazz = clazz;
        this.spanSize = size.w;
        this.spanHeight = size.h;
    }

    /** All entries except NULL, in a new list. */
    public static List<NewInfoWidgetEnum> getAll() {
        // values() builds a fresh array on each call; copying it into an ArrayList makes it
        // resizable so NULL can be removed, and the nine entries stay in declaration order.
        List<NewInfoWidgetEnum> all = new ArrayList<>(Arrays.asList(NewInfoWidgetEnum.values()));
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
