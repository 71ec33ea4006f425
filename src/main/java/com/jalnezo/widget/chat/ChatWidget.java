package com.jalnezo.widget.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.google.gson.Gson;
import com.launchdarkly.eventsource.ReadyState;
import com.launchdarkly.logging.LDLogLevel;
import com.jalnezo.comm.widget.global.app.BaseApp;
import com.jalnezo.comm.widget.global.app.bean.ChatSendMsgBody;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.xxxlin.core.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import unnamed.AppConstants;
import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.BoolConfigUtils;
import unnamed.ChatFragment;
import unnamed.ChatWidgetBinding;
import unnamed.ColorHelper;
import unnamed.ColorUtils;
import unnamed.DebugLog;
import unnamed.DimenUtils;
import unnamed.FormatChannel;
import unnamed.HeadUtils;
import unnamed.MarginUtils;
import unnamed.RadiusUtils;
import unnamed.ReadyStateUpdater;
import unnamed.RemoteViewsBuilder;
import unnamed.RemoteViewsResult;
import unnamed.SseClient;
import unnamed.SseEvent;
import unnamed.SseHandler;
import unnamed.SseReader;
import unnamed.ThreadPools;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;
import unnamed.WidgetPrefs;
import unnamed.ActivityUtils;

/*
* Chat
* */
@WidgetBinding(ChatWidgetBinding.class)
@WidgetInfo(
        widgetId = 8,
        searchId = 1008,
        tags = "聊天",
        widgetName = "实时聊天",
        widgetDescription = "",
        needWidth = 4,
        needHeight = 2,
        previewWidth = 4,
        previewHeight = 2)
public class ChatWidget extends BaseWidget {

    /**
     * Only the URL of this request is used; connect passes it to the SSE client builder.
     */
    public static final Request connectRequest = new Request.Builder()
            .url(AppConstants.BASE_URL + "/dialogwidget/chat-sse/connect")
            .build();
    /**
     * Every SSE client is built from newBuilder() of this shared client, so it inherits the 10 s
     * connect and 60 s read timeouts.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Static, so one stream serves every chat widget instance, and a pause or destroy of any
     * instance closes it for all. connect builds a new client only while this is null.
     */
    public static SseClient eventSource;

