/*
 * Renders a two-sided chat widget and keeps it updated from a server-sent event stream.
 * buildRemoteViews reads the other party's last message and nickname from prefs and draws them on
 * the left, with the user's own message on the right. connect opens one shared EventSource whose
 * onMessage handler writes incoming message fields into those same prefs and calls refresh, so
 * each stored event ends in a redraw. Lifecycle hooks drive the stream: resume and config change
 * connect when logged in, a login action connects, and pause, disable and a logout action
 * disconnect. Tapping the right bubble or avatar opens the chat screen for logged-in users.
 */
package com.jalnezo.widget.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.google.gson.Gson;
import com.launchdarkly.eventsource.EventHandler;
import com.launchdarkly.eventsource.EventSource;
import com.launchdarkly.eventsource.MessageEvent;
import com.launchdarkly.eventsource.ReadyState;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.jni.RaccoonComm;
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
import unnamed.CardRemoteViews;
import unnamed.ChatFragment;
import unnamed.ChatWidgetBinding;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.HeadSizeDesign;
import unnamed.Logger;
import unnamed.MarginUtils;
import unnamed.RemoteViewsResult;
import unnamed.TextHelper;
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
     * Built once for the class; only its url is used, when connect passes it to the EventSource
     * builder.
     */
    public static final Request connectRequest = new Request.Builder()
            .url(AppConstants.BASE_URL + "/dialogwidget/chat-sse/connect")
            .build();
    /**
     * Shared by every ChatWidget's stream; any single read that waits more than 60 seconds for
     * data fails, and connection setup gets 10 seconds.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Static, so all ChatWidget instances share one stream; connect builds it only while null and
     * disconnect nulls it before closing the old source.
     */
    public static EventSource eventSource;

    public ChatWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int id) {
        // The card background opens the default screen, while the bubble and avatar lead to the
        // chat screen.
        if (id == R.id.parent_layout) {
            openDefault(context, null);
        } else if (id == R.id.right_bubble_img || id == R.id.right_head_img) {
            if (RaccoonComm.isLogin()) {// 已登录
                SDKFunctionActivity.start(this, context, ChatFragment.class, null);
            } else {
                // Without login only a toast is shown; no login screen is opened from here.
                ToastUtils.show(R.string.please_login);
            }
        }
    }

    @Override
    public boolean onConfigChanged(WidgetConfig config) {
        // Runs on any config change while logged in; connect reuses an existing source and
        // restarts it only when its state is RAW or SHUTDOWN.
        if (RaccoonComm.isLogin()) {
            connect();
        }
        return false;
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        // Because eventSource is static, this also ends the stream for any other ChatWidget
        // instance.
        disconnect();
    }

    @Override
    public void onAction(String action, Bundle data) {
        // The login action connects without rechecking isLogin, unlike onResume and
        // onConfigChanged.
        if ("ACTION_LOGIN".equals(action)) {
            connect();
        } else if ("ACTION_LOGOUT".equals(action)) {
            disconnect();
        }
    }

    @Override
    public void onPause() {
        // Pausing always drops the stream; onResume then builds a new one because disconnect has
        // nulled the field.
        disconnect();
    }

    @Override
    public void onResume() {
        if (RaccoonComm.isLogin()) {
            connect();
        }
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext ctx) {
        WidgetConfig config = ctx.config;

        // These defaults show until onMessage has stored content from the stream.
        String leftText = prefs.getString("chat_left_content", "(How are you?)");
        String rightText = prefs.getString("chat_right_content", "(I'm fine,Thank you.)");

        int rightRgb = config.get("template_color_3", int.class, ctx.textColor);
        // Example: alpha 128 (0x80) with a stored color of 0xFF123456 is masked to 0x123456 and
        // combined into 0x80123456, so any alpha already in the stored color is replaced.
        int rightAlpha = config.get("template_color_alpha_3", int.class, 255);
        // 透明度放在最高 8 位
        int rightColor = rightAlpha << 24 | rightRgb & 0xffffff;
        int leftColor = ColorHelper.getColor(config, ctx.textColor, 255);

        boolean bold = WidgetPrefs.getBoolean(config, false);
        // Font size defaults to 14 and is applied in sp to both message texts.
        int fontSize = DimenUtils.getTextSize(config, 14);


        // Only the user's bubble has its own color setting, defaulting to 0x95EC69; the other
        // bubble takes the widget background color.
        int rightBubbleColor = MarginUtils.getColor(config, 0x95EC69);
        int leftBubbleColor = ctx.bgColor;
        // Radius defaults to 4 and picks the bubble drawable through ColorHelper.getBgResource for
        // both sides.
        int radius = WidgetLayoutUtils.getRadius(config, 4);

        // 头像尺寸
        int headSize = config.get(HeadSizeDesign.KEY, Integer.class, 50);
        // 缩放尺寸
        int scaledSize = ActivityUtils.dpToPx(context, headSize);
        // 头像内边距
        int headPadding = (int) ((context.getResources().getDimension(R.dimen.head_size) - scaledSize) / 2);

        // 是否显示昵称
        boolean showNick = config.get(ChatWidgetBinding.KEY_SHOW_NICK, Boolean.class, true);

        // Night mode picks a separate dark layout; both layouts need every view id used below.
        int layout = ctx.night ? R.layout.appwidget_chat_dark : R.layout.appwidget_chat;
        CardRemoteViews remoteViews = new CardRemoteViews(this, layout);
        // 左1
        BackgroundImageHelper leftTail = new BackgroundImageHelper(remoteViews, R.id.left_bubble_tail);
        BackgroundImageHelper leftBubble = new BackgroundImageHelper(remoteViews, R.id.left_bubble_img);
        // 右1
        BackgroundImageHelper rightTail = new BackgroundImageHelper(remoteViews, R.id.right_bubble_tail);
        BackgroundImageHelper rightBubble = new BackgroundImageHelper(remoteViews, R.id.right_bubble_img);

        // Each bubble's body and tail get the same tint so they render as one shape. The left pair
        // uses leftBubbleColor and the right pair uses rightBubbleColor.
        leftBubble.setImageResource(ColorHelper.getBgResource(radius));
        leftBubble.setTint(leftBubbleColor);
        leftTail.setTint(leftBubbleColor);
        // TextHelper sets the text with the bold flag, then color and sp size are set directly on
        // the same view.
        new TextHelper(remoteViews, R.id.left_content).setText(leftText, bold);
        remoteViews.setTextColor(R.id.left_content, leftColor);
        remoteViews.setTextViewTextSize(R.id.left_content, TypedValue.COMPLEX_UNIT_SP, fontSize);
        // The other party's nickname comes from prefs written by onMessage, while the user's own
        // nickname is read live from RaccoonComm.
        remoteViews.setTextViewText(R.id.left_nick_tv, prefs.getString("chat_left_nick", "大明"));
        // Each avatar uses its head_0 or head_1 image or the launcher circle, then is padded on
        // all sides by headPadding, half the gap between R.dimen.head_size and the configured size
        // in px. Example: at density 2, a 60 dp slot is 120 px and a 50 dp setting is 100 px,
        // giving (120 - 100) / 2 = 10 px; a setting larger than the slot yields a negative value.
        remoteViews.setImage(R.id.left_head_img, config.get("head_0", String.class, null),
                R.drawable.ic_launcher_circle_full);
        // 边距
        remoteViews.setViewPadding(R.id.left_head_img, headPadding, headPadding, headPadding, headPadding);

        rightBubble.setImageResource(ColorHelper.getBgResource(radius));
        rightBubble.setTint(rightBubbleColor);

        rightTail.setTint(rightBubbleColor);
        new TextHelper(remoteViews, R.id.right_content).setText(rightText, bold);
        remoteViews.setTextColor(R.id.right_content, rightColor);
        remoteViews.setTextViewText(R.id.right_nick_tv, RaccoonComm.getNickname());
        remoteViews.setTextViewTextSize(R.id.right_content, TypedValue.COMPLEX_UNIT_SP, fontSize);
        remoteViews.setImage(R.id.right_head_img, config.get("head_1", String.class, null),
                R.drawable.ic_launcher_circle_full);
        // 边距
        remoteViews.setViewPadding(R.id.right_head_img, headPadding, headPadding, headPadding, headPadding);

        // Both nicknames share the show-nick switch and the context text color, not the message
        // colors.
        remoteViews.setViewVisibility(R.id.left_nick_tv, showNick ? View.VISIBLE : View.GONE);
        remoteViews.setTextColor(R.id.left_nick_tv, ctx.textColor);
        remoteViews.setViewVisibility(R.id.right_nick_tv, showNick ? View.VISIBLE : View.GONE);
        remoteViews.setTextColor(R.id.right_nick_tv, ctx.textColor);

        // In preview, empty intents take the place of PendingIntents; the same three targets are
        // wired in both branches.
        if (isPreview()) {
            remoteViews.setClickIntent(R.id.parent_layout, new Intent());
            rightBubble.views.setClickIntent(rightBubble.viewId, new Intent());
            remoteViews.setClickIntent(R.id.right_head_img, new Intent());
        } else {
            remoteViews.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            // The bubble and avatar each get their own PendingIntent for the chat screen, matching
            // the ids onClick handles.
            rightBubble.setOnClickPendingIntent(
                    SDKFunctionActivity.createPendingIntent(this, ChatFragment.class));
            remoteViews.setOnClickPendingIntent(R.id.right_head_img,
                    SDKFunctionActivity.createPendingIntent(this, ChatFragment.class));
        }
        return remoteViews;
    }

    public void disconnect() {
        // The field is cleared at once, so a connect that follows builds a fresh client even
        // before the pool thread has closed this one.
        final EventSource source = eventSource;
        eventSource = null;
        // Closing runs on the shared executor rather than on the caller's thread.
        AppWidgetCenter.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                // source is null when no stream had been built, so a repeated disconnect does
                // nothing.
                if (source != null) {
                    source.close();
                }
            }
        });
    }

    public final void connect() {
        // A source is built only while the field is null; later calls fall through to the state
        // check.
        if (eventSource == null) {
            EventSource.Builder builder = new EventSource.Builder(new EventHandler() {
                @Override
                public void onError(Throwable error) {
                    // Errors are only logged here; the field and prefs are left unchanged.
                    Logger.log(error.getMessage());
                }

                @Override
                public void onComment(String comment) throws Exception {
                    Logger.log("");
                }

                @Override
                public void onOpen() throws Exception {
                    Logger.log("");
                }

                @Override
                public void onMessage(String event, MessageEvent msg) throws Exception {
                    Logger.log(msg.getData());

                    // Each message is parsed as a ChatSendMsgBody; Gson returns null for an empty
                    // payload, which is dropped, and throws on malformed JSON.
                    Gson gson = new Gson();
                    ChatSendMsgBody body = gson.fromJson(msg.getData(), ChatSendMsgBody.class);
                    if (body == null) {
                        return;
                    }

                    // ping messages change nothing and skip the refresh.
                    if ("ping".equals(body.getType())) {
                        return;
                    }

                    // online and send both copy the other party's message and nickname and the
                    // user's own message into prefs.
                    if ("online".equals(body.getType())) {
                        prefs.put("chat_left_content", body.getOtherMsg());
                        prefs.put("chat_left_nick", body.getOtherNick());
                        prefs.put("chat_right_content", body.getSelfMsg());
                    }

                    // Any type other than ping, online or send stores nothing but still reaches
                    // refresh.
                    if ("send".equals(body.getType())) {
                        prefs.put("chat_left_content", body.getOtherMsg());
                        prefs.put("chat_left_nick", body.getOtherNick());
                        prefs.put("chat_right_content", body.getSelfMsg());
                    }

                    // Re-renders the widget from the prefs that buildRemoteViews reads.
                    refresh();
                }

                @Override
                public void onClosed() throws Exception {
                    Logger.log("");
                    // When the stream closes while logged out, the field is cleared and the source
                    // closed; while logged in, nothing is done and the source stays in the field.
                    if (!RaccoonComm.isLogin()) {
                        disconnect();
                    }
                }
            }, connectRequest.url());
            // Headers are captured when the source is built, so later changes reach the stream
            // only after disconnect nulls the field and connect builds again.
            builder.headers(Headers.of(AppConstants.getHeaders()));
            builder.client(httpClient);
            eventSource = builder.build();
        }

        // Only RAW or SHUTDOWN triggers restart; sources in CONNECTING, OPEN or CLOSED are left as
        // they are.
        ReadyState state = eventSource.getState();
        if (state == ReadyState.RAW
                || eventSource.getState() == ReadyState.SHUTDOWN) {
            // RAW starts the stream; an OPEN one would be closed to reconnect.
            eventSource.restart();
        }
    }
}
