package com.jalnezo.comm.widget.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.ColumnInfo;
import androidx.room.DatabaseConfiguration;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.InvalidationTracker;
import androidx.room.PrimaryKey;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * What room-compiler writes into each *_Impl and *Dao_Impl, shared by the hand-written ones of
 * the widgets' databases (the build runs no annotation processor): the tables made from their
 * entities' public fields (a {@code @ColumnInfo} name or the field's), rows read into entities,
 * entities written, and statements run with their values bound as parameters. Room's annotations
 * are not kept at run time, so the names are then the entity's and the fields' in snake case
 * (todo_item, widget_key), and the key is the field id.
 */
public final class RoomImplSupport {
    private RoomImplSupport() {
    }

    /** The open helper of a database of these entities; onOpen gets the opened database. */
    public static SupportSQLiteOpenHelper openHelper(DatabaseConfiguration configuration, int version,
                                                     String identity, Consumer<SupportSQLiteDatabase> onOpen,
                                                     Class<?>... entities) {
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(version) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                for (Class<?> entity : entities) {
                    db.execSQL(createSql(entity));
                }
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{identity});
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                for (Class<?> entity : entities) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table(entity) + "`");
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                onOpen.accept(db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, identity, identity);
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(callback).build());
    }

    public static InvalidationTracker tracker(RoomDatabase db, Class<?>... entities) {
        String[] tables = new String[entities.length];
        for (int i = 0; i < entities.length; i++) {
            tables[i] = table(entities[i]);
        }
        return new InvalidationTracker(db, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), tables);
    }

    public static void clearAllTables(RoomDatabase db, Class<?>... entities) {
        for (Class<?> entity : entities) {
            execute(db, "DELETE FROM `" + table(entity) + "`");
        }
    }

    /** An INSERT, UPDATE or DELETE with its values bound. */
    public static void execute(RoomDatabase db, String sql, Object... args) {
        db.runInTransaction(() -> db.getOpenHelper().getWritableDatabase().execSQL(sql, args));
    }

    /** The rows of a query, each read into a new entity of type. */
    public static <T> List<T> query(RoomDatabase db, Class<T> type, String sql, Object... args) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = db.query(new SimpleSQLiteQuery(sql, args))) {
            while (cursor.moveToNext()) {
                rows.add(read(cursor, type));
            }
        }
        return rows;
    }

    /** The first row of a query, or null. */
    public static <T> T first(RoomDatabase db, Class<T> type, String sql, Object... args) {
        List<T> rows = query(db, type, sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A query's single number (a count). */
    public static long count(RoomDatabase db, String sql, Object... args) {
        try (Cursor cursor = db.query(new SimpleSQLiteQuery(sql, args))) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /** Inserts or replaces each entity; an auto-generated key left at 0 gets its new row id. */
    public static void insert(RoomDatabase db, List<?> entities) {
        db.runInTransaction(() -> {
            for (Object entity : entities) {
                ContentValues values = new ContentValues();
                Field generated = null;
                for (Field field : columns(entity.getClass())) {
                    Object value = get(field, entity);
                    PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                    if (key != null && key.autoGenerate() && ((Number) value).longValue() == 0) {
                        generated = field;
                    } else {
                        putValue(values, column(field), value);
                    }
                }
                long id = db.getOpenHelper().getWritableDatabase()
                        .insert(table(entity.getClass()), SQLiteDatabase.CONFLICT_REPLACE, values);
                if (generated != null) {
                    set(generated, entity, generated.getType() == int.class ? (Object) (int) id : (Object) id);
                }
            }
        });
    }

    /** Updates each entity's row by its primary key. */
    public static void update(RoomDatabase db, List<?> entities) {
        db.runInTransaction(() -> {
            for (Object entity : entities) {
                ContentValues values = new ContentValues();
                Field key = null;
                for (Field field : columns(entity.getClass())) {
                    if (isKey(field)) {
                        key = field;
                    }
                    putValue(values, column(field), get(field, entity));
                }
                db.getOpenHelper().getWritableDatabase().update(table(entity.getClass()),
                        SQLiteDatabase.CONFLICT_ABORT, values, "`" + column(key) + "` = ?",
                        new Object[]{get(key, entity)});
            }
        });
    }

    private static String createSql(Class<?> entity) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(table(entity)).append("` (");
        String primaryKey = null;
        boolean autoGenerate = false;
        for (Field field : columns(entity)) {
            Class<?> type = field.getType();
            boolean integer = type == int.class || type == long.class || type == boolean.class
                    || type == short.class || type == Integer.class || type == Long.class || type == Boolean.class;
            boolean real = type == float.class || type == double.class || type == Float.class || type == Double.class;
            PrimaryKey key = field.getAnnotation(PrimaryKey.class);
            sql.append('`').append(column(field)).append("` ").append(integer ? "INTEGER" : real ? "REAL" : "TEXT");
            if (key != null && key.autoGenerate()) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
                autoGenerate = true;
            } else if (isKey(field)) {
                primaryKey = column(field);
            }
            if (type.isPrimitive() || isKey(field)) {
                sql.append(" NOT NULL");
            }
            sql.append(", ");
        }
        if (!autoGenerate && primaryKey != null) {
            sql.append("PRIMARY KEY(`").append(primaryKey).append("`), ");
        }
        sql.setLength(sql.length() - 2);
        return sql.append(')').toString();
    }

    private static String table(Class<?> entity) {
        Entity annotation = entity.getAnnotation(Entity.class);
        return annotation != null && !annotation.tableName().isEmpty() ? annotation.tableName() : snakeCase(entity.getSimpleName());
    }

    private static List<Field> columns(Class<?> entity) {
        List<Field> fields = new ArrayList<>();
        for (Field field : entity.getFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && field.getAnnotation(Ignore.class) == null) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static String column(Field field) {
        ColumnInfo info = field.getAnnotation(ColumnInfo.class);
        return info != null && !ColumnInfo.INHERIT_FIELD_NAME.equals(info.name()) ? info.name() : snakeCase(field.getName());
    }

    private static String snakeCase(String name) {
        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(java.util.Locale.ROOT);
    }

    private static boolean isKey(Field field) {
        return field.getAnnotation(PrimaryKey.class) != null || field.getName().equals("id");
    }

    private static <T> T read(Cursor cursor, Class<T> type) {
        try {
            T row = type.getDeclaredConstructor().newInstance();
            for (Field field : columns(type)) {
                int index = cursor.getColumnIndex(column(field));
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> t = field.getType();
                Object value;
                if (t == int.class || t == Integer.class) {
                    value = cursor.getInt(index);
                } else if (t == long.class || t == Long.class) {
                    value = cursor.getLong(index);
                } else if (t == boolean.class || t == Boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else if (t == short.class) {
                    value = cursor.getShort(index);
                } else if (t == float.class || t == Float.class) {
                    value = cursor.getFloat(index);
                } else if (t == double.class || t == Double.class) {
                    value = cursor.getDouble(index);
                } else {
                    value = cursor.getString(index);
                }
                field.set(row, value);
            }
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Number) {
            values.put(column, value instanceof Float || value instanceof Double
                    ? (Double) ((Number) value).doubleValue() : (Long) ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object entity, Object value) {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
