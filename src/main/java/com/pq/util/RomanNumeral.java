/*
 * Immutable Roman numeral whose text is built once in the constructor; equality and hash use only
 * the integer value.
 */
package com.pq.util;

/**
  * finds roman equivalent of a given integer
  */
public final class RomanNumeral
{
	private final static char[] SYMBOLS = {'M', 'D', 'C', 'L', 'X', 'V', 'I'};
	/**
	 * Each digit 0–9 lists offsets back from the current place's one-symbol: 0 is the one, 1 the
	 * five, 2 the next ten. For example, 4 at the tens place is {0, 1}, giving X then L.
	 */
	private final static int[][] DIGIT_PATTERNS =
		{
			{},
			{0},
			{0, 0},
			{0, 0, 0},
			{0, 1},
			{1},
			{1, 0},
			{1, 0, 0},
			{1, 0, 0, 0},
			{0, 2}
		};

	/**returns roman equivalent of specified integer value*/
	public static String toRoman(int value)
	{
		if(value < 0)
			throw new IllegalArgumentException(value + "is wrong - Romans are always positive");
		int ten = 1000;
		int symOffset = 0;
		StringBuilder builder = new StringBuilder();

		if(value == 0)
			return "N";

		// Every thousand beyond the first becomes a leading M. The remaining value is at most
		// 1000, so the thousands place yields only an empty pattern or one M, and the offset never
		// goes below zero. For example, 2024 becomes MM, then XX, then IV.
		while(value > 1000)
		{
			value -= 1000;
			builder.append(SYMBOLS[0]);
		}
		while(ten > 0)
		{
			int[] pattern = DIGIT_PATTERNS[(value / ten) % 10];

			for(int s: pattern)
				builder.append(SYMBOLS[symOffset - s]);
			ten /= 10;
			// Each lower place moves two symbols on, from M to C to X to I.
			symOffset += 2;
		}
		return builder.toString();
	}

	private final String roman;
	private final int value;

	public RomanNumeral(int value)
	{
		this.roman = toRoman(value);
		this.value = value;
	}
	
	public int getValue()
	{
		return value;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof RomanNumeral && value == ((RomanNumeral)obj).value;
	}

	@Override
	public String toString()
	{
		return roman;
	}
	
	@Override
	public int hashCode() 
	{
		return value; 
	}
}
