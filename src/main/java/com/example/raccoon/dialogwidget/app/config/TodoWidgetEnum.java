package com.example.raccoon.dialogwidget.app.config;

import com.jalnezo.widget.todo.CardCalendarWidget;
import com.jalnezo.widget.todo.ListTodoWidget;
import com.jalnezo.widget.todo.QuadrantWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseWidget;
import unnamed.DiscoverItem;

/** The TODO group, shaped like MiuiWidgetEnum. */
public enum TodoWidgetEnum implements DiscoverItem {
    ListTodo(WidgetGroupEnum.TODO, ListTodoWidget.class, SpanSize.D4x2),
    CardCalendar(WidgetGroupEnum.TODO, CardCalendarWidget.class, SpanSize.D4x2),
    /**
     * Quadrant is the one entry here using D6x3: 6 columns and 3 rows, the tallest cell in this
     * enum.
     */
    Quadrant(WidgetGroupEnum.TODO, QuadrantWidget.class, SpanSize.D6x3),
    /**
     * The placeholder holds a null class and a 0-by-0 cell; getAll drops it.
     */
    NULL(WidgetGroupEnum.NULL, null, SpanSize.NULL);

    public WidgetGroupEnum group;
    public Class<? extends BaseWidget> clazz;
    public int spanSize, spanHeight;

    TodoWidgetEnum(WidgetGroupEnum group, Class<? extends BaseWidget> clazz, SpanSize size) {
        this.group = group;
        this.clazz = clazz;
        this.spanSize = size.w;
        this.spanHeight = size.h;
    }

    /** All entries except NULL, in a new list. */
    public static List<TodoWidgetEnum> getAll() {
        // The ArrayList copy lets remove(NULL) work; the result is ListTodo, CardCalendar,
        // Quadrant.
        List<TodoWidgetEnum> all = new ArrayList<>(Arrays.asList(TodoWidgetEnum.values()));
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
