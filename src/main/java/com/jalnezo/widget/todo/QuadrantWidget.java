/*
 * Renders a to-do widget that splits its items into four quadrant lists. buildRemoteViews sets up
 * the layout, colours, titles and click targets, and tags each list with a string. createFactory
 * maps that string back to one of four list factories, each of which loads this widget's items for
 * one quadrant from WidgetTodoDatabase, sorts them and renders rows through getView. The sort
 * order from getSortOrder is shared by titles, colours and queries: screen position i (right-top,
 * left-top, left-bottom, right-bottom) shows quadrant order[i]. Tapping a row's status icon
 * toggles or deletes the item and then refreshes; disabling the widget deletes all of its items.
 */
package com.jalnezo.widget.todo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.jni.RaccoonComm;
import com.jalnezo.widget.todo.databinding.AppwidgetTodoQuadrantBinding;
import com.jalnezo.widget.todo.db.WidgetTodoDatabase;
import com.yqritc.scalableimageview.ScalableImageView;
import com.yqritc.scalableimageview.ScalableType;

import java.util.Collections;
import java.util.List;

import unnamed.BackgroundImageHelper;
import unnamed.ListAdapterBase;
import unnamed.BaseWidget;
import unnamed.BoolConfigUtils;
import unnamed.CardRemoteViews;
import unnamed.RemoteViewHolder;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.ThemeUtils;
import unnamed.ListRemoteAdapter;
import unnamed.TextHelper;
import unnamed.TodoWidgetReceiver;
import unnamed.QuadrantEditActivity;
import unnamed.QuadrantRenderer;
import unnamed.QuadrantTitles;
import unnamed.WidgetFactory;
import unnamed.RemoteListView;
import unnamed.RemoteViewsResult;
import unnamed.WidgetStrings;
import unnamed.TodoComparators;
import unnamed.TodoDetailActivity;
import unnamed.TodoItem;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;
import unnamed.WidgetRecord;

@WidgetInfo(
        widgetId = 101,
        widgetName = "四象限待办",
        widgetDescription = "",
        searchId = 1101,
        needWidth = 4,
        needHeight = 4,
        previewWidth = 4,
        previewHeight = 4,
        tags = "TODO",
        needVip = true
)
@WidgetBinding(QuadrantRenderer.class)
public class QuadrantWidget extends BaseWidget {

    public QuadrantWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    //获取象限颜色
    public static int getQuadrantColor(int quadrant) {
        // Index 0 to 3 maps to colour 1 to 4, so the argument is a quadrant number, not a screen
        // position; any value outside 0..3 throws ArrayIndexOutOfBoundsException.
        int[] resIds = new int[]{
                R.color.appwidget_todo_quadrant_color1,
                R.color.appwidget_todo_quadrant_color2,
                R.color.appwidget_todo_quadrant_color3,
                R.color.appwidget_todo_quadrant_color4
        };
        // Resolves the colour through the application context, so it ignores the theme of any
        // caller's context.
        return UsageStatsUtils.getAppContext().getColor(resIds[quadrant]);
    }

    //获取排序规则
    public static int[] getSortOrder(WidgetConfig widgetConfig) {
        // A stored array is kept only if it has exactly four entries, and its values are not
        // range-checked. Example: a stored [2, 0, 1, 3] puts quadrant 2 at right-top, while a
        // missing or three-entry array falls back to the identity order [0, 1, 2, 3].
        int[] order = widgetConfig.get("sort", int[].class, null);
        if (order == null || order.length != 4) {
            order = new int[4];
            for (int i = 0; i < 4; i ++) {
                order[i] = i;
            }
        }
        return order;
    }

