/*
 * Shows a scrollable list of day-count entries, stored as a JSON array under "time_list" in the
 * widget's prefs through loadTimeList and saveTimeList. buildRemoteViews lays out the header,
 * tints its icons and binds the list to the "time" adapter. The adapter's rows come from
 * TimeListAdapter: getItems loads the entries (or sample entries for a negative systemWidgetId)
 * and sorts them by the configured field and direction, and getView renders each row. The header
 * buttons open ConfigActivity or refresh, and a row tap opens DetailActivity with the entry's id.
 * A date-change callback, registered in onEnabled and removed in onDisabled, refreshes the widget
 * so the day counts roll over.
 */
package com.jalnezo.widget.time;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.raccoon.dialogwidget.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.widget.time.bean.TimeListItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.ConfigActivity;
import unnamed.DetailActivity;
import unnamed.DimenUtils;
import unnamed.ListAdapterBase;
import unnamed.WidgetFactory;
import unnamed.ListProvider;
import unnamed.ListRemoteAdapter;
import unnamed.ParentLayoutHelper;
import unnamed.PrefsStore;
import unnamed.ReceiverHelper;
import unnamed.RemoteViewsResult;
import unnamed.SortByCreateTime;
import unnamed.SortByCreateTimeDesc;
import unnamed.SortByTarget;
import unnamed.SortByTargetDesc;
import unnamed.SortUtils;
import unnamed.TextHelper;
import unnamed.WidgetStrings;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetBinding;
import unnamed.WidgetPrefs;

@WidgetInfo(widgetId = 40, widgetName = "倒/正计时#5", previewWidth = 4, previewHeight = 2,
        needWidth = 4, needHeight = 2,
        widgetDescription = "", tags = "倒计时", searchId = 1000 + 40)
@WidgetBinding(ListProvider.class)
public class ListTimeWidget extends BaseWidget {

