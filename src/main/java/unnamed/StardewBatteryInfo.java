/*
 * A plain holder that the battery broadcast fills in, with a shared formatter for the decimal
 * values.
 */
package unnamed;

import android.os.BatteryManager;

import java.text.DecimalFormat;

/** The battery as the last ACTION_BATTERY_CHANGED told it. */
public class StardewBatteryInfo {
    /**
     * Shows at least one and at most three decimal places, e.g. 4 as "4.0" and 4.25 as "4.25".
     */
    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.0##");

    public String technology;
    /** Percent. */
    public int level;
    /** Volts. */
    public String voltage;
    /** Degrees Celsius. */
    public String temperature;
    /**
     * Stays UNKNOWN until a broadcast sets a real status.
     */
    public int status = BatteryManager.BATTERY_STATUS_UNKNOWN;
}
