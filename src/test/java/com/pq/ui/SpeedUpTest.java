/*
 * Follows a boost from the speed-up screen into the game. Two taps on the ad bar reveal a start
 * button, which launches the game screen and finishes AccActivity. The intent it started is then
 * used to build PhoneGameplayActivity. The service's hero is checked for the boost, the faster
 * task time and the status line, and again after the screen returns from the background.
 */
package com.pq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.pq.Host;
import com.pq.R;
import com.pq.game.Player;
import com.pq.service.GameplayService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SpeedUpTest {
	@Test
	public void twoAdTapsOpenTheGameWithTheBoost() throws Exception {
		ServiceController<GameplayService> service = Host.service();
		Host.storeHero("凯", true);
		ActivityController<AccActivity> acc = Robolectric.buildActivity(AccActivity.class).setup();
		AccActivity a = acc.get();
		a.findViewById(R.id.adsMogoView).performClick();
		// The first tap only changes the prompt text; no start button exists yet.
		assertEquals("请再点击一次广告条！\n即可弹出加速按钮", ((TextView) a.findViewById(R.id.textView1)).getText().toString());
		// The start button is added at run time with the fixed view id 2000, so a null here proves
		// it is absent before the second tap.
		assertNull(a.findViewById(2000));
		a.findViewById(R.id.adsMogoView).performClick();
		Button start = a.findViewById(2000);
		assertEquals("点击开始加速游戏", start.getText().toString());
		start.performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(PhoneGameplayActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(a.isFinishing());
		acc.pause().stop().destroy();

		// Building the screen from the exact intent AccActivity started carries whatever it set on
		// that intent into the game.
		ActivityController<PhoneGameplayActivity> game = Robolectric.buildActivity(PhoneGameplayActivity.class, intent).setup();
		// The 10 ms idle lets the screen's posted work run before the hero is read from the
		// service.
		Host.idle(Duration.ofMillis(10));
		Player hero = service.get().getGame();
		assertEquals(4000, hero.getAccCount());
		// While the boost runs, the task time is a quarter of 2000, which is 500 ms.
		assertEquals(2000 / 4, hero.getTaskTime());
		Host.idle(Duration.ofMillis(2000));
		String status = ((TextView) game.get().findViewById(R.id.ph_player_status_1)).getText().toString();
		// After 2000 ms of play, the status line carries the boost text.
		assertTrue(status, status.contains("游戏加速中"));
		game.pause().stop().restart().resume();
		Host.idle(Duration.ofMillis(10));
		assertEquals(3999, hero.getAccCount()); // the boost is given once, not on every return
		game.pause().stop().destroy();
	}
}
