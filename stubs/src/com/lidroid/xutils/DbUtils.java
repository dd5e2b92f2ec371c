/* Stand-in for xUtils' DbUtils: a small ORM over android.database.sqlite. Each bean class gets a
   table named after its simple class name, with a column for each non-static field of type
   String, int, long, short, boolean, float or double (and their boxes), named after the field or
   its @Column/@Id. The key is the @Id field, else a field named "id" or "_id"; an int or long key
   is autoincrement. Every value reaches SQLite as a bound parameter. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlNames;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    /**
     * xUtils names its default database file xUtils.db, so this stub does not open the file that
     * library would have written.
     */
    private static final String DEFAULT_DB_NAME = "dbutils.db";

    private static final Map<String, DbUtils> sInstances = new HashMap<String, DbUtils>();

    private static final Map<Class<?>, Table> sTables = new HashMap<Class<?>, Table>();

    private final Context context;
    private final String dbName;
    private SQLiteDatabase db;

    private DbUtils(Context context, String dbName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dbName = dbName;
    }

    /** The one DbUtils of the default database file (a new one if the application changed). */
    public static synchronized DbUtils create(Context context) {
        DbUtils dbUtils = sInstances.get(DEFAULT_DB_NAME);
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (dbUtils == null || dbUtils.context != app) {
            if (dbUtils != null) {
                dbUtils.close();
            }
            dbUtils = new DbUtils(context, DEFAULT_DB_NAME);
            sInstances.put(DEFAULT_DB_NAME, dbUtils);
        }
        return dbUtils;
    }

    /** The database, opened again if it was closed. */
    private SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        }
        return db;
    }

    public synchronized void createTableIfNotExist(Class<?> entityType) throws DbException {
        Table table = table(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(SqlNames.quote(table.name)).append(" (");
        for (int i = 0; i < table.columns.size(); i++) {
            ColumnInfo column = table.columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(SqlNames.quote(column.name)).append(' ').append(column.sqlType);
            if (column == table.id) {
                sql.append(column.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(')');
        try {
            db().execSQL(sql.toString());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Inserts the bean; an autoincrement key gets the new row's id. */
    public synchronized void save(Object entity) throws DbException {
        Table table = table(entity.getClass());
        createTableIfNotExist(entity.getClass());
        ContentValues values = table.values(entity, null, true);
        try {
            long rowId = db().insertOrThrow(table.name, null, values);
            // The new row id is set on the bean on every save here; in xUtils plain save leaves
            // the bean's key alone and saveBindingId is the call that sets it.
            if (table.id != null && table.id.autoIncrement) {
                table.id.set(entity, rowId);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** The bean whose key equals idValue, or null. */
    public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        Table table = table(entityType);
        if (table.id == null) {
            throw new DbException(entityType.getName() + " has no id field");
        }
        if (idValue == null || !tableExists(table)) {
            return null;
        }
        List<T> found = query(table, "SELECT * FROM " + SqlNames.quote(table.name) + " WHERE "
                + SqlNames.quote(table.id.name) + " = ? LIMIT 1", new String[] { SqlNames.toArg(idValue) });
        return found.isEmpty() ? null : found.get(0);
    }

    /** Writes the named columns (all but an autoincrement key when none are named) to the rows that match. */
    public synchronized void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames)
            throws DbException {
        Table table = table(entity.getClass());
        if (!tableExists(table)) {
            return;
        }
        ContentValues values = table.values(entity, updateColumnNames, false);
        try {
            db().update(table.name, values, whereBuilder == null ? null : whereBuilder.getSql(),
                    whereBuilder == null ? null : whereBuilder.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Writes the named columns of the row with the bean's key. */
    public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
        Table table = table(entity.getClass());
        if (table.id == null) {
            throw new DbException(entity.getClass().getName() + " has no id field");
        }
        Object idValue = table.id.get(entity);
        if (idValue == null) {
            throw new DbException("the id of " + entity + " is null");
        }
        update(entity, WhereBuilder.b(table.id.name, "=", idValue), updateColumnNames);
    }

    public synchronized <T> T findFirst(Selector selector) throws DbException {
        Table table = table(selector.getEntityType());
        if (!tableExists(table)) {
            return null;
        }
        List<T> found = query(table, selector.toSql(table.name, true), null);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The matching beans; an empty list when the table has not been created yet. */
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        Table table = table(selector.getEntityType());
        if (!tableExists(table)) {
            return new ArrayList<T>();
        }
        return query(table, selector.toSql(table.name, false), null);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        Table table = table(entityType);
        if (!tableExists(table)) {
            return;
        }
        try {
            db().delete(table.name, null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void close() {
        if (db != null && db.isOpen()) {
            db.close();
        }
        db = null;
    }

    private boolean tableExists(Table table) throws DbException {
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[] { table.name });
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Table table, String sql, String[] args) throws DbException {
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = db().rawQuery(sql, args);
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static Table table(Class<?> entityType) {
        synchronized (sTables) {
            Table table = sTables.get(entityType);
            if (table == null) {
                table = new Table(entityType);
                sTables.put(entityType, table);
            }
            return table;
        }
    }

    /** A bean class's table: its name, its columns and its key column. */
    private static final class Table {
        final Class<?> type;
        final String name;
        final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        ColumnInfo id;

        Table(Class<?> type) {
            this.type = type;
            // The table takes the simple class name; xUtils, without a @Table annotation, uses the
            // full class name with dots turned into underscores, so two beans with the same simple
            // name in different packages share one table here.
            this.name = type.getSimpleName();
            ColumnInfo namedId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // Fields of any other type silently get no column here; xUtils also maps types
                    // such as java.util.Date, byte[], byte and char through its column converters.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || ColumnInfo.sqlType(field.getType()) == null) {
                        continue;
                    }
                    ColumnInfo column = new ColumnInfo(field);
                    if (findColumn(column.name) != null) {
                        continue;
                    }
                    columns.add(column);
                    if (field.getAnnotation(Id.class) != null && id == null) {
                        id = column;
                    } else if (namedId == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        namedId = column;
                    }
                }
            }
            if (id == null) {
                id = namedId;
            }
            if (id != null) {
                Class<?> t = id.field.getType();
                id.autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
            }
        }

        ColumnInfo findColumn(String columnName) {
            for (ColumnInfo column : columns) {
                if (column.name.equals(columnName)) {
                    return column;
                }
            }
            return null;
        }

        /** The bean's values: the named columns, or all but an autoincrement key. */
        ContentValues values(Object entity, String[] only, boolean forInsert) throws DbException {
            ContentValues values = new ContentValues();
            List<String> names = only == null || only.length == 0 ? null : Arrays.asList(only);
            for (ColumnInfo column : columns) {
                if (names != null ? !names.contains(column.name) : (column == id && column.autoIncrement)) {
                    continue;
                }
                column.put(values, column.get(entity));
            }
            if (names != null) {
                for (String columnName : names) {
                    if (findColumn(columnName) == null) {
                        throw new DbException("no column " + columnName + " in " + name);
                    }
                }
            }
            return values;
        }

        Object read(Cursor cursor) throws DbException {
            Object entity;
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                entity = constructor.newInstance();
            } catch (Exception e) {
                throw new DbException(type.getName() + " needs a constructor without arguments", e);
            }
            for (ColumnInfo column : columns) {
                int index = cursor.getColumnIndex(column.name);
                if (index >= 0 && !cursor.isNull(index)) {
                    column.read(entity, cursor, index);
                }
            }
            return entity;
        }
    }

    /** One field and its column. */
    private static final class ColumnInfo {
        final Field field;
        final String name;
        final String sqlType;
        boolean autoIncrement;

        ColumnInfo(Field field) {
            this.field = field;
            field.setAccessible(true);
            Id idAnnotation = field.getAnnotation(Id.class);
            Column columnAnnotation = field.getAnnotation(Column.class);
            String columnName = field.getName();
            if (idAnnotation != null && idAnnotation.column().length() > 0) {
                columnName = idAnnotation.column();
            } else if (columnAnnotation != null && columnAnnotation.column().length() > 0) {
                columnName = columnAnnotation.column();
            }
            this.name = columnName;
            this.sqlType = sqlType(field.getType());
        }

        static String sqlType(Class<?> t) {
            if (t == String.class) {
                return "TEXT";
            }
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                    || t == Short.class || t == boolean.class || t == Boolean.class) {
                return "INTEGER";
            }
            if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
                return "REAL";
            }
            return null;
        }

        Object get(Object entity) throws DbException {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        /** Sets a key read back from SQLite (a row id) on the bean. */
        void set(Object entity, long value) throws DbException {
            try {
                Class<?> t = field.getType();
                if (t == int.class || t == Integer.class) {
                    field.set(entity, (int) value);
                } else {
                    field.set(entity, value);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        void put(ContentValues values, Object value) {
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Integer || value instanceof Short) {
                values.put(name, ((Number) value).intValue());
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else {
                values.put(name, ((Number) value).doubleValue());
            }
        }

        void read(Object entity, Cursor cursor, int index) throws DbException {
            Class<?> t = field.getType();
            Object value;
            if (t == String.class) {
                value = cursor.getString(index);
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == short.class || t == Short.class) {
                value = cursor.getShort(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(index);
            } else {
                value = cursor.getDouble(index);
            }
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }
}
