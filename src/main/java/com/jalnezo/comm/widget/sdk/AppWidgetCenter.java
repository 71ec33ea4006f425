/*
 * Keeps a registry of widget classes built from their annotations and a map from launcher widget
 * ids to live widget instances, and creates, binds, renders, resizes and destroys those instances.
 * loadWidget and bindWidget resolve a launcher id to a RunningWidget. They check, in order, the
 * in-memory map, the stored record, and a pending request or a saved "will create" entry, and
 * otherwise build a new or default widget. applyWidget renders the resolved widget, or a fallback
 * until privacy is agreed, and passes the rest to ApplyWidgetTask on the executor. Refresh and
 * bind entry points re-post themselves to the main thread, and click actions are posted to the
 * event handler after 300 ms. The context, executor, widgetDao, caches and widget-info fields are
 * assigned from outside and must be set before any of these calls.
 */
package com.jalnezo.comm.widget.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.util.SparseArray;

import androidx.annotation.Keep;

import com.example.raccoon.dialogwidget.app.AppCoreService;
import com.google.gson.Gson;
import com.jalnezo.comm.widget.sdk.db.WidgetDatabase;
import com.jalnezo.comm.widget.sdk.utils.SDKWidgetMMKVUtils;
import com.xxxlin.core.BaseApplication;

import java.util.Locale;
import java.util.concurrent.ExecutorService;

import unnamed.ApplyWidgetTask;
import unnamed.AppDelegate;
import unnamed.BaseWidget;
import unnamed.CacheEntry;
import unnamed.ClickParam;
import unnamed.DeleteFileTask;
import unnamed.Logger;
import unnamed.PendingRequest;
import unnamed.PrefsStore;
import unnamed.RunningWidget;
import unnamed.SerialHolder;
import unnamed.SerialIds;
import unnamed.WidgetAction;
import unnamed.WidgetBinding;
import unnamed.WidgetCache;
import unnamed.WidgetClickTask;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;
import unnamed.WidgetDao;
import unnamed.WidgetEventHandler;
import unnamed.WidgetFactory;
import unnamed.WidgetHost;
import unnamed.WidgetInfo;
import unnamed.WidgetItemClickTask;
import unnamed.WidgetMeta;
import unnamed.WidgetRecord;
import unnamed.WidgetRegistry;

public class AppWidgetCenter {

    /**
     * One shared instance that holds an application Context, hence the static-field lint
     * suppression.
     */
    @SuppressLint("StaticFieldLeak")
    public static final AppWidgetCenter instance = new AppWidgetCenter();

    /**
     * Runs file deletion and ApplyWidgetTask off the calling thread.
     */
    public ExecutorService executor;
    /**
     * Read once by loadWidget when a launcher id has no record, and cleared before it is used.
     */
    public PendingRequest pendingRequest;
    public Context context;
    public AppWidgetManager appWidgetManager;
    public AppDelegate appDelegate;
    public WidgetHost widgetHost;
    public WidgetFactory widgetFactory;
    public WidgetDao widgetDao;
    public final WidgetEventHandler handler = new WidgetEventHandler();
    public final WidgetRegistry registry = new WidgetRegistry();
    /**
     * Keyed by launcher widget id; preview widgets use -1 and are never stored here.
     */
    public final SparseArray<RunningWidget> runningWidgets = new SparseArray<>();
    /**
     * When true, handlePendingIntent vibrates for 50 ms.
     */
    public boolean vibrateEnabled = false;

    /**
     * Its class must extend SDKDefaultWidget, because loadWidget casts the new instance to that
     * type.
     */
    public WidgetMeta defaultWidgetInfo;
    /**
     * Rendered in place of the real widget until privacy is agreed; see applyWidget.
     */
    public WidgetMeta fallbackWidgetInfo;
    /**
     * Holds one preview instance per widget class, reused by getPreviewWidget.
     */
    public WidgetCache<Class<? extends BaseWidget>, BaseWidget> classPreviewCache;
    /**
     * Holds previews keyed by serial id; loadWidget can adopt one as the real widget for a pending
     * request.
     */
    public WidgetCache<String, RunningWidget> serialPreviewCache;

