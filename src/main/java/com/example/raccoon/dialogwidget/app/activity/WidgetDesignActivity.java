/*
 * Shows a widget's design page beside a live preview, then pins a new widget or restyles or swaps
 * a placed one. onCreate resolves the widget id and creates a preview widget in AppWidgetCenter.
 * The preview's serial id goes to the design fragment, and the placed style is copied in when it
 * is the same widget. apply() reads the preview's config, so whatever the fragment changes on that
 * preview is what gets saved. A pinned widget completes later: the ACTION_CREATE_SUCCESS
 * broadcast, received while this activity lives, shows the success message.
 */
package com.example.raccoon.dialogwidget.app.activity;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.raccoon.dialogwidget.R;
import com.example.raccoon.dialogwidget.databinding.ActivityWidgetDesignBinding;
import com.jalnezo.comm.widget.global.base.BaseAppActivity;
import com.jalnezo.comm.widget.global.dialog.CommAlertDialog;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x1;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider2x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x4;
import com.jalnezo.comm.widget.sdk.utils.SDKWidgetMMKVUtils;

import unnamed.BaseWidget;
import unnamed.CacheEntry;
import unnamed.DismissDialogListener;
import unnamed.PendingRequest;
import unnamed.ProviderClass;
import unnamed.RunningWidget;
import unnamed.WidgetConfig;
import unnamed.WidgetDesignDismissListener;
import unnamed.WidgetMeta;

/**
 * A widget's design page: its @WidgetBinding fragment beside a live preview. It adds the widget
 * to the home screen with the look set here, or, opened for a placed widget (_system_widget_id),
 * applies the look to it. Extras: _widget_id (the widget to design; else the placed one's) and
 * _system_widget_id (-1: a new widget).
 */
public class WidgetDesignActivity extends BaseAppActivity<ActivityWidgetDesignBinding> {
    /**
     * Action that createdReceiver listens for. Because the receiver is registered not exported,
     * only this app's own broadcasts reach it.
     */
    public static final String ACTION_CREATE_SUCCESS = "widget_center__create_widget_success";

    private final AppWidgetCenter center = AppWidgetCenter.instance;
    private int systemWidgetId;
    private WidgetMeta meta;
    /**
     * Key of the preview entry in AppWidgetCenter. It is passed to the design page and used as the
     * serial id when a new widget is added or swapped in.
     */
    private String serialId;
    private BaseWidget preview;

