/*
 * Maps BookInfo objects to rows of the t_book_info table for greenDAO: createTable and dropTable
 * manage the schema, bindValues copies an entity's fields into the sixteen parameter slots of a
 * prepared statement, and the two readEntity methods copy a cursor row back into a new or existing
 * BookInfo. The Properties ordinals, the column order in createTable, the bind slot numbers
 * (ordinal + 1) and the cursor positions (offset + ordinal) all describe the same layout and must
 * change together. After an insert, updateKeyAfterInsert stores the generated row id in the
 * entity, which is what makes hasKey true for later key-based calls.
 */
package org.norneto.reader.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BookInfoDao extends AbstractDao<BookInfo,Long>{

    public static final String TABLENAME = "t_book_info";

    /**
     * Ordinal is the column's position in the table; the last argument is the SQL column name,
     * which for bookEncoding is "encoding" rather than a snake_case form of the field name.
     */
    public static class Properties {
        public final static Property Id=new Property(0,Long.class,"id",true,"_id");
        public final static Property ServerBookId=new Property(1,Integer.TYPE,"serverBookId",false,"server_book_id");
        public final static Property BookPath=new Property(2,String.class,"bookPath",false,"book_path");
        public final static Property StoreType=new Property(3,Integer.TYPE,"storeType",false,"store_type");
        public final static Property BookName=new Property(4,String.class,"bookName",false,"book_name");
        public final static Property Dynasty=new Property(5,String.class,"dynasty",false,"dynasty");
        public final static Property BookAuthor=new Property(6,String.class,"bookAuthor",false,"book_author");
        public final static Property BookAuthorAction=new Property(7,String.class,"bookAuthorAction",false,"book_author_action");
        public final static Property BookAuthorExt=new Property(8,String.class,"bookAuthorExt",false,"book_author_ext");
        public final static Property BookType=new Property(9,Integer.TYPE,"bookType",false,"book_type");
        public final static Property BookEncoding=new Property(10,String.class,"bookEncoding",false,"encoding");
        public final static Property FileFormat=new Property(11,Integer.TYPE,"fileFormat",false,"file_format");
        public final static Property ShowLines=new Property(12,Integer.TYPE,"showLines",false,"show_lines");
        public final static Property ShowOffset=new Property(13,Integer.TYPE,"showOffset",false,"show_offset");
        public final static Property BookFrom=new Property(14,String.class,"bookFrom",false,"book_from");
        public final static Property LastUpdate=new Property(15,Date.class,"lastUpdate",false,"last_update");
    }

    public BookInfoDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    /**
     * When ifNotExists is true the same IF NOT EXISTS prefix goes onto the index too, so calling
     * this on an existing schema is a no-op instead of an error.
     */
    public static void createTable(Database db, boolean ifNotExists){
        String prefix = ifNotExists? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE "+prefix+"\"t_book_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +           //0 _id
                "\"server_book_id\" INTEGER NOT NULL ," + //1 server_book_id
                "\"book_path\" TEXT," + // 2 book_path
                "\"store_type\" INTEGER NOT NULL ," +  // 3 store_type
                "\"book_name\" TEXT,"+ // 4 book_name
                "\"dynasty\" TEXT,"+ // 5 dynasty
                "\"book_author\" TEXT,"+           // 6 book_author
                "\"book_author_action\" TEXT,"+           // 7 book_author_action
                "\"book_author_ext\" TEXT,"+           // 8 book_author_ext
                "\"book_type\" INTEGER NOT NULL ,"+ // 9 book_Type
                "\"encoding\" TEXT,"+ // 10 encoding
                "\"file_format\" INTEGER NOT NULL ,"+ // 11 file_format
                "\"show_lines\" INTEGER NOT NULL ,"+ // 12 show_lines
                "\"show_offset\" INTEGER NOT NULL ,"+ // 13 show_offset
                "\"book_from\" TEXT,"+ // 14 book_from
                "\"last_update\" INTEGER);");// 15 lastUpdate
        // Inserting a second row with the same book_name and book_author fails with a constraint
        // error; since SQLite treats NULLs as distinct in unique indexes, rows with a null name or
        // author never collide.
        db.execSQL("CREATE UNIQUE INDEX " + prefix + "IDX_t_book_info_book_name_book_author"+
                " ON \"t_book_info\" (\"book_name\" ASC,\"book_author\" ASC);");
    }

    /**
     * SQLite removes the table's indexes along with it, so the unique index needs no separate
     * drop.
     */
    public static void dropTable(Database db,boolean ifExists){
        String sql="DROP TABLE "+(ifExists?"IF EXISTS ":"")+"\"t_book_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement statement, BookInfo entity) {
        // Statements are reused across entities; clearing first makes every slot skipped below by
        // a null check bind as NULL instead of keeping the previous entity's value.
        statement.clearBindings();
        Long id=entity.getId();
        // Leaving slot 1 unbound for a null id inserts NULL into the INTEGER PRIMARY KEY column,
        // which makes SQLite generate the id.
        if (id!=null){
            statement.bindLong(1,id);
        }
        // Primitive fields are bound unconditionally because their columns are NOT NULL.
        statement.bindLong(2,entity.getServerBookId());
        String bookPath=entity.getBookPath();
        if(bookPath!=null)
            statement.bindString(3,bookPath);
        statement.bindLong(4,entity.getStoreType());
        String bookName=entity.getBookName();
        if(bookName!=null)
            statement.bindString(5,bookName);
        String dynasty=entity.getDynasty();
        if(dynasty!=null)
            statement.bindString(6,dynasty);
        String bookAuthor = entity.getBookAuthor();
        if(bookAuthor!=null)
            statement.bindString(7,bookAuthor);
        String bookAuthorAction = entity.getBookAuthorAction();
        if(bookAuthorAction!=null)
            statement.bindString(8,bookAuthorAction);
        String bookAuthorExt = entity.getBookAuthorExt();
        if(bookAuthorExt!=null)
            statement.bindString(9,bookAuthorExt);
        statement.bindLong(10,entity.getBookType());
        String bookEncoding = entity.getBookEncoding();
        if(bookEncoding!=null)
            statement.bindString(11,bookEncoding);
        statement.bindLong(12,entity.getFileFormat());
        statement.bindLong(13,entity.getShowLines());
        statement.bindLong(14,entity.getShowOffset());
        String bookFrom = entity.getBookFrom();
        if(bookFrom!=null)
            statement.bindString(15,bookFrom);
        Date lastUpdate=entity.getLastUpdate();
        // Slot 16 holds the time in milliseconds; a null date leaves the column NULL.
        if(lastUpdate!=null)
            statement.bindLong(16,lastUpdate.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement statement, BookInfo entity) {
        statement.clearBindings();
        Long id=entity.getId();
        if(id!=null)
            statement.bindLong(1,id);
        statement.bindLong(2,entity.getServerBookId());
        String bookPath=entity.getBookPath();
        if(bookPath!=null)
            statement.bindString(3,bookPath);
        statement.bindLong(4,entity.getStoreType());
        String bookName=entity.getBookName();
        if(bookName!=null)
            statement.bindString(5,bookName);
        String dynasty=entity.getDynasty();
        if(dynasty!=null)
            statement.bindString(6,dynasty);
        String bookAuthor = entity.getBookAuthor();
        if(bookAuthor!=null)
            statement.bindString(7,bookAuthor);
        String bookAuthorAction = entity.getBookAuthorAction();
        if(bookAuthorAction!=null)
            statement.bindString(8,bookAuthorAction);
        String bookAuthorExt = entity.getBookAuthorExt();
        if(bookAuthorExt!=null)
            statement.bindString(9,bookAuthorExt);
        statement.bindLong(10,entity.getBookType());
        String bookEncoding = entity.getBookEncoding();
        if(bookEncoding!=null)
            statement.bindString(11,bookEncoding);
        statement.bindLong(12,entity.getFileFormat());
        statement.bindLong(13,entity.getShowLines());
        statement.bindLong(14,entity.getShowOffset());
        String bookFrom = entity.getBookFrom();
        if(bookFrom!=null)
            statement.bindString(15,bookFrom);
        Date lastUpdate=entity.getLastUpdate();
        if(lastUpdate!=null)
            statement.bindLong(16,lastUpdate.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BookInfo readEntity(Cursor cursor, int offset) {
        BookInfo entity = new BookInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.getInt(offset + 1), // serverBookId
                cursor.isNull(offset +2)? null: cursor.getString(offset+2),//bookPath
                cursor.getInt(offset + 3), // store_type
                cursor.isNull(offset +4)? null: cursor.getString(offset+4),//bookName
                cursor.isNull(offset +5)? null: cursor.getString(offset+5),// dynasty
                cursor.isNull(offset +6)? null: cursor.getString(offset +6),//author
                cursor.isNull(offset +7)? null: cursor.getString(offset+7),//authorAction
                cursor.isNull(offset +8)? null: cursor.getString(offset+8),//authorExt
                cursor.getInt(offset + 9), // bookType
                cursor.isNull(offset +10)? null: cursor.getString(offset+10),//bookEncoding
                cursor.getInt(offset + 11), // fileFormat
                cursor.getInt(offset + 12), // showLines
                cursor.getInt(offset + 13), // showOffset
                cursor.isNull(offset +14)? null:cursor.getString(offset +14), //bookFrom
                cursor.isNull(offset +15)? null:new Date( cursor.getLong(offset+15))//lastUpdate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerBookId(cursor.getInt(offset+ 1) );
        entity.setBookPath(cursor.isNull(offset +2)? null: cursor.getString(offset+2));
        entity.setStoreType(cursor.getInt(offset + 3));
        entity.setBookName(cursor.isNull(offset +4)? null: cursor.getString(offset+4));
        entity.setDynasty(cursor.isNull(offset +5)? null:cursor.getString(offset+5));
        entity.setBookAuthor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBookAuthorAction(cursor.isNull(offset+7)? null: cursor.getString(offset+7));
        entity.setBookAuthorExt(cursor.isNull(offset+8)? null: cursor.getString(offset+8));
        entity.setBookType(cursor.getInt(offset + 9));
        entity.setBookEncoding(cursor.getString(offset + 10));
        entity.setFileFormat(cursor.getInt(offset + 11));
        entity.setShowLines(cursor.getInt(offset + 12));
        entity.setShowOffset(cursor.getInt(offset + 13));
        entity.setBookFrom(cursor.isNull(offset+14)? null: cursor.getString(offset+14));
        entity.setLastUpdate(cursor.isNull(offset+15)? null:new Date(cursor.getLong(offset+15)));
     }

    @Override
    protected final Long updateKeyAfterInsert(BookInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookInfo entity) {
         if(entity!=null)
             return entity.getId();
        return null;
    }

    @Override
    public boolean hasKey(BookInfo entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId()!=null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
