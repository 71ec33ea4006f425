/*
 * Runs as the notification listener and does two jobs. For media, it registers one shared
 * MediaController callback on every active session when it connects and whenever the active set
 * changes. That callback and each set change run the static listeners. For notifications, each
 * posted one is turned into a NotificationData once and stored in every WidgetCache whose keys
 * include the posting package, and that box is refreshed by serial. Widget code fills the two
 * static collections, which are concurrent so they can change while they are being iterated.
 */
package com.jalnezo.comm.widget.global.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import com.jalnezo.comm.widget.sdk.AppWidgetCenter;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.DrawableUtils;
import unnamed.Logger;

/**
 * The notification listener the user grants access to. Through it the widgets reach the players'
 * media sessions (and are told when one changes), and it keeps the posted notifications that each
 * notification box collects.
 */
public class CommNotificationListenerService extends NotificationListenerService {
    /** Callbacks run when a player's session, track or state changes (each music widget's). */
    public static final Set<Runnable> listeners = new CopyOnWriteArraySet<>();
    /** Per notification box (its serial id): the packages it collects and what they posted. */
    public static final Map<String, WidgetCache> widgetCaches = new ConcurrentHashMap<>();

    /**
     * A single callback instance serves every controller, so watch can unregister and re-register
     * it without tracking callbacks per controller.
     */
    private final MediaController.Callback sessionCallback = new MediaController.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            notifyListeners();
        }

        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            notifyListeners();
        }

        @Override
        public void onSessionDestroyed() {
            notifyListeners();
        }
    };
    /**
     * Kept in a field so that the same instance can be removed in onListenerDisconnected.
     */
    private final MediaSessionManager.OnActiveSessionsChangedListener sessionsListener = this::watch;

    public static class WidgetCache {
        /**
         * Package names this box collects; onNotificationPosted matches them against
         * sbn.getPackageName().
         */
        public Set<String> keys = new HashSet<>();
        /**
         * Keyed by the StatusBarNotification key, so a reposted notification replaces its earlier
         * entry instead of adding a second one.
         */
        public final Map<String, NotificationData> notifications = new ConcurrentHashMap<>();
    }

    /**
     * A snapshot taken by toData. fallbackText is the ticker text. iconBitmap is the large icon or
     * null, and fallbackIconBitmap is the app icon or null.
     */
    public static class NotificationData {
        public String key;
        public CharSequence title;
        public CharSequence text;
        public CharSequence fallbackText;
        public long postTime;
        public Bitmap iconBitmap;
        public Bitmap fallbackIconBitmap;
        public PendingIntent pendingIntent;
    }

    @Override
    public void onListenerConnected() {
        MediaSessionManager manager = (MediaSessionManager) getSystemService(MEDIA_SESSION_SERVICE);
        ComponentName self = new ComponentName(this, CommNotificationListenerService.class);
        manager.addOnActiveSessionsChangedListener(sessionsListener, self);
        // The change listener fires only on later changes, so the sessions already active are
        // watched here.
        watch(manager.getActiveSessions(self));
    }

    @Override
    public void onListenerDisconnected() {
        ((MediaSessionManager) getSystemService(MEDIA_SESSION_SERVICE)).removeOnActiveSessionsChangedListener(sessionsListener);
    }

    private void watch(List<MediaController> controllers) {
        for (MediaController controller : controllers) {
            // Unregistering first keeps a single registration per controller, even when the same
            // controller comes back in a later list.
            controller.unregisterCallback(sessionCallback);
            controller.registerCallback(sessionCallback);
        }
        // Runs even for an empty list, so widgets redraw when the last session goes away.
        notifyListeners();
    }

    private static void notifyListeners() {
        // The set is copy-on-write, so this loop runs over a snapshot and a listener may add or
        // remove listeners while it runs.
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /** Keeps the notification for each box that collects its app's, and redraws those boxes. */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Built lazily: a package no box collects costs nothing, and one snapshot is shared by
        // every box that collects it. For example, two boxes collecting the same package lead to
        // one toData call, two puts and two refreshes.
        NotificationData data = null;
        for (Map.Entry<String, WidgetCache> entry : widgetCaches.entrySet()) {
            if (entry.getValue().keys.contains(sbn.getPackageName())) {
                if (data == null) {
                    data = toData(this, sbn);
                }
                entry.getValue().notifications.put(data.key, data);
                AppWidgetCenter.instance.refreshWidgetBySerial(entry.getKey());
            }
        }
    }

    private static NotificationData toData(Context context, StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        NotificationData data = new NotificationData();
        data.key = sbn.getKey();
        data.title = extras.getCharSequence(Notification.EXTRA_TITLE);
        data.text = extras.getCharSequence(Notification.EXTRA_TEXT);
        data.fallbackText = notification.tickerText;
        data.postTime = sbn.getPostTime();
        // getLargeIcon exists only from API 23 (M); below that no large icon is read and only the
        // app icon remains.
        Icon large = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? notification.getLargeIcon() : null;
        data.iconBitmap = large == null ? null : DrawableUtils.toBitmap(large.loadDrawable(context));
        // A package whose icon can't be loaded leaves fallbackIconBitmap null; the failure is only
        // logged.
        try {
            data.fallbackIconBitmap = DrawableUtils.toBitmap(context.getPackageManager().getApplicationIcon(sbn.getPackageName()));
        } catch (Exception e) {
            Logger.log("no icon of " + sbn.getPackageName());
        }
        data.pendingIntent = notification.contentIntent;
        return data;
    }

    /** The package's active media session; null without one, or without notification access. */
    public static MediaController getMediaController(Context context, String pkg) {
        List<MediaController> controllers;
        try {
            // Without notification access getActiveSessions throws SecurityException. That case is
            // treated as no sessions, so the method returns null.
            controllers = ((MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE))
                    .getActiveSessions(new ComponentName(context, CommNotificationListenerService.class));
        } catch (SecurityException e) {
            controllers = Collections.emptyList();
        }
        for (MediaController controller : controllers) {
            // If the package has several sessions, the first one in the list is returned.
            if (controller.getPackageName().equals(pkg)) {
                return controller;
            }
        }
        return null;
    }

    /** Presses and releases the media key (KeyEvent.KEYCODE_MEDIA_...) on the session. */
    public static void dispatchMediaKey(MediaController controller, int keyCode) {
        // A down event followed by an up event, so the session receives one complete press.
        controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
