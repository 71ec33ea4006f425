/*
 * Abstract data-access contract for Record entries: single and bulk insert, delete by object or
 * key, lookup by key, and paged reads within a notebook starting at an offset.
 */
package unnamed;

import java.util.List;

public abstract class RecordDao {
    public abstract void delete(Record note);

    public abstract void deleteByKey(String key);

    public abstract Record findByKey(String key);

    public abstract List<Record> findPage(String notebookId, int offset);

    public abstract void insert(Record note);

    public abstract void insertAll(List<Record> notes);
}
