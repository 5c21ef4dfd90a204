/*
 * Robolectric tests of the service playing a hero on the main looper. Host.service() binds the
 * service and Host.idle advances the looper clock. The tests check the hero's progress, the save
 * file, and resuming after the service is destroyed.
 */
package com.pq.service;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pq.Host;
import com.pq.game.Player;
import com.pq.util.GameStorage;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class GameplayServiceTest {
	@Test
	public void heroPlaysByItself() {
		GameplayService service = Host.service().get();
		Player hero = Host.newHero("阿尔德");
		service.startGame(hero);
		// Thirty simulated seconds are expected to carry a new hero out of 序章 and into Act I.
		Host.idle(Duration.ofSeconds(30));
		assertEquals("Act I", hero.getCurrentAct());
		assertEquals(asList("序章", "Act I"), hero.getPlot());
		Host.idle(Duration.ofHours(2));
		assertSame(hero, service.getGame());
		assertTrue(hero.getTraits().getLevel() > 1);
		assertFalse(hero.getSpellBook().isEmpty());
		assertFalse(hero.getQuests().isEmpty());
		assertTrue(hero.getInventory().size() > 1 || (Integer) hero.getInventory().get("金币") > 0);
	}

	@Test
	public void savesTheHeroAndResumesWhereItWas() throws Exception {
		ServiceController<GameplayService> first = Host.service();
		Player hero = Host.newHero("贝拉");
		GameStorage.savePlayerId(Host.app(), hero.getPlayerId());
		first.get().startGame(hero);
		Host.idle(Duration.ofSeconds(30));
		assertEquals(asList("序章", "Act I"), awaitSave(hero.getPlayerId()).get("Plot"));
		Host.idle(Duration.ofHours(1));
		first.destroy();
		Map<?, ?> left = hero.toMap();
		// A second service, given a start command, is expected to load the hero whose id
		// savePlayerId stored, in the state it had at destroy.
		Player resumed = Host.service().startCommand(0, 1).get().getGame();
		assertEquals(left, resumed.toMap());
		Host.idle(Duration.ofMinutes(10));
		assertTrue(turns(resumed) > turns(hero));
	}

	/** The save written off the turn thread, once it is there. */
	private static Map<?, ?> awaitSave(String id) throws Exception {
		File file = new File(Host.app().getFilesDir(), id + ".zip");
		// Waits at most 1000 × 10 ms, ten seconds, for the file to appear before reading it.
		for (int i = 0; i < 1000 && !file.exists(); i++) Thread.sleep(10);
		// Holding GameplayService.LOCK while reading keeps the read from overlapping any code that
		// synchronizes on the same lock.
		synchronized (GameplayService.LOCK) {
			return GameStorage.readZipFile(Host.app(), file.getName());
		}
	}

	private static int turns(Player p) {
		// substring(10) skips turnCount=, which is ten characters long.
		for (String line : (List<String>) p.toMap().get("Game"))
			if (line.startsWith("turnCount=")) return Integer.parseInt(line.substring(10));
		throw new AssertionError();
	}
}
