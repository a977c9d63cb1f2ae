/*
 * Plain holder for one book-type record: an int type code, an app type string and a type name,
 * read and written by BookTypeInfoDao.
 */
package org.norneto.reader.db;

public class BookTypeInfo {
    /**
     * The t_book_type_info table has a unique index on this code, so each value maps to at most
     * one row.
     */
    private int bookType;
    private String appType;
    private String typeName;

    public BookTypeInfo() {
    }

    public BookTypeInfo(int bookType, String appType, String typeName) {
        this.bookType = bookType;
        this.appType = appType;
        this.typeName = typeName;
    }

    public String getAppType() {
        return appType;
    }

    public int getBookType() {
        return bookType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
