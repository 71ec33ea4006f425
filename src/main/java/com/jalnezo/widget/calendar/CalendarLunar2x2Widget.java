/*
 * Renders a 2x2 home screen widget that shows today's short English month and the two lists of
 * things the Lunar library marks as suitable and to avoid for the day, and colors the day and
 * weekday views. The same view ids are filled in two ways. createPreview inflates a real view tree
 * through view binding, and buildRemoteViews fills a CardRemoteViews for the launcher. Both work
 * out the same colors and lay out the two lists through matching helpers that share one
 * row-packing rule. A date-change callback is registered in onEnabled and removed in onDisabled,
 * and it triggers refresh so the day's data is built again.
 */
package com.jalnezo.widget.calendar;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.raccoon.dialogwidget.R;
import com.nlf.calendar.Lunar;
import com.jalnezo.widget.calendar.databinding.AppwidgetCalendarLunar2x2FixBinding;
import com.xxxlin.core.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.BackgroundImageHelper;
import unnamed.CalendarLauncher;
import unnamed.CalendarLunar2x2Preview;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.ColorAttrUtils;
import unnamed.ReceiverHelper;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetCorner;
import unnamed.WidgetGravity;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;
import unnamed.RemoteViewsResult;
import unnamed.BaseWidget;
import unnamed.WidgetContext;

@WidgetInfo(
        widgetId = 80,
        widgetName = "农历",
        widgetDescription = "",
        tags = {"日历", "农历", "宜", "忌"},
        searchId = 1080,
        previewWidth = 2,
        previewHeight = 2,
        previewViewApi = 24
)
@WidgetBinding(CalendarLunar2x2Preview.class)
public class CalendarLunar2x2Widget extends BaseWidget {

    public CalendarLunar2x2Widget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    // A tap on date_layout opens the widget's page. A tap on container opens the phone's calendar
    // app (CalendarLauncher); when there is none, a toast says so.
    @Override
    public void onClick(Context context, Intent intent, int id) {
        if (id == R.id.date_layout) {
            openDefault(context, null);
        } else if (id == R.id.container) {
            if (!CalendarLauncher.launch(context)) {
                ToastUtils.show(R.string.open_calendar_app_fail);
            }
        }
    }

