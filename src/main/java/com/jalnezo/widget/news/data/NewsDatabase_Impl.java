/*
 * Supplies the concrete NewsDatabase: it creates, drops and validates the single rss table at
 * schema version 1, and hands out its DAO. createOpenHelper wraps a RoomOpenHelper delegate in a
 * SQLite open helper made by the configuration's factory. When the database opens, the delegate
 * stores it and starts the invalidation tracker, which watches only rss. The DAO is created lazily
 * on first request and then reused.
 */
package com.jalnezo.widget.news.data;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.DatabaseConfiguration;
import androidx.room.util.DBUtil;
import androidx.room.InvalidationTracker;
import androidx.room.migration.Migration;
import androidx.room.RoomOpenHelper;
import unnamed.RssDao;
import unnamed.RssDao_Impl;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;
import com.jalnezo.comm.widget.sdk.db.RoomImplSupport;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsDatabase_Impl extends NewsDatabase {
  // Volatile, so the double-checked creation in getRssDao publishes a fully built DAO to other
  // threads.
  public volatile RssDao _rssDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version. The first hash passed after the delegate is the
    // same identity hash that createAllTables writes into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id autoincrements, create_time and pub_date_time are required integers, and the other
        // columns are nullable text; onValidateSchema describes exactly this shape, so change both
        // together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rss` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `create_time` INTEGER NOT NULL, `serial_id` TEXT, `rss_title` TEXT, `rss_link` TEXT, `link` TEXT, `title` TEXT, `description` TEXT, `pub_date` TEXT, `pub_date_time` INTEGER NOT NULL, `preview_img` TEXT)");
        // onValidateSchema expects this unique index on id, so dropping it here alone would fail
        // validation on the next open.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_rss_id` ON `rss` (`id`)");
        // Room reads the identity hash kept in row 42 on open and compares it with the expected
        // hash to detect a schema that no longer matches.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '111ddd7818dd6156bc3e5586c065e273')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration, which NewsDatabase enables. Registered callbacks hear
        // of it only after the table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `rss`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and the invalidation tracker are set before user callbacks run,
        // so those callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step, ahead of onPostMigrate, which does nothing here.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, type, not-null flag, primary key position (1 only for id),
        // default value and origin; the capacity of 11 matches the column count.
        final HashMap<String, TableInfo.Column> _columnsRss = new HashMap<String, TableInfo.Column>(11);
        _columnsRss.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRss.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, 1));
        _columnsRss.put("serial_id", new TableInfo.Column("serial_id", "TEXT", false, 0, null, 1));
        _columnsRss.put("rss_title", new TableInfo.Column("rss_title", "TEXT", false, 0, null, 1));
        _columnsRss.put("rss_link", new TableInfo.Column("rss_link", "TEXT", false, 0, null, 1));
        _columnsRss.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
        _columnsRss.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsRss.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsRss.put("pub_date", new TableInfo.Column("pub_date", "TEXT", false, 0, null, 1));
        _columnsRss.put("pub_date_time", new TableInfo.Column("pub_date_time", "INTEGER", true, 0, null, 1));
        _columnsRss.put("preview_img", new TableInfo.Column("preview_img", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRss = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRss = new HashSet<TableInfo.Index>(1);
        _indicesRss.add(new TableInfo.Index("index_rss_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoRss = new TableInfo("rss", _columnsRss, _foreignKeysRss, _indicesRss);
        // Reads the real on-disk schema of rss and compares the whole table description, including
        // columns and index, with the expected one.
        final TableInfo _existingRss = TableInfo.read(_db, "rss");
        if (! _infoRss.equals(_existingRss)) {
          // A failed result carries the expected and found schemas, and Room then refuses to open
          // the database.
          return new RoomOpenHelper.ValidationResult(false, "rss(com.jalnezo.widget.news.data.entities.RssEntity).\n"
                  + " Expected:\n" + _infoRss + "\n"
                  + " Found:\n" + _existingRss);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "111ddd7818dd6156bc3e5586c065e273", "595c475e7e30423d808aaee786845404");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A context is required because the SQLite helper configuration below cannot be built without
    // one.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The two false flags are the no-backup-directory and data-loss-on-recovery options of the
    // helper configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
        new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Deletes every row but keeps the table and index, unlike dropAllTables.
    RoomImplSupport.execute(this, "DELETE FROM `rss`");
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {

    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so observers are notified only for changes to rss.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "rss");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // RssDao is listed with an empty list because it needs no type converters.
    _typeConvertersMap.put(RssDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // With no auto migrations, a version change falls back to the destructive recreation set up in
    // NewsDatabase.
    return Arrays.asList();
  }

  @Override
  public RssDao getRssDao() {
    // Double-checked locking: the common path skips the lock, and the second null check under the
    // lock stops two threads from each building a DAO.
    if (_rssDao != null) {
      return _rssDao;
    } else {
      synchronized(this) {
        if(_rssDao == null) {
          _rssDao = new RssDao_Impl(this);
        }
        return _rssDao;
      }
    }
  }
}
