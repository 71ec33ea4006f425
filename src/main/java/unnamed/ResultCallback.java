/*
 * One callback, used both for fetched results and for errors.
 */
package unnamed;

/** Told the outcome of a fetch: the result on success, the error on failure. */
public interface ResultCallback {
    void onResult(Object obj);
}
