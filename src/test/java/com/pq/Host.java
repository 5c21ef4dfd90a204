package com.pq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.pq.data.Catalog;
import com.pq.game.Player;
import com.pq.service.GameplayService;
import com.pq.ui.CharacterBuilder;
import com.pq.util.GameStorage;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** What Android does for the app under test: the service behind bindService, and stored heroes. */
public final class Host {
	private Host() {}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Creates the service and hands its binder to every bindService call. */
	public static ServiceController<GameplayService> service() {
		ServiceController<GameplayService> controller = Robolectric.buildService(GameplayService.class).create();
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), GameplayService.class), controller.get().onBind(null));
		return controller;
	}

	/** A hero built the way the new-hero screen builds one. */
	public static Player newHero(String name) {
		CharacterBuilder builder = new CharacterBuilder();
		builder.registerRace(Catalog.RACES.get(0));
		builder.registerRole(Catalog.ROLES.get(0));
		builder.selectRace(Catalog.RACES.get(0).getName());
		builder.selectRole(Catalog.ROLES.get(0).getName());
		builder.setName(name);
		builder.rerollStats();
		return builder.buildHero();
	}

	/** Saves a new hero and, when current, makes it the stored one. */
	public static Player storeHero(String name, boolean current) throws Exception {
		Player hero = newHero(name);
		GameStorage.writeZipFile(app(), hero.getPlayerId() + ".zip", hero.toMap());
		if (current) GameStorage.savePlayerId(app(), hero.getPlayerId());
		return hero;
	}

	public static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}
}
