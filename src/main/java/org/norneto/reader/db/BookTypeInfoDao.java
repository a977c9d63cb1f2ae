/*
 * Maps BookTypeInfo objects to the three-column t_book_type_info table for greenDAO, using the
 * same pattern of schema methods, slot binding and cursor reading as BookInfoDao. The table has no
 * primary key column, so the key type is Void and every key method returns null or false; rows are
 * told apart only by the unique index on book_type.
 */
package org.norneto.reader.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BookTypeInfoDao extends AbstractDao<BookTypeInfo, Void>{

    /**
     * Ordinals 0 to 2 give both the cursor position relative to offset and, plus one, the bind
     * slot.
     */
    public static class Properties {
        public final static Property BookType=new Property(0,Integer.TYPE,"bookType",false,"book_type");
        public final static Property AppType=new Property(1,String.class,"appType",false,"app_type");
        public final static Property TypeName=new Property(2,String.class,"typeName",false,"type_name");
    }

    public static final String TABLENAME = "t_book_type_info";

    public BookTypeInfoDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    public static void createTable(Database db, boolean ifNotExists){
        String prefix = ifNotExists? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE "+prefix+"\"t_book_type_info\" (" +
                "\"book_type\" INTEGER NOT NULL ," + //0 book_type
                "\"app_type\" TEXT,"+ // 1 appType
                "\"type_name\" TEXT);");// 2 type_name
        // Each book_type value can appear once; inserting an existing code fails with a constraint
        // error.
        db.execSQL("CREATE UNIQUE INDEX " + prefix + "IDX_t_book_type_info_book_type"+
                " ON \"t_book_type_info\" (\"book_type\" ASC);");
    }



    public static void dropTable(Database db,boolean ifExists){
        String sql="DROP TABLE "+(ifExists?"IF EXISTS ":"")+"\"t_book_type_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final Void updateKeyAfterInsert(BookTypeInfo entity, long rowid) {
        return null;
    }

    @Override
    protected final void bindValues(SQLiteStatement statement, BookTypeInfo entity) {
        // book_type is NOT NULL, so it is always bound; cleared slots 2 and 3 stay NULL when the
        // strings are null.
        statement.clearBindings();
        statement.bindLong(1,entity.getBookType());
        String appType=entity.getAppType();
        if(appType!=null)
            statement.bindString(2,appType);
        String book_name=entity.getTypeName();
        if (book_name!=null)
            statement.bindString(3,book_name);
    }

    @Override
    protected final void bindValues(DatabaseStatement statement, BookTypeInfo entity) {
        statement.clearBindings();
        statement.bindLong(1,entity.getBookType());
        String appType=entity.getAppType();
        if(appType!=null)
            statement.bindString(2,appType);
        String book_name=entity.getTypeName();
        if (book_name!=null)
            statement.bindString(3,book_name);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public BookTypeInfo readEntity(Cursor cursor, int offset) {
        BookTypeInfo entity = new BookTypeInfo(
                cursor.getInt(offset + 0), // bookType
                cursor.isNull(offset +1)? null: cursor.getString(offset+1),//appType
                cursor.isNull(offset +2)? null: cursor.getString(offset+2)//typeName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookTypeInfo entity, int offset) {
        entity.setBookType(cursor.getInt(offset + 0) );
        entity.setAppType(cursor.isNull(offset +1)? null: cursor.getString(offset+1));
        entity.setTypeName(cursor.isNull(offset +2)? null: cursor.getString(offset+2));
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Void getKey(BookTypeInfo entity) {
        return null;
    }

    @Override
    public boolean hasKey(BookTypeInfo entity) {
        return false;
    }
}
