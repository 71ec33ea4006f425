/*
 * Makes a new serial id from a random UUID with its dashes removed, which gives 32 hex characters.
 */
package unnamed;

import java.util.UUID;

/** Serial ids name one widget instance: its style, its store and its files. */
public final class SerialIds {
    private SerialIds() {
    }

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
