/*
 * Robolectric tests that run single Player.tick calls from prepared saves and check the rules each
 * tick applies: experience and levelling, selling at the market, buying gear, quests and plot
 * acts. saved() takes a new hero's toMap as editable lists. build() copies that map, clears the
 * Game queue, swaps in chosen key=value lines and reads the hero back with Player.fromMap, so one
 * saved map can seed several heroes.
 */
package com.pq.game;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pq.Host;
import com.pq.data.Catalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {
	/**
	 * An action line that kills 野兔 (level 0, drop 兔毛); the first test expects the drop to reach
	 * the inventory as 野兔 兔毛.
	 */
	private static final String KILL = "Game:action=KILL;野兔;0;兔毛";

	/** A new hero's saved map, for the tests to edit. */
	static Map<String, List<String>> saved() {
		Map<String, List<String>> m = new HashMap<>();
		for (Object e : Host.newHero("甲").toMap().entrySet())
			m.put((String) ((Map.Entry) e).getKey(), new ArrayList<>((List<String>) ((Map.Entry) e).getValue()));
		return m;
	}

	/** The hero read from m without the prologue queue, each "Entry:key=value" line put in place of its key's. */
	static Player build(Map<String, List<String>> m, String... lines) {
		// Copying every list leaves m untouched for the next build call, and it lets lists the
		// tests set with asList, which are fixed-size, accept removeIf and add.
		Map<String, List<String>> copy = new HashMap<>();
		for (Map.Entry<String, List<String>> e : m.entrySet()) copy.put(e.getKey(), new ArrayList<>(e.getValue()));
		copy.get("Game").removeIf(l -> l.startsWith("queue="));
		for (String line : lines) {
			List<String> list = copy.get(line.substring(0, line.indexOf(':')));
			// The key keeps its '=', so Game:act=1 removes only act= lines and leaves actName=
			// lines alone.
			String value = line.substring(line.indexOf(':') + 1), key = value.substring(0, value.indexOf('=') + 1);
			list.removeIf(l -> l.startsWith(key));
			list.add(value);
		}
		return Player.fromMap(copy);
	}

	private static int gold(Player p) {
		return (Integer) p.getInventory().get("金币");
	}

	private static boolean hasLoot(Player p) {
		// The spaced 的 matches loot names such as 古老 国王 的 戒指 but not drops such as 野兔 兔毛.
		return p.getInventory().keySet().stream().anyMatch(k -> ((String) k).contains(" 的 "));
	}

	private static int filledSlot(Player p) {
		// Returns the only filled equip slot, or -1 when none is filled; a second filled slot
		// fails the assertEquals.
		int slot = -1;
		for (int i = 0; i < EquipNames.SLOT_COUNT; i++)
			if (!p.getEquips().get(i).isEmpty()) { assertEquals(-1, slot); slot = i; }
		return slot;
	}

	@Test
	public void killsGiveExperienceAndAFullBarLevelsUp() {
		Map<String, List<String>> m = saved();
		Player p = build(m, KILL, "Player:currentTaskTime=6000");
		p.tick();
		assertEquals(1, p.getTraits().getLevel());
		assertEquals(6, p.getExpCurrent());
		assertEquals(Integer.valueOf(1), p.getInventory().get("野兔 兔毛"));

		// before is built from the same unedited m, so the stat differences below count only what
		// the level-up added. expProgressCurrent=1200 is the value that makes this kill reach
		// level 2.
		Player before = build(m), q = build(m, KILL, "Player:expProgressCurrent=1200");
		q.tick();
		assertEquals(2, q.getTraits().getLevel());
		int hp = q.getStats().get(6) - before.getStats().get(6), mp = q.getStats().get(7) - before.getStats().get(7);
		assertTrue(hp + " " + mp, hp >= 1 && hp <= 4 && mp >= 2 && mp <= 5);
		assertEquals(before.getStats().total() + 2, q.getStats().total());
		assertEquals("[I]", q.getSpellBook().values().toString());
		assertEquals(2400, q.getExpMax());
		assertEquals(0, q.getExpCurrent());
		assertTrue(q.getDirty());
	}

	@Test
	public void fullPackIsSoldItemByItemAtTheMarket() {
		Map<String, List<String>> m = saved();
		m.put("Stats", asList("1", "10", "10", "10", "10", "10", "10", "10"));
		m.put("Inventory", asList("金币;0", "野兔 兔毛;10", "古老 国王 的 戒指;1"));
		Player p = build(m, "Traits:level=2", "Player:encumProgressCurrent=11", "Player:encumProgressMax=11", "Game:action=EMPTY");
		p.tick();
		assertEquals("去市场上出售战利品 ...", p.getCurrentTask());
		p.tick();
		assertEquals("正在卖  10 个 野兔 兔毛...", p.getCurrentTask());
		// Each sale is paid on the tick after its 正在卖 text appears: gold is still 0 here and
		// reaches 20 one tick later.
		assertEquals(0, gold(p));
		p.tick();
		assertEquals(20, gold(p));
		assertEquals("正在卖  一个 古老 国王 的 戒指...", p.getCurrentTask());
		p.tick();
		int loot = gold(p) - 20;
		assertTrue("" + loot, loot % 2 == 0 && loot >= 2 && loot <= 40);
		assertEquals("[金币]", p.getInventory().keySet().toString());
		assertEquals(0, p.getEncumCurrent());
		assertEquals("回到杀戮地带...", p.getCurrentTask());
	}

	@Test
	public void goldAboveTheShopCostBuysGearNamedToTheHerosLevel() {
		Map<String, Integer> levels = new HashMap<>();
		// Names such as 精制的 and 生锈的 appear in two lists with the same level, so overwriting
		// entries in levels is harmless.
		for (List<Candidate> list : asList(Catalog.WEAPONS, Catalog.SHIELDS, Catalog.ARMORS, Catalog.WEAPON_BONUSES,
				Catalog.ARMOR_BONUSES, Catalog.WEAPON_PENALTIES, Catalog.ARMOR_PENALTIES))
			for (Candidate c : list) levels.put(c.getName(), c.getLevel());
		Map<String, List<String>> m = saved();
		m.put("Inventory", asList("金币;35"));
		Player p = build(m, "Game:action=EMPTY");
		// The unedited hero is level 1, so the cost formula below gives 20+10+5=35, and gold of
		// exactly 35 buys nothing.
		p.tick();
		assertEquals("回到杀戮地带...", p.getCurrentTask());
		for (int level : new int[] { 1, 40 }) {
			int cost = 20 + level * 10 + 5 * level * level;
			// One coin above the cost leaves 1 gold after buying; at level 40 the cost is
			// 20+400+8000=8420, so the hero holds 8421.
			m.put("Inventory", asList("金币;" + (cost + 1)));
			p = build(m, "Traits:level=" + level, "Game:action=EMPTY");
			p.tick();
			assertEquals("讨价还价购买更好的装备...", p.getCurrentTask());
			p.tick();
			assertEquals(1, gold(p));
			int slot = filledSlot(p), sum = 0;
			String name = p.getEquips().get(slot);
			assertEquals(slot > 1 ? name + " " + EquipNames.SLOT_NAMES[slot] : name, p.getEquipStatus());
			// Each word is either a +N/-N adjustment or a catalog name looked up in levels, and
			// the total must equal the hero's level.
			for (String word : name.split(" ")) sum += word.matches("[+-]\\d+") ? Integer.parseInt(word) : levels.get(word);
			assertEquals(name, level, sum);
			assertTrue(name, (slot == 0 ? Catalog.WEAPONS : slot == 1 ? Catalog.SHIELDS : Catalog.ARMORS).stream()
					.anyMatch(c -> name.endsWith(" " + c.getName()) || name.equals(c.getName())));
		}
	}

	@Test
	public void killsInAnActBringQuestsAndDoneQuestsPayOneReward() {
		Map<String, List<String>> m = saved();
		Player p = build(m, KILL);
		p.tick();
		assertTrue(p.getQuests().isEmpty());
		p = build(m, KILL, "Game:act=1", "Game:actName=Act I");
		p.tick();
		assertEquals(1, p.getQuests().size());
		assertTrue(p.getQuestsDone() && p.getDirty());
		assertTrue(p.getQuestMax() >= 50 && p.getQuestMax() < 1050 && p.getQuestCurrent() == 0);
		assertTrue(p.getSpellBook().isEmpty() && filledSlot(p) < 0 && !hasLoot(p));

		List<String> quests = new ArrayList<>();
		for (int i = 0; i < 100; i++) quests.add("任务" + i);
		m.put("Quests", quests);
		Player before = build(m);
		// Starting from 100 quests, the list is expected to stay at 100: 任务0 drops off the front
		// and a generated quest joins the end.
		p = build(m, KILL, "Game:act=1", "Game:actName=Act I", "Player:questProgressCurrent=1");
		p.tick();
		assertEquals(100, p.getQuests().size());
		assertEquals("任务1", p.getQuests().get(0));
		assertFalse(((String) p.getQuests().get(99)).startsWith("任务"));
		// Exactly one of a spell, an equipped item, a loot item or a stat gain may come from the
		// finished quest.
		int rewards = (p.getSpellBook().isEmpty() ? 0 : 1) + (filledSlot(p) < 0 ? 0 : 1) + (hasLoot(p) ? 1 : 0)
				+ p.getStats().total() - before.getStats().total();
		assertEquals(1, rewards);
	}

	@Test
	public void fullPlotBarPlaysASequenceThatOpensTheNextAct() {
		Map<String, List<String>> m = saved();
		m.put("Plot", asList("序章", "Act I"));
		Player p = build(m, KILL, "Game:act=1", "Game:actName=Act I", "Player:plotProgressCurrent=21600", "Player:plotProgressMax=21600");
		p.tick();
		assertFalse(p.getCurrentTask(), p.getCurrentTask().startsWith("对战"));
		// The 20-tick cap makes a sequence that never reaches Act II fail the assert below instead
		// of looping forever.
		for (int i = 0; i < 20 && "Act I".equals(p.getCurrentAct()); i++) p.tick();
		assertEquals("Act II", p.getCurrentAct());
		assertEquals(asList("序章", "Act I", "Act II"), p.getPlot());
		assertEquals("载入 Act II...", p.getCurrentTask());
		assertTrue(p.getPlotAdvanced() && p.getDirty());
		assertEquals(11 * 3600, p.getPlotMax());
		assertEquals(0, p.getPlotCurrent());
		assertTrue(hasLoot(p) && filledSlot(p) >= 0);
	}
}
