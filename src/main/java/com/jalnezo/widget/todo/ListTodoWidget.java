package com.jalnezo.widget.todo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.widget.todo.bean.ToDoItemBean;
import com.yqritc.scalableimageview.ScalableImageView;
import com.yqritc.scalableimageview.ScalableType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AddTodoActivity;
import unnamed.BackgroundImageHelper;
import unnamed.ColorAttrUtils;
import unnamed.ListAdapterBase;
import unnamed.ListRemoteAdapter;
import unnamed.ParentLayoutHelper;
import unnamed.WidgetFactory;
import unnamed.WidgetStrings;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.DataStore;
import unnamed.DimenUtils;
import unnamed.RemoteViewsResult;
import unnamed.TodoDetailActivity;
import unnamed.TodoWidgetReceiver;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.BaseWidget;

@WidgetInfo(widgetId = 7, widgetName = "待办清单", widgetDescription = "", needWidth = 4, needHeight = 2,
        previewWidth = 4, previewHeight = 2, searchId = 1007,tags = "TODO")
@WidgetBinding(TodoWidgetReceiver.class)
public class ListTodoWidget extends BaseWidget {


    /**
     * Static, so every widget instance shares this one store; each call passes serialId to pick
     * that instance's items.
     */
    public static DataStore<ToDoItemBean,String> todoStore=new DataStore<ToDoItemBean,String>("todo_list"){};

