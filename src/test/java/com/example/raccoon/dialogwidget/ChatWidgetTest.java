/*
 * Drives the chat widget on a Robolectric home screen against the app's live server. A user signs
 * in on the login screen, and other phones' users post through plain HTTP POSTs. The widget's
 * bubbles are then polled until the posted text appears. Tokens and posts go through call, so a
 * server must answer at AppConstants.BASE_URL. Each test signs in first or deliberately stays
 * signed out, since a signed-out widget opens no event stream. awaitText or HomeScreen.settle sits
 * between each action and its check, because the stream delivers its updates asynchronously.
 */
package com.example.raccoon.dialogwidget;

import static com.example.raccoon.dialogwidget.HomeScreen.style;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.example.raccoon.dialogwidget.app.activity.main.MainActivity;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetProvider4x2;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.comm.widget.sdk.dialogactivity.DialogActivity;
import com.jalnezo.jni.RaccoonComm;
import com.jalnezo.widget.chat.ChatWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import unnamed.AppConstants;
import unnamed.BaseWidget;
import unnamed.ChatFragment;
import unnamed.LoginActivity;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;

/** The live chat widget: two bubbles fed by the app's chat stream, for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ChatWidgetTest {
    /**
     * Two phones whose users chat with each other. XIAOMING is the one signed in on the emulated
     * phone, so its messages land in the right bubble and DAHONG's in the left.
     */
    private static final String XIAOMING = "13700000001";
    private static final String DAHONG = "13700000002";
    private final Application app = RuntimeEnvironment.getApplication();
    private final HomeScreen home = new HomeScreen();

    @Before
    public void setUp() {
        WidgetConstants.setPrivacyAgreed(true);
        System.setProperty("raccoon.server.ping", "300");
    }

    /** Signs in on the app's login screen. */
    private void signIn(String phone) {
        // setup() runs the login activity through resume. Its form lives in a dialog, so the
        // fields are found from the latest dialog's root view rather than from the activity.
        Robolectric.buildActivity(LoginActivity.class).setup();
        View form = ShadowDialog.getLatestDialog().findViewById(R.id.login_btn).getRootView();
        ((TextView) form.findViewById(R.id.phone_et)).setText(phone);
        ((TextView) form.findViewById(R.id.code_et)).setText("2468");
        form.findViewById(R.id.login_btn).performClick();
        // Waits until RaccoonComm reports a session, then lets queued work finish so the widget
        // sees the signed-in state.
        HomeScreen.await("the sign-in", RaccoonComm::isLogin);
        HomeScreen.settle();
    }

    /** The phone's user on the app's server, as another phone signs in: its token. */
    private static String token(String phone) throws IOException {
        // Logs in over HTTP as the phone's user, and the regex keeps only the digits of userId,
        // which later calls send as the token header. If the body has no such field, replaceAll
        // leaves it unchanged and the whole body becomes the token.
        String account = call("/dialogwidget/account/login", null, "{\"phone\":\"" + phone + "\",\"code\":\"1\"}");
        return account.replaceAll(".*\"userId\":\"(\\d+)\".*", "$1");
    }

    /** The phone's user posts the message from another phone. */
    private static void post(String phone, String msg) throws IOException {
        // Each post fetches the sender's token first, so it costs two requests.
        call("/dialogwidget/chat-sse/send", token(phone), "{\"msg\":\"" + msg + "\"}");
    }

    /**
     * POSTs the UTF-8 body to BASE_URL + path and returns the response body. The token header is
     * sent only when one is given, as the login call has none. An error status makes
     * getInputStream throw, failing the calling test with an IOException.
     */
    private static String call(String path, String token, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AppConstants.BASE_URL + path).openConnection();
        c.setRequestMethod("POST");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Polls through HomeScreen.await until the view with this id shows exactly this text.
     */
    private void awaitText(int id, int viewId, String text) {
        HomeScreen.await(text, () -> text.equals(home.text(id, viewId)));
    }

    @Test
    public void signedInShowsWhatTheOtherSidePosts() throws IOException {
        signIn(XIAOMING);
        // Posted before the widget exists, so its first render must already fetch the signed-in
        // user's latest message for the right bubble.
        post(XIAOMING, "吃了吗");
        int id = home.place(SDKWidgetProvider4x2.class, ChatWidget.class, new WidgetConfig());
        awaitText(id, R.id.right_content, "吃了吗");

        post(DAHONG, "在吗");
        awaitText(id, R.id.left_content, "在吗");
        // texts lists the left nick and message first, then the right ones, in layout order.
        assertEquals(Arrays.asList("大红", "在吗", "小明", "吃了吗"), HomeScreen.texts(home.view(id)));
        post(DAHONG, "走吧");
        awaitText(id, R.id.left_content, "走吧");
        // hidden and shown again while the pool is still busy: the stream comes back
        CountDownLatch busy = new CountDownLatch(1);
        // Blocks one executor task on the latch so the pause and resume below run while the pool
        // still has work in flight. The later post checks that the chat stream came back rather
        // than being lost.
        AppWidgetCenter.instance.executor.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        BaseWidget widget = AppWidgetCenter.instance.runningWidgets.get(id).widget;
        widget.pause();
        widget.resume();
        // Releasing the latch frees the pool, and settle lets whatever resume queued finish before
        // the next post.
        busy.countDown();
        HomeScreen.settle();
        post(DAHONG, "好的");
        awaitText(id, R.id.left_content, "好的");

        List<String> shown = HomeScreen.texts(home.view(id));
        // Logs are cleared so only a ping logged after this point counts. The bubbles must be
        // unchanged once it is handled, so a ping never rewrites the chat.
        ShadowLog.clear();
        HomeScreen.await("a ping", () -> ShadowLog.getLogsForTag("DialogWidget").stream().anyMatch(l -> l.msg.contains("\"ping\"")));
        HomeScreen.settle();
        assertEquals(shown, HomeScreen.texts(home.view(id)));
    }

    @Test
    public void chatScreenSendsToEveryStream() throws IOException {
        signIn(XIAOMING);
        int id = home.place(SDKWidgetProvider4x2.class, ChatWidget.class, new WidgetConfig());
        // A raw stream connection as DAHONG's user plays the other phone, reading the server's
        // events line by line.
        HttpURLConnection other = (HttpURLConnection) new URL(AppConstants.BASE_URL + "/dialogwidget/chat-sse/connect").openConnection();
        other.setRequestProperty("token", token(DAHONG));
        // Ten seconds bound every readLine, so a missing event fails the test instead of hanging
        // it.
        other.setReadTimeout(10_000);
        BufferedReader otherStream = new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8));
        // The stream's first line must be the online event, which shows the connection is live
        // before anything is sent.
        assertTrue(otherStream.readLine().contains("\"online\""));

        // Tapping the right avatar starts SDKFunctionActivity, and creating it starts a
        // DialogActivity whose _class_name extra names ChatFragment.
        home.tap(id, R.id.right_bubble_img);
        Robolectric.buildActivity(SDKFunctionActivity.class, shadowOf(app).getNextStartedActivity()).create();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatFragment.class.getName(), next.getStringExtra("_class_name"));
        View chat = Robolectric.buildActivity(DialogActivity.class, next).setup().get().findViewById(R.id.send_btn).getRootView();
        ((TextView) chat.findViewById(R.id.msg_et)).setText("在的");
        chat.findViewById(R.id.send_btn).performClick();
        awaitText(id, R.id.right_content, "在的");
        assertEquals("小明", home.text(id, R.id.right_nick_tv));

        // Other events may arrive first, so lines are skipped until the send event, which must
        // carry the message and the sender's nick.
        String line = otherStream.readLine();
        while (!line.contains("\"send\"")) {
            line = otherStream.readLine();
        }
        // The raw line is the failure message, so a mismatch shows the whole event.
        assertTrue(line, line.contains("\"otherMsg\":\"在的\"") && line.contains("\"otherNick\":\"小明\""));
        other.disconnect();
    }

    @Test
    public void signedOutKeepsTheSamplesUntilSignIn() throws IOException {
        int id = home.place(SDKWidgetProvider4x2.class, ChatWidget.class, new WidgetConfig());
        // Signed out, the widget shows its built-in sample nick and two sample lines, and
        // eventSource stays null.
        assertEquals(Arrays.asList("大明", "(How are you?)", "(I'm fine,Thank you.)"), HomeScreen.texts(home.view(id)));
        assertNull(ChatWidget.eventSource);

        // Both posts happen while signed out. After sign-in the widget shows the latest message of
        // each side, so nothing posted earlier is missed.
        post(DAHONG, "早上好");
        post(XIAOMING, "晚安");
        signIn(XIAOMING);
        awaitText(id, R.id.left_content, "早上好");
        assertEquals(Arrays.asList("大红", "早上好", "小明", "晚安"), HomeScreen.texts(home.view(id)));

        // On the mine tab with a user signed in, this button leads to the state checked below: the
        // widget's eventSource is null again.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", MainActivity.TAB_MINE)).setup().get()
                .findViewById(R.id.login_btn).performClick();
        HomeScreen.settle();
        assertNull(ChatWidget.eventSource);
    }

    @Test
    public void designShowsOnTheBubbles() throws IOException {
        // style pairs keys with values: bold text, 20 sp text, nicks hidden, and the left avatar
        // read from head.png.
        WidgetConfig look = style("text_bold", true, "text_size", 20, "chat_show_nick", false, "head_0", "file://head.png");
        int id = home.place(SDKWidgetProvider4x2.class, ChatWidget.class, look);
        BaseWidget widget = AppWidgetCenter.instance.runningWidgets.get(id).widget;
        // The avatar file is written after placing, into the running widget's own files directory,
        // and refresh then redraws with it.
        widget.getFilesDir().mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(widget.getFilesDir(), "head.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        widget.refresh();
        HomeScreen.settle();

        TextView left = home.shown(id).findViewById(R.id.left_content);
        // Bold shows as exactly one StyleSpan within the message text.
        assertEquals(1, ((Spanned) left.getText()).getSpans(0, left.length(), StyleSpan.class).length);
        // Size in sp becomes pixels through scaledDensity: at a scaledDensity of 2.0, 20 sp is 40
        // px.
        assertEquals(20 * app.getResources().getDisplayMetrics().scaledDensity, left.getTextSize(), 0.01);
        // With nicks hidden, only the two sample lines remain.
        assertEquals(Arrays.asList("(How are you?)", "(I'm fine,Thank you.)"), HomeScreen.texts(home.view(id)));
        ImageView head = home.view(id).findViewById(R.id.left_head_img);
        // The avatar must no longer be the default launcher-circle drawable, which shows the file
        // was loaded.
        assertNotEquals(R.drawable.ic_launcher_circle_full, shadowOf(head.getDrawable()).getCreatedFromResId());

        home.tap(id, R.id.parent_layout);
        assertEquals(WidgetDesignActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void designPageOpensBesideItsPreview() {
        HomeScreen.openDesignPage(8);
    }
}
