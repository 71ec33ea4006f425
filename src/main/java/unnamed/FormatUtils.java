/*
 * Formats a byte count in binary steps, stopping at TB however large it is.
 */
package unnamed;

import java.util.Locale;

/** Sizes as people read them. */
public final class FormatUtils {
    private FormatUtils() {
    }

    /** Bytes in B, KB, MB, GB or TB (1024 each), one decimal from KB on: "12.5GB". */
    public static String formatSize(long bytes) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Below 1024 the count is shown whole with B and no decimal.
        if (bytes < 1024) {
            return bytes + "B";
        }
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.ROOT keeps the decimal point a dot everywhere; 1536 bytes gives 1.5KB.
        return String.format(Locale.ROOT, "%.1f%s", size, units[unit]);
    }
}