    public ChatWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int id) {
        // Tapping the background opens settings. Only the right bubble and right head open the
        // chat screen.
        if (id == R.id.parent_layout) {
            openSettings(context, null);
        } else if (id == R.id.right_bubble_img || id == R.id.right_head_img) {
            if (BaseApp.account.isLogin()) {// 已登录
                SDKFunctionActivity.startFragment(this, context, ChatFragment.class, null);
            } else {
                ToastUtils.show(R.string.please_login);
            }
        }
    }

    @Override
    public void onConfigChanged(WidgetConfig config) {
        if (BaseApp.account.isLogin()) {
            connect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disconnect();
    }

    @Override
    public void onAction(String action, Bundle data) {
        // Unlike onResume and onConfigChanged, this connects without checking isLogin.
        if ("ACTION_LOGIN".equals(action)) {
            connect();
        } else if ("ACTION_LOGOUT".equals(action)) {
            disconnect();
        }
    }

    @Override
    public void onPause() {
        // Closes the shared stream. onResume reopens it if the account is still logged in.
        disconnect();
    }

    @Override
    public void onResume() {
        if (BaseApp.account.isLogin()) {
            connect();
        }
    }

    @Override
    public RemoteViewsResult createRemoteViews(WidgetContext ctx) {
        WidgetConfig config = ctx.config;

        // The stream handler in connect writes these values. The defaults show until the first
        // online or send message arrives.
        String leftText = prefs.getString("chat_left_content", "(How are you?)");
        String rightText = prefs.getString("chat_right_content", "(I'm fine,Thank you.)");

        int color1 = (Integer) config.get("template_color_3", int.class, ctx.defaultColor);
        // Shift binds tighter than &, and & tighter than |, so the next line is (alpha << 24) |
        // (rgb). Example: alpha 0x80 with color 0x123456 gives 0x80123456. Alpha must be in
        // 0..255, because higher bits shift out of the int.
        int alpha1 = (Integer) config.get("template_color_alpha_3", int.class, 255);
        // 透明度放在最高 8 位
        int rightColor = alpha1 << 24 | color1 & 0xffffff;
        int color2 = ColorUtils.get(config, ctx.defaultColor, 255);

        boolean bold = WidgetPrefs.getBoolean(config, false);
        int fontSize = DimenUtils.getTextSize(config, 14);


        int id = ctx.widgetId;
        int margin = MarginUtils.getMargin(config, id, ctx.getSize());
        int radius = RadiusUtils.getRadius(config, id, ctx.getSize());
        int border = WidgetLayoutUtils.getBorderWidth(config, 4);

        // 头像尺寸
        int headSize = HeadUtils.getHeadSize(config, 50);
        // 缩放尺寸
        int scaledSize = ActivityUtils.getScaledSize(context, headSize);
        // 头像内边距
        int resLeft = (int) ((context.getResources().getDimension(R.dimen.head_size) - scaledSize) / 2);

        // 是否显示昵称
        boolean showNick = BoolConfigUtils.getBoolean(config, true);

        int layout = ctx.isDark ? R.layout.appwidget_chat_dark : R.layout.appwidget_chat;
        RemoteViewsBuilder remoteViews = new RemoteViewsBuilder(this, layout);
        // 左1
        BackgroundImageHelper leftBackView1 = new BackgroundImageHelper(remoteViews, R.id.left_bubble_tail);
        BackgroundImageHelper leftBackView2 = new BackgroundImageHelper(remoteViews, R.id.left_bubble_img);
        // 右1
        BackgroundImageHelper rightBackView1 = new BackgroundImageHelper(remoteViews, R.id.right_bubble_tail);
        BackgroundImageHelper rightBackView2 = new BackgroundImageHelper(remoteViews, R.id.right_bubble_img);

        // Each bubble's body and tail get the same tint so they render as one shape. The left pair
        // uses radius and the right pair uses margin.
        leftBackView2.setImageResource(ColorHelper.toTint(border));
        leftBackView2.setTint(radius);
        leftBackView1.setTint(radius);
        remoteViews.setTextWithBold(R.id.left_content, leftText, bold);
        remoteViews.setTextColor(R.id.left_content, color2);
        remoteViews.setTextViewTextSize(R.id.left_content, TypedValue.COMPLEX_UNIT_SP, fontSize);
        remoteViews.setTextViewText(R.id.left_nick_tv, prefs.getString("chat_left_nick", "大明"));
        // Padding of (head_size - scaledSize) / 2 on every side shrinks the image to scaledSize,
        // centered in the head box. Example: a 50 px box and a 30 px scaled size give 10 px on
        // each side.
        remoteViews.setImageUrl(R.id.left_head_img, config.get("head_0", String.class, null),
                R.drawable.ic_launcher_circle_full);
        // 边距
        remoteViews.setViewPadding(R.id.left_head_img, resLeft, resLeft, resLeft, resLeft);

        rightBackView2.setImageResource(ColorHelper.toTint(border));
        rightBackView2.setTint(margin);

        rightBackView1.setTint(margin);
        remoteViews.setTextWithBold(R.id.right_content, rightText, bold);
        remoteViews.setTextColor(R.id.right_content, rightColor);
        // The right nickname always comes from the account. The left nickname comes from the prefs
        // the stream fills.
        remoteViews.setTextViewText(R.id.right_nick_tv, BaseApp.account.getNickname());
        remoteViews.setTextViewTextSize(R.id.right_content, TypedValue.COMPLEX_UNIT_SP, fontSize);
        remoteViews.setImageUrl(R.id.right_head_img, config.get("head_1", String.class, null),
                R.drawable.ic_launcher_circle_full);
        // 边距
        remoteViews.setViewPadding(R.id.right_head_img, resLeft, resLeft, resLeft, resLeft);

        remoteViews.setViewVisibility(R.id.left_nick_tv, showNick ? View.VISIBLE : View.GONE);
        remoteViews.setTextColor(R.id.left_nick_tv, ctx.defaultColor);
        remoteViews.setViewVisibility(R.id.right_nick_tv, showNick ? View.VISIBLE : View.GONE);
        remoteViews.setTextColor(R.id.right_nick_tv, ctx.defaultColor);

        // In preview, blank intents stand in for the pending intents that open the chat screen.
        if (isPreview()) {
            remoteViews.setClickIntent(R.id.parent_layout, new Intent());
            rightBackView2.views.setClickIntent(rightBackView2.viewId, new Intent());
            remoteViews.setClickIntent(R.id.right_head_img, new Intent());
        } else {
            remoteViews.setOnClickPendingIntent(R.id.parent_layout, getOpenIntent());
            // The bubble and the head both open ChatFragment, matching the ids onClick handles.
            rightBackView2.setClickPendingIntent(
                    SDKFunctionActivity.createPendingIntent(this, ChatFragment.class));
            remoteViews.setOnClickPendingIntent(R.id.right_head_img,
                    SDKFunctionActivity.createPendingIntent(this, ChatFragment.class));
        }
        return remoteViews;
    }

    public void disconnect() {
        // Closing and clearing run on the pool thread. Clearing the field lets the next connect
        // build a fresh client.
        ThreadPools.INSTANCE.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (eventSource != null) {
                    eventSource.close();
                    eventSource = null;
                }
            }
        });
    }

    /**
     * Builds the shared client once, then starts it only when it is RAW or SHUTDOWN. A stream that
     * is already running is left alone.
     */
    public final void connect() {
        if (eventSource == null) {
            SseClient.Builder builder = new SseClient.Builder(new SseHandler() {
                @Override
                public void onError(Throwable error) {
                    // Errors are only logged. Reconnecting is left to onResume, onConfigChanged or
                    // the login action.
                    DebugLog.print(error.getMessage());
                }

                @Override
                public void onComment(String comment) throws Exception {
                    DebugLog.print("");
                }

                @Override
                public void onOpen() throws Exception {
                    DebugLog.print("");
                }

                @Override
                public void onMessage(String event, SseEvent msg) throws Exception {
                    DebugLog.print(msg.getData());

                    Gson gson = new Gson();
                    // Gson returns null for empty data, hence the check below. Malformed JSON
                    // throws out of onMessage.
                    ChatSendMsgBody body = gson.fromJson(msg.getData(), ChatSendMsgBody.class);
                    if (body == null) {
                        return;
                    }

                    // Ping messages change nothing and skip the refresh.
                    if ("ping".equals(body.getType())) {
                        return;
                    }

                    // online and send write the same three values. Any other type skips the writes
                    // but still refreshes.
                    if ("online".equals(body.getType())) {
                        prefs.putString("chat_left_content", body.getOtherMsg());
                        prefs.putString("chat_left_nick", body.getOtherNick());
                        prefs.putString("chat_right_content", body.getSelfMsg());
                    }

                    if ("send".equals(body.getType())) {
                        prefs.putString("chat_left_content", body.getOtherMsg());
                        prefs.putString("chat_left_nick", body.getOtherNick());
                        prefs.putString("chat_right_content", body.getSelfMsg());
                    }

                    // Re-renders the widget from the prefs that createRemoteViews reads.
                    refresh();
                }

                @Override
                public void onClosed() throws Exception {
                    DebugLog.print("");
                    // After logout, a closed stream is dropped so that a later login builds a new
                    // client.
                    if (!BaseApp.account.isLogin()) {
                        disconnect();
                    }
                }
            }, connectRequest.url());
            // Headers are captured once, when the client is built. New values take effect only
            // after disconnect clears eventSource.
            builder.headers = Headers.of(AppConstants.getHeaders());
            builder.clientBuilder = httpClient.newBuilder();
            eventSource = new SseClient(builder);
        }

        ReadyState state = eventSource.readyState.get();
        if (state == ReadyState.RAW
                || eventSource.readyState.get() == ReadyState.SHUTDOWN) {
            SseClient client = eventSource;
            // previous is the state before the update, and it decides the branch below.
            ReadyState previous = client.readyState.getAndUpdate(ReadyStateUpdater.INSTANCE);
            // The stream may have reached OPEN between the check above and this update.
            if (previous == ReadyState.OPEN) {
                client.closeCurrentStream(previous);
            } else if (previous == ReadyState.RAW) {
                // The compare-and-set lets exactly one caller move RAW to CONNECTING and start a
                // reader. Any other caller only logs.
                if (!client.readyState.compareAndSet(ReadyState.RAW, ReadyState.CONNECTING)) {
                    ((FormatChannel) client.logger.channel).log(LDLogLevel.INFO,
                            "Start method called on this already-started EventSource object. Doing nothing");
                } else {
                    client.logger.debug("readyState change: {} -> {}", ReadyState.RAW, ReadyState.CONNECTING);
                    ((FormatChannel) client.logger.channel).logFormat(LDLogLevel.INFO,
                            "Starting EventSource client using URI: {}", client.url);
                    client.streamExecutor.execute(new SseReader(client));
                }
            }
        }
    }
}
