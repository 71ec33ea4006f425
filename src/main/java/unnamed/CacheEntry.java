/*
 * Pairs a fixed key with a value that can be replaced in place.
 */
package unnamed;

/** One cached value and its key. */
public class CacheEntry<K, V> {
    public final K key;
    public V value;

    public CacheEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
