/*
 * Eager singleton that persists the circle fetch time and a has-new flag through PrefsStore under
 * fixed keys, so PrefsStore.init must run before any call; unset values read as 0 and false.
 */
package org.norneto.common.util;

/**
 * 分享圈状态，抓取的时间，是否有新的信息
 */

public class CircleStatus {
    private static CircleStatus instance = new CircleStatus();
    private CircleStatus(){}
    public static CircleStatus getInstance(){ return instance;}

    public void setFetchTime(long fetchTime) {
        PrefsStore.getInstance().putLong("fetch_time", fetchTime);
    }

    public void setHasNewCircle(boolean hasNew) {
        PrefsStore.getInstance().putBoolean("circle_has_new", hasNew);
    }


    public long getFetchTime(){
        return PrefsStore.getInstance().getLong("fetch_time", 0L);
    }

    public boolean hasNewCircle(){
        return PrefsStore.getInstance().getBoolean("circle_has_new", false);
    }
}