    @Override
    public void onClick(Context context, Intent clickIntent, int viewId) {
        // The quadrant extras 0 to 3 here are screen positions, not entries of the sort order, so
        // they stay fixed whatever getSortOrder returns.
        if (viewId == R.id.parent_layout) {
            openDefault(context, null);
        } else if (viewId == R.id.todo_add) {
            SDKFunctionActivity.start(this, context, QuadrantEditActivity.class, null);
        } else if (viewId == R.id.wrap_right_top) {
            SDKFunctionActivity.start(this, context, QuadrantEditActivity.class, new Intent().putExtra("quadrant", 0));
        } else if (viewId == R.id.wrap_left_top) {
            SDKFunctionActivity.start(this, context, QuadrantEditActivity.class, new Intent().putExtra("quadrant", 1));
        } else if (viewId == R.id.wrap_left_bottom) {
            SDKFunctionActivity.start(this, context, QuadrantEditActivity.class, new Intent().putExtra("quadrant", 2));
        } else if (viewId == R.id.wrap_right_bottom) {
            SDKFunctionActivity.start(this, context, QuadrantEditActivity.class, new Intent().putExtra("quadrant", 3));
        }
    }

    /**
     * Inner, non-static class: its rows are built against QuadrantWidget.this, and subclasses read
     * the outer serialId. Subclasses supply only getItems and share this row rendering.
     */
    public abstract class QuadrantListFactory extends ListAdapterBase {

        @Override
        public RemoteViewsResult getView(WidgetContext context, int pos, Object obj) {
            TodoItem item = (TodoItem) obj;
            CardRemoteViews remoteViews = new CardRemoteViews(QuadrantWidget.this, R.layout.appwidget_todo_quadrant_item, pos);
            BackgroundImageHelper statusBtn = new BackgroundImageHelper(remoteViews, R.id.todo_item_status_icon);
            // 透明度高于50%时，已完成项的颜色透明度降至50%
            int themeColor = ColorHelper.getTextColor(context);
            int doneColor = themeColor;
            if (Color.alpha(themeColor) > 127) {
                // Keeps the RGB and forces alpha to 0x7F. Example: 0xFF333333 becomes 0x7F333333,
                // while a colour whose alpha is already at most 127 stays as it is.
                doneColor = (themeColor & 0x00FFFFFF) | 0x7F000000;
            }
            // Both the title and the strike-through view get the same size, so the line drawn over
            // completed titles lines up with the visible text.
            int textSize = DimenUtils.getTextSize(context.config, 14);
            remoteViews.setTextViewText(R.id.todo_item_title, item.title);
            remoteViews.setTextViewTextSize(R.id.todo_item_title, TypedValue.COMPLEX_UNIT_DIP, textSize);
            remoteViews.setTextViewText(R.id.del_line_tv, item.title);
            remoteViews.setTextViewTextSize(R.id.del_line_tv, TypedValue.COMPLEX_UNIT_DIP, textSize);
            // Status 0 is treated as open and any other value as done; done rows get the dimmed
            // colour, the checked icon and a visible strike-through view filled with that colour.
            if (item.status == 0) {
                remoteViews.setTextColor(R.id.todo_item_title, themeColor);
                statusBtn.setTint(themeColor);
                statusBtn.setImageResource(R.drawable.appwidget_todo_ic_check_box_outline_blank_black_24dp);
                remoteViews.setViewVisibility(R.id.del_line_tv, View.GONE);
            } else {
                remoteViews.setTextColor(R.id.todo_item_title, doneColor);
                statusBtn.setTint(doneColor);
                statusBtn.setImageResource(R.drawable.appwidget_todo_ic_check_box_black_24dp);
                remoteViews.setInt(R.id.del_line_tv, "setBackgroundColor", doneColor);
                remoteViews.setViewVisibility(R.id.del_line_tv, View.VISIBLE);
            }

            // The item id travels in the click intent; onItemClick reads it back with
            // getStringExtra("id") to find the item.
            statusBtn.setClickIntent(new Intent().putExtra("id", item.id));
            if (QuadrantWidget.this.isPreview()) {
                remoteViews.setClickIntent(R.id.todo_content_layout, new Intent().putExtra("id", item.id));
            } else {
                remoteViews.setClickIntent(R.id.todo_content_layout, SDKFunctionActivity.createIntent(TodoDetailActivity.class)
                        .putExtra("id", item.id));
            }
            return remoteViews;
        }
    }

