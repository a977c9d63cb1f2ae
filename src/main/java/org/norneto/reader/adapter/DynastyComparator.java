/*
 * Orders dynasty names by their position in a fixed chronological table. A static initializer maps
 * each entry to its index, rankOf looks a name up with a fallback of 1000, and compare subtracts
 * the two ranks.
 */
package org.norneto.reader.adapter;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class DynastyComparator implements Comparator {
	/**
	 * A name listed twice keeps the index of its later entry because put overwrites; 秦 appears at
	 * 5 and 7 and ends up with 7.
	 */
	public static final String[] names = new String[] { "五帝", "夏", "商", "西周", "东周", "秦", "西楚",
			"秦", "汉", "西汉", "玄汉", "东汉", "三国", "曹魏", "前魏", "蜀汉", "吴", "孙吴", "晋", "西晋",
			"东晋", "前赵", "汉赵", "成汉", "前凉", "后赵", "前燕", "前秦", "符秦", "后秦", "姚秦", "后燕",
			"西秦", "后凉", "南凉", "南燕", "西凉", "胡夏", "北燕", "北凉", "冉魏", "西燕", "西蜀", "后蜀", "南北朝",
			"南朝", "刘宋", "南齐", "萧齐", "梁", "南梁", "陈", "南陈", "北朝", "北魏", "元魏", "东魏",
			"北齐", "后齐", "高齐", "西魏", "北周", "后周", "宇文周", "隋", "唐", "武周", "五代", "后梁",
			"后唐", "后晋", "后汉", "后周", "十国", "宋", "北宋", "南宋", "辽", "西夏", "金", "元", "明",
			"清", "中华民国", "民国" };

	private static final Map<String, Integer> rankByName = new HashMap<>();
	static {
		initRanks();
	}

	/**
	 * Unknown names get 1000, which is above every table index; this includes null, which HashMap
	 * accepts as a key.
	 */
	public static int rankOf(String t1) {
		Integer rank = rankByName.get(t1);
		if (rankByName.containsKey(t1))
			return rank;
		else
			return 1000;
	}

	private static void initRanks() {
		int rank = 0;
		for (String name : names)
			rankByName.put(name, rank++);
	}

	public int compareRank(String t1, String t2) {
		int rank1 = rankOf(t1);
		int rank2 = rankOf(t2);
		// Ranks stay between 0 and 1000, so the subtraction cannot overflow. For example, 汉 (8)
		// against 夏 (1) gives 7, which places 汉 later.
		return rank1 - rank2;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		// This is a raw Comparator that takes Objects, so any argument other than a String fails
		// here with ClassCastException.
		String t1 = (String) arg0;
		String t2 = (String) arg1;
		return compareRank(t1, t2);
	}
}
