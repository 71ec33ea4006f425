/*
 * Builds a speech-bubble widget that shows one line of app usage time next to an optional image,
 * and handles taps on it. The config picks the source: either a single chosen app, whose icon is
 * loaded and whose usage is queried by package name, or an overall figure from
 * UsageQuery.queryTodayUsage. buildRemoteViews chooses the text and the tap targets by checking,
 * in order, the usage-access permission, whether an app source has a package, and whether this is
 * a preview. onClick repeats the permission and package checks when a tap arrives, reading
 * getConfig() then, so it acts on the state at tap time rather than at the last build.
 */
package com.jalnezo.widget.usage.stats;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommRemoteviewsBubbleLeftPreviewBinding;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.xxxlin.core.utils.ToastUtils;
import com.bumptech.glide.Glide;

import unnamed.BubbleRemoteViews;
import unnamed.BubbleWidgetSpec;
import unnamed.ColorHelper;
import unnamed.IconCacheKey;
import unnamed.IconStyleHelper;
import unnamed.ActivityUtils;
import unnamed.AvatarHelper;
import unnamed.RemoteViewsResult;
import unnamed.WidgetConfig;
import unnamed.WidgetConfigHelper;
import unnamed.UsageQuery;
import unnamed.WidgetInfo;
import unnamed.WidgetBinding;
import unnamed.BaseWidget;
import unnamed.WidgetContext;

@WidgetBinding(BubbleWidgetSpec.class)
@WidgetInfo(
        widgetId = 56,
        widgetName = "APP使用时间统计#3",
        widgetDescription = "",
        previewWidth = 4,
        previewHeight = 1,
        searchId = 1056,
        needWidth = 2,
        needHeight = 1
)
public class BubbleUsageStatsWidget extends BaseWidget {

    public BubbleUsageStatsWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig widgetConfig = widgetContext.config;
        BubbleRemoteViews remoteViews = new BubbleRemoteViews(this, widgetContext);

        // With an app source the image is that app's icon; otherwise it is a fixed drawable. In
        // both cases the image is set only when AvatarHelper.hasAvatar allows one, and otherwise
        // this method leaves the image view untouched.
        if (WidgetConfigHelper.isAppSource(widgetConfig)) {
            if (AvatarHelper.hasAvatar(widgetConfig)) {
                try {
                    // submit().get() blocks this thread until Glide delivers the bitmap, sized to
                    // 250 by 250 pixels. The same IconCacheKey serves as both load model and
                    // signature, so a change of package or icon style gives a new cache entry
                    // rather than a stale icon.
                    Bitmap bitmap = Glide.with(context)
                            .asBitmap()
                            .load(new IconCacheKey(WidgetConfigHelper.getPackageName(widgetConfig), IconStyleHelper.getIconStyle(widgetConfig)))
                            .override(250)
                            .signature(new IconCacheKey(WidgetConfigHelper.getPackageName(widgetConfig), IconStyleHelper.getIconStyle(widgetConfig)))
                            .submit()
                            .get();
                    remoteViews.setImageViewBitmap(R.id.chat_img, bitmap);
                } catch (Exception e) {
                    // A failed load is only logged; the text and click setup below still run, and
                    // the image view keeps whatever it had.
                    e.printStackTrace();
                }
            }
        } else {
            if (AvatarHelper.hasAvatar(widgetConfig)) {
                remoteViews.setImageViewResource(R.id.chat_img, R.drawable.appwidget_usage_stats_ic_app_usage_count);
            }
        }

        // Every branch below reassigns this, so the literal is seen only when the catch further
        // down sets it again.
        String contentStr = "format error";
        if (!UsageStatsUtils.hasUsageStatsPermission(context)) {
            contentStr = context.getString(R.string.not_has_app_usage_stats_permissions);
        } else {
            // This no-data tip remains when the query returns a null usageInfo.
            contentStr = context.getString(R.string.not_data_tip);

            UsageQuery.UsageInfo usageInfo = null;
            if (WidgetConfigHelper.isAppSource(widgetConfig)) {
                String packageName = widgetConfig.get("app_package_name", String.class, null);
                if (!TextUtils.isEmpty(packageName)) {
                    usageInfo = UsageQuery.queryUsage(context, packageName);
                } else {
                    // usageInfo stays null on this path, so the format step is skipped and this
                    // tip is the text shown.
                    contentStr = context.getString(R.string.not_pick_app_tip);
                }
            } else {
                usageInfo = UsageQuery.queryTodayUsage(context);
            }

            // The template comes from the user. A specifier that does not match a String, such as
            // "%d", throws and ends in "format error". Extra arguments are ignored, so a template
            // with no %s shows its text as is.
            try {
                if (usageInfo != null) {
                    // The default template holds one %s for the formatted duration. For example, a
                    // template "%s today" with a formatted duration D produces "D today".
                    String template = widgetConfig.get("text_format", String.class, "已使用%s");
                    contentStr = String.format(template, UsageStatsUtils.formatDuration(usageInfo.usageTime));
                }
            } catch (Exception e) {
                contentStr = "format error";
            }
        }

