/*
 * ArrayList with two random-pick helpers whose indexes come from Dice. Both read the element with
 * get, so the index must fall within 0 to size minus 1.
 */
package com.pq.util;

import java.util.ArrayList;
import java.util.Collection;

public class ShuffleList<T> extends ArrayList<T>
{
	public ShuffleList()
	{
		super();
	}

	public ShuffleList(Collection<? extends T> c)
	{
		super(c);
	}

	public T pickRandom()
	{
		int idx = Dice.random(size());

		return get(idx);
	}

	public T pickAnother()
	{
		int idx = Dice.rollAnother(size());

		return get(idx);
	}
}