    private final BroadcastReceiver createdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            done(R.string.design_added);
        }
    };

    public static void start(Context context, int widgetId, int systemWidgetId) {
        Intent intent = new Intent(context, WidgetDesignActivity.class);
        intent.putExtra("_widget_id", widgetId);
        intent.putExtra("_system_widget_id", systemWidgetId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        systemWidgetId = getIntent().getIntExtra("_system_widget_id", -1);
        // For a new widget (-1) nothing is looked up and placed stays null.
        RunningWidget placed = systemWidgetId == -1 ? null : center.runningWidgets.get(systemWidgetId);
        // The _widget_id extra wins. Without it the placed widget's id is used, and 0 when there
        // is neither.
        int widgetId = getIntent().getIntExtra("_widget_id", placed == null ? 0 : placed.info.widgetId);
        meta = center.getWidgetInfoById(widgetId);
        CacheEntry<String, RunningWidget> entry = center.createPreviewWidget(widgetId);
        serialId = entry.key;
        preview = entry.value.widget;
        // Only the same widget takes the placed style. Choosing another widget for a placed id
        // starts from the preview's own config.
        if (placed != null && placed.info.widgetId == widgetId) {
            preview.setConfig(center.getStyle(placed.serialId));
        }
        binding.widgetViewer.show(preview, contextLarge);

        // After recreation the fragment manager restores the page itself, so adding it again would
        // stack a second page. A widget whose binding is null gets no design page.
        if (savedInstanceState == null && meta.binding != null) {
            Fragment page = newPage(meta.binding);
            Bundle args = new Bundle();
            args.putString("_serial_id", serialId);
            args.putInt("_system_widget_id", systemWidgetId);
            args.putString("_catalog", getIntent().getStringExtra("_catalog"));
            page.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.design_container, page).commitNow();
        }
        binding.addBtn.setText(systemWidgetId == -1 ? R.string.design_add_to_home : R.string.design_apply);
        binding.addBtn.setOnClickListener(v -> apply());
        // Registered here and unregistered in onDestroy, so the success message is only shown
        // while this page exists.
        ContextCompat.registerReceiver(this, createdReceiver, new IntentFilter(ACTION_CREATE_SUCCESS), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Builds the design page through its public no-argument constructor. Any reflective failure
     * becomes an IllegalStateException naming the class, which surfaces when the activity is
     * created.
     */
    private static Fragment newPage(Class<?> binding) {
        try {
            return (Fragment) binding.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("design page " + binding.getName(), e);
        }
    }

    /** Puts the widget, with the style set here, on the home screen or on the placed id. */
    public void apply() {
        // Cloned, so later edits to the preview don't change the style saved or handed on here.
        WidgetConfig style = preview.getConfig().clone();
        RunningWidget placed = center.runningWidgets.get(systemWidgetId);
        if (placed != null && placed.info.widgetId == meta.widgetId) {
            // the same widget keeps its serial id, and so its data: only its style changes
            center.widgetDao.saveStyle(placed.serialId, style.toString());
            placed.widget.setConfig(style);
            // The style is saved, set on the running widget and then redrawn for its home-screen
            // id, in that order.
            center.refreshWidget(systemWidgetId);
            done(R.string.design_applied);
            return;
        }
        if (systemWidgetId != -1) {
            // A different widget on a placed id: changeWidget gets the placed id, the preview's
            // serial id, the meta and the style.
            center.changeWidget(systemWidgetId, serialId, meta, style);
            done(R.string.design_applied);
            return;
        }
        // A widget annotated with ProviderClass pins through its own provider, with its style
        // saved now and its widget and serial ids stored through SDKWidgetMMKVUtils. Any other
        // widget leaves the request in center.pendingRequest and pins through a size-based
        // provider.
        ProviderClass bound = meta.widgetClass.getAnnotation(ProviderClass.class);
        Class<? extends AppWidgetProvider> provider;
        if (bound != null) {
            SDKWidgetMMKVUtils.WillCreateWidgetBean bean = new SDKWidgetMMKVUtils.WillCreateWidgetBean();
            bean.widgetId = meta.widgetId;
            bean.serialId = serialId;
            center.widgetDao.saveStyle(serialId, style.toString());
            SDKWidgetMMKVUtils.setWillCreateWidget(bean);
            provider = bound.value();
        } else {
            center.pendingRequest = new PendingRequest(meta.widgetId, serialId, style);
            provider = providerFor(meta);
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // When the launcher can't pin or refuses the request, the user is told to add the widget
        // by hand. Otherwise the success message waits for ACTION_CREATE_SUCCESS.
        if (!manager.isRequestPinAppWidgetSupported()
                || !manager.requestPinAppWidget(new ComponentName(this, provider), null, null)) {
            new CommAlertDialog(this)
                    .setTitle(getString(R.string.design_add_to_home))
                    .setMessage(getString(R.string.design_add_by_hand))
                    .setPositiveButton(getString(R.string.ok), DismissDialogListener.INSTANCE)
                    .show();
        }
    }

    /** The size-based provider whose cells fit the widget's preview. */
    public static Class<? extends AppWidgetProvider> providerFor(WidgetMeta meta) {
        // Example: a 4x2 preview gives the 4x2 provider, 3x3 gives 4x4, 1x2 gives 2x2 and 2x1
        // gives 2x1.
        if (meta.previewWidth > 2) {
            return meta.previewHeight > 2 ? SDKWidgetProvider4x4.class : SDKWidgetProvider4x2.class;
        }
        return meta.previewHeight > 1 ? SDKWidgetProvider2x2.class : SDKWidgetProvider2x1.class;
    }

    /** Tells the user it worked; opened from a widget, closing the message returns home. */
    private void done(int message) {
        CommAlertDialog dialog = new CommAlertDialog(this)
                .setMessage(getString(message))
                .setPositiveButton(getString(R.string.ok), DismissDialogListener.INSTANCE);
        // Only a placed widget gets the dismiss listener; after adding a new one, closing the
        // message leaves the user on this page.
        if (systemWidgetId != -1) {
            dialog.setOnDismissListener(new WidgetDesignDismissListener(this));
        }
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(createdReceiver);
        super.onDestroy();
    }
}
