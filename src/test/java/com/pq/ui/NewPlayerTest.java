/*
 * Walks the four-step hero form in PhoneNewPlayerActivity: name, race, role and stat rolls. Each
 * step is a container listed in STEPS, and the next and back buttons move between them. Each test
 * instance builds its own activity in the field c, and the @After method destroys it, so no state
 * carries between tests. rolls renders the six rolled values and their total as one string, used
 * both to compare snapshots and to parse numbers. finish drives the form to the end and reloads
 * the saved hero from its zip.
 */
package com.pq.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pq.Host;
import com.pq.R;
import com.pq.data.Catalog;
import com.pq.game.Player;
import com.pq.util.GameStorage;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewPlayerTest {
	private static final int[] STEPS = { R.id.ph_np_name_view, R.id.ph_np_race_view, R.id.ph_np_role_view, R.id.ph_np_roll_view };
	/**
	 * JUnit makes a new instance for each test method, so this initializer gives every test a
	 * fresh, fully set-up form.
	 */
	private final ActivityController<PhoneNewPlayerActivity> c = Robolectric.buildActivity(PhoneNewPlayerActivity.class).setup();

	@After
	public void stop() {
		c.stop().destroy();
	}

	private View view(int id) {
		return c.get().findViewById(id);
	}

	private void click(int id) {
		view(id).performClick();
	}

	/** The value column of a StatView. */
	private static TextView value(View statView) {
		// Takes the third child as the value, which holds only while a StatView lays out its value
		// at index 2.
		return (TextView) ((ViewGroup) statView).getChildAt(2);
	}

	private String rolls() {
		ViewGroup group = (ViewGroup) view(R.id.ph_np_roll_group);
		String s = "";
		// Each value is followed by a space and the total follows "= ". Six rolls give, for
		// example, "10 12 9 14 11 13 = 69", and split(" ") yields the rolls at 0 to 5, "=" at 6
		// and the total at 7.
		for (int i = 0; i < group.getChildCount(); i++) s += value(group.getChildAt(i)).getText() + " ";
		return s + "= " + value(view(R.id.ph_np_total)).getText();
	}

	private void assertStep(int step) {
		for (int i = 0; i < 4; i++) assertEquals(i == step ? View.VISIBLE : View.GONE, view(STEPS[i]).getVisibility());
		// On the first step Back is INVISIBLE rather than GONE, so it keeps its place in the
		// layout.
		assertEquals(step == 0 ? View.INVISIBLE : View.VISIBLE, view(R.id.ph_np_back).getVisibility());
		// The label is trimmed before comparing, so spaces around it do not matter.
		assertEquals(step == 3 ? "启程!" : "下一项", ((Button) view(R.id.ph_np_next)).getText().toString().trim());
	}

	private void pick(int groupId, int index) {
		((ViewGroup) view(groupId)).getChildAt(index).performClick();
	}

	/** Goes through the last step and reads back the hero it saved. */
	private Player finish() throws Exception {
		while (view(R.id.ph_np_roll_view).getVisibility() != View.VISIBLE) click(R.id.ph_np_next);
		// The loop above presses Next until the roll step shows, from any earlier step; this last
		// press saves the hero and starts the game screen.
		click(R.id.ph_np_next);
		// The id is read only after that press, because the press is what stores the new hero's
		// id.
		String id = GameStorage.getPlayerId(Host.app());
		assertEquals(PhoneGameplayActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(c.get().isFinishing());
		// Reading the zip back checks what reached storage, not the form's own state.
		return Player.fromMap(GameStorage.readZipFile(Host.app(), id + ".zip"));
	}

	private void typeName(String name) {
		EditText field = (EditText) view(R.id.ph_np_name_field);
		field.requestFocus();
		field.setText(name);
	}

	@Test
	public void fourStepsSaveTheHeroAndOpenTheGame() throws Exception {
		assertStep(0);
		typeName("露娜");
		click(R.id.ph_np_next);
		assertStep(1);
		// The race and role groups each hold one option per catalog entry.
		assertEquals(Catalog.RACES.size(), ((ViewGroup) view(R.id.ph_np_race_group)).getChildCount());
		assertEquals(Catalog.ROLES.size(), ((ViewGroup) view(R.id.ph_np_role_group)).getChildCount());
		pick(R.id.ph_np_race_group, 2);
		click(R.id.ph_np_next);
		assertStep(2);
		pick(R.id.ph_np_role_group, 1);
		click(R.id.ph_np_next);
		assertStep(3);
		String[] shown = rolls().split(" ");
		int sum = 0;
		for (int i = 0; i < 6; i++) sum += Integer.parseInt(shown[i]);
		assertEquals(String.valueOf(sum), shown[7]);
		Player hero = finish();
		assertEquals("露娜", hero.getTraits().getName());
		assertEquals(Catalog.RACES.get(2).getName(), hero.getTraits().getRace());
		assertEquals(Catalog.ROLES.get(1).getName(), hero.getTraits().getRole());
		// The saved total is the rolled sum plus the chosen race's and role's stat bonuses; for
		// example, rolls summing 69 with bonuses 2 and 3 must give 74.
		int bonus = Catalog.RACES.get(2).getStats().total() + Catalog.ROLES.get(1).getStats().total();
		assertEquals(sum + bonus, hero.getStats().total());
	}

	@Test
	public void emptyNameBecomesDavid() throws Exception {
		typeName("  ");
		// A name of only spaces is saved as "David".
		assertEquals("David", finish().getTraits().getName());
	}

	@Test
	public void randomNameButtonNamesTheHero() throws Exception {
		typeName("露娜");
		click(R.id.ph_np_random_name);
		String name = ((EditText) view(R.id.ph_np_name_field)).getText().toString();
		// The random-name button must replace the typed name, and the saved hero takes whatever
		// name is in the field.
		assertNotEquals("露娜", name);
		assertEquals(name, finish().getTraits().getName());
	}

	@Test
	public void unrollWalksBackThroughRolls() {
		View unroll = view(R.id.ph_np_unroll);
		// Unroll starts disabled because there is no earlier roll. The trace is first, roll,
		// second, roll, third; then two unrolls return second and then first, and the button
		// disables again at the first roll.
		assertFalse(unroll.isEnabled());
		String first = rolls();
		click(R.id.ph_np_roll);
		String second = rolls();
		click(R.id.ph_np_roll);
		assertTrue(unroll.isEnabled());
		click(R.id.ph_np_unroll);
		assertEquals(second, rolls());
		assertTrue(unroll.isEnabled());
		click(R.id.ph_np_unroll);
		assertEquals(first, rolls());
		assertFalse(unroll.isEnabled());
	}

	@Test
	public void totalColourBandsChangeAtTheirEdges() {
		Map<Integer, Integer> expected = new HashMap<>(), seen = new HashMap<>();
		// Each pair of neighbouring totals straddles a colour edge: 45/46 switch from grey to
		// 0xFFE7E7E7, 53/54 to white, 72/73 to yellow and 80/81 to red.
		int[] totals = { 45, 46, 53, 54, 72, 73, 80, 81 };
		int[] colours = { Color.GRAY, 0xFFE7E7E7, 0xFFE7E7E7, Color.WHITE, Color.WHITE, Color.YELLOW, Color.YELLOW, Color.RED };
		for (int i = 0; i < totals.length; i++) expected.put(totals[i], colours[i]);
		TextView total = value(view(R.id.ph_np_total));
		// Rolls until every watched total has shown up or 200000 rolls pass. The map comparison
		// then fails both when a total never appeared and when its colour is wrong.
		for (int n = 0; n < 200000 && seen.size() < totals.length; n++) {
			click(R.id.ph_np_roll);
			Integer t = Integer.valueOf(total.getText().toString());
			// A total seen again overwrites its earlier colour, so the map keeps the latest one.
			if (expected.containsKey(t)) seen.put(t, ((ColorDrawable) total.getBackground()).getColor());
		}
		assertEquals(expected, seen);
	}

	@Test
	public void stepButtonsAtBothEnds() {
		// Three Next presses from the name step reach the roll step, with no name typed.
		for (int i = 0; i < 3; i++) click(R.id.ph_np_next);
		click(R.id.ph_np_back);
		assertStep(2);
		// The system back behaves like the Back button until the first step, where it finishes the
		// activity instead.
		c.get().onBackPressed();
		assertStep(1);
		click(R.id.ph_np_back);
		assertStep(0);
		assertFalse(c.get().isFinishing());
		c.get().onBackPressed();
		assertTrue(c.get().isFinishing());
	}
}
