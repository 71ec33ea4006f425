/*
 * Builds a chip-shaped widget that shows one line of app usage time next to a round head image,
 * and handles taps on its chip and image. The config picks either a single app, whose icon and
 * usage are looked up by package name, or an overall figure from UsageQuery.queryTodayUsage. A
 * "text_format" template turns the duration into the line. buildRemoteViews sets tip intents when
 * permission is missing or no app is chosen. onClick repeats those checks against the current
 * config before it refreshes or launches the chosen app.
 */
package com.jalnezo.widget.usage.stats;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommRemoteviewsChipLeftPreviewBinding;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.xxxlin.core.utils.ToastUtils;
import com.bumptech.glide.Glide;

import unnamed.ActivityUtils;
import unnamed.AvatarHelper;
import unnamed.ChipRemoteViews;
import unnamed.ChipWidgetSpec;
import unnamed.ColorHelper;
import unnamed.IconCacheKey;
import unnamed.IconStyleHelper;
import unnamed.RemoteViewsResult;
import unnamed.UsageQuery;
import unnamed.WidgetConfig;
import unnamed.WidgetConfigHelper;
import unnamed.WidgetInfo;
import unnamed.WidgetBinding;
import unnamed.BaseWidget;
import unnamed.WidgetContext;

@WidgetBinding(ChipWidgetSpec.class)
@WidgetInfo(
        widgetId = 13,
        widgetName = "APP使用时间统计#4",
        widgetDescription = "",
        previewWidth = 4,
        previewHeight = 1,
        searchId = 1013,
        needWidth = 2,
        needHeight = 1
)
public class ChipUsageStatsWidget extends BaseWidget {

    public ChipUsageStatsWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig widgetConfig = widgetContext.config;
        ChipRemoteViews remoteViews = new ChipRemoteViews(this, widgetContext);

