/*
 * List widget that shows stored parcels in a scrolling list with refresh, add and per-item edit
 * buttons. The parcels are kept as a JSON array under "express_list" in prefs: loadExpressList and
 * saveExpressList convert it both ways, and ExpressItemAdapter reads it for the rows.
 * buildRemoteViews builds the frame and binds the list, and getView builds each row with click
 * intents that carry "_num" and "_id". onItemClick uses those extras to open tracking or editing.
 * createListPreview renders the same views, with the real data, into a plain View.
 */
package com.jalnezo.widget.express;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.raccoon.dialogwidget.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.widget.express.bean.ExpressItem;
import com.xxxlin.core.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.AddExpressActivity;
import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.EditExpressActivity;
import unnamed.PrefsStore;
import unnamed.ParentLayoutHelper;
import unnamed.ListExpressProvider;
import unnamed.WidgetFactory;
import unnamed.RemoteViewsResult;
import unnamed.WidgetStrings;
import unnamed.ListAdapterBase;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetBinding;
import unnamed.ListRemoteAdapter;
import unnamed.ActivityUtils;

@WidgetInfo(
        widgetId = 39,
        widgetName = "桌面快递#2",
        widgetDescription = "",
        searchId = 1039,
        previewWidth = 4,
        previewHeight = 2,
        needWidth = 4,
        needHeight = 2)
@WidgetBinding(ListExpressProvider.class)
public class ListExpressWidget extends BaseWidget {

