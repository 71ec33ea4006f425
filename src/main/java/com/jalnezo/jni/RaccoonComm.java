/*
 * Keeps the signed-in account in the private preferences file raccoon_account and treats a stored
 * user id as the sign-in flag. It also holds a VIP flag in memory only and computes an
 * alpha-weighted grey level for a bitmap. login writes the id, nickname and phone; isLogin,
 * getAccount and getNickname read them back; logout empties the file. The VIP flag is volatile, so
 * a value set on one thread is seen on others, and it starts false in every new process.
 */
package com.jalnezo.jni;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.proto.PbData;

/**
 * Stand-in for the app's native library (JNI), which can't run here: sign-in state, VIP and the
 * grey level of a picture, in Java. Sign-in is the one state every login check reads. VIP is a
 * purchase and answers unpaid; only a test sets it.
 */
public final class RaccoonComm {
    private static final String PREFS = "raccoon_account";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_NICK = "nick";
    private static final String KEY_PHONE = "phone";
    private static volatile boolean vip;

    private RaccoonComm() {
    }

    public static boolean isLogin() {
        // A missing id and a stored id of 0 both count as signed out, so an account whose id
        // parses to 0 never reads as signed in.
        return prefs().getLong(KEY_USER_ID, 0) != 0;
    }

    /** The account the login screen signed in, kept until logout. */
    public static void login(PbData.AccountInfo account) {
        // The id is kept as a long. Long.parseLong throws NumberFormatException on a non-numeric
        // id before anything is written, and leading zeros are lost: an id of "007" comes back
        // from getAccount as "7".
        prefs().edit().putLong(KEY_USER_ID, Long.parseLong(account.getStrUserId()))
                .putString(KEY_NICK, account.getStrUserNick())
                .putString(KEY_PHONE, account.getStrUserPhone())
                .apply();
    }

    public static void logout() {
        // clear removes every key in raccoon_account, not just the three account keys.
        prefs().edit().clear().apply();
    }

    /** The signed-in account, or null. */
    public static PbData.AccountInfo getAccount() {
        // This check comes first so that a signed-out state gives null rather than an account with
        // id "0" and empty fields.
        if (!isLogin()) {
            return null;
        }
        SharedPreferences prefs = prefs();
        return PbData.AccountInfo.newBuilder()
                .setStrUserId(String.valueOf(prefs.getLong(KEY_USER_ID, 0)))
                .setStrUserNick(prefs.getString(KEY_NICK, ""))
                .setStrUserPhone(prefs.getString(KEY_PHONE, ""))
                .build();
    }

    /** The signed-in account's nickname, or "" signed out. */
    public static String getNickname() {
        // This does not consult isLogin; it gives "" after logout only because clear removed the
        // key.
        return prefs().getString(KEY_NICK, "");
    }

    public static boolean isVip() {
        return vip;
    }

    /** For tests only: the app has no way to buy VIP here. */
    public static void setVipForTest(boolean value) {
        vip = value;
    }

    /** The mean luminance (0..255) of the bitmap's pixels, weighted by their alpha. */
    public static int getGrey(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // There is one ARGB int per pixel, read row by row with a stride of width.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        double sum = 0;
        double weight = 0;
        for (int pixel : pixels) {
            // A pixel's luminance counts in proportion to its alpha, so fully transparent pixels
            // add nothing to the sum or to the weight.
            double alpha = Color.alpha(pixel) / 255.0;
            sum += alpha * (0.299 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel));
            weight += alpha;
        }
        // Example: one opaque black pixel (0) and one opaque white pixel (255) give sum 255 and
        // weight 2, which rounds to 128. A bitmap that is entirely transparent has weight 0 and
        // answers 0 instead of dividing by zero.
        return weight == 0 ? 0 : (int) Math.round(sum / weight);
    }

    private static SharedPreferences prefs() {
        return UsageStatsUtils.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
