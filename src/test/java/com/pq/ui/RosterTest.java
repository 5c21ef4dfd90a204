/*
 * Tests PhoneRosterActivity, which shows one CharacterCardView per save inside ph_roster_saves,
 * ordered by save file name. Saves are seeded with Host.storeHero or written raw with GameStorage.
 * Cards are driven through their play view, which makes a hero current and opens the game, and
 * their kill view, which asks a question before deleting. The service field is built per test so
 * the delete tests can see whether the running game was dropped, and zip and openFiles check the
 * effects on disk and on open file handles.
 */
package com.pq.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pq.Host;
import com.pq.R;
import com.pq.data.Catalog;
import com.pq.game.Player;
import com.pq.service.GameplayService;
import com.pq.ui.helpers.UiHelper;
import com.pq.ui.view.CharacterCardView;
import com.pq.util.GameStorage;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RosterTest {
	/**
	 * Created as each test instance is constructed, so every test has its own service controller.
	 */
	private final ServiceController<GameplayService> service = Host.service();

	private static ActivityController<PhoneRosterActivity> roster() {
		return Robolectric.buildActivity(PhoneRosterActivity.class).setup();
	}

	private static CharacterCardView card(ActivityController<PhoneRosterActivity> c, int i) {
		// Card i is the i-th child of the save list, so indexes follow file-name order, not the
		// order the heroes were stored.
		return (CharacterCardView) ((ViewGroup) c.get().findViewById(R.id.ph_roster_saves)).getChildAt(i);
	}

	private static int cards(ActivityController<PhoneRosterActivity> c) {
		return ((ViewGroup) c.get().findViewById(R.id.ph_roster_saves)).getChildCount();
	}

	private static String lines(CharacterCardView card) {
		ViewGroup info = (ViewGroup) card.getPlayView();
		String s = "";
		for (int i = 0; i < info.getChildCount(); i++) s += ((TextView) info.getChildAt(i)).getText() + "|";
		return s;
	}

	private static String started(ActivityController<PhoneRosterActivity> c) {
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Taps the skull of card i and answers the question; returns the message. */
	private static String kill(ActivityController<PhoneRosterActivity> c, int i, int button) {
		// The message is captured before the button click, because the click closes the dialog.
		card(c, i).getKillView().performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(d).getMessage().toString();
		d.getButton(button).performClick();
		Host.idle(Duration.ZERO);
		assertFalse(d.isShowing());
		return message;
	}

	private static File zip(Player p) {
		return new File(Host.app().getFilesDir(), p.getPlayerId() + ".zip");
	}

	/** The files this process holds open now. */
	private static List<String> openFiles() throws Exception {
		List<String> open = new ArrayList<>();
		// Each entry in /proc/self/fd is a link to a file the process holds open, and
		// getCanonicalPath resolves it to that file's path; this relies on Linux's /proc.
		for (File fd : new File("/proc/self/fd").listFiles()) open.add(fd.getCanonicalPath());
		return open;
	}

	@Test
	public void listsOneCardPerSaveInFileNameOrder() throws Exception {
		Player[] heroes = { Host.storeHero("甲", false), Host.storeHero("乙", false), Host.storeHero("丙", false) };
		// Sorting by player id gives the expected card order, because each save file is named id +
		// ".zip".
		Arrays.sort(heroes, (a, b) -> a.getPlayerId().compareTo(b.getPlayerId()));
		ActivityController<PhoneRosterActivity> c = roster();
		assertEquals(3, cards(c));
		// Each card's play view holds the three UiHelper lines, in order, as its children.
		for (int i = 0; i < 3; i++)
			assertEquals(UiHelper.describePlayer(heroes[i]) + "|" + UiHelper.describeLevel(heroes[i]) + "|"
					+ UiHelper.describeSubtitle(heroes[i]) + "|", lines(card(c, i)));
		List<String> open = openFiles();
		// No save zip is left open after the roster has read them.
		for (Player hero : heroes) assertFalse(open.contains(zip(hero).getCanonicalPath()));
		c.stop().destroy();
	}

	@Test
	public void cardFieldsComeFromTheAnnotation() throws Exception {
		// The save holds only an "Annotation" list. status1 appears twice and the card shows the
		// later "一", the order of the keys does not matter, and the unknown "other" line is
		// ignored.
		GameStorage.writeZipFile(Host.app(), "x.zip", Collections.singletonMap("Annotation", Arrays.asList(
				"status2=二", "status1=旧", "other=1", "playerId=p7", "status3=三", "name=米拉", "status1=一")));
		ActivityController<PhoneRosterActivity> c = roster();
		assertEquals("一|二|三|", lines(card(c, 0)));
		card(c, 0).getKillView().performClick();
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The question reads "Terminate <title> 米拉?", where title is any entry of Catalog.TITLES
		// joined into a regex alternation.
		assertTrue(message, message.matches("Terminate (" + String.join("|", Catalog.TITLES) + ") 米拉\\?"));
		card(c, 0).getPlayView().performClick();
		// The current id comes from the annotation's playerId "p7", not from the file name "x".
		assertEquals("p7", GameStorage.getPlayerId(Host.app()));
		c.stop().destroy();
	}

	/**
	 * On an xhdpi screen the title line (child 0) is 1.1 times the middle line's size and the
	 * detail line (child 2) 0.8 times, within 0.01 px.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void cardTitleIsATenthLargerAndDetailAFifthSmallerOnADenseScreen() throws Exception {
		Host.storeHero("甲", false);
		ActivityController<PhoneRosterActivity> c = roster();
		ViewGroup info = (ViewGroup) card(c, 0).getPlayView();
		float plain = ((TextView) info.getChildAt(1)).getTextSize();
		assertEquals(plain * 1.1f, ((TextView) info.getChildAt(0)).getTextSize(), 0.01f);
		assertEquals(plain * 0.8f, ((TextView) info.getChildAt(2)).getTextSize(), 0.01f);
		c.stop().destroy();
	}

	@Test
	public void tappingCardTextPlaysThatHero() throws Exception {
		Player a = Host.storeHero("甲", true), b = Host.storeHero("乙", false);
		ActivityController<PhoneRosterActivity> c = roster();
		// Cards follow id order, so b sits at index 1 when a's id sorts first and at 0 otherwise.
		card(c, a.getPlayerId().compareTo(b.getPlayerId()) < 0 ? 1 : 0).getPlayView().performClick();
		assertEquals(b.getPlayerId(), GameStorage.getPlayerId(Host.app()));
		assertEquals(PhoneGameplayActivity.class.getName(), started(c));
		assertTrue(c.get().isFinishing());
		c.stop().destroy();
	}

	@Test
	public void yesDeletesCurrentHeroAndStopsItsGame() throws Exception {
		Player hero = Host.storeHero("甲", true);
		// startCommand makes the service load the current hero, which the next line checks.
		service.startCommand(0, 1);
		assertNotNull(service.get().getGame());
		ActivityController<PhoneRosterActivity> c = roster();
		String message = kill(c, 0, AlertDialog.BUTTON_POSITIVE);
		assertTrue(message, message.startsWith("Terminate ") && message.endsWith(" 甲?"));
		assertFalse(zip(hero).exists());
		assertEquals(0, cards(c));
		// Deleting the current hero also clears the current id and leaves the service with no
		// game.
		assertNull(GameStorage.getPlayerId(Host.app()));
		assertNull(service.get().getGame());
		c.stop().destroy();
	}

	@Test
	public void noKeepsAllAndYesOnAnotherHeroKeepsTheGame() throws Exception {
		Player a = Host.storeHero("甲", false), b = Host.storeHero("乙", true);
		service.startCommand(0, 1);
		ActivityController<PhoneRosterActivity> c = roster();
		// a's index is worked out by id order, as in the play test.
		int ia = a.getPlayerId().compareTo(b.getPlayerId()) < 0 ? 0 : 1;
		kill(c, ia, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(zip(a).exists());
		assertEquals(2, cards(c));
		// The same index still points at a, because the first answer removed no card.
		kill(c, ia, AlertDialog.BUTTON_POSITIVE);
		assertFalse(zip(a).exists());
		assertTrue(zip(b).exists());
		assertEquals(1, cards(c));
		assertEquals(b.getPlayerId(), GameStorage.getPlayerId(Host.app()));
		// Deleting a hero that is not current leaves b current and its game running.
		assertEquals(b.getPlayerId(), service.get().getGame().getPlayerId());
		c.stop().destroy();
	}

	@Test
	public void newHeroButtonOpensFormAndClosesEmptyRoster() {
		ActivityController<PhoneRosterActivity> c = roster();
		// With no saves, the roster finishes as it opens the form;
		// newHeroButtonKeepsRosterWithCards checks the case with a card.
		c.get().findViewById(R.id.ph_roster_newplayer).performClick();
		assertEquals(PhoneNewPlayerActivity.class.getName(), started(c));
		assertTrue(c.get().isFinishing());
		c.stop().destroy();
	}

	@Test
	public void newHeroButtonKeepsRosterWithCards() throws Exception {
		Host.storeHero("甲", false);
		ActivityController<PhoneRosterActivity> c = roster();
		c.get().findViewById(R.id.ph_roster_newplayer).performClick();
		assertEquals(PhoneNewPlayerActivity.class.getName(), started(c));
		// With a card present, the roster stays open behind the form.
		assertFalse(c.get().isFinishing());
		c.stop().destroy();
	}
}