        if (WidgetConfigHelper.isAppSource(widgetConfig)) {
            if (AvatarHelper.hasAvatar(widgetConfig)) {
                try {
                    // Blocks until Glide delivers the icon at 250 pixels, cropped to a circle.
                    // Using IconCacheKey as both model and signature ties the cache entry to the
                    // package and icon style. A failure is only logged, and the head image is left
                    // as it was.
                    Bitmap bitmap = Glide.with(context)
                            .asBitmap()
                            .load(new IconCacheKey(WidgetConfigHelper.getPackageName(widgetConfig), IconStyleHelper.getIconStyle(widgetConfig)))
                            .override(250)
                            .circleCrop()
                            .signature(new IconCacheKey(WidgetConfigHelper.getPackageName(widgetConfig), IconStyleHelper.getIconStyle(widgetConfig)))
                            .submit()
                            .get();
                    remoteViews.setImageViewBitmap(R.id.head_img, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Non-app sources use a fixed drawable, still set only when hasAvatar allows an image.
            if (AvatarHelper.hasAvatar(widgetConfig)) {
                remoteViews.setImageViewResource(R.id.head_img, R.drawable.appwidget_usage_stats_ic_app_usage_count);
            }
        }

        // This is overwritten on every branch. It is shown only when formatting throws.
        String contentStr = "format error";
        if (!UsageStatsUtils.hasUsageStatsPermission(context)) {
            contentStr = context.getString(R.string.not_has_app_usage_stats_permissions);
        } else {
            contentStr = context.getString(R.string.not_data_tip);

            UsageQuery.UsageInfo usageInfo = null;
            if (WidgetConfigHelper.isAppSource(widgetConfig)) {
                String packageName = widgetConfig.get("app_package_name", String.class, null);
                if (!TextUtils.isEmpty(packageName)) {
                    usageInfo = UsageQuery.queryUsage(context, packageName);
                } else {
                    // With no package chosen, usageInfo stays null, formatting is skipped, and
                    // this tip is shown.
                    contentStr = context.getString(R.string.not_pick_app_tip);
                }
            } else {
                usageInfo = UsageQuery.queryTodayUsage(context);
            }

            try {
                if (usageInfo != null) {
                    // The default carries one %s for the duration. A template whose specifier does
                    // not take a String, such as "%d", throws and is caught below.
                    String template = widgetConfig.get("text_format", String.class, "已使用%s");
                    contentStr = String.format(template, UsageStatsUtils.formatDuration(usageInfo.usageTime));
                }
            } catch (Exception e) {
                contentStr = "format error";
            }
        }

        remoteViews.setContentText(contentStr);

        // Previews get bare intents on both views.
        if (isPreview()) {
            remoteViews.setClickIntent(R.id.chip_layout, new Intent());
            remoteViews.setClickIntent(R.id.head_img, new Intent());
        } else {
            // Missing permission, or an app source with no package, gives both views a tip intent
            // labelled "应用". Otherwise the chip gets createClickIntent and the image gets a bare
            // click intent.
            if (!UsageStatsUtils.hasUsageStatsPermission(context)) {
                remoteViews.setOnClickPendingIntent(R.id.chip_layout, createTipIntent("应用"));
            } else {
                boolean isAppSource = WidgetConfigHelper.isAppSource(widgetConfig);
                if (isAppSource && TextUtils.isEmpty(WidgetConfigHelper.getPackageName(widgetConfig))) {
                    remoteViews.setOnClickPendingIntent(R.id.chip_layout, createTipIntent("应用"));
                } else {
                    remoteViews.setOnClickPendingIntent(R.id.chip_layout, createClickIntent());
                }
            }

            if (!UsageStatsUtils.hasUsageStatsPermission(context)) {
                remoteViews.setOnClickPendingIntent(R.id.head_img, createTipIntent("应用"));
            } else {
                boolean isAppSource = WidgetConfigHelper.isAppSource(widgetConfig);
                if (isAppSource && TextUtils.isEmpty(WidgetConfigHelper.getPackageName(widgetConfig))) {
                    remoteViews.setOnClickPendingIntent(R.id.head_img, createTipIntent("应用"));
                } else {
                    remoteViews.setClickIntent(R.id.head_img, new Intent());
                }
            }
        }

        return remoteViews;
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        CommRemoteviewsChipLeftPreviewBinding binding = ColorHelper.inflateChipPreview(widgetContext);
        binding.contentTv.setText(R.string.widget_app_usage_stats_def);
        // The preview text and image are fixed and do not depend on the config.
        binding.headImg.setImageResource(R.drawable.img_raccoon_circle);
        return binding.getRoot();
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        // Permission is checked first, so without it any tap shows the toast and hint and stops,
        // whatever the view id.
        if (!UsageStatsUtils.hasUsageStatsPermission(context)) {
            ToastUtils.show("未获得【APP 使用情况访问】权限", Toast.LENGTH_SHORT);
            showPermissionHint(context, "应用");
            return;
        }
        WidgetConfig widgetConfig = getConfig();
        if (viewId == R.id.chip_layout) {
            if (WidgetConfigHelper.isAppSource(widgetConfig) && TextUtils.isEmpty(widgetConfig.get("app_package_name", String.class, null))) {
                showPermissionHint(context, "应用");
                return;
            }

            if (!UsageStatsUtils.hasUsageStatsPermission(context)) {
                showPermissionHint(context, "应用");
                return;
            }
            refresh();
        } else if (viewId == R.id.head_img) {
            String packageName = widgetConfig.get("app_package_name", String.class, null);
            // After this check an app source always has a package, so the next branch launches
            // that app, and refresh runs only for the non-app source.
            if (WidgetConfigHelper.isAppSource(widgetConfig) && TextUtils.isEmpty(packageName)) {
                showPermissionHint(context, "应用");
                return;
            }

            if (WidgetConfigHelper.isAppSource(widgetConfig) && !TextUtils.isEmpty(packageName)) {
                ActivityUtils.launchApp(context, packageName);
                return;
            }
            refresh();
        }
    }
}
