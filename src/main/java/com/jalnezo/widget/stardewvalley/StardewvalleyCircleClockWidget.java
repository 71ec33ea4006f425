/*
 * Builds a fixed-size 2x2 clock card whose background shape, gravity and inner padding come from
 * config, plus a frame image that animates when the card is tapped. onClick sets frameIndex and
 * posts animationTask, which lowers frameIndex every 150 ms and calls refresh(). buildRemoteViews
 * picks the image from frameIndex and clears it once the index drops below zero. createPreview
 * applies the same three settings to an inflated view-binding layout and sets no frame image.
 */
package com.jalnezo.widget.stardewvalley;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.stardewvalley.databinding.AppwidgetStardewvalleyClockCircleFixBinding;
import com.xxxlin.core.BaseApplication;

import unnamed.ActivityUtils;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewHolder;
import unnamed.WidgetGravity;
import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.CircleClockDelegate;
import unnamed.RemoteViewsResult;
import unnamed.ShapeVisibility;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

/**
 * 星露谷圆形钟表
 */
@WidgetInfo(
        widgetId = 103,
        searchId = 1103,
        widgetName = "星露谷时钟",
        previewWidth = 2,
        previewHeight = 2,
        canHorResize = false,
        canVerResize = false,
        needWidth = 2,
        needHeight = 2,
        widgetDescription = ""
)
@WidgetBinding(CircleClockDelegate.class)
public class StardewvalleyCircleClockWidget extends BaseWidget {

    /**
     * The frames are stored in reverse, so the countdown shows them forward. For example, 14, 13,
     * 12, 11 map through % 4 to indices 2, 1, 0, 3: junimo_2, junimo_3, junimo_4, junimo_1.
     */
    public final int[] junimoFrames = new int[]{
            R.drawable.appwidget_stardewvalley_junimo_4,
            R.drawable.appwidget_stardewvalley_junimo_3,
            R.drawable.appwidget_stardewvalley_junimo_2,
            R.drawable.appwidget_stardewvalley_junimo_1};

    public StardewvalleyCircleClockWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext context) {
        final WidgetConfig config = context.config;
        final boolean shapeVisible = ShapeVisibility.getShapeVisible(config, true);
        final int gravity = WidgetGravity.getGravity(config, Gravity.CENTER_HORIZONTAL);
        // Padding defaults to 10 dp and is converted to pixels before it is applied to all sides.
        final int padding = config.get(CircleClockDelegate.KEY_PADDING, Integer.class, 10);

        CardRemoteViews card = new CardRemoteViews(this, R.layout.appwidget_stardewvalley_clock_circle);
        RemoteViewHolder parent = new ParentLayoutHelper(card, R.id.parent_layout);
        BackgroundImageHelper shape = new BackgroundImageHelper(card, R.id.shape);
        RemoteViewHolder analogClockLayout = new ParentLayoutHelper(card, R.id.analog_clock_layout);
        BackgroundImageHelper junimo = new BackgroundImageHelper(card, R.id.junimo);
        shape.setVisibility(shapeVisible ? View.VISIBLE : View.GONE);
        parent.setGravity(gravity);
        analogClockLayout.setPadding(ActivityUtils.dpToPx(context.context, padding));
        // A negative index, either the initial -1 or the end of an animation, clears the image
        // with a null bitmap.
        if (frameIndex < 0) {
            junimo.setImageBitmap(null);
        } else {
            junimo.setImageResource(junimoFrames[frameIndex % junimoFrames.length]);
        }

        //点击事件
        parent.views.setClickIntent(parent.viewId, new Intent());
        return card;
    }

    /**
     * -1 means no animation is running; any value of 0 or more selects a frame.
     */
    public int frameIndex = -1;
    public final Runnable animationTask = new Runnable() {
        @Override
        public void run() {
            // Pre-decrement: from 15 the runs see 14 down to 0 and repost themselves, and the 16th
            // run reaches -1. That run stops reposting but still refreshes, so the image is
            // cleared. The whole animation takes about 16 × 150 ms = 2.4 s.
            if (--frameIndex >= 0) {
                //循环
                BaseApplication.postDelayed(this, 150);
            }
            //推送更新
            refresh();
        }
    };

    @Override
    public void onClick(Context context, Intent launchIntent, int clickId) {
        if (clickId == R.id.parent_layout) {
            //点击，触发帧动画
            BaseApplication.mainHandler.removeCallbacks(animationTask);
            // 4 frames × 4 − 1 = 15, giving four passes through the frame cycle.
            frameIndex = junimoFrames.length * 4 - 1;
            //触发帧动画
            BaseApplication.postDelayed(animationTask, 150);
        }
    }

    @Override
    public View createPreview(WidgetContext context) {
        final WidgetConfig config = context.config;
        final boolean shapeVisible = ShapeVisibility.getShapeVisible(config, true);
        final int gravity = WidgetGravity.getGravity(config, Gravity.CENTER_HORIZONTAL);
        final int padding = config.get(CircleClockDelegate.KEY_PADDING, Integer.class, 10);
        final int paddingPx = ActivityUtils.dpToPx(context.context, padding);

        // The preview uses a different layout binding with regular views, so padding is set in
        // pixels per side instead of through the remote-view helper.
        final AppwidgetStardewvalleyClockCircleFixBinding binding = AppwidgetStardewvalleyClockCircleFixBinding.inflate(LayoutInflater.from(context.context));
        binding.shape.setVisibility(shapeVisible ? View.VISIBLE : View.GONE);
        binding.parentLayout.setGravity(gravity);
        binding.analogClockLayout.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        return binding.getRoot();
    }
}
