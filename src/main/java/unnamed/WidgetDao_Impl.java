/*
 * Implements WidgetDao on a RoomDatabase. Each write goes through a pooled SharedSQLiteStatement,
 * which execute binds and then runs inside a transaction. Reads use pooled RoomSQLiteQuery objects
 * and map cursor columns by name into a WidgetRecord or a string. The save and deleteRecord
 * overrides wrap the abstract class's logic in an outer transaction; the inner write transactions
 * nest inside it, so they commit or roll back together.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/** WidgetDao as room-compiler would write it (the build runs no annotation processor). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WidgetDao_Impl extends WidgetDao {
  private final RoomDatabase __db;
  // Updates a whole widget_record row, matched by its primary key.
  private final EntityDeletionOrUpdateAdapter<WidgetRecord> __updateAdapterOfWidgetRecord;
  // One reusable prepared statement per write query; execute acquires it and releases it on each
  // call.
  private final SharedSQLiteStatement __preparedStmtOfSaveStyle;
  private final SharedSQLiteStatement __preparedStmtOfDeleteStyle;
  private final SharedSQLiteStatement __preparedStmtOfSaveRecord;
  private final SharedSQLiteStatement __preparedStmtOfDeleteRecordRow;

  public WidgetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__updateAdapterOfWidgetRecord = new EntityDeletionOrUpdateAdapter<WidgetRecord>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT fails the statement on a constraint conflict instead of replacing rows;
        // a record whose id has no row changes nothing.
        return "UPDATE OR ABORT `widget_record` SET `system_widget_id` = ?,`widget_id` = ?,`serial_id` = ?,`created` = ?,`time` = ?,`min_width` = ?,`min_height` = ?,`max_width` = ?,`max_height` = ? WHERE `system_widget_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, WidgetRecord value) {
        // Indexes 1 to 9 follow the SET columns in order, and index 10 binds the WHERE id. Adding
        // a column therefore means renumbering that last index too.
        stmt.bindLong(1, value.systemWidgetId);
        stmt.bindLong(2, value.widgetId);
        stmt.bindString(3, value.serialId);
        // The boolean is stored as 1 or 0, which is the form getRecord reads back with != 0.
        stmt.bindLong(4, value.created ? 1 : 0);
        stmt.bindLong(5, value.time);
        stmt.bindLong(6, value.minWidth);
        stmt.bindLong(7, value.minHeight);
        stmt.bindLong(8, value.maxWidth);
        stmt.bindLong(9, value.maxHeight);
        stmt.bindLong(10, value.systemWidgetId);
      }
    };
    this.__preparedStmtOfSaveStyle = statement("INSERT OR REPLACE INTO widget_style (serial_id, style) VALUES (?, ?)");
    this.__preparedStmtOfDeleteStyle = statement("DELETE FROM widget_style WHERE serial_id = ?");
    this.__preparedStmtOfSaveRecord = statement("INSERT OR REPLACE INTO widget_record (system_widget_id, widget_id, serial_id, created, time, min_width, min_height, max_width, max_height) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
    this.__preparedStmtOfDeleteRecordRow = statement("DELETE FROM widget_record WHERE system_widget_id = ?");
  }

  // Wraps fixed SQL in a SharedSQLiteStatement so that the statement can be reused instead of
  // being prepared on every call.
  private SharedSQLiteStatement statement(final String sql) {
    return new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return sql;
      }
    };
  }

  /** Runs a prepared statement inside a transaction, binding args from index 1. */
  private void execute(SharedSQLiteStatement prepared, Object... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = prepared.acquire();
    // Arguments map to placeholders by position, with args[0] bound to index 1. For example,
    // execute(stmt, 5, "abc", true, 42L) binds 5, "abc", 1 and 42 to indexes 1 to 4.
    for (int i = 0; i < args.length; i++) {
      Object arg = args[i];
      // Null binds SQL NULL, a String binds text and a Boolean becomes 1 or 0. Every other
      // argument must be a Number and binds as its long value.
      if (arg == null) {
        _stmt.bindNull(i + 1);
      } else if (arg instanceof String) {
        _stmt.bindString(i + 1, (String) arg);
      } else if (arg instanceof Boolean) {
        _stmt.bindLong(i + 1, (Boolean) arg ? 1 : 0);
      } else {
        _stmt.bindLong(i + 1, ((Number) arg).longValue());
      }
    }
    try {
      __db.beginTransaction();
      try {
        // The transaction commits only when setTransactionSuccessful is reached, so an exception
        // from the update rolls it back.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The statement goes back to its SharedSQLiteStatement in the outer finally, even when the
      // transaction throws, so the next call can acquire it again.
      prepared.release(_stmt);
    }
  }

  @Override
  public WidgetRecord getRecord(final int systemWidgetId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM widget_record WHERE system_widget_id = ?", 1);
    _statement.bindLong(1, systemWidgetId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No row with this id returns null, and save and deleteRecord treat null as no prior record.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final WidgetRecord _result = new WidgetRecord();
      // Columns are found by name, so their order in the table does not matter; a missing column
      // makes getColumnIndexOrThrow throw.
      _result.systemWidgetId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "system_widget_id"));
      _result.widgetId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "widget_id"));
      _result.serialId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "serial_id"));
      _result.created = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "created")) != 0;
      _result.time = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "time"));
      _result.minWidth = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "min_width"));
      _result.minHeight = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "min_height"));
      _result.maxWidth = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "max_width"));
      _result.maxHeight = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "max_height"));
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String findStyle(final String serialId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT style FROM widget_style WHERE serial_id = ?", 1);
    // A null serial id binds NULL, and "serial_id = NULL" matches no row in SQL, so the result is
    // null.
    if (serialId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, serialId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column 0 is the only selected column. The result is null both when no row matches and when
      // the stored style is NULL.
      return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void saveStyle(final String serialId, final String style) {
    execute(__preparedStmtOfSaveStyle, serialId, style);
  }

  @Override
  public void deleteStyle(final String serialId) {
    execute(__preparedStmtOfDeleteStyle, serialId);
  }

  @Override
  public void saveRecord(final int systemWidgetId, final int widgetId, final String serialId, final boolean created,
                         final long time, final int minWidth, final int minHeight, final int maxWidth, final int maxHeight) {
    execute(__preparedStmtOfSaveRecord, systemWidgetId, widgetId, serialId, created, time, minWidth, minHeight, maxWidth, maxHeight);
  }

  @Override
  public void deleteRecordRow(final int systemWidgetId) {
    execute(__preparedStmtOfDeleteRecordRow, systemWidgetId);
  }

  @Override
  public void update(final WidgetRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfWidgetRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(int systemWidgetId, int widgetId, String serialId, boolean keepTime, android.os.Bundle options,
                   String style, boolean created) {
    // Opening the transaction here makes getRecord, saveRecord and saveStyle inside super.save one
    // unit, because the transactions that execute opens nest inside it.
    __db.beginTransaction();
    try {
      super.save(systemWidgetId, widgetId, serialId, keepTime, options, style, created);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(int systemWidgetId) {
    __db.beginTransaction();
    try {
      // Both deletes run in this outer transaction, so a style is never removed while its record
      // stays, nor the reverse.
      super.deleteRecord(systemWidgetId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
