/*
 * Shows a web page on the home screen as a picture: the page is loaded into a WebView that is
 * never attached to a window, drawn into a bitmap once it finishes, and stored in ImageCache under
 * a hashed key built from systemWidgetId. buildRemoteViews either shows the tip layout or reads
 * that cached bitmap. onOptionsChanged, onConfigChanged, the two side buttons, and a URL that
 * differs from mUrl all lead into loadUrl. loadUrl always does its work on the main thread. When a
 * capture is stored, refresh() is called so the new image can be shown.
 */
package com.jalnezo.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.xxxlin.core.BaseApplication;

import unnamed.WidgetConfig;
import unnamed.WebViewWidgetProvider;
import unnamed.Logger;
import unnamed.CardRemoteViews;
import unnamed.WidgetInfo;
import unnamed.ImageCache;
import unnamed.WidgetBinding;
import unnamed.ConfigUtils;
import unnamed.Utils;
import unnamed.RemoteViewsResult;
import unnamed.BaseWidget;
import unnamed.WidgetContext;

/**
 * 桌面小组件：用于显示 WebView 内容（支持截图缓存）
 */
@WidgetInfo(
        widgetId = 43,
        widgetName = "桌面网页（待完善）",
        widgetDescription = "",
        previewHeight = 2,
        previewWidth = 4,
        needWidth = 2,
        needHeight = 2,
        searchId = 1000 + 43
)
@WidgetBinding(WebViewWidgetProvider.class)
public class WebViewWidget extends BaseWidget {

    // WebView 实例（volatile 保证可见性）
    public volatile WebView mWebView;

    // 当前加载的 URL
    public volatile String mUrl;

    /**
     * Config key for the page URL, read by onOptionsChanged, onClick and onConfigChanged; a
     * missing value comes back as null and is passed to loadUrl as it is.
     */
    private static final String TEXT_KEY = "string_0";

    @Override
    public void onOptionsChanged(WidgetConfig config, Bundle bundle) {
        String url =  config.get(TEXT_KEY, String.class, null);
        loadUrl(url);
    }

    public WebViewWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        CardRemoteViews cardRemoteViews = new CardRemoteViews(this, R.layout.appwidget_webview);
        String text = ConfigUtils.getString(config, null);
        // 构建缓存 key（用于获取截图）
        String cacheKey = Utils.concat(new StringBuilder(), systemWidgetId, "_web_widget_img_key");
        // This lookup uses the same key as the one below, so even with no URL set, any earlier
        // capture (or null) is still put into the image view.
        Bitmap imgBitmap = ImageCache.bitmapCache.get(UsageStatsUtils.hashBytes(cacheKey.getBytes())); // 默认图

        if (TextUtils.isEmpty(text)) {
            // 未配置 URL，显示引导页
            cardRemoteViews.setViewVisibility(R.id.tip_layout, View.VISIBLE);
        } else {
            // 已配置 URL，显示缓存的截图
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(systemWidgetId);
            keyBuilder.append("_web_widget_img_key");
            // The key is the widget id plus a fixed suffix, e.g. widget 7 gives
            // "7_web_widget_img_key", hashed; it must match the key the capture is stored under in
            // onPageFinished.
            imgBitmap = ImageCache.bitmapCache.get(UsageStatsUtils.hashBytes(keyBuilder.toString().getBytes()));
            // Hides the tip layout; the image view then shows the cached capture, which is null
            // until the first page has finished loading.
            cardRemoteViews.setViewVisibility(R.id.tip_layout, View.GONE);
            // 检测 URL 是否变化，若变化则重新加载
            if (!text.equals(mUrl)) {
                Logger.log("url变化 url=" + text + ",mUrl=" + mUrl);
                // loadUrl sets mUrl, so a later build with the same text does not reload; called
                // off the main thread, mUrl is set only once the posted call runs.
                loadUrl(text);
            }
        }

        // 设置截图
        cardRemoteViews.setImageViewBitmap(R.id.web_view_img, imgBitmap);

