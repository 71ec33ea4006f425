/*
 * Shows a list of check-in items in a widget and syncs them from the server. syncData downloads
 * items and per-year logs through Retrofit, replaces the local database contents with them, and
 * refreshes every CheckInWidget. buildRemoteViews draws the header, sync and add buttons and binds
 * the list to the check_in remote adapter. Its CheckInListAdapter reads items from the database,
 * totals check-ins across all logs and marks whether today is checked. Add and sync taps go
 * through onClick and require login, while row taps pass the item uid to the status or detail
 * screen through onItemClick.
 */
package com.jalnezo.widget.check.in;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.app.api.AppApi;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.jni.RaccoonComm;
import com.jalnezo.widget.check.in.data.bean.CheckInDownloadReps;
import com.jalnezo.widget.check.in.data.db.CheckInDatabase;
import com.jalnezo.widget.check.in.data.db.entities.CheckInItem;
import com.jalnezo.widget.check.in.data.db.entities.CheckInLog;
import com.jalnezo.widget.check.in.databinding.AppwidgetCheckInBinding;
import com.jalnezo.widget.check.in.fragment.CheckInDetailFragment;
import com.xxxlin.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.BackgroundImageHelper;
import unnamed.ListAdapterBase;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.CheckInItemData;
import unnamed.CheckInStatusFragment;
import unnamed.CheckInWidgetBinding;
import unnamed.ColorHelper;
import unnamed.Logger;
import unnamed.DimenUtils;
import unnamed.ListRemoteAdapter;
import unnamed.RemoteViewHolder;
import unnamed.LoginFragment;
import unnamed.AddCheckInFragment;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewsResult;
import unnamed.TextHelper;
import unnamed.WidgetFactory;
import unnamed.WidgetStrings;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

/**
 * 打卡微件
 */
@WidgetBinding(CheckInWidgetBinding.class)
@WidgetInfo(
        widgetId = 38,
        searchId = 1038,
        tags = "打卡",
        widgetName = "打卡小部件",
        widgetDescription = "",
        needWidth = 2,
        needHeight = 2,
        previewWidth = 4,
        previewHeight = 2)
public class CheckInWidget extends BaseWidget {