        remoteViews.setTitle(contentStr);

        // Previews get bare intents on both views instead of tip or click pending intents.
        if (isPreview()) {
            remoteViews.setClickIntent(R.id.parent_layout, new Intent());
            remoteViews.setClickIntent(R.id.chat_img, new Intent());
        } else {
            // Outside a preview, both views get a tip intent when permission is missing or an app
            // source has no package. Otherwise the bubble gets createClickIntent and the image
            // gets a bare click intent.
            if (!UsageStatsUtils.hasUsageStatsPermission(context)) {
                remoteViews.setOnClickPendingIntent(R.id.parent_layout, createTipIntent(context.getString(R.string.design_app)));
            } else {
                boolean isAppSource = WidgetConfigHelper.isAppSource(widgetConfig);
                if (isAppSource && TextUtils.isEmpty(WidgetConfigHelper.getPackageName(widgetConfig))) {
                    remoteViews.setOnClickPendingIntent(R.id.parent_layout, createTipIntent(context.getString(R.string.design_app)));
                } else {
                    remoteViews.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
                }
            }

            if (!UsageStatsUtils.hasUsageStatsPermission(context)) {
                remoteViews.setOnClickPendingIntent(R.id.chat_img, createTipIntent(context.getString(R.string.design_app)));
            } else {
                boolean isAppSource = WidgetConfigHelper.isAppSource(widgetConfig);
                if (isAppSource && TextUtils.isEmpty(WidgetConfigHelper.getPackageName(widgetConfig))) {
                    remoteViews.setOnClickPendingIntent(R.id.chat_img, createTipIntent(context.getString(R.string.design_app)));
                } else {
                    remoteViews.setClickIntent(R.id.chat_img, new Intent());
                }
            }
        }

        return remoteViews;
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // The preview text and image are fixed; only the inflated bubble depends on widgetContext.
        CommRemoteviewsBubbleLeftPreviewBinding binding = ColorHelper.inflateBubblePreview(widgetContext);
        binding.chatContent.setText(R.string.widget_app_usage_stats_def);
        binding.chatImg.setImageResource(R.drawable.ic_launcher_circle_full);
        return binding.getRoot();
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        // Permission is checked before the view id, so without it a tap on either view shows the
        // toast and the hint and does nothing else.
        if (!UsageStatsUtils.hasUsageStatsPermission(context)) {
            ToastUtils.show(R.string.not_has_app_usage_stats_permissions);
            showPermissionHint(context, context.getString(R.string.design_app));
            return;
        }
        WidgetConfig widgetConfig = getConfig();
        if (viewId == R.id.parent_layout) {
            // An app source with no chosen app sends the user to the hint instead of refreshing.
            if (WidgetConfigHelper.isAppSource(widgetConfig) && TextUtils.isEmpty(widgetConfig.get("app_package_name", String.class, null))) {
                showPermissionHint(context, context.getString(R.string.design_app));
                return;
            }
            if (!UsageStatsUtils.hasUsageStatsPermission(context)) {
                showPermissionHint(context, context.getString(R.string.design_app));
                return;
            }
            refresh();
        } else if (viewId == R.id.chat_img) {
            String packageName = widgetConfig.get("app_package_name", String.class, null);
            if (WidgetConfigHelper.isAppSource(widgetConfig) && TextUtils.isEmpty(packageName)) {
                showPermissionHint(context, context.getString(R.string.design_app));
                return;
            }

            // Past the check above, an app source always has a non-empty package, so this branch
            // opens that app, and refresh is reached only when the source is not an app.
            if (WidgetConfigHelper.isAppSource(widgetConfig) && !TextUtils.isEmpty(packageName)) {
                ActivityUtils.launchApp(context, packageName);
                return;
            }
            refresh();
        }
    }
}