    public ListTodoWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        // Header buttons arrive here by view id; the refresh button's click intent is empty, so
        // this branch does all its work.
        if(viewId== R.id.todo_item_refresh_btn){
            refresh();
        }else if(viewId== R.id.todo_item_add_btn){
            SDKFunctionActivity.start(this,context,AddTodoActivity.class,null);
        }
    }

    /**
     * Non-static inner class, so it can reach serialId, isPreview() and ListTodoWidget.this.
     */
    public class TodoItemFactory extends ListAdapterBase{
        @Override
        public RemoteViewsResult getView(WidgetContext itemContext, int position, Object data) {
            ToDoItemBean item=(ToDoItemBean)data;
            CardRemoteViews cardRemoteViews=new CardRemoteViews(ListTodoWidget.this,R.layout.appwidget_todo_list_item,position);
            int color= ColorHelper.getTextColor(itemContext);
            // doneColor is the text color at about half opacity: 0xFF333333 has alpha 255 > 127,
            // so it becomes 0x7F333333. A color with alpha of 127 or less is kept as it is.
            int doneColor=color;
            if(Color.alpha(doneColor)>127){
                doneColor=(color & 0x00FFFFFF) | 0x7F000000;
            }
            int textSize=DimenUtils.getTextSize(itemContext.config,14);
            cardRemoteViews.setTextViewText(R.id.todo_item_title,item.getTitle());
            // del_line_tv carries the same text at the same size, so it lines up with the title;
            // only done items show it, filled with doneColor.
            cardRemoteViews.setTextViewText(R.id.del_line_tv,item.getTitle());
            cardRemoteViews.setTextViewTextSize(R.id.todo_item_title, TypedValue.COMPLEX_UNIT_DIP,textSize);
            cardRemoteViews.setTextViewTextSize(R.id.del_line_tv, TypedValue.COMPLEX_UNIT_DIP,textSize);
            // Status 0 is open; any other value is drawn as done.
            if(item.getStatus()==0){
                cardRemoteViews.setTextColor(R.id.todo_item_title,color);
                cardRemoteViews.setInt(R.id.todo_item_status_icon, "setColorFilter", color);
                // The color filter alone does not carry the color's alpha to the icon, so the same
                // alpha is also set as the image alpha.
                cardRemoteViews.setInt(R.id.todo_item_status_icon, "setImageAlpha", Color.alpha(color));
                cardRemoteViews.setImageViewResource(R.id.todo_item_status_icon,R.drawable.appwidget_todo_ic_check_box_outline_blank_black_24dp);
                cardRemoteViews.setViewVisibility(R.id.del_line_tv,View.GONE);
            }else{
                cardRemoteViews.setTextColor(R.id.todo_item_title,doneColor);
                cardRemoteViews.setInt(R.id.todo_item_status_icon, "setColorFilter", doneColor);
                cardRemoteViews.setInt(R.id.todo_item_status_icon, "setImageAlpha", Color.alpha(doneColor));
                cardRemoteViews.setImageViewResource(R.id.todo_item_status_icon,R.drawable.appwidget_todo_ic_check_box_black_24dp);
                cardRemoteViews.setViewVisibility(R.id.del_line_tv,View.VISIBLE);
                cardRemoteViews.setInt(R.id.del_line_tv,"setBackgroundColor",doneColor);
            }
            // onItemClick reads the "id" extra to find this item in the store.
            cardRemoteViews.setClickIntent(R.id.todo_item_status_icon,new Intent().putExtra("id",item.getId()));
            if(isPreview()){
                cardRemoteViews.setClickIntent(R.id.todo_content_layout,new Intent().putExtra("id",item.getId()));
            }else{
                cardRemoteViews.setClickIntent(R.id.todo_content_layout,
                        SDKFunctionActivity.createIntent(TodoDetailActivity.class)
                                .putExtra("id",item.getId()));
            }
            return cardRemoteViews;
        }

        @Override
        public List<ToDoItemBean> getItems(WidgetContext itemContext) {
            // Items are stored per widget instance, keyed by its serial id.
            List<ToDoItemBean> items=todoStore.getAll(serialId);
            // The return value of sortItems is not used, so this relies on it reordering the list
            // it is given.
            UsageStatsUtils.sortItems(items);
            return items ;
        }
    }

    @Override
    public void onItemClick(Context context, Intent intent, int listId, int viewId, int position) {
        if(viewId== R.id.todo_item_status_icon){
            // Returns null if the item is gone, for example after removal by another click;
            // refresh still runs in that case.
            ToDoItemBean item=todoStore.get(serialId,intent.getStringExtra("id"));
            if(item!=null){
                if(item.getStatus()==0){
                    // With KEY_DONE_DELETE on (default false), checking an open item deletes it
                    // instead of marking it done. Unchecking a done item always resets it to 0.
                    if(getConfig().get(TodoWidgetReceiver.KEY_DONE_DELETE, Boolean.class, false)){
                        //完成删除
                        todoStore.remove(serialId,item.getId());
                    }else{
                        item.setStatus(1);
                        todoStore.put(serialId,item);
                    }
                }else{
                    item.setStatus(0);
                    todoStore.put(serialId,item);
                }
            }
            refresh();
        }else if(viewId== R.id.todo_content_layout){
            // Passes the incoming intent on, so the detail activity gets the item's "id" extra.
            SDKFunctionActivity.start(this,context,TodoDetailActivity.class,intent);
        }
    }


    @Override
    public WidgetFactory createFactory(String tag) {
        return new TodoItemFactory();
    }

    @Override
    public View createPreview(WidgetContext context) {
        ScalableImageView view = new ScalableImageView(context.context);
        view.setScalableType(ScalableType.CENTER_TOP_CROP);
        if (context.night) {
            view.setImageResource(R.drawable.appwidget_todo_img_list_preview_night);
        } else {
            view.setImageResource(R.drawable.appwidget_todo_img_list_preview);
        }
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext context) {
        WidgetConfig config = context.config;
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_todo_list);
        new BackgroundImageHelper(remoteViews, R.id.bg_img).apply(context);
        new ParentLayoutHelper(remoteViews, R.id.parent_layout).applySize(context.size, config, false);
        // One accent color, with fallback arguments given here, tints the icon, the title and both
        // header buttons.
        int accentColor= ColorAttrUtils.getColor(config, 0xDC4D0E, 255);
        remoteViews.setInt(R.id.todo_img, "setColorFilter", accentColor);
        remoteViews.setTextColor(R.id.todo_title,accentColor);
        remoteViews.setInt(R.id.todo_item_refresh_btn, "setColorFilter", accentColor);
        remoteViews.setInt(R.id.todo_item_add_btn, "setColorFilter", accentColor);
        remoteViews.setTextViewText(R.id.todo_title, WidgetStrings.getText(config,this.context.getString(R.string.todo)));
        // Scroll position 0 puts the list back at its top on every rebuild.
        remoteViews.setScrollPosition(R.id.todo_list,0);
        // With no items, the list is hidden and the refresh button shows in its place.
        remoteViews.setEmptyView(R.id.todo_list, R.id.todo_item_refresh_btn);
        remoteViews.setRemoteAdapter(R.id.todo_list,"todo");
        // A preview gets only empty intents, so nothing launches from it. A live widget opens
        // through its own click intent on the whole card, and the add button opens
        // AddTodoActivity.
        if(isPreview()){
            remoteViews.setClickIntent(R.id.parent_layout,new Intent());
            remoteViews.setClickIntent(R.id.todo_item_refresh_btn,new Intent());
            remoteViews.setClickIntent(R.id.todo_item_add_btn,new Intent());
        }else{
            remoteViews.setOnClickPendingIntent(R.id.parent_layout,createClickIntent());
            remoteViews.setClickIntent(R.id.todo_item_refresh_btn,new Intent());
            remoteViews.setClickIntent(R.id.todo_item_add_btn,SDKFunctionActivity.createIntent(AddTodoActivity.class));
        }
        return remoteViews;
    }

    public View onCreateView(WidgetContext context) {
        WidgetConfig config = context.config;
        // Applying with a null parent inflates the RemoteViews into a real View for in-app
        // display.
        View view = this.buildRemoteViews(context).apply(context.context,null);
        ListView listView=view.findViewById(R.id.todo_list);
        ListRemoteAdapter adapter=new ListRemoteAdapter(context,new TodoItemFactory());
        List items=todoStore.getAll(serialId);
        if(items.size()==0){
            items=new ArrayList();
            ToDoItemBean item=new ToDoItemBean();
            item.setCreateTime(new Date().getTime());
            item.setTitle("雷碧");
            items.add(item);
            item=new ToDoItemBean();
            item.setCreateTime(new Date().getTime());
            item.setTitle("阔落");
            item.setStatus(1);
            items.add(item);
        }
        // Same ordering as getItems, so this view matches the widget's list.
        UsageStatsUtils.sortItems(items);
        adapter.setItems(items);
        listView.setAdapter(adapter);
        return view;
    }

}
