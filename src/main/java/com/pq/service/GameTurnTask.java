/*
 * Repeating game turn: while a game is loaded it ticks the game under the shared lock, starts a
 * background save when the game is dirty, reschedules itself after the game's task time, notifies
 * listeners and redraws the widget when needed.
 */
package com.pq.service;

import android.util.Log;

import com.pq.game.Player;

class GameTurnTask implements Runnable
{
	final GameplayService owner;

	GameTurnTask(GameplayService owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		Log.d(GameplayService.TAG,"Turn");
		if(owner.currentGame != null)
		{
			Player p;

			synchronized(GameplayService.LOCK)
			{
				owner.tickGame();

				if(owner.shouldSaveGame())
				{
					new Thread(new SaveGameTask(this)).start();
				}
				// Taken inside the lock so the widget shows the game that was just ticked.
				p = owner.currentGame;
			}
			owner.handler.postDelayed(this, owner.currentGame.getTaskTime());
			owner.notifyListeners();
			if(owner.needsRedraw || owner.currentGame.getDirty() || owner.currentGame.getEquipsReady())
			{
				owner.updateWidget(p);
			}
		}
	}
}
