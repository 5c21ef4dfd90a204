/*
 * Callback that GameplayService invokes on every registered listener after each game turn.
 */
package com.pq.service;

public interface GameTurnListener
{
	void onTurn();
}