    public final ReceiverHelper.ReceiverCallback dateChangedReceiver = new ReceiverHelper.ReceiverCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction()))
                refresh();
        }
    };

    public ListTimeWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * With no stored value, Gson's fromJson receives null and returns null, which becomes an empty
     * list. Either way the caller gets a list it can sort in place.
     */
    public static List<TimeListItem> loadTimeList(PrefsStore prefs) {
        List<TimeListItem> timeList = new Gson().fromJson(prefs.getString("time_list", null),
                new TypeToken<List<TimeListItem>>() {}.getType());
        return (timeList == null) ? new ArrayList<>() : timeList;
    }

    /**
     * Replaces the whole stored array under the same key that loadTimeList reads.
     */
    public static void saveTimeList(PrefsStore prefs, List<TimeListItem> timeList) {
        prefs.put("time_list", new Gson().toJson(timeList));
    }

    @Override
    public void onClick(Context context, Intent intent, int id) {
        // The add button opens ConfigActivity with no extras, and the refresh button rebuilds the
        // widget.
        if (id == R.id.time_item_add_btn) {
            SDKFunctionActivity.start(this, context, ConfigActivity.class, null);
        } else if (id == R.id.time_item_refresh_btn) {
            refresh();
        }
    }

    @Override
    public void onEnabled(WidgetConfig config) {
        IntentFilter dateChangedFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        ReceiverHelper.INSTANCE.register(dateChangedFilter, dateChangedReceiver);
    }

    @Override
    public WidgetFactory createFactory(String tag) {
        return new TimeListAdapter();
    }

    /**
     * Renders the widget inside the app: it applies the same RemoteViews locally, then attaches a
     * locally built adapter over a new TimeListAdapter to the list. initialize is called before
     * the adapter is set on the ListView.
     */
    public View createListView(WidgetContext context) {
        RemoteViewsResult remoteViews = buildRemoteViews(context);
        View oContainer = remoteViews.apply(context.context, null);
        ListView lvList = oContainer.findViewById(R.id.time_list);
        ListRemoteAdapter mListAdapter = new ListRemoteAdapter(context, new TimeListAdapter());
        mListAdapter.initialize();
        lvList.setAdapter(mListAdapter);
        return oContainer;
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        ReceiverHelper.INSTANCE.unregister(dateChangedReceiver);
    }

    @Override
    public void onItemClick(Context context, Intent intent, int listId, int viewId, int position) {
        // The intent here is the one built in getView, so it carries the entry's "id" extra on to
        // DetailActivity.
        if (viewId == R.id.time_item_layout)
            SDKFunctionActivity.start(this, context, DetailActivity.class, intent);
    }

    @Override
    public View createPreview(WidgetContext context) {
        ImageView oContainer = new ImageView(context.context);
        oContainer.setImageResource(context.night ? R.drawable.appwidget_time_img_preview_list_night : R.drawable.appwidget_time_img_preview_list);
        return oContainer;
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext context) {
        WidgetConfig config = context.config;
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_time_list);
        new BackgroundImageHelper(remoteViews, R.id.bg_img).apply(context);
        new ParentLayoutHelper(remoteViews, R.id.parent_layout).applySize(context.size, config, false);

        int textColor = ColorHelper.getTextColor(context);
        // The colour filter is forced opaque by OR-ing in 0xFF000000, and the alpha is applied
        // separately. For example, 0x80FFFFFF gives the filter 0xFFFFFFFF and an image alpha of
        // 128.
        remoteViews.setInt(R.id.time_img, "setColorFilter", textColor | 0xFF000000);
        remoteViews.setInt(R.id.time_img, "setImageAlpha", Color.alpha(textColor));
        remoteViews.setTextColor(R.id.time_title, textColor);
        remoteViews.setInt(R.id.time_item_refresh_btn, "setColorFilter", textColor | 0xFF000000);
        remoteViews.setInt(R.id.time_item_refresh_btn, "setImageAlpha", Color.alpha(textColor));
        remoteViews.setInt(R.id.time_item_add_btn, "setColorFilter", textColor | 0xFF000000);
        remoteViews.setInt(R.id.time_item_add_btn, "setImageAlpha", Color.alpha(textColor));
        // The title comes from the config, with the count_down string as its default. The boolean
        // flag is read from the config with false as its default.
        new TextHelper(remoteViews, R.id.time_title).setText(WidgetStrings.getText(config, this.context.getString(R.string.count_down)), WidgetPrefs.getBoolean(config, false));

        // Every rebuild scrolls the list back to the top.
        remoteViews.setScrollPosition(R.id.time_list, 0);
        remoteViews.setRemoteAdapter(R.id.time_list, "time");
        // When the adapter has no rows, the refresh button is shown in place of the list.
        remoteViews.setEmptyView(R.id.time_list, R.id.time_item_refresh_btn);
        remoteViews.setClickIntent(R.id.time_item_refresh_btn, new Intent());

        // In preview, empty intents take the place of pending intents, so the layout and the add
        // button do nothing.
        if (isPreview()) {
            remoteViews.setClickIntent(R.id.parent_layout, new Intent());
            remoteViews.setClickIntent(R.id.time_item_add_btn, new Intent());
        } else {
            remoteViews.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            remoteViews.setOnClickPendingIntent(R.id.time_item_add_btn,
                    SDKFunctionActivity.createPendingIntent(this, ConfigActivity.class));
        }

        return remoteViews;
    }

    public class TimeListAdapter extends ListAdapterBase {

        @Override
        public RemoteViewsResult getView(WidgetContext context, int position, Object data) {
            TimeListItem item = (TimeListItem) data;
            // The position is passed along with the item layout when each row's views are built.
            CardRemoteViews view = new CardRemoteViews(ListTimeWidget.this, R.layout.appwidget_time_list_item, position);

            int textColor = ColorHelper.getTextColor(context);
            // The number is drawn 6 dp larger and the "day" label 4 dp smaller. With the default
            // of 14, the sizes are 14, 20 and 10.
            int textSize = DimenUtils.getTextSize(context.config, 14);

            view.setTextColor(R.id.time_title_tv, textColor);
            view.setTextColor(R.id.day_num_tv, textColor);
            view.setTextColor(R.id.day_tv, textColor);

            view.setTextViewTextSize(R.id.time_title_tv, TypedValue.COMPLEX_UNIT_DIP, textSize);
            view.setTextViewTextSize(R.id.day_num_tv, TypedValue.COMPLEX_UNIT_DIP, textSize + 6);
            view.setTextViewTextSize(R.id.day_tv, TypedValue.COMPLEX_UNIT_DIP, textSize - 4);

            view.setTextViewText(R.id.time_title_tv, item.getTitle());
            view.setTextViewText(R.id.day_num_tv, String.valueOf(item.getDayNum()));
            // The item id travels as the "id" extra, and onItemClick forwards this intent to
            // DetailActivity.
            view.setClickIntent(R.id.time_item_layout, SDKFunctionActivity.createIntent(DetailActivity.class)
                    .putExtra("id", item.getId()));
            return view;
        }

        @Override
        public List<TimeListItem> getItems(WidgetContext context) {
            List<TimeListItem> timeList;
            // A negative systemWidgetId gets two sample entries instead of stored data. One
            // targets midnight on 1 January of next year (month index 0 is January), and the other
            // uses the fixed constant.
            if (ListTimeWidget.this.systemWidgetId < 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(calendar.get(Calendar.YEAR) + 1, 0, 1, 0, 0, 0);
                timeList = new ArrayList<>();
                timeList.add(new TimeListItem()
                        .setTitle("学习小语种")
                        .setTarget(calendar.getTimeInMillis()));
                timeList.add(new TimeListItem()
                        .setTitle("在一起")
                        .setTarget(1570723200000L));
            } else {
                timeList = loadTimeList(ListTimeWidget.this.prefs);
            }

            // retrieve params
            String sortField = context.config.get("sort_field", String.class, "create_time");
            SortUtils.validate(sortField);
            // The "comm_sort" flag defaults to false, which keeps the ascending comparator.
            boolean reverse = context.config.get("comm_sort", boolean.class, false);

            // sort by params
            Comparator<TimeListItem> comparator;
            // The sort field picks the comparator and the reverse flag its direction. Change it
            // together with the sort options that write "sort_field" and "comm_sort".
            if (sortField.equals("create_time")) {
                // Any value other than "create_time" falls through to sorting by target.
                comparator = reverse ? SortByCreateTimeDesc.INSTANCE : SortByCreateTime.INSTANCE;
            } else {
                comparator = reverse ? SortByTargetDesc.INSTANCE : SortByTarget.INSTANCE;
            }
            // Sorts the loaded list in place, and that same list object is returned.
            Collections.sort(timeList, comparator);

            return timeList;
        }
    }
}
