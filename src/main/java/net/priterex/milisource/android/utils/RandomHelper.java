package net.priterex.milisource.android.utils;

import java.util.Random;

public class RandomHelper {
	private static final Random sRandom = new Random();

	/**
	 * A random number from min to max, both included.
	 */
	public static int randInt(int min, int max) {
		// Requires max >= min, or nextInt throws. For example, randInt(1, 6) gives 1 through 6.
		return min + sRandom.nextInt(max - min + 1);
	}
}
