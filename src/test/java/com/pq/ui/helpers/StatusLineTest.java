/*
 * Checks two UiHelper text lines against live Player objects. describePlayer adds a boost suffix
 * only while the boost lasts. describeSubtitle joins equipment, spell and stat status with " / "
 * and leaves out the spell part when it is empty.
 */
package com.pq.ui.helpers;

import static org.junit.Assert.assertEquals;

import com.pq.Host;
import com.pq.game.Player;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusLineTest {
	@Test
	public void firstLineNamesTheBoostOnlyWhileItLasts() {
		Player hero = Host.newHero("阿尔德");
		String plain = "阿尔德 " + hero.getTraits().getRace() + " (序章)";
		assertEquals(plain, UiHelper.describePlayer(hero));
		// addAccCount(4, 1) starts a boost that one tick uses up, so the suffix shows now and is
		// gone after the tick.
		hero.addAccCount(4, 1);
		assertEquals(plain + "    游戏加速中", UiHelper.describePlayer(hero));
		hero.tick();
		assertEquals(plain, UiHelper.describePlayer(hero));
	}

	@Test
	public void subtitleSkipsAnEmptySpellStatus() {
		Player hero = Host.newHero("贝拉");
		assertEquals(hero.getEquipStatus() + " / " + hero.getStatStatus(), UiHelper.describeSubtitle(hero));
		// A new hero has an empty spell status, so the save map is edited: the "Game" line
		// starting "spellStatus=" is swapped, and fromMap builds a caster from the edited map.
		Map save = hero.toMap();
		List<String> game = (List<String>) save.get("Game");
		game.replaceAll(line -> line.startsWith("spellStatus=") ? "spellStatus=火球 II" : line);
		Player caster = Player.fromMap(save);
		assertEquals(caster.getEquipStatus() + " / 火球 II / " + caster.getStatStatus(), UiHelper.describeSubtitle(caster));
	}
}
