/*
 * Supplies WidgetDatabase's schema, checks and DAO by hand. createOpenHelper wires a
 * RoomOpenHelper whose delegate creates widget_record and widget_style and stores IDENTITY in
 * room_master_table. On open, the delegate records the database and starts invalidation tracking,
 * and onValidateSchema compares each table against its expected columns. createInvalidationTracker
 * watches the same two tables, clearAllTables empties them, and recordDao hands out one
 * WidgetDao_Impl per database.
 */
package com.jalnezo.comm.widget.sdk.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.WidgetDao;
import unnamed.WidgetDao_Impl;

/** WidgetDatabase as room-compiler would write it (the build runs no annotation processor). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WidgetDatabase_Impl extends WidgetDatabase {
  // Room compares this with the value stored in room_master_table when opening an existing file,
  // so a changed value no longer matches files already written.
  private static final String IDENTITY = "5f0c1b6a2d3e4f708192a3b4c5d6e7f8";
  // volatile for the double-checked lazy creation in recordDao.
  private volatile WidgetDao _widgetDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // widget_record has one row per system_widget_id, its primary key; all nine columns are
        // NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `widget_record` (`system_widget_id` INTEGER NOT NULL, `widget_id` INTEGER NOT NULL, `serial_id` TEXT NOT NULL, `created` INTEGER NOT NULL, `time` INTEGER NOT NULL, `min_width` INTEGER NOT NULL, `min_height` INTEGER NOT NULL, `max_width` INTEGER NOT NULL, `max_height` INTEGER NOT NULL, PRIMARY KEY(`system_widget_id`))");
        // widget_style is keyed by serial_id; style is its only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `widget_style` (`serial_id` TEXT NOT NULL, `style` TEXT, PRIMARY KEY(`serial_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `widget_record`");
        _db.execSQL("DROP TABLE IF EXISTS `widget_style`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first, and then the tracker is initialized on the same database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsRecord = new HashMap<String, TableInfo.Column>(9);
        // In TableInfo.Column the third argument is NOT NULL and the fourth is the primary key
        // position: 1 for the key and 0 for the rest.
        _columnsRecord.put("system_widget_id", new TableInfo.Column("system_widget_id", "INTEGER", true, 1, null, 1));
        for (String name : new String[]{"widget_id", "created", "time", "min_width", "min_height", "max_width", "max_height"}) {
          _columnsRecord.put(name, new TableInfo.Column(name, "INTEGER", true, 0, null, 1));
        }
        _columnsRecord.put("serial_id", new TableInfo.Column("serial_id", "TEXT", true, 0, null, 1));
        final ValidationCheck record = check(_db, "widget_record", _columnsRecord);
        // widget_style is only checked once widget_record matches, so only the first mismatch is
        // reported.
        if (!record.ok) {
          return new RoomOpenHelper.ValidationResult(false, record.message);
        }
        final HashMap<String, TableInfo.Column> _columnsStyle = new HashMap<String, TableInfo.Column>(2);
        _columnsStyle.put("serial_id", new TableInfo.Column("serial_id", "TEXT", true, 1, null, 1));
        _columnsStyle.put("style", new TableInfo.Column("style", "TEXT", false, 0, null, 1));
        final ValidationCheck style = check(_db, "widget_style", _columnsStyle);
        if (!style.ok) {
          return new RoomOpenHelper.ValidationResult(false, style.message);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY, IDENTITY);
    final Context _context = configuration.context;
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
        SupportSQLiteOpenHelper.Configuration.builder(_context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  private static final class ValidationCheck {
    final boolean ok;
    final String message;

    ValidationCheck(boolean ok, String message) {
      this.ok = ok;
      this.message = message;
    }
  }

  private static ValidationCheck check(SupportSQLiteDatabase _db, String table, HashMap<String, TableInfo.Column> columns) {
    final TableInfo expected = new TableInfo(table, columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
    final TableInfo existing = TableInfo.read(_db, table);
    // TableInfo.read describes the table as it is in the file. A missing, extra or differently
    // typed column fails the comparison, and the message prints both versions under the table's
    // name.
    if (!expected.equals(existing)) {
      return new ValidationCheck(false, table + "\n Expected:\n" + expected + "\n Found:\n" + existing);
    }
    return new ValidationCheck(true, null);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both tables are watched with no views or shadow tables, the same two that clearAllTables
    // empties.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0),
        "widget_record", "widget_style");
  }

  @Override
  public void clearAllTables() {
    // allowMainThreadQueries, set in WidgetDatabase.init, turns this check off.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `widget_record`");
      _db.execSQL("DELETE FROM `widget_style`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the changes into the main file,
      // and VACUUM then shrinks it. VACUUM is skipped inside an enclosing transaction, where
      // SQLite refuses to run it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WidgetDao recordDao() {
    // Fast path without locking once the DAO exists; the locked check below ensures only one
    // WidgetDao_Impl is created even when first calls race.
    if (_widgetDao != null) {
      return _widgetDao;
    }
    synchronized (this) {
      if (_widgetDao == null) {
        _widgetDao = new WidgetDao_Impl(this);
      }
      return _widgetDao;
    }
  }
}