    /**
     * Each argument comes from the intent extra of the same name, and is -1 when the extra is
     * missing; WidgetClickTask does the work 300 ms later.
     */
    @WidgetAction("action_widget_click")
    @Keep
    private void invokeWidgetClick(Context ctx, Intent intent, @ClickParam(value = "_system_widget_id",defVal = "-1") int systemWidgetId,
                                   @ClickParam(value = "_widget_id",defVal = "-1") int widgetId, @ClickParam("_serial_id") String serialId,
                                   @ClickParam(value = "_view_id",defVal = "-1") int resViewId) {
        Logger.log("invokeWidgetClick systemWidgetId=" + systemWidgetId + ", widgetId=" +
                widgetId + ", serialId=" + serialId + ", viewId=" + resViewId);
        handler.postDelayed(300, new WidgetClickTask(this,widgetId, ctx, systemWidgetId, intent, resViewId));
    }

    /**
     * Works the same way as invokeWidgetClick, but also carries the list view id and the item
     * position.
     */
    @WidgetAction("action_widget_item_click")
    @Keep
    private void invokeWidgetItemClick(Context context, Intent intent, @ClickParam(value = "_system_widget_id",defVal = "-1") int systemWidgetId,
                                       @ClickParam(value = "_widget_id",defVal = "-1") int widgetId, @ClickParam(value = "_listview",defVal = "-1")
                                       int listViewId, @ClickParam(value = "_view_id",defVal = "-1") int viewId, @ClickParam(value = "_pos",defVal = "-1") int pos) {
        Logger.log("invokeWidgetItemClick systemWidgetId=" + systemWidgetId + ", widgetId=" + widgetId + ",listview=" + listViewId + ",viewId=" + viewId + ",pos=" + pos);
        handler.postDelayed(300, new WidgetItemClickTask(this,widgetId, context, systemWidgetId, intent, listViewId, viewId, pos));
    }

    @WidgetAction("action_null_event")
    @Keep
    public void invokeNullEvent(@ClickParam(value = "_system_widget_id",defVal = "-1") int systemWidgetId) {
    }

    /**
     * Replaces whatever runs under this launcher id: the old widget is destroyed, its record
     * deleted and its files removed asynchronously, then the new widget is created, stored and
     * saved before refreshWidget. Because the map entry and the record already match, the
     * loadWidget call inside refreshWidget reuses this instance instead of building another.
     */
    public final BaseWidget changeWidget(int systemWidgetId, String serialId, WidgetMeta next, WidgetConfig style) {
        Logger.log("changeWidget systemWidgetId=" + systemWidgetId + "," + "style=" + style + ",serialId=" + serialId);
        RunningWidget prev = runningWidgets.get(systemWidgetId);
        if (prev != null) {
            BaseWidget prevWidget = prev.widget;
            prevWidget.destroy();
            widgetDao.deleteRecord(systemWidgetId);
            deleteWidgetFiles(prevWidget);
        }
        BaseWidget nextWidget = createWidget(systemWidgetId, serialId, next);
        nextWidget.setConfig(style);
        runningWidgets.put(systemWidgetId, new RunningWidget(systemWidgetId, nextWidget, next));
        widgetDao.save(systemWidgetId, next.widgetId, serialId, false, null, style.toString(), false);
        refreshWidget(systemWidgetId);
        return nextWidget;
    }

    /**
     * Throws for an unregistered id. The preview gets launcher id -1, a fresh serial id and a
     * blank config, and created is true only if it already has a root view. It is cached by serial
     * id so that loadWidget can adopt it later as a real widget.
     */
    public CacheEntry<String, RunningWidget> createPreviewWidget(int widgetId) {
        WidgetMeta info = this.registry.findBy("widget_id", widgetId);
        if (info == null) {
            throw new RuntimeException("widgetId " + widgetId + " unregister");
        }
        Logger.log("create preview widget className=" + info.widgetClass.getName());
        String serialId = SerialIds.generate();
        BaseWidget widget = createWidget(-1, serialId, info);
        widget.setConfig(new WidgetConfig());
        RunningWidget running = new RunningWidget(-1, widget, info);
        running.created = widget.getRootView() != null;
        CacheEntry<String, RunningWidget> entry = new CacheEntry<>(serialId, running);
        serialPreviewCache.put(serialId, entry);
        return entry;
    }

