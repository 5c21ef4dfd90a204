/*
 * Maps string keys to RomanNumeral counts in insertion order, loaded from and saved to
 * "key;number" lines, with addCount adjusting one key in place.
 */
package com.pq.game;

import com.pq.util.RomanNumeral;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 计数字典
 */
public class CounterMap extends LinkedHashMap<String, RomanNumeral> {
	private CounterMap() { super(); }

	/**
	 * 创建一个空的计数字典
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public static CounterMap create() {
		return new CounterMap();
	}

	/**
	 * 通过行创建计数字典实例
	 * @Performance 时间复杂度 lines.size；空间复杂度 lines.size
	 */
	public static CounterMap fromLines(List<String> lines) {
		CounterMap map = new CounterMap();
		for (String line : lines) {
			// Blank lines are skipped; a later duplicate key overwrites the earlier count but
			// keeps its first position.
			if (line.length() == 0) continue;
			String[] parts = line.split(";");
			map.put(parts[0], new RomanNumeral(Integer.valueOf(parts[1])));
		}
		return map;
	}

	/**
	 * 累加某个key的计数器
	 */
	void addCount(String key, int delta) {
		RomanNumeral r = get(key);
		// A missing key counts from 0, so addCount("x", 3) on an empty map stores 3.
		if (r == null) r = new RomanNumeral(0);
		put(key, new RomanNumeral(r.getValue() + delta));
	}

	public List<String> toLines() {
		List<String> lines = new ArrayList<>(size());
		for (Map.Entry<String, RomanNumeral> e : entrySet()) {
			lines.add(e.getKey() + ";" + e.getValue().getValue());
		}
		return lines;
	}
}
