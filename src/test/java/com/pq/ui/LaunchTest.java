/*
 * Checks where a launcher start of PhoneGameplayActivity leads. With no current hero saved, it
 * hands over to the roster screen and finishes. With one saved, it stays open and shows that
 * hero's status lines. launcher builds the same MAIN/LAUNCHER intent for both tests.
 */
package com.pq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pq.Host;
import com.pq.R;
import com.pq.game.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(Host.app(), PhoneGameplayActivity.class);
	}

	@Test
	public void withoutHeroHandsOverToRoster() {
		ActivityController<PhoneGameplayActivity> c = Robolectric.buildActivity(PhoneGameplayActivity.class, launcher()).setup();
		// With nothing saved, the screen starts the roster and finishes itself during the launch,
		// so setup alone is enough to see both.
		assertEquals(PhoneRosterActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(c.get().isFinishing());
		c.stop().destroy();
	}

	@Test
	public void withHeroShowsTheHero() throws Exception {
		// The service is set up before the screen is built so the screen has a service to bind to;
		// the 10 ms idle then lets the hero's status reach the views before they are read.
		Host.service();
		Player hero = Host.storeHero("阿尔德", true);
		ActivityController<PhoneGameplayActivity> c = Robolectric.buildActivity(PhoneGameplayActivity.class, launcher()).setup();
		Host.idle(java.time.Duration.ofMillis(10));
		String status = ((TextView) c.get().findViewById(R.id.ph_player_status_1)).getText().toString();
		assertTrue(status, status.startsWith("阿尔德 " + hero.getTraits().getRace()));
		assertEquals("等级 1 " + hero.getTraits().getRole(), ((TextView) c.get().findViewById(R.id.ph_player_status_2)).getText().toString());
		c.stop().destroy();
	}
}
