/*
 * Implements RssDao by hand: it passes the same SQL that the annotations declare to
 * RoomImplSupport helpers on the given database.
 */
package unnamed;

import androidx.room.RoomDatabase;

import com.jalnezo.comm.widget.sdk.db.RoomImplSupport;
import com.jalnezo.widget.news.data.entities.RssEntity;

import java.util.List;

/** RssDao as room-compiler would write it (the build runs no annotation processor). */
public final class RssDao_Impl implements RssDao {
    /**
     * Table details for inserts: the entity class, the table name and the id key column.
     */
    private static final RoomImplSupport.Table RSS = new RoomImplSupport.Table(RssEntity.class, "rss", "id", true);
    private final RoomDatabase db;

    public RssDao_Impl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public List<RssEntity> getBySerialId(String serialId) {
        // The ? placeholders are filled from the trailing arguments, so these queries must match
        // the @Query strings in RssDao.
        return RoomImplSupport.query(db, RssEntity.class, "SELECT * FROM rss WHERE serial_id = ? ORDER BY id", serialId);
    }

    @Override
    public void deleteBySerialId(String serialId) {
        RoomImplSupport.execute(db, "DELETE FROM rss WHERE serial_id = ?", serialId);
    }

    @Override
    public void insert(List<RssEntity> items) {
        RoomImplSupport.insert(db, RSS, items);
    }
}