    //右上象限列表
    public final QuadrantListFactory rightTopFactory = new QuadrantListFactory() {

        @Override
        public List<TodoItem> getItems(WidgetContext context) {
            // The sort order is read again on every load, so a changed config takes effect the
            // next time the list reloads.
            int[] order = getSortOrder(context.config);
            // Collections.sort sorts in place, so this relies on queryItems returning a mutable
            // list.
            List<TodoItem> items = WidgetTodoDatabase.getInstance()
                    .getDao().queryItems(serialId, order[0]);
            Collections.sort(items, TodoComparators.DEFAULT);
            return items;
        }
    };
    //左上象限列表
    public final QuadrantListFactory leftTopFactory = new QuadrantListFactory() {

        @Override
        public List<TodoItem> getItems(WidgetContext context) {
            // Same as the right-top list, but for the quadrant at order[1].
            int[] order = getSortOrder(context.config);
            List<TodoItem> items = WidgetTodoDatabase.getInstance()
                    .getDao().queryItems(serialId, order[1]);
            Collections.sort(items, TodoComparators.DEFAULT);
            return items;
        }

    };
    //左下象限列表
    public final QuadrantListFactory leftBottomFactory = new QuadrantListFactory() {

        @Override
        public List<TodoItem> getItems(WidgetContext context) {
            // Same as the right-top list, but for the quadrant at order[2].
            int[] order = getSortOrder(context.config);
            List<TodoItem> items = WidgetTodoDatabase.getInstance()
                    .getDao().queryItems(serialId, order[2]);
            Collections.sort(items, TodoComparators.DEFAULT);
            return items;
        }

    };
    //右下象限列表
    public final QuadrantListFactory rightBottomFactory = new QuadrantListFactory() {

        @Override
        public List<TodoItem> getItems(WidgetContext context) {
            // Same as the right-top list, but for the quadrant at order[3].
            int[] order = getSortOrder(context.config);
            List<TodoItem> items = WidgetTodoDatabase.getInstance()
                    .getDao().queryItems(serialId, order[3]);
            Collections.sort(items, TodoComparators.DEFAULT);
            return items;
        }

    };

    @Override
    public WidgetFactory createFactory(String tag) {
        // These tags must match the strings passed to setRemoteAdapter in buildRemoteViews. Any
        // other tag, including null, gets the right-bottom factory.
        if ("right_top".equals(tag)) {
            return rightTopFactory;
        } else if ("left_top".equals(tag)) {
            return leftTopFactory;
        } else if ("left_bottom".equals(tag)) {
            return leftBottomFactory;
        } else {
            return rightBottomFactory;
        }
    }

    /**
     * Builds a real View from the same remote layout. The VIP tips are always hidden here, and
     * each list gets a local adapter wired to its factory instead of going through the tag lookup
     * in createFactory.
     */
    public View buildView(WidgetContext context) {
        View view = buildRemoteViews(context).apply(context.context, null);
        AppwidgetTodoQuadrantBinding binding = AppwidgetTodoQuadrantBinding.bind(view);
        binding.wrapVipTips.setVisibility(View.GONE);

        // Each adapter is initialized before being attached; the variable is reused, but every
        // list keeps its own adapter instance.
        ListRemoteAdapter adapter = new ListRemoteAdapter(context, rightTopFactory);
        adapter.initialize();
        binding.rightTopList.setAdapter(adapter);

        adapter = new ListRemoteAdapter(context, leftTopFactory);
        adapter.initialize();
        binding.leftTopList.setAdapter(adapter);

        adapter = new ListRemoteAdapter(context, leftBottomFactory);
        adapter.initialize();
        binding.leftBottomList.setAdapter(adapter);

        adapter = new ListRemoteAdapter(context, rightBottomFactory);
        adapter.initialize();
        binding.rightBottomList.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        // Runs after the base teardown and removes every stored item under this widget's serialId.
        WidgetTodoDatabase.getInstance().getDao().deleteByWidgetId(serialId);
    }

