package com.jalnezo.widget.clipboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.widget.clipboard.data.ClipboardItem;
import com.xxxlin.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.RemoteViewHolder;
import unnamed.ClipboardAddActivity;
import unnamed.ClipboardDetailActivity;
import unnamed.ClipboardSettings;
import unnamed.ColorHelper;
import unnamed.BackgroundImageHelper;
import unnamed.ItemComparator;
import unnamed.ListAdapterBase;
import unnamed.DataStore;
import unnamed.RemoteListView;
import unnamed.ListRemoteAdapter;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewsResult;
import unnamed.WidgetStrings;
import unnamed.TextHelper;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetFactory;
import unnamed.WidgetInfo;

/**
 * 粘贴板小工具
 */
@WidgetInfo(
        /**
         * 小工具id
         */
        widgetId = 16,
        /**
         * 小工具名称
         */
        widgetName = "粘贴板",
        /**
         * 搜索id
         */
        searchId = 1016,
        /**
         * 预览图的宽度 格子数量
         */
        previewWidth = 4,
        /**
         * 预览图的高度 格子数量
         */
        previewHeight = 2,
        /**
         * 默认显示的宽度 格子数量
         */
        needWidth = 2,
        /**
         * 默认显示的高度 格子数量
         */
        needHeight = 2,
        /**
         * 小工具详细描述
         */
        widgetDescription = ""
)
@WidgetBinding(ClipboardSettings.class)
public class ListClipboardWidget extends BaseWidget {

    /**
     * Shared by every instance of this widget; items are fetched per serialId, so each placed
     * widget reads its own list from the "clipboard__list" store.
     */
    public static DataStore<ClipboardItem, String> clipboardStore = new DataStore<ClipboardItem, String>("clipboard__list") {
    };

    public ListClipboardWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * The refresh button always lands here, because both click modes bind it with
     * setClickIntent. The add button lands here only when isPreview() is true; otherwise
     * its pending intent opens ClipboardAddActivity directly. Other view ids are ignored.
     */
    @Override
    public void onClick(@NonNull Context context, Intent intent, int viewId) {
        if (viewId == R.id.refresh_btn) {
            refresh();
            return;
        }

        if (viewId == R.id.add_btn) {
            SDKFunctionActivity.start(this, context, ClipboardAddActivity.class, null);
            return;
        }
    }

    /**
     * The key is ignored, so every list gets the same adapter; buildRemoteViews binds only the
     * "clipboard" key.
     */
    @Override
    public WidgetFactory createFactory(String key) {
        return new ClipboardListAdapter();
    }

    @Override
    public View createPreview(@NonNull WidgetContext context) {
        return buildListPreview(context);
    }

    /**
     * Applies the same remote layout as the live widget to a real View, then fills its ListView
     * with a local adapter instead of the factory.
     */
    public View buildListPreview(@NonNull WidgetContext context) {

        View view = buildRemoteViews(context).apply(context.context, null);
        ListView listView = view.findViewById(R.id.list);


        //noinspection rawtypes,unchecked
        ListRemoteAdapter listWidgetAdapter = new ListRemoteAdapter(context, new ClipboardListAdapter());
        List<ClipboardItem> clipboardItemList = clipboardStore.getAll(serialId);
        // The sample rows have no id and a createTime of 0, and they skip sorting, so their order
        // is the order they are added.
        if (clipboardItemList.size() == 0) {
            // 没有数据时用示例内容预览
            clipboardItemList = new ArrayList<>();
            clipboardItemList.add(new ClipboardItem("会话微件"));
            clipboardItemList.add(new ClipboardItem("手机号：176********"));
            clipboardItemList.add(new ClipboardItem("银行卡号：653**********"));
        } else {
            // Same comparator as getItems, so the preview order matches the live list.
            Collections.sort(clipboardItemList, ItemComparator.DEFAULT);
        }
        listWidgetAdapter.setItems(clipboardItemList);
        listView.setAdapter(listWidgetAdapter);
        return view;
    }

    /**
     * Child clicks carry the fill intent set in getView: "id" for the content area and "content"
     * for the status icon.
     */
    @Override
    public void onItemClick(@NonNull Context context, Intent intent, int listId, int viewId, int pos) {
        if (viewId == R.id.clipboard_content_layout) {
            SDKFunctionActivity.start(this, context, ClipboardDetailActivity.class, intent);
            return;
        }

        if (viewId == R.id.clipboard_item_status_icon) {
            // If the row intent has no "content" extra, getStringExtra yields null and that is
            // what gets copied.
            ActivityUtils.copyText(context, intent.getStringExtra("content"));
            ToastUtils.show("已复制", Toast.LENGTH_SHORT);
            return;
        }
    }

