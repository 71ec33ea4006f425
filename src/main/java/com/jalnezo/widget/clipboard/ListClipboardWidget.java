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
import unnamed.ButtonView;
import unnamed.ClipboardAddActivity;
import unnamed.ClipboardDetailActivity;
import unnamed.ClipboardSettings;
import unnamed.ColorHelper;
import unnamed.ImageWrapper;
import unnamed.ItemComparator;
import unnamed.ItemContext;
import unnamed.ItemRenderer;
import unnamed.ItemStore;
import unnamed.ListViewWrapper;
import unnamed.ListWidgetAdapter;
import unnamed.ParentLayoutView;
import unnamed.RemoteViewsResult;
import unnamed.StyleConfigUtils;
import unnamed.TextResolver;
import unnamed.TextWrapper;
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
     * Shared by every instance of this widget; items are fetched per appWidgetId, so each placed
     * widget reads its own list from the "clipboard__list" store.
     */
    public static ItemStore<ClipboardItem, String> clipboardStore = new ItemStore<ClipboardItem, String>("clipboard__list") {
    };

    public ListClipboardWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * The refresh button always lands here, because both click modes bind it with
     * setOnClickIntent. The add button lands here only when useIntentClicks() is true; otherwise
     * its pending intent opens ClipboardAddActivity directly. Other view ids are ignored.
     */
    @Override
    public void onClick(@NonNull Context context, Intent intent, int viewId) {
        if (viewId == R.id.refresh_btn) {
            refreshWidget();
            return;
        }

        if (viewId == R.id.add_btn) {
            SDKFunctionActivity.start(this, context, ClipboardAddActivity.class, null);
            return;
        }
    }

    /**
     * The key is ignored, so every list gets the same adapter; createRemoteViews binds only the
     * "clipboard" key.
     */
    @Override
    public WidgetFactory createFactory(String key) {
        return new ClipboardListAdapter();
    }

    @Override
    public View createPreview(@NonNull WidgetContext context) {
        StyleConfigUtils.get(context.config, 0);
        return buildListPreview(context);
    }

    /**
     * Applies the same remote layout as the live widget to a real View, then fills its ListView
     * with a local adapter instead of the factory.
     */
    @Override
    public View buildListPreview(@NonNull WidgetContext context) {

        RemoteViewsResult remoteViews = createRemoteViews(context);
        View view = remoteViews.apply(context.context, null);
        ListView listView = view.findViewById(R.id.list);


        //noinspection rawtypes,unchecked
        ListWidgetAdapter<ClipboardItem> listWidgetAdapter = new ListWidgetAdapter(context, new ClipboardListAdapter());
        List<ClipboardItem> clipboardItems = clipboardStore.getItems(appWidgetId);
        List<ClipboardItem> clipboardItemList = clipboardItems;
        // The sample rows have no id and a createTime of 0, and they skip sorting, so their order
        // is the order they are added.
        if (clipboardItemList.size() == 0) {
            // 没有数据时用示例内容预览
            clipboardItemList = new ArrayList<>();
            clipboardItemList.add(new ClipboardItem("会话微件"));
            clipboardItemList.add(new ClipboardItem("手机号：176********"));
            clipboardItemList.add(new ClipboardItem("银行卡号：653**********"));
        } else {
            // Same comparator as loadItems, so the preview order matches the live list.
            Collections.sort(clipboardItemList, ItemComparator.DEFAULT);
        }
        listWidgetAdapter.setItems(clipboardItemList);
        listView.setAdapter(listWidgetAdapter);
        return view;
    }

    /**
     * Child clicks carry the fill intent set in render: "id" for the content area and "content"
     * for the status icon.
     */
    @Override
    public void onChildClick(@NonNull Context context, Intent intent, int listId, int viewId, int viewTypeId) {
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
    public RemoteViewsResult createRemoteViews(@NonNull WidgetContext context) {
        final WidgetConfig config = context.config;


        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_clipboard_list);

        ParentLayoutView parentLayoutUI = new ParentLayoutView(remoteViews, R.id.parent_layout);
        ImageWrapper backgroundImgUI = new ImageWrapper(remoteViews, R.id.bg_img);
        ImageWrapper iconUI = new ImageWrapper(remoteViews, R.id.icon);
        TextWrapper titleUI = new TextWrapper(remoteViews, R.id.title);
        ButtonView refreshBtnUI = new ButtonView(remoteViews, R.id.refresh_btn);
        ButtonView addBtnUI = new ButtonView(remoteViews, R.id.add_btn);
        ListViewWrapper listUI = new ListViewWrapper(remoteViews, R.id.list);


        backgroundImgUI.applyBackground(context);

        parentLayoutUI.applyBackgroundImage(context.backgroundImage, config, false);


        int textRealColor = ColorHelper.themeColor(context);


        titleUI.setTextColor(textRealColor);
        titleUI.setText(TextResolver.resolve(config, this.context.getString(R.string.pasteboard)));

        iconUI.setTint(textRealColor);
        refreshBtnUI.setTint(textRealColor);
        addBtnUI.setTint(textRealColor);
        listUI.setDividerHeight(0);


        // The refresh button doubles as the empty view, so an empty list shows it in place of
        // rows.
        listUI.setEmptyView(refreshBtnUI);
        // 列表数据由 createFactory("clipboard") 提供
        listUI.remoteViews.bindListAdapter(listUI.viewId, "clipboard");
        listUI.refresh();

        // In intent mode all three targets send an empty intent that returns to onClick with its
        // view id. Otherwise the parent opens the app and add opens ClipboardAddActivity directly.
        // Refresh stays an intent in both modes because it has no activity of its own to start.
        if (useIntentClicks()) {
            parentLayoutUI.remoteViews.setOnClickIntent(parentLayoutUI.viewId, new Intent());

            refreshBtnUI.remoteViews.setOnClickIntent(refreshBtnUI.viewId, new Intent());

            addBtnUI.remoteViews.setOnClickIntent(addBtnUI.viewId, new Intent());
        } else {
            parentLayoutUI.setOnClickPendingIntent(openAppIntent());
            refreshBtnUI.remoteViews.setOnClickIntent(refreshBtnUI.viewId, new Intent());
            addBtnUI.setOnClickPendingIntent(SDKFunctionActivity.createPendingIntent(this, ClipboardAddActivity.class));
        }
        return remoteViews;
    }


    /**
     * Renders one row per ClipboardItem; the rows come from loadItems sorted with
     * ItemComparator.DEFAULT.
     */
    public class ClipboardListAdapter extends ItemRenderer {

        @NonNull
        @Override
        public RemoteViewsResult render(@NonNull ItemContext context, int position, @NonNull Object data) {
            // The cast relies on loadItems yielding only ClipboardItem objects.
            final ClipboardItem itemData = (ClipboardItem) data;

            CardRemoteViews items = new CardRemoteViews(ListClipboardWidget.this, R.layout.appwidget_clipboard_list_item, position);
            ImageWrapper iconUI = new ImageWrapper(items, R.id.clipboard_item_status_icon);
            // The icon and title share the theme color, so rows follow the header tint.
            int i = ColorHelper.themeColor(context);
            iconUI.setTint(i);
            items.setTextViewText(R.id.clipboard_item_title, itemData.content);
            items.setTextColor(R.id.clipboard_item_title, i);


            ImageWrapper img = iconUI;

            // Both branches set the same copy intent on the icon; only the content-area click
            // differs. Both content-area intents carry the item id under "id".
            if (ListClipboardWidget.this.useIntentClicks()) {
                img.setOnClickFillIntent(new Intent().putExtra("content", itemData.content));
                items.setOnClickIntent(R.id.clipboard_content_layout, new Intent().putExtra("id", itemData.id));
            } else {
                img.setOnClickFillIntent(new Intent().putExtra("content", itemData.content));
                items.setOnClickIntent(R.id.clipboard_content_layout, SDKFunctionActivity.createIntent(ClipboardDetailActivity.class).putExtra("id", itemData.id));
            }
            return items;
        }

        @NonNull
        @Override
        public List<ClipboardItem> loadItems(@NonNull ItemContext itemContext) {
            List<ClipboardItem> clipboardItems = clipboardStore.getItems(ListClipboardWidget.this.appWidgetId);
            Collections.sort(clipboardItems, ItemComparator.DEFAULT);
            return clipboardItems;
        }
    }
}
