package org.norneto.reader;

import java.util.ArrayList;
import java.util.List;

import org.norneto.reader.ui.ThemeStyle;

public class TextSegmentList {
    private static String TAG="d";
    private List<ThemeStyle> segments;
    /**
     * Counts calls to addSegment. Nothing removes segments, so it equals the list size.
     */
    private int addCount=0;

    public TextSegmentList(int count) {
        segments=new ArrayList<ThemeStyle>(count);
    }


    public static ThemeStyle createSegment(int offset, char[] cbuf, int start, int length) {
        String name = new String(cbuf, start, length);
        ThemeStyle cTextSegment = new ThemeStyle();
        cTextSegment.bgResId = offset;//position number
        cTextSegment.textColor = start;//cur pos char
        cTextSegment.dividerColor = length;  //length of string
        cTextSegment.name = name;
        return cTextSegment;
    }

    public List<ThemeStyle> getSegments() {
        return segments;
    }

    public void addSegment(ThemeStyle segment) {
        addCount++;
        segments.add(segment);
    }

    /**
     * The list must not be empty. True from the head's start up to the tail's start plus length.
     * Example: head (offset 3, start 10), tail (offset 5, start 0, length 4): (4, any) and (5, 3)
     * are true, (5, 4) and (3, 9) are false.
     */
    public boolean containsPosition(int offset, int position) {
        ThemeStyle head = segments.get(0);
        ThemeStyle tail = segments.get(segments.size() - 1);
        boolean ret = false;
        if ((head.bgResId < offset || (head.bgResId == offset && head.textColor<= position)) &&
                (offset < tail.bgResId || (offset == tail.bgResId && position < (tail.textColor + tail.dividerColor)))) {
            ret = true;
        }

        return ret;
    }

    public int getSize() {
        return addCount;
    }

    /**
     * The list must not be empty. Returns -1 before the head's start and 1 after the tail's start;
     * anything in between gives 0.
     */
    public int comparePosition(int offset, int position) {
        int ret = 0;
        ThemeStyle head = segments.get(0);
        ThemeStyle tail = segments.get(segments.size() - 1);
        if(offset>=head.bgResId && (offset!=head.bgResId || position>=head.textColor)) {
            if(offset>tail.bgResId || (offset==tail.bgResId && position>tail.textColor)) {
                ret=1;//语序靠后
            }
        } else {
            ret=-1; //语序靠前
        }

        return ret;
    }

    public int getFirstOffset() {
        return segments.get(0).bgResId;
    }

    public int getFirstStart() {
        return segments.get(0).textColor;
    }
}