    public final BaseWidget createWidget(int systemWidgetId, String serialId, WidgetMeta info) {
        return instantiateWidget(systemWidgetId, serialId, info.widgetClass);
    }

    /**
     * Needs a public (Context, int) constructor on the class. Any failure, including one thrown by
     * the constructor, becomes a RuntimeException naming the class and serial id. SerialHolder and
     * PrefsStore are keyed by serial id, so a widget's stored state follows its serial id, not its
     * launcher id.
     */
    public final BaseWidget instantiateWidget(int systemWidgetId, String serialId, Class<? extends BaseWidget> clazz) {
        try {
            BaseWidget widget = clazz
                    .getConstructor(Context.class, int.class)
                    .newInstance(context, systemWidgetId);
            widget.appDelegate = appDelegate;
            widget.serial = new SerialHolder(serialId);
            widget.widgetHost = widgetHost;
            widget.serialId = serialId;
            widget.prefs = new PrefsStore(serialId);
            Logger.log("create widget class=" + clazz.getSimpleName() + ",serialId=" + serialId
                    + ",addr=" + widget);
            return widget;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("create widget error class=" + clazz.getName() + ",serialId=" + serialId);
        }
    }

    /**
     * Returns once deletion is queued, not once the files are gone.
     */
    public final void deleteWidgetFiles(BaseWidget widget) {
        executor.execute(new DeleteFileTask(widget.getFilesDir()));
    }

