/*
 * Maps annotated classes to SQLite tables through reflection. Every public call first goes through
 * open, which gets the writable database from AppDatabaseHelper. Once per class per instance, open
 * also issues the CREATE TABLE built from the class's @Column fields; only then are rows written
 * or read. insert and query convert field values to ContentValues and back with matching rules,
 * booleans as 1 and 0. The delete and query paths take their WHERE text and arguments from
 * WhereBuilder and QueryBuilder. Reflection failures in insert and query are logged and give -1 or
 * the rows read so far.
 */
package app.base.kit.db.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.base.kit.db.orm.annotation.Column;
import app.base.kit.db.orm.annotation.Conflict;
import app.base.kit.db.orm.annotation.NotNull;
import app.base.kit.db.orm.annotation.PrimaryKey;
import app.base.kit.db.orm.builder.QueryBuilder;
import app.base.kit.db.orm.config.DatabaseConfig;
import app.base.kit.db.orm.enums.ConflictStrategy;
import app.base.kit.db.orm.enums.IdStrategy;
import app.db.sqlite.AppDatabaseHelper;
import app.db.sqlite.SqlStatement;
import app.db.sqlite.TransactionRunner;
import app.db.sqlite.WhereBuilder;
import app.db.util.TableNameResolver;
import app.log.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores annotated objects: one table per @Table class, one column per @Column field. A table is
 * created the first time its class is used.
 */
public class SqliteDatabase {
    private static final String TAG = "SqliteDatabase";
    private final AppDatabaseHelper helper;
    private final DatabaseConfig config;
    /**
     * Classes whose CREATE TABLE this instance has already issued; read and filled only inside the
     * synchronized open.
     */
    private final Set<Class> created = new HashSet<>();

    private SqliteDatabase(DatabaseConfig config) {
        this.config = config;
        this.helper = new AppDatabaseHelper(config.context, config.name, null, config.version, null);
    }

    /**
     * Each call makes a new helper and its own created set, so a second instance issues the CREATE
     * statements again; IF NOT EXISTS makes that harmless.
     */
    public static SqliteDatabase create(DatabaseConfig config) {
        return new SqliteDatabase(config);
    }