    // Kept in a field so that onEnabled and onDisabled pass the very same instance to
    // ReceiverHelper. All date-dependent content is read from new Date() at build time, so refresh
    // is what moves the widget to the new day.
    public final ReceiverHelper.ReceiverCallback dateChangeReceiver =
            new ReceiverHelper.ReceiverCallback() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only the date-change action triggers a refresh, whatever else reaches this
                    // callback.
                    if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
                        refresh();
                    }
                }
            };

    // Registered here and unregistered in onDisabled with the same callback instance; the two must
    // stay paired or the callback outlives the widget.
    @Override
    public void onEnabled(WidgetConfig config) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        ReceiverHelper.INSTANCE.register(intentFilter, dateChangeReceiver);
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        ReceiverHelper.INSTANCE.unregister(dateChangeReceiver);
    }

    @Override
    public View createPreview(WidgetContext context) {
        WidgetConfig config = context.config;
        int color = ColorHelper.getTextColor(context);
        // textAlpha (default 0xFF) is used only for the row icons, through setImageAlpha in the
        // fill helper. It does not change the alpha of any text color.
        int textAlpha = WidgetCorner.getAlpha(config, 0xFF);
        // Dimmed text color, alpha capped at 0x99
        int subColor;
        // Example: 0xFF333333 has alpha 0xFF, which is above 0x99, so it becomes 0x99333333 with
        // the RGB unchanged. 0x80333333 is already at or below the cap and is kept as is.
        if (Color.alpha(color) > 0x99) {
            subColor = 0x99 << 24 | (0x00FFFFFF & color);
        } else {
            subColor = color;
        }
        int highlightColor = ColorAttrUtils.getColor(config, 0xDC4D0E, 0xE6);

        // The preview sets properties directly on inflated views, while buildRemoteViews expresses
        // the same settings as RemoteViews calls.
        AppwidgetCalendarLunar2x2FixBinding lunar2x2 = AppwidgetCalendarLunar2x2FixBinding.inflate(LayoutInflater.from(context.context));
        lunar2x2.parentLayout.setGravity(WidgetGravity.getGravity(config, Gravity.TOP | Gravity.LEFT));
        // At night the background is ColorHelper's resource 0 tinted with context.bgColor. By day
        // one of the lunar background drawables is used instead.
        if (context.night) {
            lunar2x2.bgImg.setBackgroundResource(ColorHelper.getBgResource(0));
            lunar2x2.bgImg.setBackgroundTintList(ColorStateList.valueOf(context.bgColor));
        } else {
            int[] bgArray = {
                    R.drawable.appwidget_calendar_lunar_def_bg_00,
                    R.drawable.appwidget_calendar_lunar_def_bg_01,
                    R.drawable.appwidget_calendar_lunar_def_bg_02,
                    R.drawable.appwidget_calendar_lunar_def_bg_03,
                    R.drawable.appwidget_calendar_lunar_def_bg_04,
                    R.drawable.appwidget_calendar_lunar_def_bg_05,
                    R.drawable.appwidget_calendar_lunar_def_bg_06,
                    R.drawable.appwidget_calendar_lunar_def_bg_07,
                    R.drawable.appwidget_calendar_lunar_def_bg_08,
                    R.drawable.appwidget_calendar_lunar_def_bg_09,
                    R.drawable.appwidget_calendar_lunar_def_bg_10,
                    R.drawable.appwidget_calendar_lunar_def_bg_11,
                    R.drawable.appwidget_calendar_lunar_def_bg_12,
                    R.drawable.appwidget_calendar_lunar_def_bg_13,
                    R.drawable.appwidget_calendar_lunar_def_bg_14,
                    R.drawable.appwidget_calendar_lunar_def_bg_15,
                    R.drawable.appwidget_calendar_lunar_def_bg_16,
                    R.drawable.appwidget_calendar_lunar_def_bg_17,
                    R.drawable.appwidget_calendar_lunar_def_bg_18,
                    R.drawable.appwidget_calendar_lunar_def_bg_19,
                    R.drawable.appwidget_calendar_lunar_def_bg_20,
                    R.drawable.appwidget_calendar_lunar_def_bg_21,
                    R.drawable.appwidget_calendar_lunar_def_bg_22,
                    R.drawable.appwidget_calendar_lunar_def_bg_23,
                    R.drawable.appwidget_calendar_lunar_def_bg_24,
                    R.drawable.appwidget_calendar_lunar_def_bg_25,
                    R.drawable.appwidget_calendar_lunar_def_bg_26,
                    R.drawable.appwidget_calendar_lunar_def_bg_27,
                    R.drawable.appwidget_calendar_lunar_def_bg_28,
                    R.drawable.appwidget_calendar_lunar_def_bg_29,
                    R.drawable.appwidget_calendar_lunar_def_bg_30,
                    R.drawable.appwidget_calendar_lunar_def_bg_31,
                    R.drawable.appwidget_calendar_lunar_def_bg_32
            };
            // The day preview always shows the first drawable, bg_00, whatever the config holds.
            // buildRemoteViews instead picks the entry by the configured index.
            lunar2x2.bgImg.setBackgroundResource(bgArray[0]);
        }

        lunar2x2.dayOfMonth.setTextColor(color);
        lunar2x2.week.setTextColor(subColor);
        // Locale.US keeps the month abbreviation in English whatever the device locale, for
        // example "Jan" for January.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM", Locale.US);
        lunar2x2.month.setText(simpleDateFormat.format(new Date()));
        lunar2x2.month.setTextColor(highlightColor);

        // Lunar.fromDate converts the current time. getDayYi and getDayJi return that day's lists
        // of suitable and to-avoid items, which fill the two blocks below.
        Lunar almanacDay = Lunar.fromDate(new Date());
        List<String> yiList = almanacDay.getDayYi();
        // Nine text slots in three rows of three. Each row has one icon, so imgIds needs
        // tvIds.length / 3 entries.
        int[] yiTvIds = {
                R.id.yi_tv1, R.id.yi_tv2, R.id.yi_tv3, R.id.yi_tv4, R.id.yi_tv5,
                R.id.yi_tv6, R.id.yi_tv7, R.id.yi_tv8, R.id.yi_tv9
        };
        int[] yiImgIds = {
                R.id.yi_img1, R.id.yi_img2, R.id.yi_img3
        };
        // Both blocks use subColor for their text and textAlpha for their icons.
        fillLunarTextViews(lunar2x2.getRoot(), yiList, yiTvIds, yiImgIds, subColor, textAlpha);

        int[] jiTvIds = {
                R.id.ji_tv1, R.id.ji_tv2, R.id.ji_tv3, R.id.ji_tv4, R.id.ji_tv5,
                R.id.ji_tv6, R.id.ji_tv7, R.id.ji_tv8, R.id.ji_tv9
        };
        int[] jiImgIds = {
                R.id.ji_img1, R.id.ji_img2, R.id.ji_img3
        };
        fillLunarTextViews(lunar2x2.getRoot(), almanacDay.getDayJi(), jiTvIds, jiImgIds, subColor, textAlpha);

        return lunar2x2.getRoot();
    }

    // Packs contentList into rows of three TextViews, in order. Only the first two rows are ever
    // used, because row is 2. The third row and its icon are always GONE. A row's icon is shown
    // only if items remain when that row starts. Within a row each item costs its length plus one,
    // and a slot whose running total would pass 10 is hidden. For item lengths 4, 4, 4, 2: row one
    // shows the first two (5, 10), and the third (15) is hidden. Row two then starts again with
    // the third item (5) and the fourth (8). An empty list hides every icon and text view.
    public final void fillLunarTextViews(View root, List<String> contentList, int[] tvIds, int[] imgIds, int lunarColor, int textAlpha) {
        int contentIdx = 0;
        int contentLen = 0;
        int row = 2;
        for (int i = 0; i < tvIds.length; i++) {
            if (i % 3 == 0) {
                int imgIndex = i / 3;
                ImageView rowImg = root.findViewById(imgIds[imgIndex]);
                // Uses contentIdx as it stands at the start of this row. So the icon shows when at
                // least one item is still waiting, even if none of it fits in this row.
                if (contentIdx < contentList.size() && imgIndex < row) {
                    rowImg.setVisibility(View.VISIBLE);
                    rowImg.setImageAlpha(textAlpha);
                } else {
                    rowImg.setVisibility(View.GONE);
                }
                // Each row starts a fresh width budget of 10.
                contentLen = 0;
            }
            TextView textView = root.findViewById(tvIds[i]);
            if (contentIdx < contentList.size() && i / 3 < row) {
                String itemContent = contentList.get(contentIdx);
                contentLen += itemContent.length() + 1;
                // The item is not consumed, so it is tried again at the start of the next row.
                // Because contentLen only grows within a row, every later slot in this row is
                // hidden too. An item of 10 or more characters costs 11 or more and never fits in
                // any slot.
                if (contentLen > 10) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(itemContent);
                    textView.setTextColor(lunarColor);
                    contentIdx++;
                }
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext context) {
        WidgetConfig config = context.config;
        // The radius value from the config, default 15, is used as an index into the 33 background
        // drawables below.
        int bgIndex = WidgetLayoutUtils.getRadius(config, 15);
        int color = ColorHelper.getTextColor(context);
        int textAlpha = WidgetCorner.getAlpha(config, 0xFF);
        // Dimmed text color, alpha capped at 0x99
        int subColor;
        if (Color.alpha(color) > 0x99) {
            subColor = 0x99 << 24 | (0x00FFFFFF & color);
        } else {
            subColor = color;
        }
        int highlightColor = ColorAttrUtils.getColor(config, 0xDC4D0E, 0xE6);

        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_calendar_lunar_2x2);
        // 设置布局重心
        remoteViews.setInt(R.id.parent_layout, "setGravity", WidgetGravity.getGravity(config, Gravity.TOP | Gravity.LEFT));
        // Any index outside 0..32 falls back to entry 15. For example, 40 selects bg_15 and 0
        // selects bg_00.
        int bgRes = new int[]{
                R.drawable.appwidget_calendar_lunar_def_bg_00,
                R.drawable.appwidget_calendar_lunar_def_bg_01,
                R.drawable.appwidget_calendar_lunar_def_bg_02,
                R.drawable.appwidget_calendar_lunar_def_bg_03,
                R.drawable.appwidget_calendar_lunar_def_bg_04,
                R.drawable.appwidget_calendar_lunar_def_bg_05,
                R.drawable.appwidget_calendar_lunar_def_bg_06,
                R.drawable.appwidget_calendar_lunar_def_bg_07,
                R.drawable.appwidget_calendar_lunar_def_bg_08,
                R.drawable.appwidget_calendar_lunar_def_bg_09,
                R.drawable.appwidget_calendar_lunar_def_bg_10,
                R.drawable.appwidget_calendar_lunar_def_bg_11,
                R.drawable.appwidget_calendar_lunar_def_bg_12,
                R.drawable.appwidget_calendar_lunar_def_bg_13,
                R.drawable.appwidget_calendar_lunar_def_bg_14,
                R.drawable.appwidget_calendar_lunar_def_bg_15,
                R.drawable.appwidget_calendar_lunar_def_bg_16,
                R.drawable.appwidget_calendar_lunar_def_bg_17,
                R.drawable.appwidget_calendar_lunar_def_bg_18,
                R.drawable.appwidget_calendar_lunar_def_bg_19,
                R.drawable.appwidget_calendar_lunar_def_bg_20,
                R.drawable.appwidget_calendar_lunar_def_bg_21,
                R.drawable.appwidget_calendar_lunar_def_bg_22,
                R.drawable.appwidget_calendar_lunar_def_bg_23,
                R.drawable.appwidget_calendar_lunar_def_bg_24,
                R.drawable.appwidget_calendar_lunar_def_bg_25,
                R.drawable.appwidget_calendar_lunar_def_bg_26,
                R.drawable.appwidget_calendar_lunar_def_bg_27,
                R.drawable.appwidget_calendar_lunar_def_bg_28,
                R.drawable.appwidget_calendar_lunar_def_bg_29,
                R.drawable.appwidget_calendar_lunar_def_bg_30,
                R.drawable.appwidget_calendar_lunar_def_bg_31,
                R.drawable.appwidget_calendar_lunar_def_bg_32
        }[bgIndex >= 0 && bgIndex < 33 ? bgIndex : 15];
        // The chosen drawable is applied to bg_img through BackgroundImageHelper, not through a
        // direct RemoteViews call.
        new BackgroundImageHelper(remoteViews, R.id.bg_img).setBackgroundResource(bgRes);
        remoteViews.setTextColor(R.id.day_of_month, color);
        remoteViews.setTextColor(R.id.week, subColor);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM", Locale.US);
        remoteViews.setTextViewText(R.id.month, simpleDateFormat.format(new Date()));
        remoteViews.setTextColor(R.id.month, highlightColor);

        // Recomputed on every build, so the lists follow the device date as of the latest refresh.
        Lunar almanacDay = Lunar.fromDate(new Date());
        List<String> yiList = almanacDay.getDayYi();
        int[] yiTvIds = {
                R.id.yi_tv1, R.id.yi_tv2, R.id.yi_tv3, R.id.yi_tv4, R.id.yi_tv5,
                R.id.yi_tv6, R.id.yi_tv7, R.id.yi_tv8, R.id.yi_tv9
        };
        int[] yiImgIds = {
                R.id.yi_img1, R.id.yi_img2, R.id.yi_img3
        };
        // Same packing as the preview path, so the preview and the placed widget hide the same
        // items.
        fillRemoteLunarTextViews(remoteViews, yiList, yiTvIds, yiImgIds, subColor, textAlpha);

        int[] jiTvIds = {
                R.id.ji_tv1, R.id.ji_tv2, R.id.ji_tv3, R.id.ji_tv4, R.id.ji_tv5,
                R.id.ji_tv6, R.id.ji_tv7, R.id.ji_tv8, R.id.ji_tv9
        };
        int[] jiImgIds = {
                R.id.ji_img1, R.id.ji_img2, R.id.ji_img3
        };
        fillRemoteLunarTextViews(remoteViews, almanacDay.getDayJi(), jiTvIds, jiImgIds, subColor, textAlpha);

        // In preview both targets get an empty Intent, so createClickIntent is only called for a
        // placed widget. The container keeps a plain click Intent in both cases.
        if (isPreview()) {
            remoteViews.setClickIntent(R.id.date_layout, new Intent());
            remoteViews.setClickIntent(R.id.container, new Intent());
        } else {
            remoteViews.setOnClickPendingIntent(R.id.date_layout, createClickIntent());
            remoteViews.setClickIntent(R.id.container, new Intent());
        }
        return remoteViews;
    }

    // RemoteViews counterpart of fillLunarTextViews, with the same row, icon and width rules.
    // Views are addressed by id through remoteViews instead of being looked up in a view tree.
    public final void fillRemoteLunarTextViews(CardRemoteViews remoteViews, List<String> contentList, int[] tvIds, int[] imgIds, int lunarColor, int textAlpha) {
        int contentIdx = 0;
        int contentLen = 0;
        int row = 2;
        for (int i = 0; i < tvIds.length; i++) {
            if (i % 3 == 0) {
                if (contentIdx < contentList.size() && i / 3 < row) {
                    remoteViews.setViewVisibility(imgIds[i / 3], View.VISIBLE);
                    // setImageAlpha is invoked by name through setInt, applying the configured
                    // alpha to the row icon.
                    remoteViews.setInt(imgIds[i / 3], "setImageAlpha", textAlpha);
                } else {
                    remoteViews.setViewVisibility(imgIds[i / 3], View.GONE);
                }
                contentLen = 0;
            }
            if (contentIdx < contentList.size() && i / 3 < row) {
                String content = contentList.get(contentIdx);
                contentLen += content.length() + 1;
                if (contentLen > 10) {
                    remoteViews.setViewVisibility(tvIds[i], View.GONE);
                } else {
                    remoteViews.setViewVisibility(tvIds[i], View.VISIBLE);
                    remoteViews.setTextViewText(tvIds[i], content);
                    remoteViews.setTextColor(tvIds[i], lunarColor);
                    contentIdx++;
                }
            } else {
                remoteViews.setViewVisibility(tvIds[i], View.GONE);
            }
        }
    }
}
