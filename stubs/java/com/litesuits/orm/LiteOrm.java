/*
 * Stand-in for the litesuits ORM (no registry serves the litesuits API the app uses). It really
 * stores and queries the app's beans in SQLite through Android's SQLiteDatabase, in the database
 * file the caller names. Each bean class gets a table named after the class; its columns are the
 * bean's non-static, non-transient fields of plain types (numbers, boolean, char, String, byte[]),
 * found by reflection, other fields are not stored. A numeric field named "id" (or "_id") is the
 * primary key; when it is 0 on insert, SQLite assigns it and the bean gets the new value. Beans
 * declare no relations, so the cascade instance stores each bean alone.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiteOrm {
    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, Table> tables = new HashMap<>();

    private LiteOrm(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    public SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder<>(claxx));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Table table = table(db, builder.getQueryClass());
        String sql = "SELECT * FROM " + quote(table.name);
        if (builder.getWhere() != null) {
            sql += " WHERE " + builder.getWhere();
        }
        Object[] values = builder.getWhereArgs();
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = values[i] instanceof Boolean ? ((Boolean) values[i] ? "1" : "0") : String.valueOf(values[i]);
        }
        ArrayList<T> result = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                result.add(table.read(cursor, builder.getQueryClass()));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Inserts one row; returns its row id, or -1 when it could not be inserted (e.g. the key is
     * taken).
     */
    public long insert(Object entity) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Table table = table(db, entity.getClass());
        long rowId = db.insert(quote(table.name), null, table.values(entity));
        table.setAssignedKey(entity, rowId);
        return rowId;
    }

    /**
     * Inserts each bean, replacing a row with the same key; returns how many were saved.
     */
    public int save(Collection<?> collection) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (Object entity : collection) {
                Table table = table(db, entity.getClass());
                long rowId = db.insertWithOnConflict(quote(table.name), null, table.values(entity),
                        SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId != -1) {
                    table.setAssignedKey(entity, rowId);
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Writes the bean's fields to the row with its key; returns the number of rows changed.
     */
    public int update(Object entity) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Table table = table(db, entity.getClass());
        return db.update(quote(table.name), table.values(entity), table.keyClause(), table.keyArgs(entity));
    }

    public int update(Collection<?> collection) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (Object entity : collection) {
                count += update(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Deletes the row with the bean's key.
     */
    public int delete(Object entity) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Table table = table(db, entity.getClass());
        return db.delete(quote(table.name), table.keyClause(), table.keyArgs(entity));
    }

    /**
     * Deletes every row of the class's table.
     */
    public <T> int delete(Class<T> claxx) {
        SQLiteDatabase db = helper.getWritableDatabase();
        return db.delete(quote(table(db, claxx).name), "1", null);
    }

    public <T> int deleteAll(Class<T> claxx) {
        return delete(claxx);
    }

    /**
     * The table of a bean class, created in the database on first use.
     */
    private synchronized Table table(SQLiteDatabase db, Class<?> type) {
        Table table = tables.get(type);
        if (table == null) {
            table = new Table(type);
            // A table that already exists is kept as it is. The real LiteOrm compares an existing
            // table's columns with the bean and adds the missing ones, which this stub does not
            // do.
            db.execSQL(table.createSql());
            tables.put(type, table);
        }
        return table;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /**
     * SQLite column type for a field type, or null when the field is not stored.
     */
    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    private static final class Table {
        final String name;
        final List<Field> columns = new ArrayList<>();
        Field key;

        Table(Class<?> type) {
            name = type.getName().replace('.', '_').replace('$', '_');
            Set<String> seen = new HashSet<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || sqlType(f.getType()) == null || !seen.add(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    columns.add(f);
                    if (key == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
                        key = f;
                    }
                }
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                Field f = columns.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
                if (f == key) {
                    sql.append(" PRIMARY KEY");
                }
            }
            return sql.append(')').toString();
        }

        boolean numericKey() {
            return key != null && isWholeNumber(key.getType());
        }

        ContentValues values(Object entity) {
            ContentValues values = new ContentValues();
            try {
                for (Field f : columns) {
                    Object v = f.get(entity);
                    String column = quote(f.getName());
                    // A numeric key of 0 or null is always left for SQLite to assign. The real
                    // library does that only for a key marked AUTO_INCREMENT and writes a
                    // BY_MYSELF key as given.
                    if (f == key && numericKey() && (v == null || ((Number) v).longValue() == 0)) {
                        continue;
                    }
                    if (v == null) {
                        values.putNull(column);
                    } else if (v instanceof Boolean) {
                        values.put(column, (Boolean) v ? 1 : 0);
                    } else if (v instanceof Float || v instanceof Double) {
                        values.put(column, ((Number) v).doubleValue());
                    } else if (v instanceof Number) {
                        values.put(column, ((Number) v).longValue());
                    } else if (v instanceof byte[]) {
                        values.put(column, (byte[]) v);
                    } else {
                        values.put(column, v.toString());
                    }
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            return values;
        }

        /**
         * After an insert, gives an auto key field the row id SQLite assigned.
         */
        void setAssignedKey(Object entity, long rowId) {
            if (rowId == -1 || !numericKey()) {
                return;
            }
            try {
                Object v = key.get(entity);
                if (v == null || ((Number) v).longValue() == 0) {
                    key.set(entity, convertNumber(key.getType(), rowId));
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        String keyClause() {
            if (key == null) {
                throw new IllegalArgumentException(name + " has no id field to find its row by");
            }
            return quote(key.getName()) + " = ?";
        }

        String[] keyArgs(Object entity) {
            try {
                Object v = key.get(entity);
                return new String[]{String.valueOf(v)};
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        <T> T read(Cursor cursor, Class<T> type) {
            T bean = newInstance(type);
            try {
                for (Field f : columns) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    Object v;
                    if (t == boolean.class || t == Boolean.class) {
                        v = cursor.getLong(i) != 0;
                    } else if (t == float.class || t == Float.class) {
                        v = cursor.getFloat(i);
                    } else if (t == double.class || t == Double.class) {
                        v = cursor.getDouble(i);
                    } else if (isWholeNumber(t)) {
                        v = convertNumber(t, cursor.getLong(i));
                    } else if (t == char.class || t == Character.class) {
                        String s = cursor.getString(i);
                        v = s.isEmpty() ? '\0' : s.charAt(0);
                    } else if (t == byte[].class) {
                        v = cursor.getBlob(i);
                    } else {
                        v = cursor.getString(i);
                    }
                    f.set(bean, v);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            return bean;
        }
    }

    private static boolean isWholeNumber(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class;
    }

    private static Object convertNumber(Class<?> type, long value) {
        if (type == int.class || type == Integer.class) {
            return (int) value;
        }
        if (type == short.class || type == Short.class) {
            return (short) value;
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) value;
        }
        return value;
    }

    /**
     * Makes a bean through its no-argument constructor, or else through the constructor with the
     * fewest parameters, given null / zero / false; the stored fields are set afterwards.
     */
    private static <T> T newInstance(Class<T> type) {
        try {
            Constructor<?> chosen = null;
            for (Constructor<?> c : type.getDeclaredConstructors()) {
                if (chosen == null || c.getParameterTypes().length < chosen.getParameterTypes().length) {
                    chosen = c;
                }
            }
            Class<?>[] params = chosen.getParameterTypes();
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                args[i] = defaultValue(params[i]);
            }
            chosen.setAccessible(true);
            return type.cast(chosen.newInstance(args));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create " + type.getName(), e);
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive()) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        return convertNumber(type, 0);
    }
}