    @Override
    public RemoteViewsResult buildRemoteViews(@NonNull WidgetContext context) {
        final WidgetConfig config = context.config;


        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_clipboard_list);

        ParentLayoutHelper parentLayoutUI = new ParentLayoutHelper(remoteViews, R.id.parent_layout);
        BackgroundImageHelper backgroundImgUI = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        RemoteViewHolder iconUI = new RemoteViewHolder(remoteViews, R.id.icon);
        TextHelper titleUI = new TextHelper(remoteViews, R.id.title);
        RemoteViewHolder refreshBtnUI = new RemoteViewHolder(remoteViews, R.id.refresh_btn);
        RemoteViewHolder addBtnUI = new RemoteViewHolder(remoteViews, R.id.add_btn);
        RemoteListView listUI = new RemoteListView(remoteViews, R.id.list);


        backgroundImgUI.apply(context);

        parentLayoutUI.applySize(context.size, config, false);


        int textRealColor = ColorHelper.getTextColor(context);


        titleUI.setTextColor(textRealColor);
        titleUI.setText(WidgetStrings.getText(config, this.context.getString(R.string.pasteboard)));

        iconUI.setTint(textRealColor);
        refreshBtnUI.setTint(textRealColor);
        addBtnUI.setTint(textRealColor);


        // The refresh button doubles as the empty view, so an empty list shows it in place of
        // rows.
        listUI.setEmptyView(refreshBtnUI);
        // 列表数据由 createFactory("clipboard") 提供
        listUI.views.setRemoteAdapter(listUI.viewId, "clipboard");
        listUI.notifyDataSetChanged();

        // In preview all three targets send an empty intent that returns to onClick with its
        // view id. Otherwise the parent opens the app and add opens ClipboardAddActivity directly.
        // Refresh stays an intent in both modes because it has no activity of its own to start.
        if (isPreview()) {
            parentLayoutUI.setClickIntent(new Intent());

            refreshBtnUI.setClickIntent(new Intent());

            addBtnUI.setClickIntent(new Intent());
        } else {
            parentLayoutUI.setOnClickPendingIntent(createClickIntent());
            refreshBtnUI.setClickIntent(new Intent());
            addBtnUI.setOnClickPendingIntent(SDKFunctionActivity.createPendingIntent(this, ClipboardAddActivity.class));
        }
        return remoteViews;
    }


    /**
     * Renders one row per ClipboardItem; the rows come from getItems sorted with
     * ItemComparator.DEFAULT.
     */
    public class ClipboardListAdapter extends ListAdapterBase {

        @NonNull
        @Override
        public RemoteViewsResult getView(@NonNull WidgetContext context, int position, @NonNull Object data) {
            // The cast relies on getItems yielding only ClipboardItem objects.
            final ClipboardItem itemData = (ClipboardItem) data;

            CardRemoteViews rowViews = new CardRemoteViews(ListClipboardWidget.this, R.layout.appwidget_clipboard_list_item, position);
            RemoteViewHolder iconUI = new RemoteViewHolder(rowViews, R.id.clipboard_item_status_icon);
            // The icon and title share the theme color, so rows follow the header tint.
            int textColor = ColorHelper.getTextColor(context);
            iconUI.setTint(textColor);
            rowViews.setTextViewText(R.id.clipboard_item_title, itemData.content);
            rowViews.setTextColor(R.id.clipboard_item_title, textColor);


            // Both branches set the same copy intent on the icon; only the content-area click
            // differs. Both content-area intents carry the item id under "id".
            if (ListClipboardWidget.this.isPreview()) {
                iconUI.setClickIntent(new Intent().putExtra("content", itemData.content));
                rowViews.setClickIntent(R.id.clipboard_content_layout, new Intent().putExtra("id", itemData.id));
            } else {
                iconUI.setClickIntent(new Intent().putExtra("content", itemData.content));
                rowViews.setClickIntent(R.id.clipboard_content_layout, SDKFunctionActivity.createIntent(ClipboardDetailActivity.class).putExtra("id", itemData.id));
            }
            return rowViews;
        }

        @NonNull
        @Override
        public List<ClipboardItem> getItems(@NonNull WidgetContext itemContext) {
            List<ClipboardItem> clipboardItems = clipboardStore.getAll(ListClipboardWidget.this.serialId);
            Collections.sort(clipboardItems, ItemComparator.DEFAULT);
            return clipboardItems;
        }
    }
}
