/*
 * Binder returned by onBind, through which clients in the same process get the GameplayService
 * itself.
 */
package com.pq.service;

import android.os.Binder;

public class LocalBinder extends Binder
{
	final GameplayService service;

	public LocalBinder(GameplayService service)
	{
		this.service = service;
	}

	public GameplayService getService()
	{
		return service;
	}
}