    /**
     * Resolves the widget the launcher reports as bound. A running entry with the same widget id
     * is reused. A running entry with another id is destroyed and later replaced in the map. A
     * matching record is rebuilt with its serial id and style. In every other case a new record is
     * saved. Example: record widgetId 5, call with 7, so the running widget is destroyed, the
     * record does not match, and the record is overwritten for widget 7 under a new or adopted
     * serial id.
     */
    public RunningWidget bindWidget(int systemWidgetId, int widgetId) {
        RunningWidget running = runningWidgets.get(systemWidgetId);
        if (running != null) {
            if (running.info.widgetId == widgetId) {
                Logger.log("use running widget systemWidgetId=" + systemWidgetId + ",widgetId=" + widgetId);
                return running;
            } else {
                running.widget.destroy();
            }
        }
        WidgetRecord record = widgetDao.getRecord(systemWidgetId);
        Logger.log("record=" + new Gson().toJson(record));
        if (record != null && record.widgetId == widgetId) {
            WidgetMeta info = getWidgetInfoById(record.widgetId);
            BaseWidget widget = createWidget(systemWidgetId, record.serialId, info);
            WidgetConfig config = getStyle(record.serialId);
            widget.setConfig(config);
            running = new RunningWidget(systemWidgetId, widget, info);
            running.created = true;
            runningWidgets.put(systemWidgetId, running);
            return running;
        } else {
            String serialId = SerialIds.generate();
            WidgetConfig config = new WidgetConfig();
            boolean success = false;
            // The saved entry is cleared only when its widgetId matches, so it is adopted at most
            // once. Otherwise a fresh serial id and default config are used, and the entry stays
            // stored.
            String lastWidgetJson = SDKWidgetMMKVUtils.instance.getString("will_create_widget");
            SDKWidgetMMKVUtils.WillCreateWidgetBean lastWidgetBean = new Gson().fromJson(lastWidgetJson, SDKWidgetMMKVUtils.WillCreateWidgetBean.class);
            if (lastWidgetBean != null && lastWidgetBean.widgetId == widgetId) {
                SDKWidgetMMKVUtils.clearWillCreateWidget();
                serialId = lastWidgetBean.serialId;
                config = widgetDao.getStyle(serialId);
                success = true;
            }
            WidgetMeta info = getWidgetInfoById(widgetId);
            BaseWidget widget = createWidget(systemWidgetId, serialId, info);
            widget.setConfig(config);
            running = new RunningWidget(systemWidgetId, widget, info);
            running.created = true;
            runningWidgets.put(systemWidgetId, running);
            Logger.log("save mapping systemWidgetId=" + systemWidgetId + ",widgetId=" + widgetId + ",name=" + running.info.widgetName);
            widgetDao.save(systemWidgetId, info.widgetId, serialId, false, null, config.toString(), true);
            // The success broadcast goes out only when a saved entry was adopted, and it is
            // limited to this app's package.
            if(success){
                Intent intent = new Intent("widget_center__create_widget_success");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
            return running;
        }
    }

    /**
     * Unlike createPreviewWidget, no config is set on a new class preview, and the same instance
     * is returned on every later call for that class.
     */
    public CacheEntry<Class<? extends BaseWidget>, BaseWidget> getPreviewWidget(WidgetMeta info) {
        CacheEntry<Class<? extends BaseWidget>, BaseWidget> itemCache = classPreviewCache.get(info.widgetClass);
        if (itemCache != null) {
            Logger.log("use item preview cache " + info.widgetClass.getName());
            return itemCache;
        }
        String serialId = SerialIds.generate();
        BaseWidget widget = createWidget(-1, serialId, info);
        CacheEntry<Class<? extends BaseWidget>, BaseWidget> entry = new CacheEntry<>(widget.getClass(), widget);
        classPreviewCache.put(info.widgetClass, entry);
        return entry;
    }

    /**
     * Uses the same 1x1 resizable defaults as refreshWidget; the size values only affect the
     * default-widget path.
     */
    public RunningWidget getWidget(int systemWidgetId) {
        // 获取默认1 1的widget实例
        return loadWidget(systemWidgetId, 1, 1, true, true);
    }

    /**
     * Decides in four stages. First, a running entry is kept if no record exists or the record's
     * widget id matches; otherwise it is destroyed. Second, a record rebuilds the widget. Third, a
     * pending request adopts a preview or calls changeWidget. Last, a default widget is built from
     * the size arguments.
     */
    public RunningWidget loadWidget(int systemWidgetId, int minWidth, int minHeight,
                                    boolean canVerResize, boolean canHorResize) {
        WidgetRecord record = widgetDao.getRecord(systemWidgetId);
        RunningWidget running = runningWidgets.get(systemWidgetId);
        if (running != null) {
            if (record == null) {
                return running;
            }
            int widgetId = record.widgetId;
            if (widgetId == running.info.widgetId) {
                return running;
            }
            running.widget.destroy();
        }
        WidgetMeta info = null;

        if (record != null) {
            info = getWidgetInfoById(record.widgetId);
        }
        // getWidgetInfoById throws for an unknown id, so this branch runs exactly when a record
        // exists.
        if (info != null) {
            BaseWidget widget = createWidget(systemWidgetId, record.serialId, info);
            WidgetConfig style = getStyle(record.serialId);
            widget.setConfig(style);
            running = new RunningWidget(systemWidgetId, widget, info);
            running.created = record.created;
            runningWidgets.put(systemWidgetId, running);
            return running;
        }
        PendingRequest pending = this.pendingRequest;
        if (pending != null) {
            // The request is cleared before changeWidget runs, so the refreshWidget and loadWidget
            // calls inside it find the new record and cannot take the request a second time.
            this.pendingRequest = null;
            info = getWidgetInfoById(pending.widgetId);
            CacheEntry<String, RunningWidget> preview = serialPreviewCache.get(pending.serialId);
            BaseWidget targetWidget;
            if (preview != null) {
                // take the preview widget out of the cache
                synchronized (serialPreviewCache) {
                    // The node is taken out of the cache map under the cache's lock, so the cache
                    // no longer holds the adopted widget; the local preview reference keeps it
                    // alive.
                    WidgetCache.Node node = serialPreviewCache.map.remove(pending.serialId);
                    if (node != null) {
                        node.value = null;
                    }
                }
                targetWidget = preview.value.widget;
                // The adopted preview keeps its serial id, so its prefs and files carry over, and
                // it now renders for the real launcher id.
                targetWidget.setSystemWidgetId(systemWidgetId);
                widgetDao.save(systemWidgetId, info.widgetId, pending.serialId, false, null, pending.config.toString(), false);
            } else {
                targetWidget = changeWidget(systemWidgetId, pending.serialId, info, pending.config);
            }
            // This entry replaces the one that changeWidget put, and created is left at its
            // default.
            running = new RunningWidget(systemWidgetId, targetWidget, info);
            runningWidgets.put(systemWidgetId, running);
            Intent intent = new Intent("widget_center__create_widget_success");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            return running;
        }
        // The default widget is kept only in memory and no record is saved. With no record, later
        // loads return it from runningWidgets until a record appears.
        String serialId = SerialIds.generate();
        SDKDefaultWidget widget = null;
        try {
            // If the class is not an SDKDefaultWidget, the ClassCastException is caught below and
            // rethrown as a RuntimeException.
            widget = (SDKDefaultWidget) defaultWidgetInfo.widgetClass
                    .getConstructor(Context.class, int.class)
                    .newInstance(context, systemWidgetId);
            widget.appDelegate = appDelegate;
            widget.serial = new SerialHolder(serialId);
            widget.widgetHost = widgetHost;
            widget.serialId = serialId;
            widget.prefs = new PrefsStore(serialId);
            widget.minWidth = minWidth;
            widget.minHeight = minHeight;
            widget.canVerResize = canVerResize;
            widget.canHorResize = canHorResize;
            widget.setConfig(new WidgetConfig());
            Logger.log("create default widget class=" + defaultWidgetInfo.widgetClass.getSimpleName() + ", addr=" + widget);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("create default widget error systemWidgetId="+systemWidgetId+",class=" + defaultWidgetInfo.widgetClass);
        }
        running = new RunningWidget(systemWidgetId, widget, defaultWidgetInfo);
        runningWidgets.put(systemWidgetId, running);
        return running;
    }

    public WidgetMeta getWidgetInfoByClass(Class<? extends BaseWidget> clazz) {
        return registry.findBy("clazz", clazz);
    }

    /**
     * Never returns null; an unregistered id throws instead.
     */
    public WidgetMeta getWidgetInfoById(int widgetId) {
        WidgetMeta info = registry.findBy("widget_id", widgetId);
        if (info == null) {
            throw new RuntimeException("widget un register widget_id=" + widgetId);
        }
        return info;
    }

    public WidgetConfig getStyle(String serialId) {
        return widgetDao.getStyle(serialId);
    }

    /**
     * Uses startForegroundService from Android O on; any Throwable is swallowed so that a failed
     * start never reaches the caller.
     */
    public void startCoreService(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, AppCoreService.class));
            } else {
                context.startService(new Intent(context, AppCoreService.class));
            }
        } catch (Throwable ignore) {
        }
    }

    public final WidgetMeta readWidgetInfo(Class<? extends BaseWidget> clazz) {
        WidgetInfo widgetInfo = clazz.getAnnotation(WidgetInfo.class);
        if (widgetInfo == null) {
            throw new IllegalArgumentException("@WidgetInfo is null class=" + clazz.getName());
        }
        WidgetBinding binding = clazz.getAnnotation(WidgetBinding.class);
        // SDKDefaultWidget 可以无 WidgetBinding
        if (binding == null && !SDKDefaultWidget.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException("@WidgetBinding is null class=" + clazz.getName());
        }

        WidgetMeta info = new WidgetMeta();
        info.widgetClass = clazz;
        if (binding != null) {
            info.binding = binding.value();
        }
        info.enable = widgetInfo.enable();
        info.widgetName = widgetInfo.widgetName();
        info.widgetDescription = widgetInfo.widgetDescription();
        info.widgetId = widgetInfo.widgetId();
        info.searchId = widgetInfo.searchId();
        info.tags = widgetInfo.tags();
        info.previewWidth = widgetInfo.previewWidth();
        info.previewHeight = widgetInfo.previewHeight();
        info.needWidth = widgetInfo.needWidth();
        info.needHeight = widgetInfo.needHeight();
        info.canVerResize = widgetInfo.canVerResize();
        info.canHorResize = widgetInfo.canHorResize();
        info.needVip = widgetInfo.needVip();
        info.previewViewApi = widgetInfo.previewViewApi();

        return info;
    }

    /**
     * Called off the main thread, it re-posts itself and returns, so loadWidget and applyWidget
     * always run on the main thread; rendering uses refresh(), not update().
     */
    public void refreshWidget(int systemWidgetId) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            BaseApplication.mainHandler.post(()->refreshWidget(systemWidgetId));
            return;
        }
        Logger.log("systemWidgetId=" + systemWidgetId);
        RunningWidget running = loadWidget(systemWidgetId, 1, 1, true, true);
        applyWidget(running, false);
    }

    /**
     * Main-thread counterpart of bindWidget followed by a refresh-style apply.
     */
    public void onWidgetBound(int systemWidgetId, int bindWidgetId) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            BaseApplication.mainHandler.post(()->onWidgetBound(systemWidgetId, bindWidgetId));
            return;
        }
        Logger.log("systemWidgetId=" + systemWidgetId + ",bindWidgetId=" + bindWidgetId);
        RunningWidget running = bindWidget(systemWidgetId, bindWidgetId);
        applyWidget(running, false);
    }

    /**
     * Until the privacy policy is agreed, a lazily created fallback widget is rendered, and
     * FLAG_HIDDEN in the real widget's flags marks it as hidden. Once agreed the bit is cleared, the
     * fallback is dropped and the real widget is rendered. update=true passes the stored style to update();
     * false calls refresh(). The rest runs in ApplyWidgetTask on the executor.
     */
    public final void applyWidget(RunningWidget running, boolean update) {
        BaseWidget targetWidget;
        if (!WidgetConstants.isPrivacyAgreed()) {
            if (running.fallbackWidget == null) {
                // The fallback is built once per RunningWidget with the same launcher id and
                // serial id, so it shares that serial's prefs.
                running.fallbackWidget = instantiateWidget(running.systemWidgetId, running.serialId, fallbackWidgetInfo.widgetClass);
            }
            // show the fallback widget and pause the real one
            if ((running.widget.flags & BaseWidget.FLAG_HIDDEN) != BaseWidget.FLAG_HIDDEN) {
                boolean prevResume = running.widget.isResumed();
                running.widget.flags |= BaseWidget.FLAG_HIDDEN;
                if (prevResume) {
                    Logger.log("sdk widget onPause");
                    running.widget.pause();
                }
            }
            targetWidget = running.fallbackWidget;
        } else {
            // show the real widget again
            if ((running.widget.flags & BaseWidget.FLAG_HIDDEN) == BaseWidget.FLAG_HIDDEN) {
                boolean prevResume = running.widget.isResumed();
                running.widget.flags &= ~BaseWidget.FLAG_HIDDEN;
                // resume() is called only when clearing the bit turns isResumed() from false to
                // true, so a widget that is not resumed for other reasons stays paused.
                if (!prevResume && running.widget.isResumed()) {
                    Logger.log("sdk widget onResume");
                    running.widget.resume();
                }
            }
            if (running.fallbackWidget != null) {
                running.fallbackWidget = null;
            }
            targetWidget = running.widget;
        }
        // The style is read by serial id after the target is chosen, so the fallback is drawn with
        // the real widget's stored style.
        WidgetConfig style = getStyle(running.serialId);
        if (update) {
            targetWidget.update(style);
        } else {
            targetWidget.refresh();
        }
        executor.execute(new ApplyWidgetTask(this,targetWidget, style, running, update));
    }

    /**
     * Only the first running widget with this serial id is refreshed. If none is running, a cached
     * preview with that serial id is refreshed directly, without applyWidget or the executor.
     */
    public void refreshWidgetBySerial(String serialId) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            BaseApplication.mainHandler.post(()->refreshWidgetBySerial(serialId));
            return;
        }
        for (int i = runningWidgets.size() - 1; i >= 0; --i) {
            RunningWidget running = runningWidgets.valueAt(i);
            BaseWidget widget = running.widget;
            if (widget.serialId.equals(serialId)) {
                refreshWidget(widget.systemWidgetId);
                return;
            }
        }
        // 预览widget
        CacheEntry<String, RunningWidget> preview = serialPreviewCache.get(serialId);
        if (preview != null) {
            preview.value.widget.refresh();
        }
    }

    /**
     * Every running widget whose class name matches is refreshed; previews are not touched.
     */
    public void refreshWidgetsByClass(Class<? extends BaseWidget> widgetClazz) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            BaseApplication.mainHandler.post(()->refreshWidgetsByClass(widgetClazz));
            return;
        }
        for (int i = runningWidgets.size() - 1; i >= 0; --i) {
            RunningWidget running = runningWidgets.valueAt(i);
            BaseWidget widget = running.widget;
            // 通过Class名称比较
            if (widget.getClass().getName().equals(widgetClazz.getName())) {
                refreshWidget(widget.systemWidgetId);
            }
        }
    }

    /**
     * bindWidget runs first, so the running entry exists before the options are forwarded. The
     * four size bounds come from the launcher's option bundle, where a missing key reads as 0. Any
     * difference from the record saves it and refreshes. Example: record min 110x40, launcher
     * reports 110x110, so the record is updated and the widget re-rendered. onOptionsChanged is
     * always called, changed or not.
     */
    public void onWidgetOptionsChanged(int systemWidgetId, Bundle newOptions, int defWidgetId) {
        RunningWidget running = bindWidget(systemWidgetId, defWidgetId);
        WidgetRecord record = widgetDao.getRecord(systemWidgetId);
        if (record != null) {
            int maxHeight = newOptions.getInt("appWidgetMaxHeight");
            int maxWidth = newOptions.getInt("appWidgetMaxWidth");
            int minHeight = newOptions.getInt("appWidgetMinHeight");
            int minWidth = newOptions.getInt("appWidgetMinWidth");
            if (record.maxHeight != maxHeight ||
                    record.maxWidth != maxWidth ||
                    record.minHeight != minHeight ||
                    record.minWidth != minWidth) {
                Logger.log(String.format(Locale.getDefault(), "widget size change sysWidgetMaxHeight=%d,sysWidgetMaxWidth=%d,sysWidgetMinHeight=%d,sysWidgetMinWidth=%d", maxHeight, maxWidth, minHeight, minWidth));
                record.maxHeight = maxHeight;
                record.maxWidth = maxWidth;
                record.minHeight = minHeight;
                record.minWidth = minWidth;
                WidgetDatabase.instance.recordDao().update(record);
                refreshWidget(systemWidgetId);
            }
        }
        WidgetConfig style = getStyle(running.serialId);
        running.widget.onOptionsChanged(style, newOptions);
    }

    /**
     * Same flow as onWidgetOptionsChanged, but resolves through loadWidget, so the size and resize
     * hints reach a newly built default widget.
     */
    public void onWidgetResized(int systemWidgetId, Bundle newOptions, int minWidth, int minHeight,
                                boolean canVerResize, boolean canHorResize) {
        RunningWidget running = loadWidget(systemWidgetId, minWidth, minHeight, canVerResize, canHorResize);
        WidgetRecord record = widgetDao.getRecord(systemWidgetId);
        if (record != null) {
            int maxHeight = newOptions.getInt("appWidgetMaxHeight");
            int maxWidth = newOptions.getInt("appWidgetMaxWidth");
            int newMinHeight = newOptions.getInt("appWidgetMinHeight");
            int newMinWidth = newOptions.getInt("appWidgetMinWidth");
            if (record.maxHeight != maxHeight ||
                    record.maxWidth != maxWidth ||
                    record.minHeight != newMinHeight ||
                    record.minWidth != newMinWidth) {
                Logger.log(String.format(Locale.getDefault(), "widget size change sysWidgetMaxHeight=%d,sysWidgetMaxWidth=%d,sysWidgetMinHeight=%d,sysWidgetMinWidth=%d", maxHeight, maxWidth, newMinHeight, newMinWidth));
                record.maxHeight = maxHeight;
                record.maxWidth = maxWidth;
                record.minHeight = newMinHeight;
                record.minWidth = newMinWidth;
                WidgetDatabase.instance.recordDao().update(record);
                refreshWidget(systemWidgetId);
            }
        }
        WidgetConfig style = getStyle(running.serialId);
        running.widget.onOptionsChanged(style, newOptions);
    }

    /**
     * An id with no running entry is skipped entirely, including its stored record. Otherwise the
     * entry, record and widget are removed, and file deletion is queued.
     */
    public void destroyWidgets(int[] systemWidgetIds) {
        for (int widgetId : systemWidgetIds) {
            RunningWidget running = runningWidgets.get(widgetId);
            if (running != null) {
                runningWidgets.remove(widgetId);
                widgetDao.deleteRecord(widgetId);
                Logger.log("destroy widget "+running.info.widgetName);
                BaseWidget widget = running.widget;
                widget.destroy();
                deleteWidgetFiles(widget);
            }
        }
    }

    /**
     * The launcher restored widgets from a backup under new ids: each record moves to its new id,
     * keeping its widget and style, and a running widget is told.
     */
    public void restoreWidgets(int[] oldWidgetIds, int[] newWidgetIds) {
        // Ids are paired by index up to the shorter array, so old [12, 13] and new [40] move only
        // 12 to 40. The new row is saved before the old one is deleted, and the style is copied by
        // serial id. refreshWidget then rebuilds the widget from the moved record.
        for (int i = 0; i < oldWidgetIds.length && i < newWidgetIds.length; i++) {
            WidgetRecord record = widgetDao.getRecord(oldWidgetIds[i]);
            if (record == null) {
                continue;
            }
            widgetDao.save(newWidgetIds[i], record.widgetId, record.serialId, true, null, getStyle(record.serialId).toString(), record.created);
            widgetDao.deleteRecordRow(oldWidgetIds[i]);
            RunningWidget running = runningWidgets.get(oldWidgetIds[i]);
            if (running != null) {
                runningWidgets.remove(oldWidgetIds[i]);
                running.widget.onRestored(oldWidgetIds[i], newWidgetIds[i], record.serialId, record.serialId);
                running.widget.destroy();
            }
            refreshWidget(newWidgetIds[i]);
        }
    }

    /**
     * Each id is bound to the same widget id and applied with update=true, so update() receives
     * the stored style.
     */
    public void updateBindWidgets(int[] systemWidgetIds, int widgetId) {
        for (int systemWidgetId : systemWidgetIds) {
            Logger.log("update bind widget systemWidgetId=" + systemWidgetId + ", widgetId=" + widgetId);
            RunningWidget running = bindWidget(systemWidgetId, widgetId);
            applyWidget(running, true);
        }
    }

    /**
     * Each id is loaded with the given size hints, which take effect only when a default widget is
     * built, and is then applied with update=true.
     */
    public void updateWidgetSizes(int[] systemWidgetIds, int minWidth, int minHeight, boolean canVerResize, boolean canHorResize) {
        Logger.log(String.format(Locale.getDefault(),
                "minWidth=%d, minHeight=%d, canVerResize=%s, canHorResize=%s",
                minWidth, minHeight, canVerResize, canHorResize));
        for (int systemWidgetId : systemWidgetIds) {
            Logger.log("update widget id=" + systemWidgetId);
            RunningWidget running = loadWidget(systemWidgetId, minWidth, minHeight, canVerResize, canHorResize);
            applyWidget(running, true);
        }
    }

    /**
     * Sent only to widgets in runningWidgets, so previews and fallback widgets never receive the
     * event.
     */
    public void dispatchWidgetEvent(String id, Bundle params) {
        Logger.log("");
        for (int i = runningWidgets.size() - 1; i >= 0; --i) {
            runningWidgets.valueAt(i).widget.onAction(id, params);
        }
    }

    /**
     * A null class is ignored. A class missing its annotations throws from readWidgetInfo before
     * anything is added. The info is indexed by widget id, class and search id for
     * registry.findBy.
     */
    public void registerWidget(Class<? extends BaseWidget> widgetClass) {
        if (widgetClass == null) {
            return;
        }
        Logger.log("register widget " + readWidgetInfo(widgetClass));
        WidgetMeta info = readWidgetInfo(widgetClass);
        registry.widgets.add(info);
        registry.putIndex("widget_id", info.widgetId, info);
        registry.putIndex("clazz", info.widgetClass, info);
        registry.putIndex("search_id", info.searchId, info);
    }

    public final void startWidgetActivity(Context context, int systemWidgetId, Class<? extends BaseWidget> clazz) {
        Intent intent = new Intent(context, appDelegate.getActivityClass(null));
        // NEW_TASK lets the activity start from a non-activity context such as a widget click; the
        // launcher id travels as the extra that click actions also use.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("_system_widget_id", systemWidgetId);
        context.startActivity(intent);
    }

    /**
     * Acts only on intents whose "_from" extra is "PendingIntent". The extra is removed, so
     * handling the same intent again, for example after recreation, does not vibrate twice.
     */
    public void handlePendingIntent(Activity activity) {
        Intent intent = activity.getIntent();
        String action = intent.getStringExtra("_from");
        if (!"PendingIntent".equals(action)) {
            return;
        }
        intent.removeExtra("_from");
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(50);
        }
    }
}
