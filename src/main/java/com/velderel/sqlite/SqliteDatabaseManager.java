/*
 * Creates and maintains one Android SQLite database described by a SqliteUtilAbstract
 * configuration, then offers query, insert, update and delete helpers over it. The constructor
 * runs initDatabase, which creates missing tables from SQL scripts, rebuilds views, adds missing
 * columns, creates tables from annotated classes and finally drops tables for the listed classes,
 * in that order. Connections come from getSQLiteDatabase: either a file in a configured directory,
 * or the app's default location through SQLHelper, whose create and upgrade callbacks reuse the
 * same script step. Entity mapping rests on the Table, Key and Column annotations. joinFields
 * merges a class's and its superclass's annotated fields, keys first, and table creation,
 * setContentValues and the cursor readers all use that list. Operations store their connection in
 * the shared db field and most close it before returning, and every public method is synchronized
 * on the instance.
 */
package com.velderel.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velderel.sqlite.annotation.Column;
import com.velderel.sqlite.annotation.Key;
import com.velderel.sqlite.annotation.Table;
import com.velderel.sqlite.util.Logger;

import java.lang.reflect.Field;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Android 数据库连接操作。
 */
public class SqliteDatabaseManager {

    /**
     * Supplies the database name, directory and version, the SQL scripts with their parallel name
     * lists, the column additions and the entity class lists. It is asked again on every open
     * rather than cached here.
     */
    private SqliteUtilAbstract sqliteUtilImpl;

    private static final String TAG = SqliteDatabaseManager.class.getSimpleName();

    /**
     * Each instance keeps its own helper and connection, so one manager never replaces or closes
     * another's.
     */
    private SQLHelper helper;

    /**
     * Shared by all operations: each call reassigns it from getSQLiteDatabase, and most close it
     * in their finally block. Because the field is shared, the public methods are synchronized on
     * this instance, so calls on one manager run one at a time instead of interleaving on the same
     * connection.
     */
    private SQLiteDatabase db;

    /**
     * Construction opens the database and builds the schema at once through initDatabase, so the
     * configuration must already return its name, version and scripts when it is passed in.
     */
    public SqliteDatabaseManager(SqliteUtilAbstract sqliteUtil) {
        sqliteUtilImpl = sqliteUtil;
        initDatabase();
    }

    /**
     * 获得Sqlite操作数据库,可读可写.
     *
     * @return
     */
    private SQLiteDatabase getSQLiteDatabase() {
        // A non-empty path selects a database file under that directory, opened directly with
        // Context.openOrCreateDatabase. SQLHelper and its create and upgrade callbacks are not
        // used in that case, so schema work relies on initDatabase alone. A null or empty path
        // falls back to the app's default database location through SQLiteOpenHelper.
        if (sqliteUtilImpl.getDataBasePath() != null && !"".equals(sqliteUtilImpl.getDataBasePath())) {
            //指定路径的数据库
            StringBuffer dbFile = new StringBuffer(sqliteUtilImpl.getDataBasePath());
            // A separator is added only when the path does not already end in "/". For example,
            // directory "/data/dir" and name "app.db" give "/data/dir/app.db", and "/data/dir/"
            // gives the same result.
            if (!"/".equals(dbFile.subSequence(dbFile.length() - 1, dbFile.length()))) {
                dbFile.append("/");
            }
            dbFile.append(sqliteUtilImpl.getDataBaseName());
            // Each call in this branch opens a new connection and overwrites db, whether or not
            // the previous connection is still open.
            db = sqliteUtilImpl.getContext().openOrCreateDatabase(dbFile.toString(), Context.MODE_PRIVATE, null);
        } else {
            //应用默认路径的数据库
            helper = new SQLHelper(sqliteUtilImpl.getContext(), sqliteUtilImpl.getDataBaseName(), null, sqliteUtilImpl.getDataBaseVersion());
            if (db == null || !db.isOpen()) {
                db = helper.getReadableDatabase();
            }

            if (!db.isOpen()) {
                helper.onOpen(db);
            }
        }
        return db;
    }

    /**
     * 初始化数据库链接。
     */
    private void initDatabase() {

        // 数据库名称不能为空。
        if (sqliteUtilImpl.getDataBaseName() == null || "".equals(sqliteUtilImpl.getDataBaseName())) {
            Logger.e(TAG, "getDataBaseName() == null or \"\" = getDataBaseName()");
            // With no name, all schema work is skipped, but the manager is still constructed.
            return;
        }

        // 数据库版本必须大于 0。
        if (sqliteUtilImpl.getDataBaseVersion() <= 0) {
            // SQLiteOpenHelper rejects a version below 1 with an exception, so this check stops
            // initialization early with a log line instead. The directory branch never uses the
            // version but is stopped here too.
            Logger.e(TAG, "getDataBaseVersion() must be greater than 0");
            return;
        }

        //创建表和视图
        createTablesBySql(getSQLiteDatabase(), true);
        //根据类创建表
        createTablesByClazz(sqliteUtilImpl.getCreateTablesByClazz());
        //根据类删除表
        dropTablesByClazz(sqliteUtilImpl.getDropTablesByClazz());
    }

