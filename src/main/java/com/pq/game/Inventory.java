/*
 * Maps item names to counts in insertion order, with gold as an ordinary entry that create() puts
 * first. nextItem walks the keys in that order and skips gold. toList writes name;count lines in
 * the same order that fromList reads back.
 */
package com.pq.game;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 物品栏，物品名到数量，按加入顺序
 */
public class Inventory extends LinkedHashMap<String, Integer> {
	static final String GOLD = "金币";

	private Inventory() { super(); }

	public static Inventory create() {
		Inventory inventory = new Inventory();
		inventory.put(GOLD, 0);
		return inventory;
	}

	/**
	 * Reads name;count lines; empty lines are skipped.
	 */
	public static Inventory fromList(List<String> list) {
		Inventory inventory = new Inventory();
		for (String line : list) {
			if (line.length() == 0) continue;
			// Splitting at the last ';' keeps any ';' inside the name; for example a;b;3 gives the
			// name a;b and the count 3.
			int split = line.lastIndexOf(';');
			inventory.put(line.substring(0, split), Integer.valueOf(line.substring(split + 1)));
		}
		return inventory;
	}

	public void add(String name, int delta) {
		Integer count = get(name);
		put(name, (count == null ? 0 : count) + delta);
	}

	/**
	 * The oldest item other than gold, or null when only gold is left.
	 */
	public String nextItem() {
		for (String name : keySet()) {
			if (!GOLD.equals(name)) return name;
		}
		return null;
	}

	public List<String> toList() {
		List<String> lines = new ArrayList<>(size());
		for (Map.Entry<String, Integer> e : entrySet()) lines.add(e.getKey() + ";" + e.getValue());
		return lines;
	}
}
