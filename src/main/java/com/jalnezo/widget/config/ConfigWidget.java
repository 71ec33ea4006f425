/*
 * Renders a default placeholder widget whose whole surface opens WidgetChooseActivity. It passes
 * along this widget's system id, minimum size and resize abilities. buildRemoteViews draws the
 * layout with a configured text color and background and, outside preview, attaches a
 * PendingIntent to parent_layout. onClick starts the same activity with the same size extras when
 * a parent_layout tap reaches it.
 */
package com.jalnezo.widget.config;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.example.raccoon.dialogwidget.R;
import com.example.raccoon.dialogwidget.app.activity.WidgetChooseActivity;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.comm.widget.sdk.SDKDefaultWidget;

import unnamed.BackgroundImageHelper;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.RemoteViewsResult;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

@WidgetInfo(
    widgetName = "默认微件",
    widgetDescription = "默认微件",
    widgetId = -2,
    searchId = 0
)
public class ConfigWidget extends SDKDefaultWidget {

    public ConfigWidget(Context context, int systemWidgetId) {
        super(context, systemWidgetId);
    }

    /**
     * Only taps on parent_layout open the chooser; any other id is ignored. The extras match the
     * ones set on the PendingIntent in buildRemoteViews.
     */
    @Override
    public void onClick(Context context, Intent intent, int id) {
        if (id == R.id.parent_layout){
            Intent it = new Intent(context, WidgetChooseActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("_system_widget_id", systemWidgetId);
            it.putExtra("_need_width", minWidth);
            it.putExtra("_need_height", minHeight);
            it.putExtra("_can_ver_resize", canVerResize);
            it.putExtra("_can_hor_resize", canHorResize);
            context.startActivity(it);
        }
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;

        int color = ColorHelper.getColor(config, 0x263238, 0xff);

        // The background and the text color are both read from widgetContext, so every rebuild
        // reflects the current config.
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.widget_config_default_view);
        new BackgroundImageHelper(remoteViews, R.id.bg_img).apply(widgetContext);
        remoteViews.setTextColor(R.id.tip_tv, color);



        // In preview the tap target gets only an empty Intent instead of the chooser
        // PendingIntent, so the widget shown inside the app does not launch the chooser.
        if (isPreview()){
            Intent intent = new Intent();
            remoteViews.setClickIntent(R.id.parent_layout, intent);
        } else {

            Intent intent = new Intent();
            // The chooser Intent is bound to the application context from UsageStatsUtils rather
            // than to widgetContext.context.
            Context appContext = UsageStatsUtils.getAppContext();

            intent.setClass(appContext, WidgetChooseActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("_system_widget_id", systemWidgetId);
            intent.putExtra("_need_width", minWidth);
            intent.putExtra("_need_height", minHeight);
            intent.putExtra("_can_ver_resize", canVerResize);
            intent.putExtra("_can_hor_resize", canHorResize);
            intent.putExtra("_system_widget_id", systemWidgetId);
            // Beyond the extras that onClick sends, this Intent also carries the serial id, this
            // class's @WidgetInfo widgetId (-2 here) and a _from value of PendingIntent.
            intent.putExtra("_serial_id", serialId);
            intent.putExtra("_widget_id", getWidgetInfo().widgetId());
            intent.putExtra("_from", "PendingIntent");

            int flag = 0;
            // From Android 12 (S) a PendingIntent must state its mutability. FLAG_UPDATE_CURRENT makes a
            // matching existing PendingIntent take these new extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flag = PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
            } else {
                flag = PendingIntent.FLAG_UPDATE_CURRENT;
            }

            // The system treats PendingIntents with different request codes as separate.
            // FLAG_UPDATE_CURRENT therefore only replaces extras on one whose request code and
            // Intent both match.
            PendingIntent pendingIntent = PendingIntent.getActivity(widgetContext.context, UsageStatsUtils.nextRequestCode(), intent, flag);
            remoteViews.setOnClickPendingIntent(R.id.parent_layout, pendingIntent);
        }

        return remoteViews;
    }


}
