/*
 * Sorts resolved apps by where their package stands in the given list. A package missing from the
 * list gets indexOf -1 and so sorts before every listed one.
 */
package unnamed;

import android.content.pm.ResolveInfo;

import java.util.Comparator;
import java.util.List;

/** Apps in the order their packages stand in a list. */
public class PackageOrderComparator implements Comparator<ResolveInfo> {
    private final List<String> order;

    public PackageOrderComparator(List<String> order) {
        this.order = order;
    }

    @Override
    public int compare(ResolveInfo a, ResolveInfo b) {
        return Integer.compare(order.indexOf(a.activityInfo.packageName), order.indexOf(b.activityInfo.packageName));
    }
}
