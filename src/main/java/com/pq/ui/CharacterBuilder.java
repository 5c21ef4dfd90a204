/*
 * Collects the new-character choices: a name, a race and a role looked up among registered
 * NamedStats, and a stack of rolled attribute blocks so earlier rolls can be brought back.
 * buildHero adds the race and role bonuses and two d8-based derived stats to the roll and makes a
 * Player. Race, role and stats must all be set before it is called.
 */
package com.pq.ui;

import com.pq.data.Catalog;
import com.pq.game.CharacterSheet;
import com.pq.game.NamedStats;
import com.pq.game.Player;
import com.pq.game.StatBlock;
import com.pq.util.Dice;
import com.pq.util.GameStorage;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class CharacterBuilder {

	private static final int STAT_COUNT = StatBlock.STAT_COUNT;
	private String name = null;
	private NamedStats race = null, role = null;
	private StatBlock stats = null;
	private Map<String, NamedStats> races, roles;
	private LinkedList<StatBlock> savedStats;

	public CharacterBuilder() {
		races = new HashMap<>(Catalog.RACES.size());
		roles = new HashMap<>(Catalog.ROLES.size());
		savedStats = new LinkedList<>();
	}

	private StatBlock rollStats(final StatBlock baseStats,
			final StatBlock raceStats, final StatBlock roleStats) {
		int[] stats = new int[STAT_COUNT];

		// Sum base, race and role stats
		for (int i = 0; i < 6; i++) {
			stats[i] = baseStats.get(i) + raceStats.get(i) + roleStats.get(i);
		}

		// Derived stats from a d8 roll and the base stats
		stats[6] = Dice.random(8) + (stats[1] / 6)
				+ raceStats.get(6) + roleStats.get(6);

		stats[7] = Dice.random(8) + (stats[3] / 6)
				+ raceStats.get(7) + roleStats.get(7);

		return StatBlock.of(stats);
	}

	public void registerRace(final NamedStats stats) {
		races.put(stats.getName(), stats);
	}

	public void registerRole(final NamedStats stats) {
		roles.put(stats.getName(), stats);
	}

	public void setName(final String value) {
		name = GameStorage.sanitizeValue(value);
		if (name.length() == 0)
			name = "David";
	}

	public void selectRace(final String key) {
		// An unregistered key leaves race null, so buildHero needs a key registered through
		// registerRace.
		race = races.get(key);
	}

	public void selectRole(final String key) {
		role = roles.get(key);
	}

	public void rerollStats() {
		// Save current roll
		if (stats != null)
			savedStats.addFirst(stats);
		// Roll attributes
		int[] rolled = new int[STAT_COUNT];
		for (int i = 0; i < 6; i++) {
			rolled[i] = 3 + Dice.random(6) + Dice.random(6) + Dice.random(6);
		}
		stats = StatBlock.of(rolled);
	}

	public void restoreStats() {
		// The current roll is dropped and the latest saved one popped; callers must check
		// hasSavedStats first, since removeFirst on an empty list throws NoSuchElementException.
		stats = savedStats.removeFirst();
	}

	public boolean hasSavedStats() {
		return savedStats.size() > 0;
	}

	public String[] getStatValues() {
		String[] values = new String[STAT_COUNT];
		for (int i = 0; i < 6; i++)
			values[i] = String.valueOf(stats.get(i));
		return values;
	}

	public String getTotal() {
		return String.valueOf(stats.total());
	}

	/**
	 * Splits the six-attribute total into five bands: up to 45 gives 0, 46 to 53 gives 1, 54 to 72
	 * gives 2, 73 to 80 gives 3, and 81 or more gives 4. A total of 60 passes every test and
	 * returns 2.
	 */
	public int getTotalColorIndex() {
		int total = stats.total();
		if (total >= 81)
			return 4;
		if (total > 72)
			return 3;
		if (total <= 45)
			return 0;
		if (total < 54)
			return 1;
		return 2;
	}

	public Player buildHero() {
		return Player.create(CharacterSheet.create(name, race.getName(),
				role.getName()),
				rollStats(stats, race.getStats(), role.getStats()));
	}

}
