/*
 * Lists the chat widgets for the catalog: one real entry plus the NULL placeholder, which has no
 * class and which getAll leaves out. Each entry keeps the width and height of its SpanSize
 * separately, and only the width is reported as its discover span.
 */
package com.example.raccoon.dialogwidget.app.config;

import com.jalnezo.widget.chat.ChatWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseWidget;
import unnamed.DiscoverItem;

/** The CHAT group, shaped like MiuiWidgetEnum. */
public enum ChatWidgetEnum implements DiscoverItem {
    Chat(WidgetGroupEnum.CHAT, ChatWidget.class, SpanSize.D4x2),
    NULL(WidgetGroupEnum.NULL, null, SpanSize.NULL);

    public WidgetGroupEnum group;
    public Class<? extends BaseWidget> clazz;
    public int spanSize, spanHeight;

    ChatWidgetEnum(WidgetGroupEnum group, Class<? extends BaseWidget> clazz, SpanSize size) {
        this.group = group;
        this.clazz = clazz;
        this.spanSize = size.w;
        this.spanHeight = size.h;
    }

    /** All entries except NULL, in a new list. */
    public static List<ChatWidgetEnum> getAll() {
        // Example: values() gives [Chat, NULL], so after the copy and the remove, getAll returns
        // [Chat].
        List<ChatWidgetEnum> all = new ArrayList<>(Arrays.asList(ChatWidgetEnum.values()));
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