    @Override
    public void onItemClick(Context context, Intent clickIntent, int listViewId, int viewId, int viewPos) {
        if (viewId == R.id.todo_item_status_icon) {
            // A missing item skips the state change, but refresh still runs.
            TodoItem item = WidgetTodoDatabase.getInstance().getDao().getItem(clickIntent.getStringExtra("id"));
            if (item != null) {
                if (item.status == 0) {
                    // With done-delete turned on (default false), completing an item deletes it
                    // instead of marking it, so it never shows as checked.
                    if (getConfig().get(TodoWidgetReceiver.KEY_DONE_DELETE, Boolean.class, false)) {
                        //完成自动删除
                        WidgetTodoDatabase.getInstance().getDao().deleteItem(item);
                    } else {
                        item.status = 1;
                        // Completion stores a positive timestamp.
                        item.updatedAt = System.currentTimeMillis();
                        WidgetTodoDatabase.getInstance().getDao().updateItem(item);
                    }
                } else {
                    item.status = 0;
                    // Reopening stores the negated time. Open items reopened this way then carry a
                    // negative updatedAt and completed ones a positive value, so any ordering on
                    // this field separates them by sign.
                    item.updatedAt = -System.currentTimeMillis();
                    WidgetTodoDatabase.getInstance().getDao().updateItem(item);
                }
            }
            refresh();
        } else if (viewId == R.id.todo_content_layout) {
            SDKFunctionActivity.start(this,
                    context,
                    TodoDetailActivity.class, clickIntent);
        }
    }

    @Override
    public View createPreview(WidgetContext context) {
        ScalableImageView previewView = new ScalableImageView(context.context);
        // The preview is a static picture chosen by night mode, not a rendering of real items.
        previewView.setImageResource(context.night ? R.drawable.appwidget_todo_img_preview_quadrant_night
                : R.drawable.appwidget_todo_img_preview_quadrant);
        previewView.setScalableType(ScalableType.CENTER_CROP);
        return previewView;
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        // Every helper below writes into this one CardRemoteViews, so the order of the calls only
        // matters where the same view is touched more than once.
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_todo_quadrant);
        RemoteViewHolder parentLayout = new RemoteViewHolder(remoteViews, R.id.parent_layout);
        BackgroundImageHelper shape = new BackgroundImageHelper(remoteViews, R.id.shape);
        BackgroundImageHelper bgImg = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        BackgroundImageHelper todoImg = new BackgroundImageHelper(remoteViews, R.id.todo_img);
        BackgroundImageHelper todoAdd = new BackgroundImageHelper(remoteViews, R.id.todo_add);
        TextHelper todoTitle = new TextHelper(remoteViews, R.id.todo_title);
        RemoteViewHolder wrapRightTop = new RemoteViewHolder(remoteViews, R.id.wrap_right_top);
        TextHelper rightTopTitle = new TextHelper(remoteViews, R.id.right_top_title);
        TextHelper emptyTvRightTop = new TextHelper(remoteViews, R.id.empty_tv_right_top);
        RemoteListView rightTopList = new RemoteListView(remoteViews, R.id.right_top_list);
        RemoteViewHolder wrapLeftTop = new RemoteViewHolder(remoteViews, R.id.wrap_left_top);
        TextHelper leftTopTitle = new TextHelper(remoteViews, R.id.left_top_title);
        TextHelper emptyTvLeftTop = new TextHelper(remoteViews, R.id.empty_tv_left_top);
        RemoteListView leftTopList = new RemoteListView(remoteViews, R.id.left_top_list);
        RemoteViewHolder wrapLeftBottom = new RemoteViewHolder(remoteViews, R.id.wrap_left_bottom);
        TextHelper leftBottomTitle = new TextHelper(remoteViews, R.id.left_bottom_title);
        TextHelper emptyTvLeftBottom = new TextHelper(remoteViews, R.id.empty_tv_left_bottom);
        RemoteListView leftBottomList = new RemoteListView(remoteViews, R.id.left_bottom_list);
        RemoteViewHolder wrapRightBottom = new RemoteViewHolder(remoteViews, R.id.wrap_right_bottom);
        TextHelper rightBottomTitle = new TextHelper(remoteViews, R.id.right_bottom_title);
        TextHelper emptyTvRightBottom = new TextHelper(remoteViews, R.id.empty_tv_right_bottom);
        RemoteListView rightBottomList = new RemoteListView(remoteViews, R.id.right_bottom_list);
        RemoteViewHolder wrapVipTips = new RemoteViewHolder(remoteViews, R.id.wrap_vip_tips);

