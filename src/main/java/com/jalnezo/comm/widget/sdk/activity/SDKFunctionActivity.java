/*
 * A trampoline activity between a widget tap and the widget's own screen. widgetIntent builds the
 * intent: the target class travels as the _class_name string, along with the extras of an optional
 * extra intent and the widget's three ids. start launches it directly, and createPendingIntent
 * wraps it through the widget. onCreate resolves the name, forwards a copy of its own intent
 * either to the target activity or, for a BaseDialogFragment, to DialogActivity, and then finishes
 * at once.
 */
package com.jalnezo.comm.widget.sdk.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.comm.widget.sdk.dialogactivity.DialogActivity;

import unnamed.BaseDialogFragment;
import unnamed.BaseWidget;
import unnamed.Logger;

/**
 * Opens a widget's own screens (editors, lists, pickers) from the home screen: an activity, or a
 * BaseDialogFragment shown by DialogActivity. The screen gets
 * the widget's ids as extras: _system_widget_id, _serial_id, _widget_id.
 */
public class SDKFunctionActivity extends Activity {
    public static final String EXTRA_CLASS_NAME = "_class_name";

    public static Intent createIntent(Class<?> target) {
        // The application context lets the intent be built where no activity is at hand.
        Intent intent = new Intent(UsageStatsUtils.getAppContext(), SDKFunctionActivity.class);
        intent.putExtra(EXTRA_CLASS_NAME, target.getName());
        return intent;
    }

    /** extra's extras, if any, go to the screen too. */
    public static void start(BaseWidget widget, Context context, Class<?> target, Intent extra) {
        // FLAG_ACTIVITY_NEW_TASK is needed because context need not be an activity.
        context.startActivity(widgetIntent(widget, target, extra).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** A tap that opens the widget's screen target. */
    public static PendingIntent createPendingIntent(BaseWidget widget, Class<?> target) {
        return createPendingIntent(widget, target, null);
    }

    /** A tap that opens the widget's screen target with extra's extras (the item it shows, say). */
    public static PendingIntent createPendingIntent(BaseWidget widget, Class<?> target, Intent extra) {
        return widget.createPendingIntent(widgetIntent(widget, target, extra));
    }

    private static Intent widgetIntent(BaseWidget widget, Class<?> target, Intent extra) {
        Intent intent = createIntent(target);
        // The caller's extras go in first, so the three ids below replace any of theirs that use
        // the same keys.
        if (extra != null && extra.getExtras() != null) {
            intent.putExtras(extra.getExtras());
        }
        intent.putExtra("_system_widget_id", widget.systemWidgetId);
        intent.putExtra("_serial_id", widget.serialId);
        intent.putExtra("_widget_id", widget.getWidgetInfo().widgetId());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String className = getIntent().getStringExtra(EXTRA_CLASS_NAME);
        try {
            Class<?> target = Class.forName(className);
            // A copy of the incoming intent, so every extra, ids included, reaches the next
            // screen.
            Intent next = new Intent(getIntent());
            if (BaseDialogFragment.class.isAssignableFrom(target)) {
                // a fragment screen: DialogActivity hosts it, as a dialog over the home screen
                next.setClass(this, DialogActivity.class);
                // Unlike the activity branch, this branch leaves _class_name in the intent, and
                // that extra is what names the fragment to show.
                next.setAction("action_launch_dialog_fragment");
            } else {
                next.setClass(this, target);
                next.removeExtra(EXTRA_CLASS_NAME);
            }
            startActivity(next);
        } catch (ClassNotFoundException | RuntimeException e) {
            Logger.error("can't open widget screen " + className + " " + e);
        }
        // Runs on every path, so this activity never stays open.
        finish();
    }
}
