/*
 * Lists the tool widgets (clipboard, notification box, web view, quick starts and app boxes) as
 * DiscoverItem constants, each holding the TOOL group, its widget class and a preview cell size.
 * This group mixes three sizes, D4x2, D2x1 and D2x2, so its entries span either a full row or half
 * of one. getAll returns the real entries in declaration order without the NULL placeholder. The
 * getters return the stored fields.
 */
package com.example.raccoon.dialogwidget.app.config;

import com.jalnezo.widget.app.box.AppBoxWidget;
import com.jalnezo.widget.app.box.GridAppBoxWidget;
import com.jalnezo.widget.clipboard.ListClipboardWidget;
import com.jalnezo.widget.notification.box.NotificationBoxWidget;
import com.jalnezo.widget.webview.WebViewWidget;
import com.jalnezo.widget.quick.start.AlipayQuickStart2x1Widget;
import com.jalnezo.widget.quick.start.AlipayQuickStart2x2Widget;
import com.jalnezo.widget.quick.start.GridQuickStartWidget;
import com.jalnezo.widget.quick.start.ListQuickStartWidget;
import com.jalnezo.widget.quick.start.WechatQuickStart2x1Widget;
import com.jalnezo.widget.quick.start.WechatQuickStart2x2Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseWidget;
import unnamed.DiscoverItem;

/** The TOOL group, shaped like MiuiWidgetEnum. */
public enum ToolWidgetEnum implements DiscoverItem {
    ListClipboard(WidgetGroupEnum.TOOL, ListClipboardWidget.class, SpanSize.D4x2),
    NotificationBox(WidgetGroupEnum.TOOL, NotificationBoxWidget.class, SpanSize.D4x2),
    WebView(WidgetGroupEnum.TOOL, WebViewWidget.class, SpanSize.D4x2),
    /**
     * The 2x1 quick starts use D2x1: 3 columns and 1 row, so two fit side by side in a six-column
     * row.
     */
    WechatQuickStart2x1(WidgetGroupEnum.TOOL, WechatQuickStart2x1Widget.class, SpanSize.D2x1),
    AlipayQuickStart2x1(WidgetGroupEnum.TOOL, AlipayQuickStart2x1Widget.class, SpanSize.D2x1),
    /**
     * From here down every entry uses D2x2, 3 columns and 2 rows, again two to a row.
     */
    WechatQuickStart2x2(WidgetGroupEnum.TOOL, WechatQuickStart2x2Widget.class, SpanSize.D2x2),
    AlipayQuickStart2x2(WidgetGroupEnum.TOOL, AlipayQuickStart2x2Widget.class, SpanSize.D2x2),
    GridQuickStart(WidgetGroupEnum.TOOL, GridQuickStartWidget.class, SpanSize.D2x2),
    ListQuickStart(WidgetGroupEnum.TOOL, ListQuickStartWidget.class, SpanSize.D2x2),
    GridAppBox(WidgetGroupEnum.TOOL, GridAppBoxWidget.class, SpanSize.D2x2),
    AppBox(WidgetGroupEnum.TOOL, AppBoxWidget.class, SpanSize.D2x2),
    /**
     * NULL has a null class, the NULL group and a 0-by-0 cell; getAll removes it.
     */
    NULL(WidgetGroupEnum.NULL, null, SpanSize.NULL);

    public WidgetGroupEnum group;
    public Class<? extends BaseWidget> clazz;
    public int spanSize, spanHeight;

    ToolWidgetEnum(WidgetGroupEnum group, Class<? extends BaseWidget> clazz, SpanSize size) {
        this.group = group;
        this.clazz = clazz;
        this.spanSize = size.w;
        this.spanHeight = size.h;
    }

    /** All entries except NULL, in a new list. */
    public static List<ToolWidgetEnum> getAll() {
        // values() returns a fresh array; the ArrayList copy is what allows remove(NULL), and the
        // eleven entries keep declaration order.
        List<ToolWidgetEnum> all = new ArrayList<>(Arrays.asList(ToolWidgetEnum.values()));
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
