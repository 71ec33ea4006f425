/*
 * A holder for one constant only. WeatherIconMapper also maps this text to the unknown icon.
 */
package unnamed;

/** What a weather widget shows for a value it does not have. */
public final class WeatherConstants {
    public static final String DEFAULT_TEXT = "*";

    private WeatherConstants() {
    }
}
