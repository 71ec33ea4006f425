/*
 * Room DAO for the rss table, where each widget's items are keyed by serial_id.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.jalnezo.widget.news.data.entities.RssEntity;

import java.util.List;

/** The RSS items each widget keeps, by its serial id. */
@Dao
public interface RssDao {
    /** The widget's items, in the order of its feed. */
    @Query("SELECT * FROM rss WHERE serial_id = :serialId ORDER BY id")
    List<RssEntity> getBySerialId(String serialId);

    /**
     * Removes every item of one widget; nothing happens when it has none.
     */
    @Query("DELETE FROM rss WHERE serial_id = :serialId")
    void deleteBySerialId(String serialId);

    /**
     * Adds the whole batch in a single call.
     */
    @Insert
    void insert(List<RssEntity> items);
}
