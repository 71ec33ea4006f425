/*
 * Keeps registered widgets in a list and in any number of named indexes. Each index is a map from
 * key to WidgetMeta, created on first use.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Every registered widget, in registration order, with lookups by named index. */
public class WidgetRegistry {
    public final List<WidgetMeta> widgets = new ArrayList<>();
    private final Map<String, Map<Object, WidgetMeta>> indexes = new HashMap<>();

    /** A later entry under the same key replaces the earlier one. */
    public synchronized void putIndex(String index, Object key, WidgetMeta info) {
        // Both methods lock this registry, so index reads and writes from several threads do not
        // interleave.
        Map<Object, WidgetMeta> map = indexes.get(index);
        if (map == null) {
            map = new HashMap<>();
            indexes.put(index, map);
        }
        // Keys match by equals, so an index filled under Integer 7 finds nothing for Long 7.
        map.put(key, info);
    }

    /** Null when nothing is indexed under key. */
    public synchronized WidgetMeta findBy(String index, Object key) {
        Map<Object, WidgetMeta> map = indexes.get(index);
        return map == null ? null : map.get(key);
    }
}