        int themeColor = ColorHelper.getTextColor(widgetContext);
        int subTextColor = themeColor;
        // 256 * 60 / 100 is 153 in integer arithmetic, and 0x99 is also 153. Example: 0xFFFFFFFF
        // becomes 0x99FFFFFF, while a colour with alpha 153 or less is used unchanged.
        if (Color.alpha(themeColor) > 256 * 60 / 100) {
            // 如果透明度大于60%，则文字要把透明度调整至60%
            subTextColor = (themeColor & 0x00FFFFFF) | 0x99000000;
        }
        String title = WidgetStrings.getText(widgetContext.config, "四象限");
        // Transparent mode defaults to false, and the background colour falls back to
        // Color.TRANSPARENT when the theme gives none.
        boolean transparent = widgetContext.config.get("transparent", Boolean.class, false);
        int bgColor = ThemeUtils.getBgColor(widgetContext.config, Color.TRANSPARENT);

        boolean closeAd = false;
        // VIP users never see the tips. Other users see them only once a stored record exists and
        // at least one day (86,400,000 ms) separates now from record.time; Math.abs makes a clock
        // set back by a day count too.
        if (!RaccoonComm.isVip()) {
            WidgetRecord record = AppWidgetCenter.instance.widgetDao.getRecord(systemWidgetId);
            closeAd = record != null
                    && Math.abs(System.currentTimeMillis() - record.time) >= 1 * 86400000L;
        }
        // Titles and colours are picked through the sort order. Example: with order [2, 0, 1, 3],
        // the right-top header shows the left-bottom title in colour 3.
        int[] sortOrder = getSortOrder(widgetContext.config);
        String[] titles = new String[]{
                QuadrantTitles.getRightTopTitle(widgetContext.config),
                QuadrantTitles.getLeftTopTitle(widgetContext.config),
                QuadrantTitles.getLeftBottomTitle(widgetContext.config),
                QuadrantTitles.getRightBottomTitle(widgetContext.config)
        };

        if (closeAd) {
            wrapVipTips.setVisibility(View.VISIBLE);
            // The background resource follows the configured corner radius, which defaults to 15.
            wrapVipTips.views.setInt(wrapVipTips.viewId, "setBackgroundResource", ColorHelper.getBgResource(WidgetLayoutUtils.getRadius(widgetContext.config, 15)));
        } else {
            wrapVipTips.setVisibility(View.GONE);
        }

        // The shape view is shown only in transparent mode.
        bgImg.apply(widgetContext);
        shape.setVisibility(transparent ? View.VISIBLE : View.GONE);
        parentLayout.views.setInt(parentLayout.viewId, "setBackgroundColor", bgColor);
        todoTitle.setTextColor(themeColor);
        todoTitle.setText(title);
        todoImg.setTint(themeColor);
        todoAdd.setTint(themeColor);
        emptyTvRightTop.setTextColor(subTextColor);
        emptyTvLeftTop.setTextColor(subTextColor);
        emptyTvLeftBottom.setTextColor(subTextColor);
        emptyTvRightBottom.setTextColor(subTextColor);

