/*
 * Shows the same to-do list as the 4x2 widget, but in a larger layout with up to 8 rows. It
 * inherits onClick, the shared static item store and buildListView. It overrides only the row
 * limit, the layout returned by createWidgetLayout, and createPreview, which builds the same
 * preview image as its parent. Status toggles and add and detail taps therefore behave as they do
 * in the 4x2 widget, using this widget's own serial id.
 */
package com.jalnezo.widget.todo.miui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.todo.bean.ToDoItemBean;
import com.yqritc.scalableimageview.ScalableImageView;
import com.yqritc.scalableimageview.ScalableType;

import java.util.List;

import unnamed.CardRemoteViews;
import unnamed.MiuiTodoLayout;
import unnamed.ProviderClass;
import unnamed.RemoteViewsResult;
import unnamed.TodoWidgetSettings;
import unnamed.WidgetBinding;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

@WidgetInfo(
        widgetId = 89,
        widgetName = "待办清单 4x4",
        previewHeight = 4,
        previewWidth = 4,
        widgetDescription = "",
        searchId = 1000 + 89)
@ProviderClass(MiuiTodo4x4WidgetProvider.class)
@WidgetBinding(TodoWidgetSettings.class)
public class MiuiTodo4x4Widget extends MiuiTodo4x2Widget {

    public MiuiTodo4x4Widget(Context context, int systemWidgetId) {
        super(context, systemWidgetId);
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        ScalableImageView imageView = new ScalableImageView(widgetContext.context);
        imageView.setScalableType(ScalableType.CENTER_TOP_CROP);
        imageView.setImageResource(widgetContext.night ? R.drawable.appwidget_todo_img_list_preview_night : R.drawable.appwidget_todo_img_list_preview);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        // Reads the same static store, by serial id, as the 4x2 widget.
        List<ToDoItemBean> toDoItemBeans = MiuiTodo4x2Widget.todoListStore.getAll(serialId);
        // With a limit of 8, lists of 8 or more items hide the add footer and drop items past the
        // eighth. Shorter lists keep the footer and fill the remaining slots with invisible rows.
        return buildListView(widgetContext, toDoItemBeans, 8);
    }

    @Override
    public MiuiTodoLayout createWidgetLayout() {
        return new MiuiTodoLayout(new CardRemoteViews(this, R.layout.appwidget_todo_miui_4x4));
    }
}
