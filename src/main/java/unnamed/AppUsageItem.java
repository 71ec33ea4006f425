/*
 * Holds one app's usage time, ordered so that a sort puts the largest usage first.
 */
package unnamed;

/** A row of a usage list: an app and its time today (ms); the most used first. */
public class AppUsageItem implements Comparable<AppUsageItem> {
    public final String appName;
    public final String packageName;
    public final long usageTime;

    public AppUsageItem(String appName, String packageName, long usageTime) {
        this.appName = appName;
        this.packageName = packageName;
        this.usageTime = usageTime;
    }

    @Override
    public int compareTo(AppUsageItem other) {
        // The arguments are swapped for descending order: 5000 ms sorts before 3000 ms.
        // Long.compare cannot overflow the way a subtraction can.
        return Long.compare(other.usageTime, usageTime);
    }
}
