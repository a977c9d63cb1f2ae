/*
 * Builds a double-array trie from a sorted list of strings and answers common-prefix searches on
 * it. fetchSiblings groups keys by the character at one depth, and insert places each group and
 * recurses into every child. After building, only base and check are kept, and searchRange walks
 * them one character at a time.
 */
package org.norneto.reader.pinyin;

import java.util.ArrayList;
import java.util.List;

public class DoubleArrayTrie {

    /**
     * A child of a node whose base is b, on label c, sits at slot b+c and is valid only when check
     * there equals b. A character's label is its code plus 1, and label 0 marks the end of a key.
     */
    private int[] check = null;
    private int[] base = null;
    private boolean[] used = null;
    private int usedSize = 0;
    private int capacity = 0;
    private List<String> keys;
    private int[] lengths;
    private int keyCount;
    private int firstEmpty;
    private int leafCount;
    private int[] values;
    int errorCode = 0;

    private static class Segment {
        int start = 0;
        int end = 0;
        int depth = 0;
        int label = 0;
    }

    private int resize(int newCapacity) {
        int[] base2 = new int[newCapacity];
        int[] check2 = new int[newCapacity];
        boolean[] used2 = new boolean[newCapacity];
        if (capacity > 0) {
            System.arraycopy(base, 0, base2, 0, capacity);
            System.arraycopy(check, 0, check2, 0, capacity);
            // used is set to null at the end of each build, so it can be absent when the arrays
            // grow.
            if (used != null)
                System.arraycopy(used, 0, used2, 0, capacity);
        }
        base = base2;
        check = check2;
        used = used2;
        capacity = newCapacity;
        return newCapacity;
    }

    /**
     * Splits the keys in the segment's range into groups by the character at segment.depth;
     * shorter keys are skipped, and a key ending exactly there gets label 0. Labels must never
     * decrease, so unsorted keys set errorCode to -3. Example: "a" and "ab" at depth 1 give label
     * 0 and 'b'+1 = 99. Returns the group count.
     */
    private int fetchSiblings(Segment segment, List<Segment> siblings) {
        if (errorCode < 0)
            return 0;
        int prev = 0;
        for (int i = segment.start; i < segment.end; i++) {
            int len = (lengths != null ? lengths[i] : keys.get(i).length());
            if (len < segment.depth)
                continue;
            String current = keys.get(i);
            int cur = 0;
            len = (lengths != null ? lengths[i] : current.length());
            if (len != segment.depth)
                cur = (int) current.charAt(segment.depth) + 1;
            if (prev > cur) {
                errorCode = -3;
                return 0;
            }
            if (cur != prev || siblings.size() == 0) {
                Segment tmp_segment = new Segment();
                tmp_segment.depth = segment.depth + 1;
                tmp_segment.label = cur;
                tmp_segment.start = i;
                if (siblings.size() != 0)
                    siblings.get(siblings.size() - 1).end = i;
                siblings.add(tmp_segment);
            }
            prev = cur;
        }
        if (siblings.size() != 0)
            siblings.get(siblings.size() - 1).end = segment.end;
        return siblings.size();
    }

