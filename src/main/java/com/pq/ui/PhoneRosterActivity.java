/*
 * Lists saved heroes as cards and lets the player resume one, create a new one or delete one.
 * loadSaves reads an "Annotation" entry from each stored zip, parses its key=value lines into a
 * RosterEntry and fills four maps. Two hold cards and names by player id, and two map each card's
 * play and kill views to its player id for the click listeners. The activity is bound to
 * GameplayService between onStart and onStop, so deleting the current hero can stop the running
 * game.
 */
package com.pq.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pq.R;
import com.pq.data.Catalog;
import com.pq.service.GameplayService;
import com.pq.ui.view.CharacterCardView;
import com.pq.util.GameStorage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PhoneRosterActivity extends Activity {

	static final String TAG = PhoneRosterActivity.class.getCanonicalName();
	private Map<String, CharacterCardView> savedViews;
	private Map<String, String> playerNames;
	/**
	 * The WeakHashMap keys hold the card views weakly, so an entry can vanish once nothing else
	 * references its view.
	 */
	Map<View, String> playViews, killViews;
	GameplayService gameplayService;
	/**
	 * deleteSelected and buildConfirmDialog read this, so it must hold a player id before either
	 * runs.
	 */
	String selectedId;
	volatile boolean serviceBound = false;
	private final ServiceConnection serviceConnection = new RosterServiceConnection(
			this);

	private RosterEntry parseSave(final List<String> data) {
		RosterEntry entry = new RosterEntry();
		for (Iterator<String> it = data.iterator(); it.hasNext();) {
			// Keys other than the five below are ignored; a line "name=Hero" sets entry.name to
			// "Hero".
			String[] parts = it.next().split("=");
			if ("playerId".equals(parts[0])) {
				entry.playerId = parts[1];
			} else if ("status1".equals(parts[0])) {
				entry.title = parts[1];
			} else if ("status2".equals(parts[0])) {
				entry.subtitle = parts[1];
			} else if ("status3".equals(parts[0])) {
				entry.detail = parts[1];
			} else if ("name".equals(parts[0])) {
				entry.name = parts[1];
			}
		}
		return entry;
	}

	private void removeSaveView(final String playerId) {
		CharacterCardView view = savedViews.get(playerId);
		playViews.remove(view.getPlayView());
		killViews.remove(view.getKillView());
		savedViews.remove(playerId);
		// All four maps are cleared together; they are keyed by the player id or by its card's
		// views.
		playerNames.remove(playerId);
		((ViewGroup) view.getParent()).removeView(view);
	}

	private void loadSaves() {
		String zipEntry = "Annotation";
		String[] files = GameStorage.listZipFiles(this);
		// Cards are added in this loop's order, so sorting shows them in file-name order.
		Arrays.sort(files);
		Map<String, List<String>> data = GameStorage.readZipEntries(this,
				files, zipEntry);
		ViewGroup saves = (ViewGroup) findViewById(R.id.ph_roster_saves);
		playViews = new WeakHashMap<>(files.length);
		killViews = new WeakHashMap<>(files.length);
		savedViews = new HashMap<>(files.length);
		playerNames = new HashMap<>(files.length);
		RosterPlayClickListener playListener = new RosterPlayClickListener(this);
		RosterKillClickListener killListener = new RosterKillClickListener(this);

		for (String filename : files) {
			CharacterCardView c = new CharacterCardView(this);
			RosterEntry e = parseSave(data.get(filename));
			c.setLines(e.title, e.subtitle, e.detail);
			playViews.put(c.getPlayView(), e.playerId);
			killViews.put(c.getKillView(), e.playerId);
			// Keyed by playerId, so two saves with the same playerId share one entry, and the later
			// card wins.
			savedViews.put(e.playerId, c);
			playerNames.put(e.playerId, e.name);
			c.getPlayView().setOnClickListener(playListener);
			c.getKillView().setOnClickListener(killListener);
			saves.addView(c);
		}
	}

	final void startGame(final String playerId) {
		GameStorage.savePlayerId(this, playerId);
		Intent intent = new Intent(this, PhoneGameplayActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	final void openNewPlayer() {
		Intent newIntent = new Intent(this, PhoneNewPlayerActivity.class);
		// With no saves the roster finishes before the new-player screen opens, so backing out of
		// that screen does not return to an empty roster.
		if (playerNames.isEmpty())
			finish();
		startActivity(newIntent);
	}

	final void deleteSelected() {
		String current = GameStorage.getPlayerId(this);
		// Deleting the hero stored as current clears the stored id and stops the game first, which
		// goes through the bound service.
		if (selectedId.equals(current)) {
			GameStorage.savePlayerId(this, null);
			gameplayService.stopGame();
		}
		// The file name follows the playerId + ".zip" pattern that new heroes are saved under.
		GameStorage.deleteFile(this, selectedId + ".zip");
		removeSaveView(selectedId);
	}

	final AlertDialog buildConfirmDialog() {
		String name = playerNames.get(selectedId);
		// A save with no name line is shown as "Hero".
		if (name == null)
			name = "Hero";
		String message = "Terminate " + Catalog.TITLES.pickRandom() + " " + name
				+ "?";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setPositiveButton("Yes",
				new RosterConfirmListener(this)).setNegativeButton("No",
				new RosterCancelListener(this));
		return builder.create();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ph_roster);
		findViewById(R.id.ph_roster_newplayer).setOnClickListener(
				new RosterNewPlayerListener(this));
		loadSaves();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Bind to GameplayService
		Intent intent = new Intent(this, GameplayService.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		// Unbind from the service; onStart always binds, so this also runs before the connection
		// is reported or after it was lost.
		unbindService(serviceConnection);
		serviceBound = false;
		super.onStop();
	}
}
