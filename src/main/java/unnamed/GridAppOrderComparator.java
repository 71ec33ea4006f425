/*
 * Sorts apps by the position of their package in the given list; a package missing from it has
 * index -1 and so sorts before every listed one.
 */
package unnamed;

import android.content.pm.ResolveInfo;

import java.util.Comparator;
import java.util.List;

/** Orders apps as their packages stand in the chosen list. */
public class GridAppOrderComparator implements Comparator<ResolveInfo> {
    private final List<String> packages;

    public GridAppOrderComparator(List<String> packages) {
        this.packages = packages;
    }

    @Override
    public int compare(ResolveInfo a, ResolveInfo b) {
        return Integer.compare(packages.indexOf(a.activityInfo.packageName), packages.indexOf(b.activityInfo.packageName));
    }
}
