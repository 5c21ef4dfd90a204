package com.pq.util;

import java.util.Random;
import java.util.UUID;

/**
 * Dice rolls and the counted wording built on them.
 */
public class Dice
{
	private static final Random RANDOM = new Random();
	private static int lastAnother = -1;

	/** 0 to n-1; 0 when n <= 0. */
	public static int random(int n)
	{
		return n <= 0 ? 0 : RANDOM.nextInt(n);
	}

	/** True m times in n. */
	public static boolean odds(int m, int n)
	{
		return random(n) < m;
	}

	/** Below n, leaning low: the lower of two rolls. */
	public static int randomLow(int n)
	{
		return Math.min(random(n), random(n));
	}

	public static int square(int x)
	{
		return x * x;
	}

	/** A step of -1 or +1. */
	public static int randomOffset()
	{
		return random(2) == 0 ? -1 : 1;
	}

	/** An index below n other than the one given last, where n > 1. */
	public static int rollAnother(int n)
	{
		int idx;
		do
			idx = random(n);
		while(n > 1 && idx == lastAnother);
		lastAnother = idx;
		return idx;
	}

	/** "一个 s", or "n 个 s" for any other count. */
	public static String indefinite(String s, int n)
	{
		return n == 1 ? "一个 " + s : n + " 个 " + s;
	}

	/** "这个 s", or "这些 s" for any other count. */
	public static String definite(String s, int n)
	{
		return n == 1 ? "这个 " + s : "这些 " + s;
	}

	/** Letters, digits and '-' only, so it fits a file name and a key=value line. */
	public static String newId()
	{
		return UUID.randomUUID().toString();
	}

	/** Seconds left, in the largest unit that fits. */
	public static String describeRemaining(int seconds)
	{
		if(seconds < 60)
			return seconds + " 秒";
		if(seconds < 60 * 60)
			return seconds / 60 + " 分钟";
		if(seconds < 24 * 60 * 60)
			return seconds / (60 * 60) + " 小时";
		return seconds / (24 * 60 * 60) + " 天";
	}
}
