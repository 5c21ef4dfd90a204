/*
 * A fixed-length list of eight integer stats in STAT_NAMES order, with max HP and max MP last,
 * built only through factories that funnel into of, which enforces the length, and written out as
 * strings in the same order.
 */
package com.pq.game;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态区块
 */
@SuppressWarnings("serial")
public class StatBlock extends ArrayList<Integer> {
	public static final String[] STAT_NAMES = new String[] { "力量", "体质", "敏捷", "智力", "感知", "魅力", "最大HP", "最大MP" };
	public static final int STAT_COUNT = STAT_NAMES.length;

	private StatBlock(int statCount) {
		super(statCount);
	}

	/**
	 * 通过列表创建StatBlock实例
	 * @Performance 时间复杂度 numbers.size；空间复杂度 numbers.size
	 */
	public static StatBlock fromStrings(List<String> numbers) {
		int[] values = new int[numbers.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = Integer.valueOf(numbers.get(i));
		return of(values);
	}

	/**
	 * 通过数组创建StatBlock示例
	 * @Performance 时间复杂度 values.length；空间复杂度 values.length
	 */
	public static StatBlock of(int[] values) {
		if (STAT_COUNT != values.length) throw new IllegalArgumentException("Number of stats is wrong"); //$NON-NLS-1$
		StatBlock result = new StatBlock(STAT_COUNT);
		for (int i = 0; i < STAT_COUNT; i++)
			result.add(values[i]);
		return result;
	}

	/**
	 * 通过索引数组创建StatBlock
	 * @Performance 时间复杂度 indices.length；空间复杂度 STAT_COUNT + indices.length
	 */
	public static StatBlock ofIndices(int... indices) {
		int[] values = new int[STAT_COUNT];
		// Each listed index is set to 1, so repeats still give 1 and unlisted stats stay 0; an
		// index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
		for (int i : indices) values[i] = 1;
		return of(values);
	}

	/**
	 * 计算前6个属性的总和，不含最大HP和最大MP
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public int total() {
		int result = 0;
		for (int i = 0; i < 6; i++)
			result += get(i);
		return result;
	}

	/**
	 * 增加属性
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public void addTo(int statIndex, int delta) {
		set(statIndex, get(statIndex) + delta);
	}

	/**
	 * 转为行的展示
	 * @Performance 时间复杂度 stats.size；空间复杂度 stats.size
	 */
	public List<String> toStrings() {
		List<String> result = new ArrayList<>(STAT_COUNT);
		for (Integer i : this)
			result.add(String.valueOf(i));
		return result;
	}
}
