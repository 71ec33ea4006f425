/*
 * Renders a to-do list widget from items stored per widget serial id, and flips an item's done
 * state when its status icon is tapped. buildRemoteViews reads all items for serialId and passes
 * them with a row limit of 3 to buildListView. buildListView fills the layout returned by
 * createWidgetLayout with a tinted header and footer, then either one add row (for an empty list)
 * or exactly maxSize item slots. A status icon tap reaches onClick with the item id. onClick
 * toggles the status, writes the item back to the static store and calls refresh, which rebuilds
 * the list from the store. Subclasses reuse buildListView with another limit and layout.
 */
package com.jalnezo.widget.todo.miui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.widget.todo.bean.ToDoItemBean;
import com.yqritc.scalableimageview.ScalableImageView;
import com.yqritc.scalableimageview.ScalableType;

import java.util.List;

import unnamed.AddTodoActivity;
import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.DataStore;
import unnamed.ColorHelper;
import unnamed.MiuiTodoLayout;
import unnamed.ProviderClass;
import unnamed.RemoteViewsResult;
import unnamed.TodoDetailActivity;
import unnamed.TodoWidgetSettings;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetStrings;

@WidgetInfo(
        widgetId = 88,
        widgetName = "待办清单 4x2",
        needHeight = 2,
        needWidth = 4,
        previewHeight = 2,
        previewWidth = 4,
        widgetDescription = "",
        searchId = 1000 + 88)
@ProviderClass(MiuiTodo4x2WidgetProvider.class)
@WidgetBinding(TodoWidgetSettings.class)
public class MiuiTodo4x2Widget extends BaseWidget {

