/*
 * Kinds of Task; only KILL carries a target enemy.
 */
package com.pq.game;

/**
 * 任务类型
 */
public enum TaskType {
	EMPTY,
	KILL,
	BUYING,
	MARKET,
	SELL,
	HEADING
}
