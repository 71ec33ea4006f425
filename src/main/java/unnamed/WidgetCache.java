/*
 * Wraps an access-ordered LinkedHashMap with each value boxed in a Node. Both get and put count as
 * a use, and a put that takes the size past maxSize drops the least recently used entry.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small least-recently-used cache. Callers that reach map directly synchronise on the cache.
 */
public class WidgetCache<K, V> {

    public static class Node<K, V> {
        public CacheEntry<K, V> value;

        public Node(CacheEntry<K, V> value) {
            this.value = value;
        }
    }

    public final LinkedHashMap<K, Node<K, V>> map;

    public WidgetCache(final int maxSize) {
        // The true argument orders the map by access. For example, with maxSize 2, putting a and
        // b, reading a, then putting c evicts b.
        map = new LinkedHashMap<K, Node<K, V>>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, Node<K, V>> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized CacheEntry<K, V> get(K key) {
        Node<K, V> node = map.get(key);
        return node == null ? null : node.value;
    }

    public synchronized void put(K key, CacheEntry<K, V> entry) {
        map.put(key, new Node<>(entry));
    }
}
