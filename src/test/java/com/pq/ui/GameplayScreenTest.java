/*
 * Exercises the main game screen under Robolectric against the game service that Host supplies.
 * Each test saves a hero with GameStorage and marks it current, launches PhoneGameplayActivity
 * through open, then moves the clock with turn so the service plays turns and the screen redraws.
 * Assertions read views, the service's live Player, and the dialogs and activities the screen
 * starts. The fields service and screen hold the controllers from the latest open, and turn, text,
 * bar and close all read them, so open must run first in every test. The dialog tests count turns
 * to check that each question is asked once.
 */
package com.pq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TextView;

import com.pq.Host;
import com.pq.R;
import com.pq.game.Player;
import com.pq.service.GameplayService;
import com.pq.ui.view.TextProgressBar;
import com.pq.util.GameStorage;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Registers RealTabHost and RealTabSpec as the shadows for TabHost and its TabSpec in every test
 * of the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameplayScreenTest.RealTabHost.class, GameplayScreenTest.RealTabSpec.class})
public class GameplayScreenTest {
	// Declares no @Implementation methods, so the framework's own TabHost code answers calls in
	// place of a stock shadow.
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {}

	// Same for TabHost.TabSpec: no @Implementation methods, so the real TabSpec code runs.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {}

	private ServiceController<GameplayService> service;
	private ActivityController<PhoneGameplayActivity> screen;

	@After
	public void close() {
		// screen stays null when open fails before building the activity, and the guard keeps
		// teardown from masking that failure.
		if (screen != null) screen.pause().stop().destroy();
	}

	/** Stores the hero, then opens the game screen from the launcher with the service bound. */
	private PhoneGameplayActivity open(Player hero) throws Exception {
		// Save files are named playerId + ".zip", and savePlayerId then makes this hero the one
		// the launched screen loads.
		GameStorage.writeZipFile(Host.app(), hero.getPlayerId() + ".zip", hero.toMap());
		GameStorage.savePlayerId(Host.app(), hero.getPlayerId());
		service = Host.service();
		screen = Robolectric.buildActivity(PhoneGameplayActivity.class,
				new Intent(Intent.ACTION_MAIN).setClass(Host.app(), PhoneGameplayActivity.class)).setup();
		// Ten milliseconds of simulated time let work posted while the screen binds to the service
		// run before any view is read.
		Host.idle(Duration.ofMillis(10));
		return screen.get();
	}

	/** Runs exactly one turn of the service. */
	private void turn() {
		// Idles for the current task's time, read fresh on each call, so every step follows
		// whatever task the service is on.
		Host.idle(Duration.ofMillis(service.get().getGame().getTaskTime()));
	}

	private String text(int id) {
		return ((TextView) screen.get().findViewById(id)).getText().toString();
	}

	private TextProgressBar bar(int id) {
		return (TextProgressBar) screen.get().findViewById(id);
	}

	@Test
	public void showsTheHeroRedrawsOnATurnAndReopensOnTheLastTab() throws Exception {
		Player hero = Host.newHero("阿尔德");
		TabHost tabs = open(hero).findViewById(android.R.id.tabhost);
		// The tab host is expected to hold six tabs.
		assertEquals(6, tabs.getTabWidget().getChildCount());
		assertTrue(text(R.id.ph_player_status_1).startsWith("阿尔德 " + hero.getTraits().getRace()));
		assertEquals("等级 1 " + hero.getTraits().getRole(), text(R.id.ph_player_status_2));
		assertTrue(text(R.id.ph_player_status_3).endsWith(hero.getStatStatus()));
		assertEquals(hero.getExpMax(), bar(R.id.ph_level_bar).getMax());
		assertEquals(hero.getEncumMax(), bar(R.id.ph_encum_bar).getMax());
		assertEquals(hero.getQuestMax(), bar(R.id.ph_quests_bar).getMax());
		assertEquals(0, bar(R.id.ph_plot_bar).getProgress());
		assertEquals("载入中....", text(R.id.ph_task_text));
		// Before any turn the task line shows the loading text, and the task bar's maximum is
		// 2000.
		assertEquals(2000, bar(R.id.ph_task_bar).getMax());

		turn();
		Player now = service.get().getGame();
		assertNotEquals("载入中....", text(R.id.ph_task_text));
		assertEquals(now.getCurrentTask(), text(R.id.ph_task_text));
		assertEquals(now.getTaskTime(), bar(R.id.ph_task_bar).getMax());
		// After one turn the plot bar has advanced to 2.
		assertEquals(2, bar(R.id.ph_plot_bar).getProgress());

		tabs.setCurrentTab(4);
		// The state goes into a throwaway Bundle that is not passed on. open builds a new
		// controller with setup(), which creates the activity with no saved state, so tab 4 must
		// come back from state kept outside the activity; the second open also rewrites the save
		// from the unchanged hero object.
		screen.pause().stop().saveInstanceState(new Bundle()).destroy();
		open(hero);
		assertEquals(4, ((TabHost) screen.get().findViewById(android.R.id.tabhost)).getCurrentTab());
	}

