/*
 * Mutable holder that pairs a BookInfo with a recommendation message and date, all starting as
 * null and set only through the setters.
 */
package org.norneto.reader.web;

import org.norneto.reader.db.BookInfo;

public class FavoriteInfo
{
    private BookInfo bookInfo;
    private String recommendMsg;
    /**
     * Kept as the text it was given; nothing here parses or checks it.
     */
    private String recommendDate;
    
    public BookInfo getBookInfo()
    {
        return bookInfo;
    }
    
    public String getRecommendDate()
    {
        return recommendDate;
    }
    
    public String getRecommendMsg()
    {
        return recommendMsg;
    }
    
    public void setBookInfo(BookInfo bookInfo)
    {
        this.bookInfo = bookInfo;
    }
    
    public void setRecommendDate(String recommendDate)
    {
        this.recommendDate = recommendDate;
    }
    
    public void setRecommendMsg(String recommendMsg)
    {
        this.recommendMsg = recommendMsg;
    }
}
