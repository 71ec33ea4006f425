/*
 * Extends RemoteViews with the widget that owns it, plus helpers that wire up clicks, images,
 * clocks and list adapters. One is built either from a BaseWidget, which sets the widget and its
 * system id, or from a bare Context. The Context form leaves widget null, so click and adapter
 * calls do nothing. Taps outside lists become broadcasts to SDKWidgetProvider, whose extras name
 * the widget, its serial id and the tapped view. Inside a list, each row's fill-in intent is
 * merged into the template that setRemoteAdapter sets.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.jalnezo.comm.widget.sdk.SDKWidgetProvider;
import com.jalnezo.comm.widget.sdk.SDKWidgetService;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

/**
 * What a widget draws. Its taps come back to the widget: setClickIntent makes a view send the
 * click broadcast that SDKWidgetProvider hands to AppWidgetCenter; the views of a list row
 * (position >= 0) carry the row's fill-in intent instead.
 */
public class RemoteViewsResult extends RemoteViews {
    public final Context context;
    public final BaseWidget widget;
    public final int appWidgetId;
    /**
     * The row index within a list, or negative for the widget's own layout. It decides whether
     * setClickIntent builds a fill-in intent or a full PendingIntent.
     */
    public final int position;

    public RemoteViewsResult(Context context, @LayoutRes int layout, int position) {
        super(context.getPackageName(), layout);
        this.context = context;
        this.widget = null;
        // -1 marks views that have no home-screen widget behind them.
        this.appWidgetId = -1;
        this.position = position;
    }

    public RemoteViewsResult(BaseWidget owner, @LayoutRes int layout, int position) {
        super(owner.context.getPackageName(), layout);
        this.context = owner.context;
        this.widget = owner;
        this.appWidgetId = owner.systemWidgetId;
        this.position = position;
    }

    /**
     * A tap on viewId reaches the widget's onClick (onItemClick for a row) with intent's extras.
     * A preview is not tapped on the home screen, so it gets no intent.
     */
    public void setClickIntent(int viewId, Intent intent) {
        if (widget == null || widget.isPreview()) {
            return;
        }
        // The caller's intent is copied, so the routing extras added here never change it.
        Intent click = new Intent(intent);
        click.putExtra("_view_id", viewId);
        // For a row, only extras are set. The launcher merges them into the list's template
        // PendingIntent, whose action and component come from setRemoteAdapter, and _pos tells
        // onItemClick which row was tapped.
        if (position >= 0) {
            click.putExtra("_pos", position);
            setOnClickFillInIntent(viewId, click);
            return;
        }
        click.setAction(SDKWidgetProvider.ACTION_WIDGET_CLICK);
        click.setComponent(new ComponentName(context, SDKWidgetProvider.class));
        click.putExtra("_system_widget_id", widget.systemWidgetId);
        click.putExtra("_widget_id", widget.getWidgetInfo().widgetId());
        click.putExtra("_serial_id", widget.serialId);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent with the
        // new ones. From Android 12 on, a PendingIntent must state whether it is mutable or
        // immutable.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag |= PendingIntent.FLAG_MUTABLE;
        }
        // cells of a grid share their view id: their extras tell their taps apart
        int requestCode = Objects.hash(widget.systemWidgetId, viewId, extrasHash(intent.getExtras()));
        // PendingIntents with the same action, component and request code count as one whatever
        // their extras are. Without the extras hash, two grid cells would share whichever extras
        // were set last. For example, widget 12, view 5 with extras index=0 and index=1 gets two
        // different request codes.
        setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(context, requestCode, click, flag));
    }

    /** A hash of the extras' content (their parcelled bytes); 0 for none. */
    private static int extrasHash(Bundle extras) {
        if (extras == null) {
            return 0;
        }
        // Parcelling the Bundle turns its content into bytes, so equal extras give equal hashes;
        // Bundle itself has no content-based hashCode. The Parcel is recycled even when writing
        // fails.
        Parcel parcel = Parcel.obtain();
        try {
            extras.writeToParcel(parcel, 0);
            return Arrays.hashCode(parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Shows the picture that url names ("file://name", a file in the widget's folder), else the
     * fallback drawable.
     */
    public void setImage(int viewId, String url, @DrawableRes int fallback) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url) && url.startsWith("file://")) {
            bitmap = BitmapFactory.decodeFile(new File(widget.getFilesDir(), url.substring(7)).getAbsolutePath());
        }
        if (bitmap != null) {
            setImageViewBitmap(viewId, bitmap);
        } else {
            setImageViewResource(viewId, fallback);
        }
    }

    /** Tints the ImageView's picture with the colour, its alpha included. */
    public void setImageTint(int viewId, int color) {
        setInt(viewId, "setColorFilter", color);
    }

    /** The TextClock's format, in 12- and 24-hour mode alike. */
    public void setFormat(int viewId, String format) {
        setCharSequence(viewId, "setFormat12Hour", format);
        setCharSequence(viewId, "setFormat24Hour", format);
    }

    /** The TextClock's time zone (an id such as "Asia/Tokyo"); null is the phone's. */
    public void setTimeZone(int viewId, String timeZone) {
        setString(viewId, "setTimeZone", timeZone);
    }

    /**
     * The list view viewId shows the rows that the widget's createFactory(tag) serves through
     * SDKWidgetService; a tap on a row's view reaches the widget's onItemClick.
     */
    public void setRemoteAdapter(int viewId, String tag) {
        // Views with no widget have no service to serve their rows, so no adapter is set.
        if (widget == null) {
            return;
        }
        // The service intent carries the widget id and the tag, so SDKWidgetService can reach that
        // widget's createFactory(tag).
        Intent service = new Intent(context, SDKWidgetService.class);
        service.putExtra("_system_widget_id", widget.systemWidgetId);
        service.putExtra(SDKWidgetService.EXTRA_TAG, tag);
        // the data tells apart the services of different widgets and lists
        service.setData(Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME)));
        setRemoteAdapter(viewId, service);
        // A preview still gets its rows but no click template, since it is never tapped.
        if (widget.isPreview()) {
            return;
        }
        // This is the template that each row's fill-in intent (from setClickIntent with position
        // >= 0) is merged into; _listview names the list that was tapped.
        Intent click = new Intent(SDKWidgetProvider.ACTION_WIDGET_ITEM_CLICK);
        click.setComponent(new ComponentName(context, SDKWidgetProvider.class));
        click.putExtra("_system_widget_id", widget.systemWidgetId);
        click.putExtra("_widget_id", widget.getWidgetInfo().widgetId());
        click.putExtra("_listview", viewId);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag |= PendingIntent.FLAG_MUTABLE;
        }
        // The request code differs per widget, list view and tag, so the templates of different
        // lists don't overwrite each other's extras.
        setPendingIntentTemplate(viewId, PendingIntent.getBroadcast(context, Objects.hash(widget.systemWidgetId, viewId, tag), click, flag));
    }
}
