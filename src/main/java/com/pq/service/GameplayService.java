/*
 * Android service that owns the running game. It holds one Player, advances it on a Handler
 * through a self-rescheduling GameTurnTask, saves it to a zip named after its player id, and
 * mirrors its status onto the app widget. Bound clients reach it through LocalBinder and register
 * GameTurnListener callbacks, which run after each turn. The static LOCK is shared with the turn
 * and save tasks. onStartCommand loads the stored player's game when none is running and holds a
 * partial wake lock until onDestroy.
 */
package com.pq.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.pq.R;
import com.pq.game.Player;
import com.pq.ui.helpers.UiHelper;
import com.pq.util.GameStorage;
import com.pq.widget.WidgetProvider;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameplayService extends Service
{
	static final String TAG = GameplayService.class.getCanonicalName();
	/**
	 * Ticking, saving, loading, starting and stopping all take this lock, so these run one at a
	 * time.
	 */
	static final Object LOCK = new Object();

	private PowerManager.WakeLock wakeLock;

	/**
	 * Created with the constructing thread's looper, so turns posted here run on that thread.
	 */
	Handler handler = new Handler();
	private IBinder binder = new LocalBinder(this);
	/**
	 * Set by start, stop, requestRedraw and onStartCommand and cleared by updateWidget; it makes
	 * the next turn redraw the widget even if the game reports no change.
	 */
	boolean needsRedraw = false;
	/**
	 * A listener added twice is stored once.
	 */
	Set<GameTurnListener> listeners = new HashSet<>();
	Player currentGame = null;
	private Runnable ticker = new GameTurnTask(this);

	void updateWidget(Player player)
	{
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget);

		//update widget
		synchronized(LOCK)
		{
			views.setTextViewText(R.id.wg_status1, UiHelper.describePlayer(player));
			views.setTextViewText(R.id.wg_status2, UiHelper.describeLevel(player));
			views.setTextViewText(R.id.wg_status3, UiHelper.describeSubtitle(player));
		}
		ComponentName me = new ComponentName(this, WidgetProvider.class);
		AppWidgetManager.getInstance(this) .updateAppWidget(me, views);
		needsRedraw = false;
	}

	private void acquireWakeLock()
	{
		// Repeated start commands reuse the one lock instead of acquiring again.
		if(wakeLock == null)
		{
			PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
			// A partial wake lock keeps the CPU, not the screen, awake so turns keep firing.
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "");

			if(wakeLock != null)
				wakeLock.acquire();
		}
	}

	private void releaseWakeLock()
	{
		if(wakeLock != null)
		{
			wakeLock.release();
			wakeLock = null;
		}
	}

	final void tickGame()
	{
		currentGame.tick();
	}

	final boolean shouldSaveGame()
	{
		return currentGame.getDirty();
	}

	final void saveCurrentGame()
	{
		synchronized(LOCK)
		{
			if(currentGame != null)
			{
				try
				{
					// The name is the player id plus ".zip", the same name loadGame reads; a write
					// failure is only logged and the game stays in memory.
					GameStorage.writeZipFile(this, currentGame.getPlayerId() + ".zip", currentGame.toMap());
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	final void notifyListeners()
	{
		for(GameTurnListener listener: listeners)
		{
			listener.onTurn();
		}
	}

	/**
	 * Rebuilds a Player from the saved entry map without starting it; startGame does that.
	 */
	public Player loadGame(String playerId) throws IOException
	{
		synchronized(LOCK)
		{
			Map<String, List<String>> properties = GameStorage.readZipFile(this, playerId + ".zip");

			return Player.fromMap(properties);
		}
	}

	public void stopGame()
	{
		synchronized(LOCK)
		{
			handler.removeCallbacks(ticker);
			currentGame = null;
		}
		updateWidget(null);
		needsRedraw = true;
	}

	public void startGame(Player player)
	{
		synchronized(LOCK)
		{
			// Cancels the old game's pending turn and saves it before replacing it;
			// saveCurrentGame takes LOCK again, which a Java monitor allows on the same thread.
			handler.removeCallbacks(ticker);
			saveCurrentGame();
			currentGame = player;
			// The first turn of the new game fires after its task time, not immediately.
			handler.postDelayed(ticker, player.getTaskTime());
		}
		updateWidget(player);
		// Set after the immediate draw so the first turn of the new game draws the widget again.
		needsRedraw = true;
	}

	public void addListener(GameTurnListener listener)
	{
		listeners.add(listener);
	}

	public Player getGame()
	{
		return currentGame;
	}

	public void removeListener(GameTurnListener listener)
	{
		listeners.remove(listener);
	}

	public void requestRedraw()
	{
		needsRedraw = true;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	public void onDestroy()
	{
		Log.d("gameplayservice","service destroy");
		// Turns are cancelled before the final save so none ticks after it.
		handler.removeCallbacks(ticker);
		saveCurrentGame();
		releaseWakeLock();
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		needsRedraw = true;

		if(currentGame == null)
		{
			String playerId = GameStorage.getPlayerId(this);

			if(playerId != null)
			{
				try
				{
					Player p = loadGame(playerId);
					startGame(p);
					updateWidget(p);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		// Set again because the updateWidget call above clears the flag.
		needsRedraw = true;
		acquireWakeLock();		
		
		return super.onStartCommand(intent, flags, startId); 
	}
}
