package com.pq.util;

import java.util.ArrayList;
import java.util.Collection;

public class ShuffleList extends ArrayList
{
	public ShuffleList()
	{
		super();
	}

	public ShuffleList(Collection c)
	{
		super(c);
	}

	/**
	 * On an empty list get always throws, whatever index Dice returns.
	 */
	public Object pickRandom()
	{
		int idx = Dice.roll(size());

		return get(idx);
	}

	public Object pickAnother()
	{
		int idx = Dice.rollAnother(size());

		return get(idx);
	}
}
