/*
 * Holds the battery state last read from an ACTION_BATTERY_CHANGED broadcast as plain public
 * fields. Until something writes them, level reads "0" and status reads BatteryManager's unknown
 * value.
 */
package unnamed;

import android.os.BatteryManager;

import java.text.DecimalFormat;

/** The battery as the last ACTION_BATTERY_CHANGED told it; the level as its text, "0" before the first. */
public class BatteryInfo {
    /**
     * The same DecimalFormat object as StardewBatteryInfo's, so both classes format numbers alike.
     */
    public static final DecimalFormat DECIMAL_FORMAT = StardewBatteryInfo.DECIMAL_FORMAT;

    public String technology;
    /** Percent, as text. */
    public String level = "0";
    /** Volts. */
    public String voltage;
    /** Degrees Celsius. */
    public String temperature;
    public int status = BatteryManager.BATTERY_STATUS_UNKNOWN;
}
