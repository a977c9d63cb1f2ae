/*
 * Mutable record for one book as stored in the t_book_info table, holding its local and server
 * ids, path and store type, name, dynasty, author fields, type, text encoding, file format, two
 * display integers, source and last update time. BookInfoDao builds it through the full
 * constructor when reading a row and reads it back through the getters when binding insert and
 * update statements, so each field maps to one column. Field defaults apply only to objects built
 * with the no-argument constructor.
 */
package org.norneto.reader.db;

import java.util.Date;

public class BookInfo {
    /**
     * Codes for fileFormat; a new BookInfo starts at FILE_FORMAT_FLATE (0).
     */
    public static final int FILE_FORMAT_FLATE=0;
    public static final int FILE_FORMAT_GZIP=1;

    /**
     * Codes for storeType; the field starts at 0, which equals STORE_TYPE_NONE.
     */
    public static final int STORE_TYPE_NONE = 0;
    public static final int STORE_TYPE_INNER = 1;
    public static final int STORE_TYPE_CACHE = 2;

    public static final int BOOK_STATUS_DEBUG=-1;
    public static final int BOOK_STATUS_NORMAL=1;

    /**
     * Boxed so it can be null before the first insert; BookInfoDao leaves the _id slot unbound for
     * null, letting SQLite assign the next id, then writes that row id back here.
     */
    private Long id;
    private int serverBookId=0;
    private String bookPath;
    private int storeType=0;
    /**
     * bookName together with bookAuthor is covered by a unique index, so two rows cannot share the
     * same pair when both values are non-null.
     */
    private String bookName;
    private String dynasty;
    private String bookAuthor;
    private String bookAuthorAction;
    private String bookAuthorExt;
    private int bookType;
    private String bookEncoding;
    private int fileFormat=FILE_FORMAT_FLATE;
    /**
     * showLines starts at 1 and showOffset at 0; both go to NOT NULL columns, so they always hold
     * some int.
     */
    private int showLines=1;
    private int showOffset=0;
    private String bookFrom;
    /**
     * Stored as epoch milliseconds from Date.getTime() and rebuilt with new Date(long) on read;
     * null stays null.
     */
    private Date lastUpdate;

    public BookInfo() {
    }

    /**
     * Parameter order follows the column order 0 to 15 that BookInfoDao.readEntity passes in, so
     * adding or moving a parameter means changing that call too.
     */
    public BookInfo(Long id, int serverBookId, String bookPath, int storeType, String bookName, String dynasty, String bookAuthor, String bookAuthorAction, String bookAuthorExt, int bookType, String bookEncoding, int fileFormat, int showLines, int showOffset, String bookFrom,Date lastUpdate) {
        this.id = id;
        this.serverBookId = serverBookId;
        this.bookPath = bookPath;
        this.storeType = storeType;
        this.bookName = bookName;
        this.dynasty = dynasty;
        this.bookAuthor = bookAuthor;
        this.bookAuthorAction = bookAuthorAction;
        this.bookAuthorExt = bookAuthorExt;
        this.bookType = bookType;
        this.bookEncoding = bookEncoding;
        this.fileFormat = fileFormat;
        this.showLines = showLines;
        this.showOffset = showOffset;
        this.bookFrom = bookFrom;
        this.lastUpdate = lastUpdate;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public String getBookAuthorAction() {
        return bookAuthorAction;
    }

    public String getBookAuthorExt() {
        return bookAuthorExt;
    }

    public String getBookEncoding() {
        return bookEncoding;
    }

    public String getBookFrom() {
        return bookFrom;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookPath() {
        return bookPath;
    }

    public int getBookType() {
        return bookType;
    }

    public String getDynasty() {
        return dynasty;
    }

    public int getFileFormat() {
        return fileFormat;
    }

    public Long getId() {
        return id;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public int getServerBookId() {
        return serverBookId;
    }

    public int getShowLines() {
        return showLines;
    }

    public int getShowOffset() {
        return showOffset;
    }

    public int getStoreType() {
        return storeType;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public void setBookAuthorAction(String bookAuthorAction) {
        this.bookAuthorAction = bookAuthorAction;
    }

    public void setBookAuthorExt(String bookAuthorExt) {
        this.bookAuthorExt = bookAuthorExt;
    }

    public void setBookEncoding(String bookEncoding) {
        this.bookEncoding = bookEncoding;
    }

    public void setBookFrom(String bookFrom) {
        this.bookFrom = bookFrom;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setDynasty(String dynasty) {
        this.dynasty = dynasty;
    }

    public void setFileFormat(int fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setServerBookId(int serverBookId) {
        this.serverBookId = serverBookId;
    }

    public void setShowLines(int showLines) {
        this.showLines = showLines;
    }

    public void setShowOffset(int showOffset) {
        this.showOffset = showOffset;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }
}
