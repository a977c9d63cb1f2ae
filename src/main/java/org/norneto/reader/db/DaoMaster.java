/*
 * Builds and tears down the reader's database schema for three tables and hands out sessions over
 * an open database. createAllTables and dropAllTables run each DAO's own table statements in the
 * same fixed order. The open helpers call them when the database file is first created or when its
 * stored version differs from SCHEMA_VERSION. The constructor records each DAO class in the
 * inherited config map, and every session built by newSession clones its configs from that map.
 */
package org.norneto.reader.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1000): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Stored as the database's user version, so opening an existing file at, say, 999 makes the
     * helper call onUpgrade with 999 and 1000.
     */
    public static final int SCHEMA_VERSION = 1000;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BookInfoDao.createTable(db, ifNotExists);
        BookTypeInfoDao.createTable(db, ifNotExists);
        TocInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BookInfoDao.dropTable(db, ifExists);
        BookTypeInfoDao.dropTable(db, ifExists);
        TocInfoDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is fine here because onCreate runs only on a database that has no
            // tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps an upgrade from a partly built schema from failing, and every stored
            // row in all three tables is lost before the tables are rebuilt.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(Database db) {
        super(db,SCHEMA_VERSION);
        // Each registration adds a config entry keyed by DAO class, and DaoSession's constructor
        // reads all three entries by class, so sessions depend on every one of these lines.
        registerDaoClass(BookInfoDao.class);
        registerDaoClass(BookTypeInfoDao.class);
        registerDaoClass(TocInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities inside one session, so loading the same key twice
        // there returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