    private int insert(List<Segment> siblings) {
        if (errorCode < 0)
            return 0;
        int begin = 0;
        // Probing starts one below the larger of the first label plus 1 and firstEmpty, because
        // pos is incremented before use.
        int pos = ((siblings.get(0).label + 1 > firstEmpty ?
                siblings.get(0).label + 1 : firstEmpty) - 1);
        int nonzero_num = 0;
        int first = 0;
        if (capacity <= pos)
            resize(pos + 1);
        outer:

        while (true) {
            pos++;
            if (capacity <= pos)
                resize(pos + 1);
            if (check[pos] != 0) {
                nonzero_num++;
                continue;
            } else if (first == 0) {
                firstEmpty = pos;
                first = 1;
            }
            // A begin is accepted when it is unused and every slot begin+label is free; with fresh
            // arrays the root group lands at begin 1, matching base[0]. Growth multiplies capacity
            // by the larger of 1.05 and keys per placed leaf.
            begin = pos - siblings.get(0).label;
            if (capacity <= (begin + siblings.get(siblings.size() - 1).label)) {
                double l = (1.05 > 1.0 * keyCount / (leafCount + 1)) ? 1.05
                        : 1.0 * keyCount / (leafCount + 1);
                resize((int) (capacity * l));
            }
            if (used[begin])
                continue;
            for (int i = 1; i < siblings.size(); i++)
                if (check[begin + siblings.get(i).label] != 0)
                    continue outer;
            break;

        }
        // When at least 95% of the slots scanned since firstEmpty were occupied, later searches
        // skip ahead to pos.
        if (1.0 * nonzero_num / (pos - firstEmpty + 1) >= 0.95)
            firstEmpty = pos;
        used[begin] = true;
        int last = siblings.get(siblings.size() - 1).label + begin + 1;
        usedSize = usedSize > last ? usedSize : last;
        // All children are claimed in check before recursing, so nested inserts cannot take their
        // slots.
        for (int i = 0; i < siblings.size(); i++)
            check[begin + siblings.get(i).label] = begin;
        for (int i = 0; i < siblings.size(); i++) {
            List<Segment> new_siblings = new ArrayList<Segment>();
            if (fetchSiblings(siblings.get(i), new_siblings) == 0) {
                // A group with no deeper keys is a leaf: base stores -value-1, or -index-1 of its
                // first key when no values are given. A negative value would encode as
                // non-negative, so it sets errorCode to -2.
                base[begin + siblings.get(i).label] = (values != null) ?
                        (-values[siblings.get(i).start] - 1) : (-siblings.get(i).start - 1);
                if (values != null && (-values[siblings.get(i).start] - 1) >= 0) {
                    errorCode = -2;
                    return 0;
                }
                leafCount++;
            } else {
                int h = insert(new_siblings);
                base[begin + siblings.get(i).label] = h;
            }
        }
        return begin;
    }

    public int build(List<String> key) {
        return buildWithArrays(key, null, null, key.size());
    }

    /**
     * key_size limits how many leading keys are used; the optional lengths override key lengths,
     * and the optional values replace the key index stored at leaves. Returns errorCode.
     */
    public int buildWithArrays(List<String> key, int[] length, int[] value, int key_size) {
        if (key_size > key.size()) {
            return 0;
        }
        if (key == null) {
            return 0;
        }
        keys = key;
        lengths = length;
        keyCount = key_size;
        values = value;
        leafCount = 0;
        resize(2 * 1024 * 1024);
        base[0] = 1;
        firstEmpty = 0;
        Segment segment = new Segment();
        segment.start = 0;
        segment.end = keyCount;
        segment.depth = 0;
        List<Segment> siblings = new ArrayList<Segment>();
        fetchSiblings(segment, siblings);
        insert(siblings);
        used = null;
        keys = null;
        return errorCode;
    }

    public List<Integer> search(String key) {
        return searchRange(key, 0, 0, 0);
    }

    /**
     * Returns the stored value of every key that is a prefix of key from start to end, shortest
     * first; end <= 0 means the whole string and node_pos <= 0 the root. Example: with keys "a"
     * and "ab" built without values, search("abc") returns [0, 1]. The walk stops at the first
     * character with no transition.
     */
    public List<Integer> searchRange(String key, int start, int end, int node_pos) {
        if (end <= 0)
            end = key.length();
        if (node_pos <= 0)
            node_pos = 0;
        List<Integer> result = new ArrayList<Integer>();
        char[] keyChars = key.toCharArray();
        int b = base[node_pos];
        int p;
        for (int i = start; i < end; i++) {
            p = b;
            int n = base[p];
            if (b == check[p] && n < 0) {
                result.add(-n - 1);
            }
            p = b + (int) (keyChars[i]) + 1;
            if (b == check[p])
                b = base[p];
            else
                return result;
        }
        p = b;
        int n = base[p];
        if (b == check[p] && n < 0) {
            result.add(-n - 1);
        }
        return result;
    }
}
