/*
 * Exercises SqliteDatabaseManager on real SQLite files. A Config subclass of SqliteUtilAbstract
 * sets where the file lives and what the manager builds when it is constructed: tables from SQL or
 * from annotated classes, views, added columns and dropped tables. The tests then write and read
 * annotated objects and raw SQL through the same manager. Person's autoincrement key gives ids 1,
 * 2, 3 in insert order, which the expected strings depend on.
 */
package com.velderel.sqlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velderel.sqlite.annotation.Column;
import com.velderel.sqlite.annotation.Key;
import com.velderel.sqlite.annotation.Table;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SqliteDatabaseManagerTest {

    @Table(name = "person")
    public static class Person {
        @Key(name = "id", isAutoincrement = true)
        int id;
        @Column(name = "name")
        String name;
        @Column(name = "age")
        int age;
        /**
         * vip is stored as the text 'true' or 'false', which is why the raw SQL below compares it
         * with quoted strings.
         */
        @Column(name = "vip")
        boolean vip;

        public Person() {
        }

        Person(String name, int age, boolean vip) {
            this.name = name;
            this.age = age;
            this.vip = vip;
        }
    }

    /**
     * Carries the key without a Table annotation. Tag inherits it, and the blob test shows the
     * manager uses this superclass key for update and deleteById.
     */
    public static class Record {
        @Key(name = "id", isAutoincrement = true)
        int id;
    }

    @Table(name = "tag")
    public static class Tag extends Record {
        @Column(name = "code")
        byte[] code;

        public Tag() {
        }

        Tag(byte[] code) {
            this.code = code;
        }
    }

    /** A configuration as an app writes one; a field left null gives the null that the manager skips. */
    static class Config extends SqliteUtilAbstract {
        String path;
        List<String> createTables, tableNames, createViews, viewNames, alterTables;
        String[][] tablesColumns;
        List<Class<?>> createByClazz, dropByClazz;

        Config(Context context, String path) {
            super(context);
            this.path = path;
        }

        @Override public String getDataBaseName() { return "test.db"; }
        /**
         * An empty path selects the app's default database folder, context.getDatabasePath, as the
         * first schema test checks.
         */
        @Override public String getDataBasePath() { return path; }
        @Override public int getDataBaseVersion() { return 1; }
        @Override public List<String> getCreateTables() { return createTables; }
        @Override public List<Class<?>> getCreateTablesByClazz() { return createByClazz; }
        @Override public List<Class<?>> getDropTablesByClazz() { return dropByClazz; }
        @Override public List<String> getCreateViews() { return createViews; }
        @Override public List<String> getTableNames() { return tableNames; }
        @Override public List<String> getViewNames() { return viewNames; }
        @Override public List<String> getAlterTables() { return alterTables; }
        @Override public String[][] getTablesColumns() { return tablesColumns; }
    }

    private Context context;
    private String folder;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A subfolder of the files directory, where the manager puts test.db for the checks to
        // open as folder + "/test.db".
        folder = new File(context.getFilesDir(), "db").getPath();
    }

    private Config folderConfig() {
        Config config = new Config(context, folder);
        // Only Person is created from a class; every SQL list stays null.
        config.createByClazz = Collections.<Class<?>>singletonList(Person.class);
        return config;
    }

    /** Scripts for an item table that has a notes column and gets a note column added. */
    private Config scriptConfig(String path) {
        Config config = new Config(context, path);
        config.createTables = Arrays.asList("create table item (id integer primary key, label text, notes text)");
        config.tableNames = Arrays.asList("item");
        config.alterTables = Arrays.asList("alter table item add column note text");
        // Pairs the item table with the column that the alter script adds.
        config.tablesColumns = new String[][]{{"item", "note"}};
        return config;
    }

    private SQLiteDatabase open(String path) {
        // Opens the file directly, apart from the manager, so the checks see what actually reached
        // disk.
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** A manager over a folder database whose person table holds Ann (30, vip) and Bob (40). */
    private SqliteDatabaseManager managerWithTwoPeople() {
        SqliteDatabaseManager manager = new SqliteDatabaseManager(folderConfig());
        // Both rows go in one transaction; the autoincrement key gives Ann id 1 and Bob id 2.
        manager.insertTransaction(Person.class, Arrays.asList(new Person("Ann", 30, true), new Person("Bob", 40, false)));
        return manager;
    }

    @Test
    public void scriptsMakeTablesViewsAndColumnsInAFolderAndInTheDefaultFolder() {
        // The same scripts run once into the folder and once with the empty path.
        for (String path : new String[]{folder, ""}) {
            Config config = scriptConfig(path);
            config.createViews = Arrays.asList("create view item_view as select label from item");
            config.viewNames = Arrays.asList("item_view");

            SqliteDatabaseManager manager = new SqliteDatabaseManager(config);

            // The empty path puts the file in the default database folder; any other path puts it
            // in that folder itself.
            String file = "".equals(path) ? context.getDatabasePath("test.db").getPath() : path + "/test.db";
            SQLiteDatabase db = open(file);
            assertTrue(path, manager.tableIsExist(db, "item"));
            assertTrue(path, manager.viewIsExist(db, "item_view"));
            // rawQuery throws if note is missing, so running it checks that the alter script ran.
            // close frees the cursor.
            db.rawQuery("select note from item", null).close();
            db.close();
        }
    }

    @Test
    public void scriptsWithoutViewsKeepTheirTablesAndColumns() {
        // createViews and viewNames stay null here, yet the table and the added column must still
        // appear.
        SqliteDatabaseManager manager = new SqliteDatabaseManager(scriptConfig(folder));
        SQLiteDatabase db = open(folder + "/test.db");
        assertTrue(manager.tableIsExist(db, "item"));
        db.rawQuery("select note from item", null).close();
        db.close();
    }

    @Test
    public void eachManagerKeepsToItsOwnDatabase() {
        // A folder manager comes first, so the second manager must not reuse its database. The
        // person table in the default file shows the second manager built its own.
        new SqliteDatabaseManager(folderConfig());
        Config defaults = new Config(context, "");
        defaults.createByClazz = Collections.<Class<?>>singletonList(Person.class);
        SqliteDatabaseManager manager = new SqliteDatabaseManager(defaults);
        SQLiteDatabase db = open(context.getDatabasePath("test.db").getPath());
        assertTrue(manager.tableIsExist(db, "person"));
        db.close();
    }

    @Test
    public void tablesAreMadeAndDroppedFromClasses() {
        SqliteDatabaseManager manager = new SqliteDatabaseManager(folderConfig());
        SQLiteDatabase db = open(folder + "/test.db");
        assertTrue(manager.tableIsExist(db, "person"));

        Config dropping = new Config(context, folder);
        dropping.dropByClazz = Collections.<Class<?>>singletonList(Person.class);
        // Constructing the manager is what runs the drop; nothing else is called on it.
        new SqliteDatabaseManager(dropping);
        // The connection opened before the drop sees the change, since both work on the same file.
        assertFalse(manager.tableIsExist(db, "person"));
        db.close();
    }

    @Test
    public void writesInsertUpdateAndExecute() {
        SqliteDatabaseManager manager = managerWithTwoPeople();
        // The 3 returned matches Cid's id in the listing below.
        assertEquals(3, manager.insert(Person.class, new Person("Cid", 50, false)));
        // Raw SQL leaves the key to autoincrement, so Dan gets 4. vip is written as the same text
        // the mapped rows use.
        manager.insert("insert into person (name, age, vip) values ('Dan', 60, 'false')");

        Person ann = manager.findAllBySql(Person.class, "select * from person where name = 'Ann'").get(0);
        ann.age = 31;
        // The object update finds Ann's row by the id read back with her; the other rows keep
        // their ages.
        manager.update(Person.class, ann);
        manager.update("update person set age = 41 where name = 'Bob'");
        // A batch that succeeds answers SUCCEED; this one sets Cid's vip.
        assertEquals("SUCCEED", manager.updateTransaction(Arrays.asList("update person set vip = 'true' where id = 3")));
        // Arguments bind to the ? placeholders in order: 61, then Dan.
        manager.execSql("update person set age = ? where name = ?", new Object[]{61, "Dan"});

        assertEquals(Arrays.asList("1,Ann,31,true", "2,Bob,41,false", "3,Cid,50,true", "4,Dan,61,false"),
                manager.findAllListString(Person.class));

        // One failing statement keeps none of the batch.
        assertEquals("", manager.execSqlTransaction(Arrays.asList("delete from person", "delete from missing")));
        assertEquals("", manager.insertTransaction(Arrays.asList("insert into person (name) values ('Eve')", "insert into missing values (1)")));
        assertEquals("", manager.updateTransaction(Arrays.asList("update person set age = 0", "update missing set age = 0")));
        // The unchanged listing and the count of 4 show the work before each failing statement was
        // undone. That covers the delete, the Eve insert and the age reset. Each failed batch
        // answered an empty string.
        assertEquals(Arrays.asList("1,Ann,31,true", "2,Bob,41,false", "3,Cid,50,true", "4,Dan,61,false"),
                manager.findAllListString(Person.class));
        assertEquals(4, manager.findTableRowCount(Person.class));
    }

    @Test
    public void readsObjectsStringsCursorsAndAggregates() {
        SqliteDatabaseManager manager = managerWithTwoPeople();

        // findAll returns rows in insert order here and turns the stored 'true' back into a
        // boolean.
        List<Person> all = manager.findAll(Person.class);
        assertEquals(2, all.size());
        assertEquals("Ann", all.get(0).name);
        assertEquals(30, all.get(0).age);
        assertTrue(all.get(0).vip);
        assertEquals("Bob", manager.findAllBySql(Person.class, "select * from person where age > 35").get(0).name);
        assertEquals(Arrays.asList("2,Bob,40,false"),
                manager.findAllListStringBySql(Person.class, "select * from person where vip = 'false'"));
        // The caller owns the returned cursor and must close it. Column 0 is name, the only column
        // selected.
        Cursor cursor = manager.findAllCursorBySql(Person.class, "select name from person order by age desc");
        assertTrue(cursor.moveToFirst());
        assertEquals("Bob", cursor.getString(0));
        cursor.close();

        assertEquals(2, manager.findTableRowCount(Person.class));
        // These take a whole SQL statement and return the single number it selects: count 1, sum
        // 30 + 40 = 70, max 40.
        assertEquals(1, manager.findTableRowCount("select count(*) from person where vip = 'true'"));
        assertEquals(70, manager.findTableRowSum("select sum(age) from person"));
        assertEquals(40, manager.findTableMaxColumnValue("select max(age) from person"));
    }

    @Test
    public void aBaseClassKeyAndABlobAreWrittenAndRead() {
        Config config = new Config(context, folder);
        config.createByClazz = Collections.<Class<?>>singletonList(Tag.class);
        SqliteDatabaseManager manager = new SqliteDatabaseManager(config);
        // byte[] fields are written and read back with the same bytes.
        manager.insertTransaction(Tag.class, Arrays.asList(new Tag(new byte[]{1, 2}), new Tag(new byte[]{3})));
        Tag first = manager.findAll(Tag.class).get(0);
        assertArrayEquals(new byte[]{1, 2}, first.code);

        first.code = new byte[]{4};
        manager.update(Tag.class, first);
        // The delete goes by the key inherited from Record. The second Tag has id 2, so id 1 is
        // left with its updated bytes.
        manager.deleteById(Tag.class, 2);
        List<Tag> left = manager.findAll(Tag.class);
        assertEquals(1, left.size());
        assertEquals(1, left.get(0).id);
        assertArrayEquals(new byte[]{4}, left.get(0).code);
    }

    @Test
    public void deletesByIdClassAndSql() {
        SqliteDatabaseManager manager = managerWithTwoPeople();
        manager.insert(Person.class, new Person("Cid", 50, false));
        manager.insert(Person.class, new Person("Dan", 60, false));

        // deleteById accepts the id either as a number or as its string.
        manager.deleteById(Person.class, 1);
        manager.deleteById(Person.class, "2");
        assertEquals(Arrays.asList("3,Cid,50,false", "4,Dan,60,false"), manager.findAllListString(Person.class));
        manager.deleteBySql("delete from person where name = 'Cid'");
        assertEquals(1, manager.findTableRowCount(Person.class));
        // deleteBySqls runs whatever statements it is given, including an insert. Eve gets id 5,
        // one past Dan's 4.
        manager.deleteBySqls(Arrays.asList("insert into person (name) values ('Eve')", "delete from person where name = 'Dan'"));
        // The columns that the insert left out read back as 0 and false.
        assertEquals(Arrays.asList("5,Eve,0,false"), manager.findAllListString(Person.class));
        manager.deleteByClazz(Person.class);
        assertEquals(0, manager.findTableRowCount(Person.class));
        manager.insert(Person.class, new Person("Fay", 20, false));
        // deleteByClazzs empties the table of each listed class, here removing Fay.
        manager.deleteByClazzs(Collections.<Class<?>>singletonList(Person.class));
        assertEquals(0, manager.findTableRowCount(Person.class));

        // Unlike deleteByClazz, this removes the table itself, which the direct connection then
        // confirms.
        manager.dropTableByClazz(Person.class);
        SQLiteDatabase db = open(folder + "/test.db");
        assertFalse(manager.tableIsExist(db, "person"));
        db.close();
    }
}
