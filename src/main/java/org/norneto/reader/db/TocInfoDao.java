/*
 * Maps rows of the t_toc_info table to TocInfo objects and back. Column positions are fixed by the
 * Properties ordinals. The table definition, both bindValues overloads and both readEntity methods
 * must all keep that order, with statement parameters one higher than the ordinal. The key is the
 * auto-incremented _id, which is written back into the entity after insert so later updates and
 * deletes can target it. A unique index stops one book from holding two entries with equal name,
 * line number and offset.
 */
package org.norneto.reader.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 书籍目录信息.
 */
public class TocInfoDao extends AbstractDao<TocInfo, Long> {

    public static final String TABLENAME = "t_toc_info";

    /**
     * Properties of entity TocInfo.
     */
    public static class Properties {
        /**
         * The first argument is the column position used by the cursor reads below, and the last
         * is the column's name in SQL.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property bookId = new Property(1, long.class, "bookId", false, "book_id");
        public final static Property serverBookId = new Property(2, long.class, "serverBookId", false, "server_book_id");
        public final static Property itemType = new Property(3, int.class, "itemType", false, "item_type");
        public final static Property tocName = new Property(4, String.class, "tocName", false, "toc_name");
        public final static Property lineNumber = new Property(5, int.class, "lineNumber", false, "line_number");
        public final static Property lineOffset = new Property(6, int.class, "lineOffset", false, "line_offset");
    }

    public TocInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and its index, so creating with true can run again
        // on an existing database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only toc_name may hold NULL. The unique index on book_id, toc_name, line_number and
        // line_offset makes a duplicate named entry fail its insert. SQLite treats NULLs as
        // distinct, so two unnamed entries at the same spot are both accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"t_toc_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"book_id\" INTEGER NOT NULL ," + // 1: bookId
                "\"server_book_id\" INTEGER NOT NULL ," + // 2: serverBookId
                "\"item_type\" INTEGER NOT NULL ," + // 3: itemType
                "\"toc_name\" TEXT," + // 4: tocName
                "\"line_number\" INTEGER NOT NULL ," + // 5: lineNumber
                "\"line_offset\" INTEGER NOT NULL );"); // 6: lineOffset
        // 唯一性约束
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_t_toc_info_book_id_toc_name_line_number_line_offset" +
                " ON \"t_toc_info\"" +
                " (\"book_id\" ASC,\"toc_name\" ASC,\"line_number\" ASC,\"line_offset\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the table's unique index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_toc_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TocInfo entity) {
        // Statements are reused between rows, so clearing keeps a previous row's id or name from
        // staying bound when this row's value is null.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id is NULL, which makes the INTEGER PRIMARY KEY AUTOINCREMENT column take a
        // fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBookId());
        stmt.bindLong(3, entity.getServerBookId());
        stmt.bindLong(4, entity.getItemType());

        String tocName = entity.getTocName();
        // A null name is left unbound and so is stored as NULL.
        if (tocName != null) {
            stmt.bindString(5, tocName);
        }
        stmt.bindLong(6, entity.getLineNumber());
        stmt.bindLong(7, entity.getLineOffset());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TocInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBookId());
        stmt.bindLong(3, entity.getServerBookId());
        stmt.bindLong(4, entity.getItemType());

        String tocName = entity.getTocName();
        if (tocName != null) {
            stmt.bindString(5, tocName);
        }
        stmt.bindLong(6, entity.getLineNumber());
        stmt.bindLong(7, entity.getLineOffset());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column sits at offset itself, so with offset 3 in a joined query the id is read
        // from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TocInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow TocInfo's constructor order, each read at offset plus its Properties
        // ordinal, and only id and tocName can come back null.
        TocInfo entity = new TocInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // bookId
                cursor.getLong(offset + 2), // serverBookId
                cursor.getInt(offset + 3), // itemType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tocName
                cursor.getInt(offset + 5), // lineNumber
                cursor.getInt(offset + 6) // lineOffset
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TocInfo entity, int offset) {
        // Refills an existing object instead of allocating a new one, reading the columns in the
        // same order as above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.getLong(offset + 1));
        entity.setServerBookId(cursor.getLong(offset + 2));
        entity.setItemType(cursor.getInt(offset + 3));
        entity.setTocName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLineNumber(cursor.getInt(offset + 5));
        entity.setLineOffset(cursor.getInt(offset + 6));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TocInfo entity, long rowId) {
        // rowId is the new _id, so the entity can afterwards be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TocInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TocInfo entity) {
        // A TocInfo whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls write changed rows back through this DAO.
        return true;
    }

}