    /**
     * Only fields declared on the class itself count, not inherited ones, and each is made
     * accessible so private fields can be read and written. getDeclaredFields returns them in no
     * fixed order, so the column order in the CREATE isn't guaranteed.
     */
    private static List<Field> columns(Class clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String name(Field field) {
        return field.getAnnotation(Column.class).value();
    }

    /**
     * byte[] maps to BLOB, String to TEXT, and float and double to REAL; every other type, int,
     * long and boolean included, maps to INTEGER.
     */
    private static String sqlType(Class type) {
        if (type == byte[].class) {
            return "BLOB";
        }
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    /**
     * Synchronized so two threads using a new class at once don't both build its CREATE statement
     * and race on the created set.
     */
    private synchronized SQLiteDatabase open(Class clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (created.add(clazz)) {
            // For example, a class User with @PrimaryKey(AUTO_INCREMENT) @Column("id") long id and
            // @NotNull @Column("name") String name gives CREATE TABLE IF NOT EXISTS User (id
            // INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL).
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(TableNameResolver.getTableName(clazz)).append(" (");
            String sep = "";
            for (Field field : columns(clazz)) {
                sql.append(sep).append(name(field)).append(' ').append(sqlType(field.getType()));
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                // Key options apply only on a @PrimaryKey field; a @Conflict on any other field is
                // ignored.
                if (key != null) {
                    sql.append(" PRIMARY KEY");
                    if (key.value() == IdStrategy.AUTO_INCREMENT) {
                        sql.append(" AUTOINCREMENT");
                    }
                    Conflict conflict = field.getAnnotation(Conflict.class);
                    if (conflict != null && conflict.value() == ConflictStrategy.REPLACE) {
                        sql.append(" ON CONFLICT REPLACE");
                    }
                }
                if (field.isAnnotationPresent(NotNull.class)) {
                    sql.append(" NOT NULL");
                }
                sep = ", ";
            }
            String create = sql.append(')').toString();
            if (config.debug) {
                Logger.info(TAG, create);
            }
            // IF NOT EXISTS leaves an existing table as it is, so a field added to a class later
            // gets no column this way.
            db.execSQL(create);
        }
        return db;
    }

    /**
     * Returns the auto-increment key field, or null; insert leaves that field out and writes the
     * new row id back into it.
     */
    private static Field autoKey(Class clazz) {
        for (Field field : columns(clazz)) {
            PrimaryKey key = field.getAnnotation(PrimaryKey.class);
            if (key != null && key.value() == IdStrategy.AUTO_INCREMENT) {
                return field;
            }
        }
        return null;
    }

    private static Field key(Class clazz) {
        for (Field field : columns(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Returns the new row id, or -1 on failure. An auto-increment key is written back to the
     * object.
     */
    public long insert(Object object) {
        Class clazz = object.getClass();
        SQLiteDatabase db = open(clazz);
        Field auto = autoKey(clazz);
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(clazz)) {
                // The database assigns the auto-increment key, so the field's current value is
                // never sent.
                if (field.equals(auto)) {
                    continue;
                }
                Object value = field.get(object);
                if (value == null) {
                    values.putNull(name(field));
                } else if (value instanceof byte[]) {
                    values.put(name(field), (byte[]) value);
                } else if (value instanceof Boolean) {
                    // A Boolean is stored as 1 or 0, which query reads back with != 0.
                    values.put(name(field), (Boolean) value ? 1 : 0);
                } else {
                    // Numbers and any other values are sent as their toString text. SQLite's
                    // column affinity then stores numeric text in INTEGER and REAL columns as
                    // numbers: an int 42 is sent as "42" and kept as 42.
                    values.put(name(field), value.toString());
                }
            }
            // SQLiteDatabase.insert returns -1 when the row can't be written, for example on a NOT
            // NULL violation or a key clash without ON CONFLICT REPLACE.
            long id = db.insert(TableNameResolver.getTableName(clazz), null, values);
            if (auto != null && id != -1) {
                // The id is written back only after a successful insert; an int key gets it
                // narrowed to int, and any other type goes through setLong.
                if (auto.getType() == int.class) {
                    auto.setInt(object, (int) id);
                } else {
                    auto.setLong(object, id);
                }
            }
            return id;
        } catch (IllegalAccessException e) {
            Logger.errorWithThrowable(TAG, e, "insert");
            return -1;
        }
    }

    /**
     * Deletes each object's row by its primary key; returns the number of rows deleted.
     */
    public int delete(final Collection<?> objects) {
        if (objects == null || objects.isEmpty()) {
            return 0;
        }
        // The table and key come from the first element's class and are used for every element.
        final Class clazz = objects.iterator().next().getClass();
        final Field key = key(clazz);
        Integer count = TransactionRunner.runInTransaction(open(clazz), new TransactionRunner.TransactionCallback<Integer>() {
            @Override
            public Integer doInTransaction(SQLiteDatabase db) throws IllegalAccessException {
                int n = 0;
                for (Object object : objects) {
                    // Each row is matched as name=? with the key's String.valueOf text, inside the
                    // runner's transaction; n adds up the rows each delete removed.
                    n += db.delete(TableNameResolver.getTableName(clazz), name(key) + "=?",
                            new String[]{String.valueOf(key.get(object))});
                }
                return n;
            }
        });
        // A null result from the runner is reported as 0 rows.
        return count == null ? 0 : count;
    }

    public int delete(WhereBuilder where) {
        SqlStatement statement = where.buildDelete();
        SQLiteDatabase db = open(where.getTargetClass());
        // execSQL needs a non-null array, so missing bind args become an empty one.
        Object[] args = statement.bindArgs == null ? new Object[0] : statement.bindArgs;
        db.execSQL(statement.sql, args);
        // execSQL returns no row count, so SQLite's changes() is asked on the same connection
        // right after; it reports the rows that DELETE removed.
        return (int) DatabaseUtils.longForQuery(db, "SELECT changes()", null);
    }

    public long count(QueryBuilder query) {
        SQLiteDatabase db = open(query.getTargetClass());
        // No LIMIT is applied here, so the count covers every row the WHERE clause matches.
        return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM "
                + TableNameResolver.getTableName(query.getTargetClass()) + query.getWhereClause(), query.getWhereArgs());
    }

    public <T> List<T> query(QueryBuilder query) {
        Class<T> clazz = query.getTargetClass();
        SQLiteDatabase db = open(clazz);
        List<T> result = new ArrayList<>();
        // The limit string is appended exactly as QueryBuilder.limit stored it.
        String sql = "SELECT * FROM " + TableNameResolver.getTableName(clazz) + query.getWhereClause()
                + (query.getLimit() != null ? " LIMIT " + query.getLimit() : "");
        try (Cursor cursor = db.rawQuery(sql, query.getWhereArgs())) {
            // The class needs a no-argument constructor, and a private one is allowed; without
            // one, the catch below ends the call with an empty list.
            java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T object = constructor.newInstance();
                for (Field field : columns(clazz)) {
                    int index = cursor.getColumnIndex(name(field));
                    // A column missing from the result, or holding NULL, leaves the field at the
                    // value the constructor gave it.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class type = field.getType();
                    // Only these seven types are read back; a field of any other type, boxed
                    // numbers included, stays as constructed.
                    if (type == String.class) {
                        field.set(object, cursor.getString(index));
                    } else if (type == byte[].class) {
                        field.set(object, cursor.getBlob(index));
                    } else if (type == int.class) {
                        field.setInt(object, cursor.getInt(index));
                    } else if (type == long.class) {
                        field.setLong(object, cursor.getLong(index));
                    } else if (type == boolean.class) {
                        field.setBoolean(object, cursor.getInt(index) != 0);
                    } else if (type == double.class) {
                        field.setDouble(object, cursor.getDouble(index));
                    } else if (type == float.class) {
                        field.setFloat(object, cursor.getFloat(index));
                    }
                }
                result.add(object);
            }
        } catch (ReflectiveOperationException e) {
            Logger.errorWithThrowable(TAG, e, "query");
        }
        return result;
    }
}
