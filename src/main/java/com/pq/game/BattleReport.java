/*
 * Holds the running game state beside the hero and converts it to key=value lines and back. The
 * state covers the current task, the act, a queue of pending events, status strings and the quest
 * target. create() starts a new game at act 0 named 序章. fromList starts from the private
 * constructor and lets each saved line overwrite one field, appending queue lines in the order
 * they are read.
 */
package com.pq.game;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 战况，玩家当前的行为、队列和状态文字
 */
public class BattleReport {
	Task action;
	/**
	 * Events waiting to run; toList writes them front to back, and fromList adds them back in that
	 * same order.
	 */
	Queue<FlaggedValue> queue;
	int act;
	String actName;
	int turnCount;
	String equipStatus;
	String spellStatus;
	String statStatus;
	String questName;
	Enemy questEnemy;
	int questEnemyIndex;

	/**
	 * Non-null defaults, so a save with no status line still writes an empty value rather than
	 * null.
	 */
	private BattleReport() {
		action = Task.empty();
		queue = new LinkedList<>();
		equipStatus = "";
		spellStatus = "";
		statStatus = "";
		questName = "";
	}

	public static BattleReport create() {
		BattleReport report = new BattleReport();
		report.act = 0;
		report.actName = "序章";
		return report;
	}

	/**
	 * One key=value line per field and one "queue=" line per queued event, in queue order.
	 */
	public List<String> toList() {
		List<String> lines = new ArrayList<>();
		lines.add("action=" + action.serialize());
		lines.add("act=" + act);
		lines.add("actName=" + actName);
		lines.add("turnCount=" + turnCount);
		lines.add("equipStatus=" + equipStatus);
		lines.add("spellStatus=" + spellStatus);
		lines.add("statStatus=" + statStatus);
		lines.add("questName=" + questName);
		// A missing quest enemy is written as an empty value, which fromList reads back as null.
		lines.add("questEnemy=" + (questEnemy == null ? "" : questEnemy.serialize()));
		lines.add("questEnemyIndex=" + questEnemyIndex);
		for (FlaggedValue v : queue) lines.add("queue=" + v.serialize());
		return lines;
	}

	public static BattleReport fromList(List<String> lines) {
		BattleReport report = new BattleReport();
		for (String line : lines) {
			// The limit keeps an empty value as "".
			String[] kv = line.split("=", 2);
			// A line with no '=', such as the trailing blank line the save test passes, is
			// skipped; unknown keys fall through to default.
			if (kv.length < 2) continue;
			String value = kv[1];
			switch (kv[0]) {
			case "action": report.action = Task.parse(value); break;
			case "act": report.act = Integer.parseInt(value); break;
			case "actName": report.actName = value; break;
			case "turnCount": report.turnCount = Integer.parseInt(value); break;
			case "equipStatus": report.equipStatus = value; break;
			case "spellStatus": report.spellStatus = value; break;
			case "statStatus": report.statStatus = value; break;
			case "questName": report.questName = value; break;
			// Read back through Task.parse, which builds an Enemy from name;level;drop.
			case "questEnemy": report.questEnemy = value.isEmpty() ? null : Task.parse(TaskType.KILL + ";" + value).getTarget(); break;
			case "questEnemyIndex": report.questEnemyIndex = Integer.parseInt(value); break;
			case "queue": report.queue.add(FlaggedValue.parse(value)); break;
			default: break;
			}
		}
		return report;
	}
}
