/*
 * A shared FileFilter that accepts only regular files whose name ends in a common picture
 * extension.
 */
package unnamed;

import java.io.FileFilter;
import java.util.Locale;

/** The picture files of a folder, by their extension. */
public final class ImageFileFilter {
    public static final FileFilter FILTER = file -> {
        // Locale.ROOT makes the lowering the same on every device locale, so PHOTO.JPG matches.
        // isFile rejects folders even when they are named like pictures.
        String name = file.getName().toLowerCase(Locale.ROOT);
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp"));
    };

    private ImageFileFilter() {
    }
}