    public CheckInWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    /**
     * 同步数据
     */
    public static void syncData() {
        // The call runs asynchronously and both callbacks report through toasts; onFailure covers
        // transport errors and does not refresh the widgets.
        AppApi.create().getCheckInDownloadCall().enqueue(new Callback<CheckInDownloadReps>() {
            @Override
            public void onResponse(Call<CheckInDownloadReps> call, Response<CheckInDownloadReps> response) {
                try {
                    CheckInDownloadReps body = response.body();
                    // Success needs HTTP 200, a body, and an app-level code of 0; otherwise the
                    // failure toast shows the body's msg or, with no body, the HTTP message.
                    if (response.code() == 200 && body != null && body.getCode() == 0) {
                        List<CheckInItem> items = new ArrayList<>();
                        List<CheckInLog> logs = new ArrayList<>();

                        // Each downloaded item maps field by field onto a CheckInItem, with the
                        // server item id stored as uid.
                        for (CheckInDownloadReps.DataBean item : body.getData()) {
                            CheckInItem data = new CheckInItem();
                            data.title = item.getCheckInTitle();
                            data.uid = item.getCheckInItemId();
                            data.status = item.getCheckInStatus();
                            data.createTime = item.getCheckInCreateTime();
                            data.finishTime = item.getCheckInFinishTime();
                            items.add(data);
                        }

                        // Logs link to their item through guid, which holds the item id, while uid
                        // holds the log's own id; each log row carries a year.
                        for (CheckInDownloadReps.LogBean log : body.getLog()) {
                            CheckInLog data = new CheckInLog();
                            data.guid = log.getCheckInItemId();
                            data.uid = log.getCheckInLogId();
                            data.year = log.getCheckInYear();
                            data.log = log.getCheckInLog();
                            logs.add(data);
                        }

                        // Local data is replaced wholesale: items and logs are deleted before the
                        // inserts, so rows present only locally are dropped. An exception while
                        // mapping above happens before any delete and leaves the database
                        // untouched.
                        CheckInDatabase.getInstance().checkInDao().deleteItems();
                        CheckInDatabase.getInstance().checkInDao().deleteLogs();
                        CheckInDatabase.getInstance().checkInDao().insertItems(items);
                        CheckInDatabase.getInstance().checkInDao().insertLogs(logs);
                        // The success toast reports the item count, not the log count.
                        ToastUtils.show(String.format(Locale.getDefault(),
                                UsageStatsUtils.getAppContext().getString(R.string.sync_n_data_format), items.size()), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(String.format(UsageStatsUtils.getAppContext().getString(R.string.sync_check_fail_format), body == null ? response.message() : body.getMsg()), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    // Mapping and database errors are caught here and shown in the failure toast;
                    // the refresh below still runs.
                    e.printStackTrace();
                    ToastUtils.show(String.format(UsageStatsUtils.getAppContext().getString(R.string.sync_check_fail_format), e.getMessage()), Toast.LENGTH_SHORT);
                }
                // Refresh follows success, rejection and caught exceptions alike, so widgets
                // redraw from whatever the database now holds.
                AppWidgetCenter.instance.refreshWidgetsByClass(CheckInWidget.class);
            }

            @Override
            public void onFailure(Call<CheckInDownloadReps> call, Throwable t) {
                ToastUtils.show(t.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onClick(Context context, Intent intent, int id) {
        // Without login, the add button opens the login screen, and the sync button shows a toast
        // and then opens it too.
        if (id == R.id.check_in_add_btn) {
            if (RaccoonComm.isLogin()) {
                SDKFunctionActivity.start(this, context, AddCheckInFragment.class, null);
            } else {
                SDKFunctionActivity.start(this, context, LoginFragment.class, null);
            }
        } else if (id == R.id.check_in_sync_btn) {
            if (RaccoonComm.isLogin()) {
                syncData();
            } else {
                ToastUtils.show(R.string.please_login);
                SDKFunctionActivity.start(this, context, LoginFragment.class, null);
            }
        }
    }

    @Override
    public WidgetFactory createFactory(String action) {
        // Every action string gets the same adapter type.
        return new CheckInListAdapter();
    }

    /**
     * Inflates the same RemoteViews into an ordinary View, then backs its list with a
     * ListRemoteAdapter wrapping a fresh CheckInListAdapter, initialized before it is set on the
     * list.
     */
    public View createView(WidgetContext ctx) {
        View view = buildRemoteViews(ctx).apply(ctx.context, null);
        AppwidgetCheckInBinding views = AppwidgetCheckInBinding.bind(view);
        ListRemoteAdapter wrapper = new ListRemoteAdapter(ctx, new CheckInListAdapter());
        wrapper.initialize();
        views.checkInList.setAdapter(wrapper);
        return view;
    }

    @Override
    public void onItemClick(Context context, Intent intent, int listId, int id, int position) {
        // The incoming intent carries the check_in_uid extra set by the adapter's getView.
        if (id == R.id.check_in_status_icon) {
            SDKFunctionActivity.start(this, context, CheckInStatusFragment.class, intent);
        } else if (id == R.id.check_in_title_layout) {
            SDKFunctionActivity.start(this, context, CheckInDetailFragment.class, intent);
        }
    }

    @Override
    public View createPreview(WidgetContext ctx) {
        // The preview is a static image chosen by night mode rather than the live layout.
        ImageView view = new ImageView(ctx.context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageResource(ctx.night ? R.drawable.appwidget_check_in_img_preview_night : R.drawable.appwidget_check_in_img_preview);
        return view;
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext ctx) {
        WidgetConfig config = ctx.config;
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_check_in);
        ParentLayoutHelper parentLayout = new ParentLayoutHelper(remoteViews, R.id.parent_layout);
        // 背景
        BackgroundImageHelper bgImg = new BackgroundImageHelper(remoteViews, R.id.bg_img);

        BackgroundImageHelper checkInImg = new BackgroundImageHelper(remoteViews, R.id.check_in_img);
        TextHelper checkInTv = new TextHelper(remoteViews, R.id.check_in_tv);
        RemoteViewHolder checkInSyncBtn = new RemoteViewHolder(remoteViews, R.id.check_in_sync_btn);
        RemoteViewHolder checkInAddBtn = new RemoteViewHolder(remoteViews, R.id.check_in_add_btn);
        RemoteViewHolder list = new RemoteViewHolder(remoteViews, R.id.check_in_list);

        // One text color tints the icon, both buttons and the title so they match.
        int color = ColorHelper.getTextColor(ctx);
        // The title falls back to the today_check string when the config holds none.
        String title = WidgetStrings.getText(config, context.getString(R.string.today_check));

        parentLayout.applySize(ctx.size, config, false);
        bgImg.apply(ctx);

        checkInImg.setTint(color);
        checkInSyncBtn.setTint(color);
        checkInAddBtn.setTint(color);

        checkInTv.setTextColor(color);
        checkInTv.setText(title);

        // When the adapter has no rows, the host shows the sync button in place of the list.
        list.views.setEmptyView(list.viewId, checkInSyncBtn.viewId);
        // The adapter is registered under the check_in key, and the list is scrolled to the top on
        // each build.
        list.views.setRemoteAdapter(list.viewId, "check_in");
        list.views.setScrollPosition(list.viewId, 0);
        // Asks the host to reload list data on every build, so getItems runs again after
        // syncData's refresh.
        AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(systemWidgetId, list.viewId);

        // Add and sync receive the same empty intent in both branches; only the parent layout
        // switches between an empty intent and createClickIntent.
        if (isPreview()) {
            parentLayout.views.setClickIntent(parentLayout.viewId, new Intent());
            checkInAddBtn.views.setClickIntent(checkInAddBtn.viewId, new Intent());
            checkInSyncBtn.views.setClickIntent(checkInSyncBtn.viewId, new Intent());
        } else {
            parentLayout.setOnClickPendingIntent(createClickIntent());
            checkInAddBtn.views.setClickIntent(checkInAddBtn.viewId, new Intent());
            checkInSyncBtn.views.setClickIntent(checkInSyncBtn.viewId, new Intent());
        }
        return remoteViews;
    }

    /**
     * An inner class, so rows can reach the widget's context and isPreview; getItems supplies
     * CheckInItemData and getView renders one row for each.
     */
    public class CheckInListAdapter extends ListAdapterBase {
        @Override
        public RemoteViewsResult getView(WidgetContext ctx, int position, Object item) {
            CheckInItemData data = (CheckInItemData) item;
            CardRemoteViews rv = new CardRemoteViews(CheckInWidget.this, R.layout.appwidget_check_in_item, position);
            BackgroundImageHelper checkInStatusIcon = new BackgroundImageHelper(rv, R.id.check_in_status_icon);

            int color = ColorHelper.getTextColor(ctx);
            // Detail text is drawn 2 sp smaller than the title: with the default 14, the title is
            // 14 sp and the detail 12 sp.
            int fontSize = DimenUtils.getTextSize(ctx.config, 14);
            rv.setTextViewText(R.id.check_in_title_tv, data.item.title);
            rv.setTextColor(R.id.check_in_title_tv, color);
            rv.setTextViewTextSize(R.id.check_in_title_tv, TypedValue.COMPLEX_UNIT_SP, fontSize);
            rv.setTextViewText(R.id.check_in_detail_tv, String.format(Locale.getDefault(), CheckInWidget.this.context.getString(R.string.check_count_format), data.count));
            rv.setTextColor(R.id.check_in_detail_tv, color);
            rv.setTextViewTextSize(R.id.check_in_detail_tv, TypedValue.COMPLEX_UNIT_SP, fontSize - 2);
            // The checked state picks the icon drawable; both drawables are then tinted with the
            // text color.
            if (data.checked) {
                checkInStatusIcon.setImageResource(R.drawable.ic_rb_checked_true);
            } else {
                checkInStatusIcon.setImageResource(R.drawable.ic_rb_checked_false);
            }
            checkInStatusIcon.setTint(color);
            // Every row's intents carry the item uid as check_in_uid; live rows target the status
            // and detail screens directly.
            if (CheckInWidget.this.isPreview()) {
                checkInStatusIcon.setClickIntent(new Intent().putExtra("check_in_uid", data.item.uid));
                rv.setClickIntent(R.id.check_in_title_layout, new Intent().putExtra("check_in_uid", data.item.uid));
            } else {
                checkInStatusIcon.setClickIntent(SDKFunctionActivity.createIntent(CheckInStatusFragment.class)
                        .putExtra("check_in_uid", data.item.uid));
                rv.setClickIntent(R.id.check_in_title_layout, SDKFunctionActivity.createIntent(CheckInDetailFragment.class)
                        .putExtra("check_in_uid", data.item.uid));
            }
            return rv;
        }

        @Override
        public List<CheckInItemData> getItems(WidgetContext ctx) {
            // All items load first, then logs are queried once per item, so the number of queries
            // grows with the item count.
            List<CheckInItem> all = CheckInDatabase.getInstance().checkInDao().getAllItems();
            Logger.log("" + all.size());

            // Today's date in the default time zone; Calendar.MONTH is zero-based, so January is
            // 0.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            List<CheckInItemData> list = new ArrayList<>();
            for (CheckInItem item : all) {
                CheckInItemData data = new CheckInItemData();
                data.item = item;

                List<CheckInLog> logs = CheckInDatabase.getInstance().checkInDao().getLogsByItemId(item.uid);
                long count = 0;
                CheckInLog log = null;
                // count sums check-ins over every year's log, while log keeps the row for the
                // current year; if several rows share this year, the last one wins.
                for (CheckInLog each : logs) {
                    if (each.year == year) {
                        log = each;
                    }
                    count += UsageStatsUtils.countCheckIns(each.log);
                }

                if (log != null) {
                    // A year log is split on commas into per-month entries, each a string of
                    // per-day characters compared with CHECK_IN. Example: on March 5, month is 2
                    // and day is 5, so index 5 of the third entry is read.
                    String[] split = log.log.split(",");
                    char[] days = split[month].toCharArray();
                    data.checked = days[day] == CheckInLog.CHECK_IN;
                }
                // Items without a log for this year keep the default checked value but still show
                // their total count.
                data.count = count;
                list.add(data);
            }
            Logger.log("" + list.size());
            return list;
        }
    }
}
