/*
 * Immutable pair of a name and a level; Enemy extends it with a drop.
 */
package com.pq.game;

/**
 * 候选项，名称和等级
 */
public class Candidate {
	private final String name;
	private final int level;

	public Candidate(String name, int level) {
		this.name = name;
		this.level = level;
	}

	public String getName() { return name; }
	public int getLevel() { return level; }
}
