/*
 * Reads today's foreground time per app. queryToday asks UsageStatsManager for daily buckets from
 * local midnight to now and sums them by package. Each public query calls it afresh and then picks
 * out one app, the entries of a launcher list, or the total. Nothing is kept between calls, so
 * every query makes its own system call; findUsage instead searches a list that was already
 * fetched.
 */
package unnamed;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Today's screen time of the phone's apps (since midnight), from UsageStatsManager. */
public final class UsageQuery {
    private UsageQuery() {
    }

    /** One app's time in the foreground (ms). */
    public static class UsageInfo {
        public final long usageTime;
        public final String packageName;
        public final String appName;

        public UsageInfo(long usageTime, String packageName, String appName) {
            this.usageTime = usageTime;
            this.packageName = packageName;
            this.appName = appName;
        }
    }

    /** Today's use of the app; null when it has not been used today. */
    public static UsageInfo queryUsage(Context context, String packageName) {
        Long time = queryToday(context).get(packageName);
        // The label is looked up only when a time exists, so unused apps cost no lookup.
        return time == null ? null : new UsageInfo(time, packageName, ActivityUtils.getAppLabel(context, packageName));
    }

    /** Today's use of those of the apps that have been used today. */
    public static List<UsageInfo> queryUsages(Context context, List<ResolveInfo> apps) {
        // The map is fetched once; each entry is then a map lookup, and the result keeps the order
        // of apps.
        Map<String, Long> today = queryToday(context);
        List<UsageInfo> usages = new ArrayList<>();
        for (ResolveInfo app : apps) {
            // Entries are matched by package, so two launcher entries of one package both match
            // and both are added.
            String packageName = app.activityInfo.packageName;
            Long time = today.get(packageName);
            if (time != null) {
                // The label is the launcher entry's own, loaded through the package manager.
                usages.add(new UsageInfo(time, packageName, app.loadLabel(context.getPackageManager()).toString()));
            }
        }
        return usages;
    }

    /** All apps' use today, added up; null when the phone reports none. */
    public static UsageInfo queryTodayUsage(Context context) {
        Map<String, Long> today = queryToday(context);
        // Summed in a long. For example, times of 60000 and 30000 ms give a total of 90000.
        long total = 0;
        for (long time : today.values()) {
            total += time;
        }
        // The empty check is made after the sum. An empty map gives null, while a map whose times
        // are all zero still gives a UsageInfo of 0 with an empty package and name.
        return today.isEmpty() ? null : new UsageInfo(total, "", "");
    }

    /**
     * A linear scan where the first match wins and none gives null. Each entry's packageName must
     * be non-null, since equals is called on it.
     */
    public static UsageInfo findUsage(List<UsageInfo> usages, String packageName) {
        for (UsageInfo usage : usages) {
            if (usage.packageName.equals(packageName)) {
                return usage;
            }
        }
        return null;
    }

    /** Time in the foreground (ms) since midnight, by package. */
    private static Map<String, Long> queryToday(Context context) {
        // Calendar.getInstance uses the default time zone, so the window starts at local midnight.
        // At 15:20, for example, it spans the last 15 h 20 min.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // Daily buckets that overlap the window; the summing below merges several buckets of one
        // package into one time.
        List<UsageStats> stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, midnight.getTimeInMillis(), System.currentTimeMillis());
        Map<String, Long> times = new HashMap<>();
        // A null answer is treated as no stats and gives an empty map instead of failing.
        for (UsageStats stat : stats == null ? new ArrayList<UsageStats>() : stats) {
            Long time = times.get(stat.getPackageName());
            // Adds to any earlier bucket's time for the same package. For example, 120000 and then
            // 30000 ms give 150000.
            times.put(stat.getPackageName(), (time == null ? 0 : time) + stat.getTotalTimeInForeground());
        }
        return times;
    }
}