    public ListExpressWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    public static List<ExpressItem> loadExpressList(PrefsStore prefs) {
        // A missing key reaches Gson as null and yields null, which is replaced below, so callers
        // always get a list, never null.
        String json = prefs.getString("express_list", null);
        Type type = new TypeToken<List<ExpressItem>>() {
        }.getType();
        List<ExpressItem> list = new Gson().fromJson(json, type);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static void saveExpressList(PrefsStore prefs, List<ExpressItem> itemList) {
        // Each save rewrites the whole list as one JSON string, which is what loadExpressList
        // parses back.
        String json = new Gson().toJson(itemList);
        prefs.put("express_list", json);
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        // The refresh button calls refresh(), and the add button starts AddExpressActivity with no
        // extra intent.
        if (viewId == R.id.express_item_refresh_btn) {
            refresh();
        } else if (viewId == R.id.express_item_add_btn) {
            SDKFunctionActivity.start(this, context, AddExpressActivity.class, null);
        }
    }

    @Override
    public WidgetFactory createFactory(String action) {
        // Every action gets a fresh adapter, and the action string is not consulted.
        return new ExpressItemAdapter();
    }

    public View createListPreview(WidgetContext context) {
        //使用真实的数据构建界面
        View view = buildRemoteViews(context).apply(context.context, null);
        ListView expressList = view.findViewById(R.id.express_list);
        ListRemoteAdapter adapter = new ListRemoteAdapter(context, new ExpressItemAdapter());
        adapter.initialize();
        expressList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onItemClick(Context context, Intent intent, int listId, int viewId, int dataPosition) {
        // "_num" and "_id" are the extras that getView puts on the item and edit-button
        // intents.
        if (viewId == R.id.express_item_layout) {
            //跳转到快递查询网页
            String num = intent.getStringExtra("_num");
            // The number goes into the nu query parameter. A toast reports when launchApp returns
            // false.
            if (!ActivityUtils.launchApp(context, String.format("https://m.kuaidi100.com/app/query/?nu=%s&coname=xxx", num))) ToastUtils.show(R.string.browser_launch_failed);
        } else if (viewId == R.id.edit_express_btn) {
            //点击编辑按钮
            String id = intent.getStringExtra("_id");
            Intent activityIntent = new Intent();
            activityIntent.putExtra("id", id);
            SDKFunctionActivity.start(this, context, EditExpressActivity.class, activityIntent);
        }
    }


    @Override
    public View createPreview(WidgetContext context) {//设计预览界面
        ImageView imageView = new ImageView(context.context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The design preview is a static picture with a night variant and is not built from the
        // stored data.
        int rid = context.night ? R.drawable.appwidget_express_img_preview_night : R.drawable.appwidget_express_img_preview;
        imageView.setImageResource(rid);
        return imageView;
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext context) {
        WidgetConfig config = context.config;
        CardRemoteViews views = new CardRemoteViews(this, R.layout.appwidget_express_list);
        new BackgroundImageHelper(views, R.id.bg_img).apply(context);
        // The root takes the widget size from the context before the list and the buttons are set
        // up.
        new ParentLayoutHelper(views, R.id.parent_layout).applySize(context.size, config, false);
        // One text color tints the icon, the title and both button icons, so they all follow the
        // theme.
        int textColor = ColorHelper.getTextColor(context);
        views.setInt(R.id.express_img, "setColorFilter", textColor);
        views.setTextColor(R.id.express_title, textColor);
        views.setInt(R.id.express_item_refresh_btn, "setColorFilter", textColor);
        views.setInt(R.id.express_item_add_btn, "setColorFilter", textColor);
        views.setTextViewText(R.id.express_title, WidgetStrings.getText(config, this.context.getString(R.string.design_express)));
        // The list starts at the top on every rebuild. The refresh button serves as the empty
        // view, so an empty list shows only that button.
        views.setScrollPosition(R.id.express_list, 0);
        views.setEmptyView(R.id.express_list, R.id.express_item_refresh_btn);
        views.setRemoteAdapter(R.id.express_list, "express");
        // In the preview all three targets carry empty intents. Live, the root uses createClickIntent
        // and add starts AddExpressActivity directly.
        if (isPreview()) {
            views.setClickIntent(R.id.parent_layout, new Intent());
            views.setClickIntent(R.id.express_item_refresh_btn, new Intent());
            views.setClickIntent(R.id.express_item_add_btn, new Intent());
        } else {
            views.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            // Refresh keeps an empty intent in both modes, so its tap comes back by view id to
            // onClick, which calls refresh().
            views.setClickIntent(R.id.express_item_refresh_btn, new Intent());
            views.setClickIntent(R.id.express_item_add_btn, SDKFunctionActivity.createIntent(AddExpressActivity.class));
        }
        return views;
    }

    /**
     * Row adapter for the list: it builds one card per stored parcel and reads the parcels through
     * the outer widget's loadExpressList.
     */
    public class ExpressItemAdapter extends ListAdapterBase {

        @Override
        public RemoteViewsResult getView(WidgetContext context, int position, Object item) {
            ExpressItem data = (ExpressItem) item;
            CardRemoteViews views = new CardRemoteViews(ListExpressWidget.this, R.layout.appwidget_express_list_item, position);
            int textColor = ColorHelper.getTextColor(context);
            // The font size falls back to 14 dip. The number line uses 2 less, so 14 gives 12.
            int fontSize = DimenUtils.getTextSize(context.config, 14);
            views.setTextColor(R.id.express_title_tv, textColor);
            views.setTextViewTextSize(R.id.express_title_tv, TypedValue.COMPLEX_UNIT_DIP, fontSize);
            views.setTextColor(R.id.express_num_tv, textColor);
            views.setTextViewTextSize(R.id.express_num_tv, TypedValue.COMPLEX_UNIT_DIP, fontSize - 2);
            views.setInt(R.id.edit_express_btn, "setColorFilter", textColor);
            // The first line shows the item's remark and the second line its number.
            views.setTextViewText(R.id.express_title_tv, data.getRemark());
            views.setTextViewText(R.id.express_num_tv, data.getNum());

            // The item tap carries "_num" and the edit tap "_id" in both modes; onItemClick turns
            // "_id" into an EditExpressActivity start with "id".
            if (ListExpressWidget.this.isPreview()) {
                views.setClickIntent(R.id.express_item_layout, new Intent().putExtra("_num", data.getNum()));
                views.setClickIntent(R.id.edit_express_btn, new Intent().putExtra("_id", data.getId()));
            } else {
                views.setClickIntent(R.id.express_item_layout, new Intent().putExtra("_num", data.getNum()));
                views.setClickIntent(R.id.edit_express_btn, SDKFunctionActivity.createIntent(EditExpressActivity.class).putExtra("_id", data.getId()));
            }
            return views;
        }

        @Override
        public List<ExpressItem> getItems(WidgetContext context) {
            // Items are read again from prefs on each call, so a list saved through
            // saveExpressList shows on the next load.
            return loadExpressList(prefs);
        }
    }
}
