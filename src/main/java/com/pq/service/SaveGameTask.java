/*
 * Runnable that saves the service's current game on its own thread, under the shared lock.
 */
package com.pq.service;

class SaveGameTask implements Runnable
{
	final GameTurnTask owner;

	SaveGameTask(GameTurnTask owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.owner.saveCurrentGame();
	}
}