    public MiuiTodo4x2Widget(Context context, int systemWidgetId) {
        super(context, systemWidgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int id) {
        if (id == R.id.todo_item_add_btn)
            SDKFunctionActivity.start(this, context, AddTodoActivity.class, null);
        else if (id == R.id.todo_content_layout)
            SDKFunctionActivity.start(this, context, TodoDetailActivity.class, intent);
        else if (id == R.id.todo_item_status_icon) {
            // The status icon's click carries the item "id" set in buildListView. The lookup is
            // scoped to this widget's serial id, so ids from another widget instance are not found
            // here.
            ToDoItemBean toDoItemBean = todoListStore.get(serialId, intent.getStringExtra("id"));
            if (toDoItemBean != null) {
                // Only 0 counts as open: 0 becomes 1, and any other value becomes 0. For example,
                // a stored status of 2 is reset to 0.
                if (toDoItemBean.getStatus() == 0) {
                    toDoItemBean.setStatus(1);
                } else {
                    toDoItemBean.setStatus(0);
                }
                // Writing the item back is what makes the toggle visible, because refresh rebuilds
                // the list by reading the store again.
                todoListStore.put(serialId, toDoItemBean);
            }
            // Runs even when no item matched the id, so the widget still redraws from the current
            // store contents.
            refresh();
        } else if (id == R.id.item_wrap_add)
            SDKFunctionActivity.start(this, context, AddTodoActivity.class, null);
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        ScalableImageView imageView = new ScalableImageView(widgetContext.context);
        imageView.setScalableType(ScalableType.CENTER_TOP_CROP);
        imageView.setImageResource(widgetContext.night ? R.drawable.appwidget_todo_img_list_preview_night : R.drawable.appwidget_todo_img_list_preview);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public static DataStore<ToDoItemBean, String> todoListStore = new DataStore<ToDoItemBean, String>("todo_list") {
    };


    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        List<ToDoItemBean> toDoItemBeans = todoListStore.getAll(serialId);
        // Shows at most 3 rows. Items after the third are not drawn.
        return buildListView(widgetContext, toDoItemBeans, 3);
    }

    /**
     * Draws at most maxSize items, in list order; later items are dropped. For example, 5 items
     * with maxSize 3 give rows 0 to 2, two dividers, and a hidden footer. All tinting uses the
     * single text colour taken from the widget context.
     */
    public RemoteViewsResult buildListView(WidgetContext widgetContext, List<ToDoItemBean> toDoItemBeans, int maxSize) {
        WidgetConfig config = widgetContext.config;
        String title = WidgetStrings.getText(config, "待办清单");
        MiuiTodoLayout root = createWidgetLayout();
        root.background.apply(widgetContext);
        int color = ColorHelper.getTextColor(widgetContext);

        root.headerIcon.setTint(color);
        root.titleView.setTextColor(color);
        root.titleView.setText(title);
        root.headerArea.setContentDescription(title);
        root.footerArea.setTint(color);
        // For example, 3 items with maxSize 3 hide the footer, and 2 items show it.
        root.footerArea.setVisibility(toDoItemBeans.size() < maxSize ? View.VISIBLE : View.GONE);
        // Starts the list container with no children, so only the rows added below appear in it.
        root.listContainer.views.removeAllViews(root.listContainer.viewId);

        // An empty list gets a single add row instead of maxSize invisible slots. Its
        // item_wrap_add click is handled in onClick.
        if (toDoItemBeans.size() == 0) {
            CardRemoteViews views = new CardRemoteViews(this, R.layout.appwidget_todo_miui_item_add);
            new BackgroundImageHelper(views, R.id.iv_add).setTint(color);
            views.setClickIntent(R.id.item_wrap_add, new Intent());
            root.listContainer.views.addView(root.listContainer.viewId, views);
        } else {
            // A non-empty list always produces maxSize rows. For example, 2 items with maxSize 3
            // give two filled rows, one invisible row, and a single divider after row 0.
            for (int i = 0; i < maxSize; i++) {
                CardRemoteViews itemView = new CardRemoteViews(this, R.layout.appwidget_todo_miui_item);
                BackgroundImageHelper icon = new BackgroundImageHelper(itemView, R.id.todo_item_status_icon);
                // Slots past the end of the list still get empty click intents, even though the
                // row is hidden.
                if (i >= toDoItemBeans.size()) {
                    // Empty slot: keep the row's space but hide its content
                    icon.views.setClickIntent(icon.viewId, new Intent());
                    itemView.setClickIntent(R.id.todo_content_layout, new Intent());
                    // INVISIBLE rather than GONE, so the total list height stays the same as
                    // with a full list.
                    itemView.setViewVisibility(R.id.item_parent_layout, View.INVISIBLE);
                } else {
                    ToDoItemBean toDoItemBean = toDoItemBeans.get(i);
                    itemView.setTextViewText(R.id.todo_item_title, toDoItemBean.getTitle());
                    itemView.setTextColor(R.id.todo_item_title, color);
                    // The strike-through view repeats the title and takes the text colour as its
                    // background. It is shown only for finished items.
                    itemView.setTextViewText(R.id.del_line_tv, toDoItemBean.getTitle());
                    itemView.setInt(R.id.del_line_tv, "setBackgroundColor", color);
                    icon.setTint(color);
                    // Status 0 gets the empty check box and hides the strike line. Any other value
                    // gets the checked box and shows the line.
                    if (toDoItemBean.getStatus() == 0) {
                        icon.setImageResource(R.drawable.appwidget_todo_ic_check_box_outline_blank_black_24dp);
                        icon.views.setContentDescription(icon.viewId, "选择");
                        itemView.setViewVisibility(R.id.del_line_tv, View.GONE);
                    } else {
                        icon.setImageResource(R.drawable.appwidget_todo_ic_check_box_black_24dp);
                        icon.views.setContentDescription(icon.viewId, "取消选择");
                        itemView.setViewVisibility(R.id.del_line_tv, View.VISIBLE);
                    }
                    if (isPreview()) {
                        icon.setClickIntent(new Intent().putExtra("id", toDoItemBean.getId()));
                        itemView.setClickIntent(R.id.todo_content_layout, new Intent().putExtra("id", toDoItemBean.getId()));
                    } else {
                        icon.setClickIntent(new Intent().putExtra("id", toDoItemBean.getId()));
                        itemView.setOnClickPendingIntent(R.id.todo_content_layout, SDKFunctionActivity.createPendingIntent(this, TodoDetailActivity.class, new Intent().putExtra("id", toDoItemBean.getId())));
                    }
                }
                root.listContainer.views.addView(root.listContainer.viewId, itemView);

                // Divider only between two existing items
                if (i + 1 < maxSize && i + 1 < toDoItemBeans.size()) {
                    root.listContainer.views.addView(root.listContainer.viewId, new CardRemoteViews(this, R.layout.appwidget_todo_miui_item_dividing));
                }
            }
        }
        // In preview, the header and footer get empty click intents. Live, the header uses the
        // widget's default click intent and the footer opens AddTodoActivity.
        if (isPreview()) {
            root.headerArea.views.setClickIntent(root.headerArea.viewId, new Intent());
            root.footerArea.views.setClickIntent(root.footerArea.viewId, new Intent());
        } else {
            root.headerArea.setOnClickPendingIntent(createClickIntent());
            root.footerArea.setOnClickPendingIntent(
                    SDKFunctionActivity.createPendingIntent(this, AddTodoActivity.class));
        }
        return root.views;
    }

    /**
     * buildListView calls this to get its layout, so an override changes the layout while reusing
     * all the row logic.
     */
    public MiuiTodoLayout createWidgetLayout() {
        return new MiuiTodoLayout(new CardRemoteViews(this, R.layout.appwidget_todo_miui_4x2));
    }
}
