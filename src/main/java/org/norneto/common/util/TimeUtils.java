/*
 * Formats millisecond timestamps either as a full date string or as a relative age such as
 * seconds, minutes or hours ago.
 */
package org.norneto.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtils {
    /**
     * 格式化为 yyyy-MM-dd HH:mm
     *
     * @param time
     */
    public static String formatFullDate(long time) {
        // A new formatter is built on each call, using the default locale and time zone, with a
        // non-breaking space between date and time.
        return new SimpleDateFormat("yyyy-MM-dd\u00A0HH:mm").format(new Date(time));
    }

    /**
     * 时间格式化，10秒前，1分钟前，10分钟前，1小时前，昨天，前天，更早的显示完整日期
     *
     * @param time
     * @return
     */
    public static String formatRelativeTime(long time) {
        long now = System.currentTimeMillis();
        // dist is in whole seconds; for example 90 gives 1分钟前 and 7200 gives 2小时前, while 0,
        // negative values and anything from 259200 up fall through to the full date.
        long dist = (now - time) / 1000L;

        StringBuffer sb = new StringBuffer();

        if (dist > 0 && dist < 60) {
            sb.append(dist).append("秒前");
        } else if (dist >= 60 && dist < 3600) {
            sb.append(dist / 60).append("分钟前");

        } else if (dist >= 3600 && dist < 86400) {
            sb.append(dist / 3600).append("小时前");

        } else if (dist >= 86400 && dist < 172800) {
            sb.append("昨天");
        } else if (dist >= 172800 && dist < 259200) {
            sb.append("前天");
        } else {
            return formatFullDate(time);
        }


        return sb.toString();
    }
}