        // 设置点击事件
        if (isPreview()) {
            // The preview and configured branches bind plain Intents through setClickIntent, while
            // the unconfigured branch binds createClickIntent pending intents.
            cardRemoteViews.setClickIntent(R.id.parent_layout, new Intent());
            cardRemoteViews.setClickIntent(R.id.left_btn, new Intent());
            cardRemoteViews.setClickIntent(R.id.right_btn, new Intent());
        } else if (TextUtils.isEmpty(text)) {
            cardRemoteViews.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            cardRemoteViews.setOnClickPendingIntent(R.id.left_btn, createClickIntent());
            cardRemoteViews.setOnClickPendingIntent(R.id.right_btn, createClickIntent());
        } else {
            // 已配置 URL，左右按钮点击后由 onClick 重新加载；点击整体区域进入编辑页
            cardRemoteViews.setClickIntent(R.id.parent_layout, new Intent());
            cardRemoteViews.setClickIntent(R.id.left_btn, new Intent());
            cardRemoteViews.setClickIntent(R.id.right_btn, new Intent());
        }
        return cardRemoteViews;
    }

    @Override
    public void onClick(Context context, Intent intent, int clickViewId) {
        // Reads the URL again at click time rather than trusting mUrl, so a button reloads
        // whatever is currently configured.
        WidgetConfig config = getConfig();
        String text = config.get(TEXT_KEY, String.class, null);

        // The whole-area tap always opens the editor; the left and right buttons behave the same,
        // opening the editor only when no URL is set.
        if (clickViewId == R.id.parent_layout) {
            // 点击整体区域进入编辑页
            openDefault(context, null);
        } else if (clickViewId == R.id.left_btn) {
            // 左侧按钮：未配置时进入编辑页，否则重新加载 URL
            if (TextUtils.isEmpty(text)) {
                openDefault(context, null);
            } else {
                loadUrl(text);
            }
        } else if (clickViewId == R.id.right_btn) {
            // 右侧按钮：未配置时进入编辑页，否则重新加载 URL
            if (TextUtils.isEmpty(text)) {
                openDefault(context, null);
            } else {
                loadUrl(text);
            }
        }
    }

    @Override
    public boolean onConfigChanged(WidgetConfig config) {
        String text = config.get(TEXT_KEY, String.class, null);
        // Reloads even when the text is null or unchanged, and returns false whatever the outcome.
        loadUrl(text);
        return false;
    }

    /**
     * 加载 URL（非主线程调用时切换到主线程执行）
     */
    public final synchronized void loadUrl(String url) {
        // Off the main thread the call is posted to the main handler and returns; the posted call
        // passes this check and does the work.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            BaseApplication.mainHandler.post(() -> loadUrl(url));
            return;
        }

        mUrl = url;
        Point size;
        // An id of -1 means there is no system widget id to look up a size for.
        if (systemWidgetId == -1) {
            // 无有效 widgetId，使用默认尺寸
            size = defaultSize;
        } else {
            // 获取实际尺寸，若失败则重新计算尺寸
            size = UsageStatsUtils.getWidgetSize(systemWidgetId);
            // A zero width or height from the stored size falls back to resolveSize.
            if (size.x == 0 || size.y == 0) {
                size = UsageStatsUtils.resolveSize(this, context);
            }
        }

        if (mWebView == null) {
            Logger.log("");
            // 首次创建 WebView
            mWebView = new WebView(context);
            // These settings are applied only once, when the WebView is first built.
            WebSettings settings = mWebView.getSettings();
            // Wide viewport plus overview mode zooms the page out to fit the laid-out width.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mWebView.setVerticalScrollBarEnabled(false);
            // The WebView is never attached to a window, so this manual layout is what gives it a
            // size; the capture in onPageFinished uses that width and height.
            mWebView.layout(0, 0, size.x, size.y);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // 页面加载完成后生成截图
                    String cacheKey = Utils.concat(new StringBuilder(), systemWidgetId, "_web_widget_img_key");
                    // The capture is taken from the field, which holds the same WebView this
                    // client was installed on.
                    WebView webView = mWebView;

                    Logger.log("");
                    // The bitmap takes the view's laid-out size, which comes from either layout call
                    // in loadUrl.
                    Bitmap bitmap = Bitmap.createBitmap(
                            webView.getWidth(),
                            webView.getHeight(),
                            Bitmap.Config.ARGB_8888
                    );
                    // createBitmap throws on a zero width or height, so the size given to layout
                    // must be positive when a page finishes.
                    Canvas canvas = new Canvas(bitmap);
                    webView.draw(canvas);

                    // 缓存截图
                    ImageCache.bitmapCache.put(UsageStatsUtils.hashBytes(cacheKey.getBytes()), bitmap);

                    // 刷新 Widget
                    refresh();
                }
            });
            // The client is set before the first load so that onPageFinished fires for it.
            mWebView.loadUrl(url);
        } else {
            // WebView 已存在，仅更新 URL 和尺寸
            Logger.log("");
            // Layout is redone on every load because the widget size may have changed since the
            // last capture.
            mWebView.layout(0, 0, size.x, size.y);
            mWebView.loadUrl(url);
        }
    }

}
