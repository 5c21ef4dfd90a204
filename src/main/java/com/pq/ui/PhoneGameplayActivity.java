/*
 * Runs the main game screen: six status tabs, a progress-bar task and a menu for roster, speed
 * boost, about and exit. onStart sends the player to the roster when no player id is stored.
 * Otherwise it starts and binds GameplayService, whose turns arrive in onTurn and are drawn by
 * PlayerStatusUpdater on the UI thread. onTurn can also offer the boost screen through a confirm
 * dialog, and a launch with the "acc" extra sets speedBoost. The chosen tab is kept in GameStorage
 * across restarts.
 */
package com.pq.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.pq.R;
import com.pq.game.Player;
import com.pq.service.GameTurnListener;
import com.pq.service.GameplayService;
import com.pq.ui.helpers.ProgressTask;
import com.pq.ui.helpers.UiHelper;
import com.pq.util.GameStorage;

public class PhoneGameplayActivity extends Activity implements GameTurnListener {

	static final String TAG = PhoneGameplayActivity.class.getCanonicalName();
	private static int ACC_DURATION = 4000;
	String playerId;
	GameplayService gameplayService;
	private TabHost tabHost;
	/**
	 * GameplayServiceConnection sets this when the bind completes; until then onTurn and quitGame
	 * leave the service alone.
	 */
	volatile boolean serviceBound = false;
	private ProgressTask taskBar;
	private boolean promptShown = false;
	/**
	 * promptPending lets the idle-time offer appear at most once per activity instance; idleTicks
	 * counts the turns that lead up to it.
	 */
	private boolean promptPending = true;
	private int idleTicks = 0;
	int speedBoost = 0;
	private final ServiceConnection serviceConnection = new GameplayServiceConnection(
			this);

	final void refreshView(final Player player, final boolean silent) {
		// runOnUiThread posts the update when called off the UI thread and runs it at once when
		// already on it, so onTurn can call this from any thread.
		runOnUiThread(new PlayerStatusUpdater(this, this, player, silent));
	}

	private void setupTabs() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
	}

	private void openRoster() {
		Intent intent = new Intent(this, PhoneRosterActivity.class);
		startActivity(intent);
	}

	private void showAbout() {
		UiHelper.createAboutDialog(this).show();
	}

	@Override
	public void onTurn() {
		if (serviceBound) {
			Player player = gameplayService.getGame();
			refreshView(player, false);
			// Prompts only when no boost is left: the end-of-boost question if promptShown was
			// set, otherwise a one-time offer after enough idle turns.
			if(player.getAccCount() <= 0){
				if (isPromptShown()) {
					showPrompt("加速时间已结束是否继续加速？");
				} else {
					// The post-increment compares the old value, so the offer comes on the 1002nd
					// turn that reaches here (old value 1001); the counter keeps rising after
					// that.
					if (idleTicks++ > 1000 && promptPending) {
						promptPending = false;
						showPrompt("是否提升游戏速度？");
					}
				}
			}
		}
	}

	public void handleIntent(Intent intent) {
		String from = intent.getStringExtra("key");
		if (from != null && from.equals("acc")) {
			// Only an intent carrying key "acc", as AccStartListener sends, grants the boost
			// duration.
			speedBoost = ACC_DURATION;
		}
		super.onNewIntent(intent);
	}

	public void showPrompt(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(title);
		builder.setTitle("提示");
		// Clearing the flag means the end-of-boost prompt shows once, until something sets
		// promptShown again.
		setPromptShown(false);
		builder.setPositiveButton("确认", new GameplayConfirmListener(this));
		builder.setNegativeButton("取消", new GameplayDismissListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	public void setPromptShown(boolean promptShown) {
		this.promptShown = promptShown;
	}

	public boolean isPromptShown() {
		return promptShown;
	}

	public void openAcc() {
		Intent intent = new Intent(this, AccActivity.class);
		startActivity(intent);
	}

	public void quitGame() {
		// Nothing happens while the service is not bound, so Exit has no effect before the
		// connection arrives.
		if (serviceBound) {
			gameplayService.removeListener(this);
			// Unbind from the service
			unbindService(serviceConnection);
			serviceBound = false;

			Intent intent = new Intent(this, GameplayService.class);
			// onStart also started the service, so unbinding alone would not end it; it is stopped
			// here.
			gameplayService.stopService(intent);
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The launch intent's extras are read before the layout is built.
		handleIntent(getIntent());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ph_gameplay);
		
		setupTabs();
		tabHost.addTab(tabHost.newTabSpec("ph_tab_char")
				.setIndicator("  人物  ").setContent(R.id.ph_tab_char));
		tabHost.addTab(tabHost.newTabSpec("ph_tab_spell")
				.setIndicator("  技能  ").setContent(R.id.ph_tab_spell));
		tabHost.addTab(tabHost.newTabSpec("ph_tab_equip")
				.setIndicator("  装备  ").setContent(R.id.ph_tab_equip));
		tabHost.addTab(tabHost.newTabSpec("ph_tab_items")
				.setIndicator("  物品  ").setContent(R.id.ph_tab_items));
		tabHost.addTab(tabHost.newTabSpec("ph_tab_plot")
				.setIndicator("  剧情  ").setContent(R.id.ph_tab_plot));
		tabHost.addTab(tabHost.newTabSpec("ph_tab_quests")
				.setIndicator("  任务  ").setContent(R.id.ph_tab_quests));
		// Each tab title turns white, which needs every indicator view to hold a TextView with
		// android.R.id.title.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View v = tabHost.getTabWidget().getChildAt(i);
			TextView tv = (TextView) v.findViewById(android.R.id.title);
			tv.setTextColor(Color.WHITE);
		}
		int tabState = GameStorage.getTabState(this);
		// Restores the tab index written in onSaveInstanceState.
		tabHost.setCurrentTab(tabState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	/** Executes actions on main menu item click. */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean processed = true;
		switch (menuItem.getItemId()) {
		case R.id.menu_roster:
			openRoster();
			break;
		case R.id.menu_acc:
			openAcc();
			break;
		case R.id.menu_about:
			showAbout();
			break;
		case R.id.menu_exit:
			quitGame();
			break;
		default:
			processed = super.onOptionsItemSelected(menuItem);
			break;
		}
		return processed;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		int tabIndex = tabHost.getCurrentTab();
		GameStorage.saveTabState(this, tabIndex);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Get player id; go to roster screen if null
		playerId = GameStorage.getPlayerId(this);
		if (playerId == null) {
			Intent splashIntent = new Intent(this, PhoneRosterActivity.class);
			// CLEAR_TOP removes the activities above an existing roster, and finish() below stops
			// back from returning to this screen.
			splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(splashIntent);
			finish();
		} else {
			// Start GameplayService
			Intent intent = new Intent(this, GameplayService.class);
			// Starting the service as well as binding it keeps it running after onStop unbinds.
			startService(intent);

			// Bind to GameplayService
			bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

			taskBar = new ProgressTask(this, R.id.ph_task_bar);
			// A new task is made on each start to match the cancel in onStop.
			taskBar.execute();
		}
	}

	@Override
	protected void onStop() {
		if (taskBar != null)
			taskBar.cancel(true);

		// Unbind from the service
		if (serviceBound) {
			// The listener is removed before unbinding, so the service stops calling onTurn on
			// this activity.
			gameplayService.removeListener(this);
			unbindService(serviceConnection);
			serviceBound = false;
		}

		super.onStop();

	}
}
