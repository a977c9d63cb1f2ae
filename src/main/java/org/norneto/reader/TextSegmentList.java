package org.norneto.reader;

import java.util.ArrayList;
import java.util.List;

import org.norneto.reader.ui.TextSegment;

public class TextSegmentList {
    private static String TAG="TextSegmentList";
    private List<TextSegment> segments;
    /**
     * Counts calls to addSegment. Nothing removes segments, so it equals the list size.
     */
    private int addCount=0;

    public TextSegmentList(int count) {
        segments=new ArrayList<TextSegment>(count);
    }


    public static TextSegment createSegment(int offset, char[] cbuf, int start, int length) {
        String name = new String(cbuf, start, length);
        TextSegment segment = new TextSegment();
        segment.offset = offset;//position number
        segment.start = start;//cur pos char
        segment.length = length;  //length of string
        segment.text = name;
        return segment;
    }

    public List<TextSegment> getSegments() {
        return segments;
    }

    public void addSegment(TextSegment segment) {
        addCount++;
        segments.add(segment);
    }

    /**
     * The list must not be empty. True from the head's start up to the tail's start plus length.
     * Example: head (offset 3, start 10), tail (offset 5, start 0, length 4): (4, any) and (5, 3)
     * are true, (5, 4) and (3, 9) are false.
     */
    public boolean containsPosition(int offset, int position) {
        TextSegment head = segments.get(0);
        TextSegment tail = segments.get(segments.size() - 1);
        boolean ret = false;
        if ((head.offset < offset || (head.offset == offset && head.start<= position)) &&
                (offset < tail.offset || (offset == tail.offset && position < (tail.start + tail.length)))) {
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
        TextSegment head = segments.get(0);
        TextSegment tail = segments.get(segments.size() - 1);
        if(offset>=head.offset && (offset!=head.offset || position>=head.start)) {
            if(offset>tail.offset || (offset==tail.offset && position>tail.start)) {
                ret=1;//语序靠后
            }
        } else {
            ret=-1; //语序靠前
        }

        return ret;
    }

    public int getFirstOffset() {
        return segments.get(0).offset;
    }

    public int getFirstStart() {
        return segments.get(0).start;
    }
}
