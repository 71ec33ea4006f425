/*
 * Turns any text, null included, into a value that can be put in a URL query.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Text as a URL's query value. */
public final class StringEncoder {
    private StringEncoder() {
    }

    /** The text in UTF-8, URL-encoded ("" for null). */
    public static String encode(String text) {
        try {
            // URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c".
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