    /**
     * 创建表。
     *
     * @param db
     * @param closeDb false while SQLiteOpenHelper is still creating db, which it closes itself
     */
    private synchronized void createTablesBySql(SQLiteDatabase db, boolean closeDb) {
        // Without any table script the method returns before opening a transaction, so views and
        // column additions are skipped as well, even when they are configured.
        if (sqliteUtilImpl.getCreateTables() == null || sqliteUtilImpl.getCreateTables().size() <= 0) {
            Logger.e(TAG, "getCreateTables() == null");
            return;
        }

        try {
            // Table creation, view replacement and column additions share this one transaction.
            // Any exception they throw, including an index past the end of a parallel name list,
            // reaches the catch below. The finally block then rolls everything back, because
            // setTransactionSuccessful was never reached.
            db.beginTransaction();
            //创建table
            List<String> listTables = sqliteUtilImpl.getCreateTables();
            String tableName;
            String tableScript;

            // Returning inside the try still runs the finally block. The transaction ends without
            // being marked successful, so nothing executed in it is kept, and the database is
            // closed when closeDb is true.
            if (sqliteUtilImpl.getTableNames() == null) {
                Logger.e(TAG, "getTableNames() == null");
                return;
            }

            for (int i = 0; i < listTables.size(); i++) {
                // Table names are read at the same index as the scripts, so getTableNames() must
                // list one name per script in the same order. For example, scripts [createUser,
                // createItem] need names ["user", "item"]. A shorter name list throws and rolls
                // back the whole step.
                tableName = sqliteUtilImpl.getTableNames().get(i);
                // The check runs on this transaction's connection, so a table created by an
                // earlier script in the loop already counts as existing. Only missing tables are
                // created; an existing table keeps its schema, and later edits to its script have
                // no effect on it.
                if (!tableIsExist(db, tableName)) {
                    tableScript = listTables.get(i);
                    db.execSQL(tableScript);
                    Logger.d(TAG, tableScript + "");
                } else {
                    //表已存在
                    Logger.d(TAG, "table is exsit" + i + "=" + tableName);
                }
            }

            //创建视图
            List<String> listViews = sqliteUtilImpl.getCreateViews();
            if (listViews == null) {
                // Without view scripts the tables above are still kept and the columns still added.
                Logger.e(TAG, "getCreateViews() == null");
                listViews = new ArrayList<String>();
            }
            String viewScript;
            String viewName;
            // View names are required only when there is a view script. With an empty view list, a
            // null name list is accepted and the loop below does nothing.
            if (sqliteUtilImpl.getViewNames() == null && listViews.size() > 0) {
                Logger.e(TAG, "getViewNames() == null");
                return;
            }

            for (int i = 0; i < listViews.size(); i++) {
                // Names are again matched to scripts by index, one per view. Because the view is
                // dropped by name first, the script can be a plain CREATE VIEW, and every run of
                // this method rebuilds each view from its current script, not only on first
                // creation.
                viewName = sqliteUtilImpl.getViewNames().get(i);

                // 视图总是先删除再重建
                viewScript = listViews.get(i);
                db.execSQL("Drop View If Exists " + viewName);
                db.execSQL(viewScript);
                Logger.d(TAG, viewScript + "");
            }

            // Column additions run after the tables and views, so their ALTER statements find the
            // tables created above. A failing ALTER rolls back this whole step.
            addColumn(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors are only printed; the caller is not told that the schema step failed.
            e.printStackTrace();
        } finally {
            db.endTransaction();
            // closeDb is false when this is called from SQLHelper.onCreate or onUpgrade.
            // SQLiteOpenHelper keeps using that connection after the callback returns, to record
            // the version and finish its own transaction.
            if (closeDb) {
                db.close();
            }
        }
    }


    /**
     * 添加字段。
     *
     * @param db
     */
    private synchronized void addColumn(SQLiteDatabase db) {
        if (sqliteUtilImpl.getTablesColumns() == null) {
            Logger.e(TAG, "getTablesColumns() == null");
            return;
        }

        // Each row of this array is {tableName, columnName}; only its first two entries are read.
        String[][] columns = sqliteUtilImpl.getTablesColumns();
        if (sqliteUtilImpl.getAlterTables() == null) {
            Logger.e(TAG, "getAlterTables() == null");
            return;
        }

        // 执行添加操作
        List<String> columnlist = sqliteUtilImpl.getAlterTables();
        // Rows of getTablesColumns() and entries of getAlterTables() are paired by index. For row
        // i = {"user", "age"}, the statement at index i, for example "ALTER TABLE user ADD COLUMN
        // age INTEGER", runs only when user has no age column. A shorter statement list throws,
        // and createTablesBySql catches that and rolls back.
        for (int i = 0; i < columns.length; i++) {
            String[] column = columns[i];

            String tableName = column[0];

            // 定义column
            String columnName = column[1];

            // Because the check comes first, running initialization again does not repeat an ALTER
            // that already took effect. columnIsExist answers false on any query error, and in
            // that case the ALTER is attempted.
            boolean isExistColumn = columnIsExist(db, tableName, columnName);

            if (!isExistColumn) {
                String alterTable = columnlist.get(i);
                db.execSQL(alterTable);
                Logger.d(TAG, tableName + " add field " + columnName);
            }

        }
    }


    /**
     * 根据类生成创建表语句，表名取自类的 Table 注解。
     *
     * @param clazzs 类。
     */
    public synchronized void createTablesByClazz(List<Class<?>> clazzs) {
        // A null or empty list only logs. Otherwise each class is handled in turn, and an
        // exception from one class stops the rest of the list.
        if (clazzs != null && clazzs.size() > 0) {
            for (Class<?> clazz : clazzs) {
                createTableByClazz(clazz);
            }
        } else {
            Logger.e(TAG, "getCreateTablesByClazz() == null");
            return;
        }
    }

    /**
     * 根据类生成创建表语句。
     *
     * @param clazz 类。
     * @param <T>   T
     */
    public synchronized <T> void createTableByClazz(Class<T> clazz) {

        String tableName = "";

        // 获取表名。
        if (clazz.isAnnotationPresent(Table.class)) {
            Table table = clazz.getAnnotation(Table.class);
            tableName = table.name();
        }

        // 检查表名参数是否为空。
        if ("".equals(tableName)) {
            // A class without a Table annotation, or with an empty name, gets no table.
            Logger.e(TAG, "Database table name cannot be empty.");
            return;
        }

        //检查表是否已经存在。
        if (tableIsExist(getSQLiteDatabase(), tableName)) {
            // An existing table is left as it is: fields added to the class later are not added
            // here. Missing columns are added only through the ALTER statements that addColumn
            // runs.
            Logger.i(TAG, "Database table-->" + tableName + " Already exist.");
            return;
        }

        // Only fields carrying Key or Column, from the class and its direct superclass, are
        // returned, with keys first; see joinFields.
        List<Field> allFields = joinFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields());

        // The count includes key fields, so a class with only a Key field still gets a one-column
        // table.
        if (allFields.size() <= 0) {
            Logger.e(TAG, "Create a database table column name does not exist, please create.");
            return;
        }

        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE ").append(tableName).append(" (");
        // 拼接主键
        for (Field field : allFields) {
            if (!field.isAnnotationPresent(Key.class)) {
                continue;
            }

            Key key = field.getAnnotation(Key.class);
            String keyType = "";
            // An empty type in the annotation means the type is derived from the Java field type
            // through getColumnType. For example, int gives INTEGER and String gives TEXT.
            if (key.type().equals("")) {
                keyType = getColumnType(field.getType());
            } else {
                keyType = key.type();
            }

            sb.append(key.name()).append(" ").append(keyType);

            // 设置主键和主键是否自增长
            if (((field.getType() == int.class) || (field.getType() == Integer.class)) && key.isAutoincrement()) {
                // AUTOINCREMENT is emitted only for int or Integer keys. A long key marked
                // isAutoincrement still gets a plain primary key clause.
                sb.append(" primary key autoincrement");
            } else if (field.isAnnotationPresent(Key.class)) {
                sb.append(" primary key");
            }
            sb.append(", ");
        }
        // 拼接列
        for (Field field : allFields) {
            if (!field.isAnnotationPresent(Column.class)) {
                continue;
            }

            Column column = field.getAnnotation(Column.class);
            String columnType = "";
            if (column.type().equals("")) {
                columnType = getColumnType(field.getType());
            } else {
                columnType = column.type();
            }

            sb.append(column.name()).append(" ").append(columnType);

            // A non-zero length is appended after the type. For example, length 20 on a String
            // column named name gives "name TEXT(20)"; SQLite parses the size but does not enforce
            // it.
            if (column.length() != 0) {
                sb.append("(").append(column.length()).append(")");
            }
            sb.append(", ");
        }
        // 去除末尾的“,”。
        sb.delete(sb.length() - 2, sb.length() - 1);

        // The delete above removes only the last comma and keeps the space. For example, an int
        // autoincrement key id plus a String column name give "CREATE TABLE user (id INTEGER
        // primary key autoincrement, name TEXT )".
        sb.append(")");

        String sql = sb.toString();

        Logger.d(TAG, "crate table [" + tableName + "]: " + sql);
        // This method does not close the connection, and an SQL error from execSQL is not caught,
        // so it reaches the caller. During construction, such an error leaves initDatabase before
        // dropTablesByClazz runs.
        db = getSQLiteDatabase();
        db.execSQL(sql);
    }

    /**
     * 根据类删除表。
     *
     * @param clazzs
     */
    public synchronized void dropTablesByClazz(List<Class<?>> clazzs) {
        // A null or empty list only logs; otherwise each class is dropped in turn.
        if (clazzs != null && clazzs.size() > 0) {
            for (Class<?> clazz : clazzs) {
                dropTableByClazz(clazz);
            }
        } else {
            Logger.e(TAG, "getDropTablesByClazz() == null");
            return;
        }
    }

    /**
     * 根据类删除表。
     *
     * @param clazz
     * @param <T>
     */
    public synchronized <T> void dropTableByClazz(Class<T> clazz) {

        String tableName = "";

        // 得到表名。
        if (clazz.isAnnotationPresent(Table.class)) {
            Table table = clazz.getAnnotation(Table.class);
            tableName = table.name();
        }

        // A class without a Table annotation yields an empty name, for which no table exists, so
        // nothing is dropped.
        if (tableIsExist(getSQLiteDatabase(), tableName)) {
            String sql = "DROP TABLE IF EXISTS " + tableName;
            Logger.d(TAG, "dropTable[" + tableName + "]:" + sql);
            // As in createTableByClazz, errors are not caught here and the connection is not
            // closed.
            db = getSQLiteDatabase();
            db.execSQL(sql);
        }
    }

    /**
     * 根据 SQL 查询返回数据集合。
     *
     * @param sql sql
     * @param <T> T
     * @return List<T>
     */
    public synchronized <T> List<T> findAllBySql(Class<T> clazz, String sql) {

        Logger.d(TAG, "[findAllBySql]: " + sql);

        Cursor cursor = null;

        // The list stays empty when the query or the mapping fails, because it is replaced only
        // after getListFromCursor returns. Callers therefore cannot tell a failure from an empty
        // result.
        List<T> list = new ArrayList<T>();
        try {
            db = getSQLiteDatabase();
            // The SQL runs as given, with no bound arguments. A field is filled only when a
            // selected column name matches its Key or Column name in clazz.
            cursor = db.rawQuery(sql, null);
            list = getListFromCursor(clazz, cursor);
        } catch (Exception e) {
            Logger.e(TAG, "findAllBySql", e);
        } finally {
            // Both the cursor and the connection are closed before returning. The returned
            // entities hold plain values and need no open database.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;

    }

    /**
     * 查询所有内容。
     *
     * @param clazz
     * @param <T>
     * @return
     */
    public synchronized <T> List<T> findAll(Class<T> clazz) {

        Cursor cursor = null;

        List<T> list = new ArrayList<>();
        try {
            String tableName = "";
            // Without a Table annotation the query becomes "select * from ", which fails; the
            // error is logged and an empty list is returned.
            if (clazz.isAnnotationPresent(Table.class)) {
                Table table = clazz.getAnnotation(Table.class);
                tableName = table.name();
            }
            String sql = "select * from " + tableName;
            db = getSQLiteDatabase();
            cursor = db.rawQuery(sql, null);
            list = getListFromCursor(clazz, cursor);
        } catch (Exception e) {
            Logger.e(TAG, "findAll", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }


    /**
     * 查询所有内容，返回 Cursor。
     *
     * @param clazz clazz
     * @param <T>   <T>
     * @return
     */
    public synchronized <T> Cursor findAllCursor(Class<T> clazz) {

        Cursor cursor = null;

        try {
            String tableName = "";
            if (clazz.isAnnotationPresent(Table.class)) {
                Table table = clazz.getAnnotation(Table.class);
                tableName = table.name();
            }
            String sql = "select * from " + tableName;
            // The connection is not closed here because the returned cursor still reads from it.
            // The caller must close the cursor, and receives null when the query fails.
            db = getSQLiteDatabase();
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            Logger.e(TAG, "findAllCursor", e);
        }
        return cursor;
    }

    /**
     * 根据 SQL 查询，返回 Cursor。
     *
     * @param clazz clazz
     * @param <T>   <T>
     * @return
     */
    public synchronized <T> Cursor findAllCursorBySql(Class<T> clazz, String sql) {

        Logger.d(TAG, "[findAllCursorBySql]: " + sql);

        Cursor cursor = null;

        try {
            db = getSQLiteDatabase();
            // Same contract as findAllCursor, with the SQL supplied by the caller: the cursor
            // stays open and is null on failure.
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            Logger.e(TAG, "findAllCursorBySql", e);
        }
        return cursor;
    }

    /**
     * 根据 SQL 查询返回数据集合。
     *
     * @param sql sql
     * @param <T> T
     * @return
     */
    public synchronized <T> List<String> findAllListStringBySql(Class<T> clazz, String sql) {

        Logger.d(TAG, "[findAllListStringBySql]: " + sql);

        Cursor cursor = null;

        List<String> list = new ArrayList<String>();
        try {
            db = getSQLiteDatabase();
            cursor = db.rawQuery(sql, null);

            // Each row becomes one comma-joined string of its mapped field values; see
            // getListStringFromCursor.
            list = getListStringFromCursor(clazz, cursor);
        } catch (Exception e) {
            Logger.e(TAG, "findAllListStringBySql", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;

    }

    /**
     * 查询所有内容返回字符串。
     *
     * @param clazz
     * @param <T>
     * @return
     */
    public synchronized <T> List<String> findAllListString(Class<T> clazz) {

        Cursor cursor = null;

        List<String> list = new ArrayList<String>();
        try {
            String tableName = "";
            if (clazz.isAnnotationPresent(Table.class)) {
                Table table = clazz.getAnnotation(Table.class);
                tableName = table.name();
            }
            // Same table lookup as findAll, but each row comes back as one joined string instead
            // of an entity.
            String sql = "select * from " + tableName;
            db = getSQLiteDatabase();
            cursor = db.rawQuery(sql, null);
            list = getListStringFromCursor(clazz, cursor);
        } catch (Exception e) {
            Logger.e(TAG, "findAllListString", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }


    /**
     * 查询所有内容的行数。
     *
     * @param clazz
     * @param <T>
     * @return
     */
    public synchronized <T> long findTableRowCount(Class<T> clazz) {

        Cursor cursor = null;

        long count = 0;

        try {
            String tableName = "";
            if (clazz.isAnnotationPresent(Table.class)) {
                Table table = clazz.getAnnotation(Table.class);
                tableName = table.name();
            }
            // A missing Table annotation or any error returns 0, the same value an empty table
            // gives.
            String sql = "select count(*) from " + tableName;
            db = getSQLiteDatabase();
            cursor = db.rawQuery(sql, null);

            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.e(TAG, "findTableRowCount", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return count;
    }

    /**
     * 重载的 count 方法。传入子查询的方法，此方法能精确返回子查询结果。
     *
     * @param sql sql
     * @return long
     */
    public synchronized long findTableRowCount(String sql) {

        Cursor cursor = null;

        long count = 0;

        try {
            db = getSQLiteDatabase();
            // Only the first column of the first row is read, so the statement should yield a
            // single number, for example "select count(*) from (select distinct uid from log)". A
            // query with no rows leaves 0.
            cursor = db.rawQuery(sql, null);

            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.e(TAG, "findTableRowCount", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return count;
    }

    /**
     * 求表的某个总和。
     *
     * @param sql
     * @return
     */
    public synchronized long findTableRowSum(String sql) {

        Cursor cursor = null;

        long sum = 0;
        try {
            db = getSQLiteDatabase();
            cursor = db.rawQuery(sql, null);

            if (cursor != null && cursor.moveToFirst()) {
                // The value is read with getLong, so a SUM over REAL values loses its fraction. A
                // NULL sum, as produced over no rows, reads as 0.
                sum = cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.e(TAG, "findTableRowCount", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return sum;
    }

    /**
     * 获取查询结果第一行第一列的值，例如某列的最大值。
     *
     * @param sql sql
     * @return long
     */
    public synchronized long findTableMaxColumnValue(String sql) {

        long maxValue = 0;

        Cursor cursor = null;


        try {
            db = getSQLiteDatabase();
            cursor = db.rawQuery(sql, null);
            // max() over an empty table returns one row holding NULL, which getLong reads as 0. So
            // 0 is also the result for an empty table.
            if (cursor != null && cursor.moveToFirst()) {
                maxValue = cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.e(TAG, "findTableMaxColumnValue", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return maxValue;
    }


    /**
     * 数据插入。
     *
     * @param clazz
     * @param obj
     * @param <T>
     * @return
     */
    public synchronized <T> long insert(Class<T> clazz, T obj) {

        try {
            String tableName = "";
            if (!clazz.isAnnotationPresent(Table.class)) {
                // A class without a Table annotation returns 0 without inserting anything.
                return 0;
            }

            Table table = clazz.getAnnotation(Table.class);
            tableName = table.name();

            Logger.d(TAG, "[insert]: inset into " + tableName + " " + obj.toString());

            ContentValues cv = new ContentValues();
            // In "create" mode, null fields and integer autoincrement keys are left out. SQLite
            // assigns the key, and column defaults apply to the omitted fields.
            setContentValues(clazz, obj, cv, "create");
            db = getSQLiteDatabase();

            // SQLiteDatabase.insert returns the new row id, or -1 when SQLite rejects the row. A
            // thrown exception gives 0 instead, through the return after the catch.
            return db.insert(tableName, null, cv);
        } catch (Exception e) {
            Logger.e(TAG, "insert", e);
        } finally {
            // Because finally runs before the method actually returns, the connection is closed
            // only after the insert result is computed.
            if (db != null) {
                db.close();
            }
        }
        return 0;
    }

    /**
     * 批量插入。
     *
     * @param clazz
     * @param objs
     * @param <T>
     * @return
     */
    public synchronized <T> String insertTransaction(Class<T> clazz, List<T> objs) {
        final String SUCCEED = "SUCCEED";
        try {
            db = getSQLiteDatabase();
            // All rows share one transaction that is committed once at the end. If an exception is
            // thrown, none of the batch is kept.
            db.beginTransaction();
            String tableName = "";
            if (clazz.isAnnotationPresent(Table.class)) {
                // Without a Table annotation the loop is skipped, the empty transaction is
                // committed, and SUCCEED is returned although nothing was inserted.
                Table table = clazz.getAnnotation(Table.class);
                tableName = table.name();
                try {
                    for (T obj : objs) {
                        Logger.d(TAG, "[insertTransaction]: inset into " + tableName + " " + obj.toString());
                        ContentValues cv = new ContentValues();
                        setContentValues(clazz, obj, cv, "create");
                        // db.insert reports a rejected row, such as a duplicate key, by returning
                        // -1 rather than throwing. That row is skipped while the rest are still
                        // committed.
                        db.insert(tableName, null, cv);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "insertTransaction", e);
                    // Returning here leaves the transaction unmarked, so every row inserted so far
                    // is rolled back when finally ends it.
                    return "";
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, "insertTransaction : ", e);
            return "";
        } finally {
            db.endTransaction();
            db.close();
        }
        return SUCCEED;
    }

    /**
     * 普通插入。
     *
     * @param sql
     */
    public synchronized void insert(String sql) {
        try {
            Logger.d(TAG, sql + "");
            db = getSQLiteDatabase();
            // Any statement is accepted. Failures are only logged, so the caller gets no signal.
            db.execSQL(sql);
        } catch (Exception e) {
            Logger.e(TAG, "insert", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 批量插入。
     *
     * @param sqlList
     */
    public synchronized String insertTransaction(List<String> sqlList) {
        final String SUCCEED = "SUCCEED";
        try {
            db = getSQLiteDatabase();
            // An empty list commits nothing and returns SUCCEED. A null list throws inside the
            // inner try and returns "".
            db.beginTransaction();
            try {
                for (String sql : sqlList) {
                    db.execSQL(sql);
                }
            } catch (Exception e) {
                Logger.e(TAG, "insertTransaction", e);
                // The transaction is left unmarked, so the whole batch rolls back.
                return "";
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, "insertTransaction : ", e);
            return "";
        } finally {
            db.endTransaction();
            db.close();
        }
        return SUCCEED;
    }


    /**
     * 根据类，删除表中的所有内容。
     *
     * @param clazz
     * @param <T>
     */
    public synchronized <T> void deleteByClazz(Class<T> clazz) {

        String tableName = "";
        if (clazz.isAnnotationPresent(Table.class)) {
            Table table = clazz.getAnnotation(Table.class);
            tableName = table.name();
        }
        try {
            db = getSQLiteDatabase();
            // A null where clause deletes every row; the table and its schema remain.
            db.delete(tableName, null, null);
            Logger.d(TAG, "[delete]: delelte from " + tableName);
        } catch (Exception e) {
            Logger.e(TAG, "deleteByClazz", e);
        } finally {
            db.close();
        }
    }

    /**
     * 根据类，删除表中的所有内容。
     *
     * @param clazzs
     */
    public synchronized void deleteByClazzs(List<Class<?>> clazzs) {
        // A null or empty list does nothing and opens no connection.
        if (clazzs != null && clazzs.size() > 0) {
            try {
                // All deletes share one connection but no transaction. If one fails, tables
                // emptied before it stay empty and the rest are skipped. Classes without a Table
                // annotation are passed over.
                db = getSQLiteDatabase();
                String tableName = "";
                for (Class<?> clazz : clazzs) {
                    if (clazz.isAnnotationPresent(Table.class)) {
                        Table table = clazz.getAnnotation(Table.class);
                        tableName = table.name();
                        Logger.d(TAG, "[delete]: delelte from " + tableName);
                        db.delete(tableName, null, null);
                    }
                }

            } catch (Exception e) {
                Logger.e(TAG, "deleteByClazzs", e);
            } finally {
                db.close();
            }
        }
    }

    /**
     * 根据类和Id删除表中的所有内容。
     *
     * @param clazz
     * @param id
     * @param <T>
     */
    public synchronized <T> void deleteById(Class<T> clazz, int id) {
        String tableName = "";
        String keyName = "";
        // 得到表名
        if (clazz.isAnnotationPresent(Table.class)) {
            Table table = clazz.getAnnotation(Table.class);
            tableName = table.name();
        }

        List<Field> allFields = joinFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields());
        // The key column is the first Key field in joinFields order. Without one, keyName stays
        // empty, and the where clause " = ?" makes delete throw, which is only logged.
        for (Field field : allFields) {
            if (field.isAnnotationPresent(Key.class)) {
                Key key = field.getAnnotation(Key.class);
                keyName = key.name();
                break;
            }
        }
        try {
            String where = keyName + " = ?";
            // The id is bound as text, so 5 becomes "5". An INTEGER key column converts it by type
            // affinity, so the row with key 5 matches.
            String[] whereValue = {Integer.toString(id)};

            db = getSQLiteDatabase();
            db.delete(tableName, where, whereValue);
            // The log line fills in the placeholder only for readability; the delete itself used
            // the bound value.
            Logger.d(TAG, "[delete]: delelte from " + tableName + " where " + where.replace("?", String.valueOf(id)));
        } catch (Exception e) {
            Logger.e(TAG, "deleteById", e);
        } finally {
            db.close();
        }
    }


    /**
     * 根据类和Id删除表中的所有内容。
     *
     * @param clazz
     * @param id
     * @param <T>
     */
    public synchronized <T> void deleteById(Class<T> clazz, String id) {

        String tableName = "";
        String keyName = "";
        // 得到表名
        if (clazz.isAnnotationPresent(Table.class)) {
            Table table = clazz.getAnnotation(Table.class);
            tableName = table.name();
        }

        List<Field> allFields = joinFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields());
        for (Field field : allFields) {
            if (field.isAnnotationPresent(Key.class)) {
                Key key = field.getAnnotation(Key.class);
                keyName = key.name();
                break;
            }
        }
        try {
            String where = keyName + " = ?";
            // The string is bound unchanged, which suits text keys.
            String[] whereValue = {id};

            db = getSQLiteDatabase();
            db.delete(tableName, where, whereValue);
            Logger.d(TAG, "[delete]: delelte from " + tableName + " where " + where.replace("?", String.valueOf(id)));
        } catch (Exception e) {
            Logger.e(TAG, "deleteById", e);
        } finally {
            db.close();
        }
    }


    public synchronized void deleteBySql(String sql) {
        try {
            db = getSQLiteDatabase();
            // The SQL runs as given. Failures are logged, and the connection is closed either way.
            db.execSQL(sql);
            Logger.d(TAG, "[delete]: " + sql);
        } catch (Exception e) {
            Logger.e(TAG, "deleteBySql", e);
        } finally {
            db.close();
        }
    }


    public synchronized void deleteBySqls(List<String> sqlList) {
        try {
            db = getSQLiteDatabase();
            // All statements share one transaction. The first failure skips
            // setTransactionSuccessful, so none of the deletes is kept. The caller only sees a log
            // line, because nothing is returned.
            db.beginTransaction();
            for (String sql : sqlList) {
                db.execSQL(sql);
                Logger.d(TAG, "[deleteBySqls]: " + sql);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, "deleteBySqls", e);
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 更新数据。
     *
     * @param clazz
     * @param obj
     * @param <T>
     */
    public synchronized <T> void update(Class<T> clazz, T obj) {
        try {
            String tableName = "";
            String keyName = "";
            // 得到表名
            if (clazz.isAnnotationPresent(Table.class)) {
                Table table = clazz.getAnnotation(Table.class);
                tableName = table.name();
            }

            List<Field> allFields = joinFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields());

            // The key name comes from the first Key field, the same rule deleteById uses.
            for (Field field : allFields) {
                if (field.isAnnotationPresent(Key.class)) {
                    Key key = field.getAnnotation(Key.class);
                    keyName = key.name();
                    break;
                }
            }

            ContentValues cv = new ContentValues();
            // "update" mode keeps the autoincrement key in the values so its value can be read
            // below. Null fields are still left out, so this update never sets a column to NULL.
            setContentValues(clazz, obj, cv, "update");

            // An entity whose key is null or empty is not updated. For example, an object built
            // without its id only logs an error.
            if (cv.get(keyName) == null || "".equals(cv.get(keyName).toString())) {
                Logger.e(TAG, "update keyvalue is null or \"\"", new Exception());
                return;
            }

            String key = cv.get(keyName).toString();

            String where = keyName + " = ?";

            // The key is removed from the values so the row is matched by it rather than
            // rewritten. For example, id 7 gives where "id = ?" with {"7"}.
            cv.remove(keyName);

            Logger.d(TAG, "[update]: update " + tableName + " where " + where.replace("?", key));

            String[] whereValue = {key};

            db = getSQLiteDatabase();
            // When no row matches, nothing is reported; the call simply changes nothing.
            db.update(tableName, cv, where, whereValue);
        } catch (Exception e) {
            Logger.e(TAG, "update", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 更新数据。
     *
     * @param sql
     */
    public synchronized void update(String sql) {
        try {
            Logger.d(TAG, "[update]: " + sql);
            db = getSQLiteDatabase();
            // Works exactly like insert(String); the statement kind is not checked.
            db.execSQL(sql);
        } catch (Exception e) {
            Logger.e(TAG, "update", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 批量更新数据。
     *
     * @param sqlList
     * @return
     */
    public synchronized String updateTransaction(List<String> sqlList) {
        final String SUCCEED = "SUCCEED";
        try {
            db = getSQLiteDatabase();
            // All statements share one transaction, and an empty list returns SUCCEED.
            db.beginTransaction();
            try {
                for (String sql : sqlList) {
                    db.execSQL(sql);
                }
            } catch (Exception e) {
                Logger.e(TAG, "updateTransaction", e);
                // The transaction is left unmarked, so the whole batch rolls back.
                return "";
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, "updateTransaction : ", e);
            return "";
        } finally {
            db.endTransaction();
            db.close();
        }
        return SUCCEED;
    }


    /**
     * 执行 SQL，用于创建删除表或函数等操作。
     *
     * @param sql           SQL。
     * @param selectionArgs selectionArgs。
     */
    public synchronized void execSql(String sql, Object[] selectionArgs) {
        Logger.d(TAG, "[execSql]: " + sql);
        try {
            db = getSQLiteDatabase();
            // With arguments, the ? placeholders in sql are bound in order, for example "DELETE
            // FROM t WHERE id = ?" with {5}. execSQL returns no rows, so queries belong in the
            // find methods.
            if (selectionArgs == null) {
                db.execSQL(sql);
            } else {
                db.execSQL(sql, selectionArgs);
            }
        } catch (Exception e) {
            Logger.e(TAG, "execSql", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 批量执行sql。
     *
     * @param sqlList
     */
    public synchronized String execSqlTransaction(List<String> sqlList) {
        final String SUCCEED = "SUCCEED";
        try {
            db = getSQLiteDatabase();
            db.beginTransaction();
            // Each statement is logged before it runs, so on failure the last logged statement is
            // the one that failed.
            for (String sql : sqlList) {
                Logger.d(TAG, "[execSqlTransaction]: " + sql);
                db.execSQL(sql);
            }
            // Any failing statement skips setTransactionSuccessful. The whole batch rolls back and ""
            // is returned.
            db.setTransactionSuccessful();
            // Returning inside the try still runs finally, which commits because the transaction
            // was marked successful.
            return SUCCEED;
        } catch (Exception e) {
            Logger.e(TAG, "execSqlTransaction : ", e);
            return "";
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 从cursor获取List对象。列属性不能存储在两个相同名称的不同类的变量中。因为如果超类和派生类都定义一个相同名称的变量名，
     * 变量名前面加了关键字后，反射时既能获取超类的该变量名的值也能获取派生类的相同变量名的值，程序就容易取错结果。
     * 如果为了使用哪个结果哪直接使用该字段，最后只获取最上层的字段的值即可。
     *
     * @param clazz  类类型。
     * @param cursor Cursor
     * @param <T>    T
     * @return List
     * @throws IllegalAccessException IllegalAccessException
     * @throws InstantiationException InstantiationException
     */
    private <T> List<T> getListFromCursor(Class<T> clazz, Cursor cursor) throws IllegalAccessException, InstantiationException {
        // The field list is built once per call and reused for every row.
        List<Field> allFields = joinFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields());
        List<T> list = new ArrayList<T>();

        while (cursor.moveToNext()) {

            // Class.newInstance needs an accessible no-argument constructor. Otherwise it throws,
            // and the calling find method returns an empty list.
            T entity = clazz.newInstance();
            for (Field field : allFields) {
                String columnName = "";
                // 获取字段的注解的值：列名称
                if (field.isAnnotationPresent(Key.class)) {
                    Key key = field.getAnnotation(Key.class);
                    columnName = key.name();
                } else if (field.isAnnotationPresent(Column.class)) {
                    Column column = field.getAnnotation(Column.class);
                    columnName = column.name();
                }
                // 获取字段的类型
                field.setAccessible(true);
                Class<?> fieldType = field.getType();
                // 在 Cursor 中获取值。
                int columnIndex = cursor.getColumnIndex(columnName);

                // Fields whose column is missing from the result are skipped and keep their
                // initial values, so a query that selects only some columns still maps.
                if (columnIndex < 0) {
                    continue;
                }

                // 为对象的相应字段赋值
                if (int.class == fieldType || Integer.class == fieldType) {
                    // Each supported Java type uses the matching cursor getter. Fields of other
                    // types, such as Blob, are left unset.
                    field.set(entity, cursor.getInt(columnIndex));
                } else if (String.class == fieldType) {
                    field.set(entity, cursor.getString(columnIndex));
                } else if (long.class == fieldType || Long.class == fieldType) {
                    field.set(entity, cursor.getLong(columnIndex));
                } else if (float.class == fieldType || Float.class == fieldType) {
                    field.set(entity, cursor.getFloat(columnIndex));
                } else if (short.class == fieldType || Short.class == fieldType) {
                    field.set(entity, cursor.getShort(columnIndex));
                } else if (double.class == fieldType || Double.class == fieldType) {
                    field.set(entity, cursor.getDouble(columnIndex));
                } else if (byte[].class == fieldType) {
                    field.set(entity, cursor.getBlob(columnIndex));
                } else if ((Boolean.class == fieldType || boolean.class == fieldType)) {
                    // A boolean is true only when the stored text is "true" in any letter case,
                    // which matches what setContentValues writes. A stored 1 reads as false.
                    if ("true".equalsIgnoreCase(cursor.getString(columnIndex))) {
                        field.set(entity, true);
                    } else {
                        field.set(entity, false);
                    }
                } else if (char.class == fieldType) {
                    String fieldValue = cursor.getString(columnIndex);
                    // A char takes the first character of the text; a null or empty value leaves
                    // the field unset.
                    if (fieldValue != null && fieldValue.length() > 0) {
                        field.set(entity, fieldValue.charAt(0));
                    }
                }
            }
            list.add(entity);
        }
        return list;
    }


    /**
     * 从cursor获取每行以逗号拼接的字符串。列属性不能存储在两个相同名称的不同类的变量中。因为如果超类和派生类都定义一个相同名称的变量名，
     * 变量名前面加了关键字后，反射时既能获取超类的该变量名的值也能获取派生类的相同变量名的值，程序就容易取错结果。
     * 如果为了使用哪个结果哪直接使用该字段，最后只获取最上层的字段的值即可。
     *
     * @param clazz  类类型。
     * @param cursor Cursor
     * @param <T>    T
     * @return List
     * @throws IllegalAccessException IllegalAccessException
     * @throws InstantiationException InstantiationException
     */
    private <T> List<String> getListStringFromCursor(Class<T> clazz, Cursor cursor) throws IllegalAccessException, InstantiationException {
        List<Field> allFields = joinFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields());
        List<String> list = new ArrayList<String>();

        while (cursor.moveToNext()) {

            T entity = clazz.newInstance();
            StringBuffer sb = new StringBuffer();
            String separator = ",";
            // The separator is dropped only for the last field in the list. For example, a row
            // with id 1, name Tom and age 20 gives "1,Tom,20".
            for (int i = 0; i < allFields.size(); i++) {
                if (i == allFields.size() - 1) {
                    separator = "";
                }
                Field field = allFields.get(i);

                String columnName = "";
                // 获取字段的注解的值：列名称
                if (field.isAnnotationPresent(Key.class)) {
                    Key key = field.getAnnotation(Key.class);
                    columnName = key.name();
                } else if (field.isAnnotationPresent(Column.class)) {
                    Column column = field.getAnnotation(Column.class);
                    columnName = column.name();
                }
                // 获取字段的类型
                field.setAccessible(true);
                Class<?> fieldType = field.getType();
                // 在 Cursor 中获取值。
                int columnIndex = cursor.getColumnIndex(columnName);

                if (columnIndex < 0) {
                    continue;
                }

                // 按字段类型取值并拼接
                if (int.class == fieldType || Integer.class == fieldType) {
                    sb.append(cursor.getInt(columnIndex)).append(separator);
                } else if (String.class == fieldType) {
                    // A NULL text column is appended as the word null, because StringBuffer prints
                    // a null String that way.
                    sb.append(cursor.getString(columnIndex)).append(separator);
                } else if (long.class == fieldType || Long.class == fieldType) {
                    sb.append(cursor.getLong(columnIndex)).append(separator);
                } else if (float.class == fieldType || Float.class == fieldType) {
                    sb.append(cursor.getFloat(columnIndex)).append(separator);
                } else if (short.class == fieldType || Short.class == fieldType) {
                    sb.append(cursor.getShort(columnIndex)).append(separator);
                } else if (double.class == fieldType || Double.class == fieldType) {
                    sb.append(cursor.getDouble(columnIndex)).append(separator);
                } else if (Blob.class == fieldType) {
                    sb.append(cursor.getBlob(columnIndex)).append(separator);
                } else if ((Boolean.class == fieldType || boolean.class == fieldType)) {
                    // Booleans are written as true or false, using the same text rule as
                    // getListFromCursor.
                    if ("true".equalsIgnoreCase(cursor.getString(columnIndex))) {
                        field.set(entity, true);
                        sb.append("true").append(separator);
                    } else {
                        sb.append("false").append(separator);
                    }
                } else if (char.class == fieldType) {
                    String fieldValue = cursor.getString(columnIndex);
                    if (fieldValue != null && fieldValue.length() > 0) {
                        field.set(entity, fieldValue.charAt(0));
                        sb.append(fieldValue.charAt(0)).append(separator);
                    }
                }
            }
            list.add(sb.toString());
        }
        return list;
    }

    /**
     * 赋值所有列。
     *
     * @param clazz
     * @param obj
     * @param cv
     * @param type
     * @throws IllegalAccessException
     */
    private void setContentValues(Class<?> clazz, Object obj, ContentValues cv, String type) throws IllegalAccessException {
        // The order of fields does not affect the result, since values are stored by column name.
        List<Field> allFields = joinFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields());

        for (Field field : allFields) {
            String columnName = "";
            boolean isUpdateKeyColumn = false;
            if (field.isAnnotationPresent(Key.class)) {
                Key columnKey = field.getAnnotation(Key.class);
                columnName = columnKey.name();

                // 整数类型的自增长主键，插入时不必设置主键值。
                if (columnKey.isAutoincrement()) {
                    // Only integer-typed autoincrement keys are skipped on insert. An
                    // autoincrement key of any other type is written like an ordinary column.
                    if (field.getType() == int.class || field.getType() == long.class || field.getType() == Integer.class || field.getType() == Long.class) {
                        isUpdateKeyColumn = true;
                    }
                }
            } else if (field.isAnnotationPresent(Column.class)) {
                Column column = field.getAnnotation(Column.class);
                columnName = column.name();
            }

            field.setAccessible(true);
            // setAccessible lets private fields be read.
            Object fieldValue = field.get(obj);

            // 值为空，或插入时为自增长的主键，则跳过。
            if (fieldValue == null || ("create".equals(type) && isUpdateKeyColumn)) {
                continue;
            }
            // A byte array is written as a blob. Every other value is written as its toString()
            // text, so a boolean becomes "true" or "false" and a number becomes its decimal text.
            // Column type affinity decides how SQLite stores it. For example, an int 42 goes in as
            // "42" and is kept as an integer in an INTEGER column.
            if (fieldValue instanceof byte[]) {
                cv.put(columnName, (byte[]) fieldValue);
            } else {
                cv.put(columnName, fieldValue.toString());
            }
        }
    }

    /**
     * 对象和超类属性合并，当有同名属性时，以对象属性为准。
     *
     * @param fields1 对象属性。
     * @param fields2 基类属性。
     * @return List<Field>
     */
    private List<Field> joinFields(Field[] fields1, Field[] fields2) {

        // 以 LinkedHashMap 来保持属性的顺序，避免出现列错位情况。
        Map<String, Field> map = new LinkedHashMap<String, Field>();
        // 基类主键先放入 Map，对象的同名属性随后将其替换。
        for (Field field : fields2) {
            // Only the class and its direct superclass are read, so fields of higher ancestors are
            // never mapped.
            if (field.isAnnotationPresent(Key.class)) {
                Key key = field.getAnnotation(Key.class);
                map.put(key.name(), field);
            }
        }
        // 将对象属性放置在Map中，key 为列名称，value 属性。
        for (Field field : fields1) {
            // A subclass key with the same column name replaces the superclass key but keeps its
            // place, because a LinkedHashMap keeps the first insertion order when a value is
            // replaced.
            if (field.isAnnotationPresent(Key.class)) {
                Key key = field.getAnnotation(Key.class);
                map.put(key.name(), field);
            }
        }
        for (Field field : fields1) {
            if (field.isAnnotationPresent(Column.class)) {
                Column column = field.getAnnotation(Column.class);
                // Entries are matched by column name, not by Java field name. A subclass Column
                // with the same name as a key already in the map replaces that key field.
                map.put(column.name(), field);
            }
        }
        // 基类属性，如果 Map 中还没有同名列，就加入到 Map中。
        for (Field field : fields2) {
            if (field.isAnnotationPresent(Column.class)) {
                Column column = field.getAnnotation(Column.class);
                if (!map.containsKey(column.name())) {
                    map.put(column.name(), field);
                }
            }
        }
        // 将 Map 中的值取出放到List中。
        List<Field> list = new ArrayList<Field>();
        // The map keeps insertion order: superclass keys, then subclass keys, then subclass
        // columns, then superclass columns that were not already present. Each key field is then
        // moved to index 0. For example, map order [name, id(Key), age] gives the list
        // [id, name, age]. With several keys, the last one visited ends up first.
        for (String key : map.keySet()) {
            Field tempField = map.get(key);
            // 让主键放在第一位。
            if (tempField.isAnnotationPresent(Key.class)) {
                list.add(0, tempField);
            } else {
                list.add(tempField);
            }
        }
        return list;

    }

    /**
     * 从类的类型得到对应的数据库列类型。
     *
     * @param fieldType 类的类型。
     * @return String 数据库的列类型。
     */
    private String getColumnType(Class<?> fieldType) {
        // Types not listed, such as boolean and char, fall through to TEXT, which fits the text
        // setContentValues writes for them.
        if (String.class == fieldType) {
            return "TEXT";
        }
        if ((int.class == fieldType) || (Integer.class == fieldType)) {
            return "INTEGER";
        } else if ((long.class == fieldType) || (Long.class == fieldType)) {
            return "BIGINT";
        } else if ((float.class == fieldType) || (Float.class == fieldType)) {
            return "FLOAT";
        } else if ((short.class == fieldType) || (Short.class == fieldType)) {
            // short maps to INT and long to BIGINT; SQLite gives both INTEGER affinity, while
            // FLOAT and DOUBLE get REAL affinity.
            return "INT";
        } else if ((double.class == fieldType) || (Double.class == fieldType)) {
            return "DOUBLE";
        } else if ((Blob.class == fieldType) || (byte[].class == fieldType)) {
            return "BLOB";
        }
        return "TEXT";
    }

    /**
     * 判断表是否存在。
     *
     * @param db
     * @param table
     * @return
     */
    public synchronized boolean tableIsExist(SQLiteDatabase db, final String table) {

        Cursor cursor = null;
        try {
            // The name is bound as a parameter and matched exactly against sqlite_master entries
            // of type table, so a view or index with that name does not count.
            String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name = ? ";
            // String.valueOf turns a null name into the text "null", so the query still runs.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(table)});
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count <= 0) {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.e(TAG, "tableIsExist", e);
            // Any query error answers false. As a result, the creating callers attempt the table,
            // and dropTableByClazz skips it.
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * 判断视图是否存在。
     *
     * @param db
     * @param viewName
     * @return
     */
    public synchronized boolean viewIsExist(SQLiteDatabase db, final String viewName) {

        Cursor cursor = null;
        try {
            // Same check as tableIsExist, but for entries of type view.
            String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='view' AND name = ? ";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(viewName)});
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count <= 0) {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.e(TAG, "viewIsExist", e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;

    }

    /**
     * 检查表的建表语句中是否包含该列。
     *
     * @param db
     * @param tableName  表名称。
     * @param columnName 列名称。
     * @return
     */
    private synchronized boolean columnIsExist(SQLiteDatabase db, final String tableName, String columnName) {

        Cursor cursor = null;

        // The column names of the table are compared whole and, as SQLite does, without case.
        try {
            String sql = "SELECT COUNT(*) AS c FROM pragma_table_info(?) WHERE name = ? COLLATE NOCASE ";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(tableName), columnName});
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count <= 0) {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.e(TAG, "columnIsExist", e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return true;
    }


    /**
     * SQLiteOpenHelper.
     */
    class SQLHelper extends SQLiteOpenHelper {

        /**
         * As an inner class, the helper calls back into the owning manager's createTablesBySql and
         * its configuration.
         */
        public SQLHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs when the file is first created, inside SQLiteOpenHelper's own transaction,
            // which the transaction begun in createTablesBySql nests into.
            createTablesBySql(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade reuses the create path: missing tables are created, views are rebuilt and
            // listed columns are added. Migrations are therefore written as new scripts and ALTER
            // entries; oldVersion and newVersion are not consulted.
            createTablesBySql(db, false);
        }
    }
}
