package com.pq.game;

/**
 * 命名状态
 */
public class NamedStats {
	private String name;
	/**
	 * Holds the given StatBlock itself, so changes made through getStats() show up here.
	 */
	private StatBlock stats;

	/**
	 * 创建命名状态
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public NamedStats(String name, StatBlock stats) {
		this.name = name;
		this.stats = stats;
	}

	/**
	 * Getter
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public String getName() { return name; }
	public StatBlock getStats() { return stats; }
}
