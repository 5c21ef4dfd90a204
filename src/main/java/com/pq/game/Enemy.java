package com.pq.game;

/**
 * 敌人，带掉落物的候选项
 */
public class Enemy extends Candidate {
	/**
	 * "*" yields generated loot; any other drop is added after the enemy's name.
	 */
	private final String drop;

	public Enemy(String name, int level, String drop) {
		super(name, level);
		this.drop = drop;
	}

	public String getDrop() { return drop; }

	/**
	 * Writes name;level;drop, the parts Task.parse reads after the type.
	 */
	public String serialize() {
		return getName() + ";" + getLevel() + ";" + drop;
	}
}
