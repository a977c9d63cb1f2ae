/*
 * Finds pipe characters by count and splits strings on a literal delimiter, matching plain text
 * rather than a regular expression as String.split would.
 */
package org.norneto.reader.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串分隔工具类
 */
public class StringSplitUtil
{

    /**
     * 找到第n个字符 | 的位置
     * 
     * @param str
     * @param n
     * @return 位置，找不到时返回 -1
     */
    public static int indexOfNthPipe(String str, int n)
    {
        char[] chars = str.toCharArray();
        int count = 0;
        for (int i = 0; i < chars.length; i++)
        {
            if (chars[i] == '|')
                if (++count == n) return i;
        }
        return -1;
    }

    public static String[] split(String src, String delimiter)
    {
        if (src == null || delimiter == null || delimiter.length() == 0) { return null; }
        List<String> list = new ArrayList<String>();

        int startIdx = 0;
        while (true)
        {
            int endIdx = src.indexOf(delimiter, startIdx);
            if (endIdx < 0)
            {
                String last = src.substring(startIdx);
                list.add(last);
                break;
            }
            list.add(src.substring(startIdx, endIdx));
            startIdx = endIdx + delimiter.length();
        }

        // 只去掉末尾的空串
        for (int i = list.size() - 1; i >= 0 && list.get(i).length() == 0; i--)
        {
            list.remove(i);
        }

        return list.toArray(new String[0]);
    }
}
