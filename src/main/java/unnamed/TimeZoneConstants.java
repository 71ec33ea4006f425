/*
 * Holds the time zone used for counting calendar days: the device's default.
 */
package unnamed;

import java.util.TimeZone;

/** The zone the calendars count days in: the phone's. */
public final class TimeZoneConstants {
    /**
     * Read once, when the class loads, so a later zone change is not seen while the process lives.
     */
    public static final TimeZone ZONE = TimeZone.getDefault();

    private TimeZoneConstants() {
    }
}
