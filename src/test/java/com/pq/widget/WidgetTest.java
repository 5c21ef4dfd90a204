/*
 * Drives WidgetProvider through Robolectric's widget manager. Creating a widget starts
 * GameplayService, and each of the three status lines opens the game screen. Once the service
 * runs, the lines show UiHelper's texts for the current hero. Launcher is registered so that
 * updates sent for the whole provider land on each of its widgets, which is what getViewFor reads.
 * A disable broadcast then stops the service.
 */
package com.pq.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.pq.Host;
import com.pq.R;
import com.pq.game.Player;
import com.pq.service.GameplayService;
import com.pq.ui.PhoneGameplayActivity;
import com.pq.ui.helpers.UiHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.Launcher.class)
public class WidgetTest {
	/** The home screen: an update for the provider reaches each of its widgets. */
	@Implements(AppWidgetManager.class)
	public static class Launcher extends ShadowAppWidgetManager {
		/**
		 * Forwards the provider-wide update to the per-id overload for every id the provider has,
		 * so views fetched with getViewFor show updates sent by ComponentName.
		 */
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	@Test
	public void widgetRunsTheServiceOpensTheGameAndShowsTheHero() throws Exception {
		Player hero = Host.storeHero("阿尔德", true);
		ShadowApplication app = shadowOf(Host.app());
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(Host.app()));
		int id = widgets.createWidget(WidgetProvider.class, R.layout.widget);
		for (int start = 0; start < 2; start++) // onEnabled, then onUpdate
			assertEquals(GameplayService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		int[] lines = {R.id.wg_status1, R.id.wg_status2, R.id.wg_status3};
		for (int line : lines) {
			// Each tap must start the game screen, and getNextStartedActivity pops one launch per
			// tap.
			widgets.getViewFor(id).findViewById(line).performClick();
			assertEquals(PhoneGameplayActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		}

		// After the service starts, the three lines must match UiHelper's texts for the stored
		// hero.
		Host.service().startCommand(0, 1);
		String[] texts = {UiHelper.describePlayer(hero), UiHelper.describeLevel(hero), UiHelper.describeSubtitle(hero)};
		for (int i = 0; i < 3; i++) {
			TextView view = widgets.getViewFor(id).findViewById(lines[i]);
			assertEquals(texts[i], view.getText().toString());
			// Blanking each line makes the later check prove that a new update rewrote it.
			view.setText("");
		}
		// After 2000 ms of service time, the level line is filled in again.
		Host.idle(Duration.ofMillis(2000));
		assertEquals(texts[1], ((TextView) widgets.getViewFor(id).findViewById(lines[1])).getText().toString());

		// The disable broadcast is sent straight to a new provider instance, and it stops the
		// service.
		new WidgetProvider().onReceive(Host.app(), new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertEquals(GameplayService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
	}
}
