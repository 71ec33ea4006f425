/*
 * Runs an image pick in two steps. openImagePicker builds a PickRequest, and forResult stores it
 * in a static table by request code and starts the system content picker from the fragment. The
 * static onActivityResult, called with the same code, takes the request out, copies the picked
 * content into a time-named .jpg in the request's folder and passes the path to the listener.
 * concat is an unrelated string helper.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Picking a picture: the system picker, its result copied into a folder of the app. */
public final class Utils {
    /**
     * Shared by all requests and keyed by request code, so a second forResult with the same code
     * replaces the first. An entry leaves only when onActivityResult sees its code.
     */
    private static final SparseArray<PickRequest> pending = new SparseArray<>();

    private Utils() {
    }

    /** Called with the copied picture's path. */
    public interface ResultListener {
        void onResult(String path);
    }

    public static final class PickRequest {
        private final int requestCode;
        private final String dir;
        private final Fragment target;
        /**
         * Set by forResult rather than the constructor, so it stays null until the picker is
         * opened.
         */
        private ResultListener listener;

        PickRequest(int requestCode, String dir, Fragment target) {
            this.requestCode = requestCode;
            this.dir = dir;
            this.target = target;
        }

        /** Opens the picker; the target fragment's onActivityResult hands the result on. */
        public void forResult(ResultListener listener) {
            this.listener = listener;
            // Registered before the picker starts so that the result handler can find it.
            pending.put(requestCode, this);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            target.startActivityForResult(intent, requestCode);
        }
    }

    public static PickRequest openImagePicker(int requestCode, String dir, Fragment target) {
        return new PickRequest(requestCode, dir, target);
    }

    /** Copies the picked picture into the request's folder and tells its listener. */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        PickRequest request = pending.get(requestCode);
        if (request == null) {
            return;
        }
        // Removed before the result is checked, so a cancelled or empty pick also ends the
        // request.
        pending.remove(requestCode);
        Uri uri = data == null ? null : data.getData();
        if (resultCode != Activity.RESULT_OK || uri == null) {
            return;
        }
        File dir = new File(request.dir);
        // Named by the current time in milliseconds plus .jpg, whatever the picked type is.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        // Creates the folder when it is missing; if it can't be made, the listener is never
        // called.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Logger.error("can't make " + dir);
            return;
        }
        // Both streams are closed when the block ends, on every return and on failure.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            // Copies in chunks of 8192 bytes until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.error("can't copy picked picture " + e);
            return;
        }
        // Reached only after a full copy; every failure path above returns without calling the
        // listener.
        request.listener.onResult(file.getAbsolutePath());
    }

    /**
     * Appends each part through its string form, with null written as "null". Returns the
     * builder's whole text, including anything it held before.
     */
    public static String concat(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
