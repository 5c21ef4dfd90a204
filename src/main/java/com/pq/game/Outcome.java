package com.pq.game;

/**
 * 结果
 */
class Outcome {
	/**
	 * Mutable package-level fields. value holds the level after the multiplier is applied back.
	 */
	String text;
	int value;

	/**
	 * 创建结果
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	Outcome(String text, int value) {
		this.text = text;
		this.value = value;
	}
}
