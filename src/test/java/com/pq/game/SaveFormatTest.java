/*
 * Checks that saves survive a round trip, in four cases. A whole hero goes through a zip file and
 * back. A write to a full device must fail. Single task, battle and inventory lines with empty or
 * missing parts must read back correctly.
 */
package com.pq.game;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import com.pq.Host;
import com.pq.util.GameStorage;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveFormatTest {
	@Test
	public void savedHeroReadsBackEveryEntry() throws Exception {
		Player fresh = Host.newHero("己");
		assertTrue(fresh.getQuests().isEmpty() && fresh.getSpellBook().isEmpty() && String.join("", fresh.getEquips()).isEmpty());
		Map<String, List<String>> m = PlayerRulesTest.saved();
		m.put("Equips", asList("", "圆盾", "", "", "", "", "", "", "", ""));
		m.put("SpellBook", asList("火花;3", "治疗轻伤;1"));
		m.put("Quests", asList("剿灭 这些 野狼", "交付 信件"));
		m.put("Inventory", asList("金币;12", "古老 国王 的 戒指;2"));
		// These edits give the played hero non-empty entries plus a generated-loot drop, a quest
		// enemy and a queued event. The round trip therefore covers lines that the fresh hero
		// lacks.
		Player played = PlayerRulesTest.build(m, "Game:action=KILL;神秘的 阿尔德人类;4;*", "Game:questEnemy=野狼;6;狼皮",
				"Game:questEnemyIndex=10", "Game:queue=你醒在一个友好的地方，但道路正在等待;2;true", "Traits:level=7");
		for (Player p : asList(fresh, played)) {
			GameStorage.writeZipFile(Host.app(), "hero.zip", p.toMap());
			assertEquals(p.toMap(), Player.fromMap(GameStorage.readZipFile(Host.app(), "hero.zip")).toMap());
		}
	}

	@Test(expected = IOException.class)
	public void aSaveThatCannotBeFlushedOnAFullDiskFails() throws Exception {
		ContextWrapper fullDisk = new ContextWrapper(Host.app()) {
			@Override
			public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
				// /dev/full accepts the open but fails every write with no space left, so
				// writeZipFile must surface an IOException.
				return new FileOutputStream("/dev/full");
			}
		};
		GameStorage.writeZipFile(fullDisk, "hero.zip", Collections.singletonMap("Annotation", asList("name=己")));
	}

	@Test
	public void savedLinesReadBackEveryTaskAndEmptyOrMissingValues() {
		for (Task t : asList(Task.empty(), Task.buying(), Task.market(), Task.sell(), Task.heading(), Task.kill(new Enemy("野狼", 6, "狼皮"))))
			assertEquals(t.serialize(), Task.parse(t.serialize()).serialize());
		// The lines mix a present value, an empty value, an empty questEnemy that must read as
		// null, and a blank line that must be skipped; keys left out keep their defaults.
		BattleReport r = BattleReport.fromList(asList("action=SELL", "act=2", "equipStatus=", "questEnemy=", ""));
		assertTrue(r.action.isSell());
		assertEquals(2, r.act);
		assertEquals("", r.equipStatus);
		assertNull(r.questEnemy);
		assertTrue(r.queue.isEmpty());
		assertEquals(asList("金币;7", "古老 国王 的 戒指;2"), Inventory.fromList(asList("金币;7", "", "古老 国王 的 戒指;2")).toList());
	}
}