	@Test
	public void menuOpensRosterSpeedUpAboutAndExits() throws Exception {
		PhoneGameplayActivity a = open(Host.newHero("贝拉"));
		// Inflating the menu into a RoboMenu first lets clickMenuItem find the item ids.
		a.onCreateOptionsMenu(new RoboMenu(a));
		ShadowActivity shadow = shadowOf(a);
		shadow.clickMenuItem(R.id.menu_roster);
		// getNextStartedActivity pops the queue, so each check sees only the launch from the click
		// just before it.
		assertEquals(PhoneRosterActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		shadow.clickMenuItem(R.id.menu_acc);
		assertEquals(AccActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		shadow.clickMenuItem(R.id.menu_about);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadow.clickMenuItem(R.id.menu_exit);
		// Exit both stops the service and finishes the screen.
		assertEquals(GameplayService.class.getName(),
				shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	/** The latest dialog asks the question; the button answers it and closes it. */
	private AlertDialog answer(String question, int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(d).getMessage().toString());
		d.getButton(button).performClick();
		// Idling zero time lets anything the click posted run before the dialog is checked as
		// closed.
		Host.idle(Duration.ZERO);
		assertFalse(d.isShowing());
		return d;
	}

	@Test
	public void idleScreenAsksOnceAfterAThousandTurns() throws Exception {
		open(Host.newHero("凯"));
		for (int i = 0; i < 1000; i++) turn();
		// A thousand turns alone raise no question.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Two more turns, 1002 in all, bring up the idle question.
		turn();
		turn();
		AlertDialog d = answer("是否提升游戏速度？", AlertDialog.BUTTON_NEGATIVE);
		// Declining starts no activity.
		assertNull(shadowOf(screen.get()).getNextStartedActivity());
		for (int i = 0; i < 5; i++) turn();
		// The same dialog object is still the latest after five more turns, which shows that no
		// second question was raised.
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void boostEndAsksOnceAndOkOpensSpeedUp() throws Exception {
		Player hero = Host.newHero("黛");
		// addAccCount(4, 2) gives a boost that, as the following checks show, lasts through the
		// first turn and ends on the second.
		hero.addAccCount(4, 2);
		open(hero);
		turn();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The second turn ends the boost and brings up the question, and agreeing opens the
		// speed-up screen.
		turn();
		AlertDialog d = answer("加速时间已结束是否继续加速？", AlertDialog.BUTTON_POSITIVE);
		assertEquals(AccActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
		for (int i = 0; i < 5; i++) turn();
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void boostEndedWhileAwayAsksOnReturn() throws Exception {
		Player hero = Host.newHero("伊芙");
		hero.addAccCount(4, 1);
		open(hero);
		// The screen is paused and stopped before the boost's only turn, so the boost ends while
		// the screen is hidden, and no dialog appears then.
		screen.pause().stop();
		turn();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Bringing the screen back and idling 10 ms shows the question that was held back.
		screen.restart().resume();
		Host.idle(Duration.ofMillis(10));
		answer("加速时间已结束是否继续加速？", AlertDialog.BUTTON_NEGATIVE);
	}
}
