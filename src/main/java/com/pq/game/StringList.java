package com.pq.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * 字符串列表
 */
public class StringList extends LinkedList<String> {
	private StringList() { super(); }
	private StringList(Collection<? extends String> c) { super(c); }

	/**
	 * 创建一个空列表
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public static StringList create() {
		return new StringList();
	}

	/**
	 * 通过列表创建，并移除其中第一个空字符串
	 * @Performance 时间复杂度 list.size；空间复杂度 list.size
	 */
	public static StringList fromList(List<String> list) {
		// Copies the elements, so later changes to the given list do not reach this one.
		StringList result = new StringList(list);
		// Only the first "" goes; later empty strings stay in the list.
		result.remove("");
		return result;
	}

	/**
	 * 转为ArrayList
	 * @Performance 时间复杂度 size；空间复杂度 size
	 */
	public List<String> toArrayList() { return new ArrayList<>(this); }
}
