/*
 * Plain mutable record for one table-of-contents entry: local and server book ids, an item type, a
 * name, and a line number with a line offset.
 */
package org.norneto.reader.db;

public class TocInfo {
    /**
     * Values for itemType; a new TocInfo starts at 0, which is ITEM_TYPE_NORMAL.
     */
    public static final int ITEM_TYPE_NORMAL=0;
    public static final int ITEM_TYPE_GROUP=1;

    /**
     * id is a boxed Long and starts null, while bookId and serverBookId are long primitives that
     * start at 0, unlike BookInfo where serverBookId is an int.
     */
    private Long id;
    private long bookId=0;
    private long serverBookId=0;
    private int itemType=0;
    private String tocName;
    private int lineNumber;
    private int lineOffset;

    public TocInfo() {
    }

    public TocInfo(Long id, long bookId, long serverBookId, int itemType, String tocName, int lineNumber, int lineOffset) {
        this.id = id;
        this.bookId = bookId;
        this.serverBookId = serverBookId;
        this.itemType = itemType;
        this.tocName = tocName;
        this.lineNumber = lineNumber;
        this.lineOffset = lineOffset;
    }

    public long getBookId() {
        return bookId;
    }

    public Long getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public int getLineOffset() {
        return lineOffset;
    }

    public long getServerBookId() {
        return serverBookId;
    }

    public String getTocName() {
        return tocName;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setLineOffset(int lineOffset) {
        this.lineOffset = lineOffset;
    }

    public void setServerBookId(long serverBookId) {
        this.serverBookId = serverBookId;
    }

    public void setTocName(String tocName) {
        this.tocName = tocName;
    }
}