        // These titles and colours line up with the items, because factory i queries quadrant
        // order[i] in the same way.
        rightTopTitle.setText(titles[sortOrder[0]]);
        leftTopTitle.setText(titles[sortOrder[1]]);
        leftBottomTitle.setText(titles[sortOrder[2]]);
        rightBottomTitle.setText(titles[sortOrder[3]]);
        rightTopTitle.setTextColor(getQuadrantColor(sortOrder[0]));
        leftTopTitle.setTextColor(getQuadrantColor(sortOrder[1]));
        leftBottomTitle.setTextColor(getQuadrantColor(sortOrder[2]));
        rightBottomTitle.setTextColor(getQuadrantColor(sortOrder[3]));
        // For each list, the order is: set visibility, set the empty view, tag it for
        // createFactory, then notify so the list reloads its items.
        rightTopList.setVisibility(View.VISIBLE);
        rightTopList.setEmptyView(emptyTvRightTop);
        rightTopList.views.setRemoteAdapter(rightTopList.viewId, "right_top");
        rightTopList.notifyDataSetChanged();
        leftTopList.setVisibility(View.VISIBLE);
        leftTopList.setEmptyView(emptyTvLeftTop);
        leftTopList.views.setRemoteAdapter(leftTopList.viewId, "left_top");
        leftTopList.notifyDataSetChanged();
        leftBottomList.setVisibility(View.VISIBLE);
        leftBottomList.setEmptyView(emptyTvLeftBottom);
        leftBottomList.views.setRemoteAdapter(leftBottomList.viewId, "left_bottom");
        leftBottomList.notifyDataSetChanged();
        rightBottomList.setVisibility(View.VISIBLE);
        rightBottomList.setEmptyView(emptyTvRightBottom);
        rightBottomList.views.setRemoteAdapter(rightBottomList.viewId, "right_bottom");
        rightBottomList.notifyDataSetChanged();

        // In preview, each clickable view gets a bare Intent rather than a pending intent to an
        // activity.
        if (isPreview()) {
            parentLayout.views.setClickIntent(parentLayout.viewId, new Intent());
            todoAdd.views.setClickIntent(todoAdd.viewId, new Intent());
            wrapRightTop.views.setClickIntent(wrapRightTop.viewId, new Intent());
            wrapLeftTop.views.setClickIntent(wrapLeftTop.viewId, new Intent());
            wrapLeftBottom.views.setClickIntent(wrapLeftBottom.viewId, new Intent());
            wrapRightBottom.views.setClickIntent(wrapRightBottom.viewId, new Intent());
        } else {
            parentLayout.setOnClickPendingIntent(createClickIntent());
            todoAdd.setOnClickPendingIntent(SDKFunctionActivity.createPendingIntent(this, QuadrantEditActivity.class));
            // The extras 0 to 3 mirror onClick, where the same position indices are used.
            wrapRightTop.setOnClickPendingIntent(SDKFunctionActivity.createPendingIntent(this, QuadrantEditActivity.class, new Intent().putExtra("quadrant", 0)));
            wrapLeftTop.setOnClickPendingIntent(SDKFunctionActivity.createPendingIntent(this, QuadrantEditActivity.class, new Intent().putExtra("quadrant", 1)));
            wrapLeftBottom.setOnClickPendingIntent(SDKFunctionActivity.createPendingIntent(this, QuadrantEditActivity.class, new Intent().putExtra("quadrant", 2)));
            wrapRightBottom.setOnClickPendingIntent(SDKFunctionActivity.createPendingIntent(this, QuadrantEditActivity.class, new Intent().putExtra("quadrant", 3)));
        }

        // The tips open an activity named by its class string, with the extra tab set to 3.
        Intent vipTipsIntent = new Intent();
        vipTipsIntent.setComponent(new ComponentName(UsageStatsUtils.getAppContext(),
                "com.example.raccoon.dialogwidget.app.activity.main.MainActivity"));
        vipTipsIntent.putExtra("tab", 3);
        wrapVipTips.setOnClickPendingIntent(createPendingIntent(vipTipsIntent));
        return remoteViews;
    }
}
