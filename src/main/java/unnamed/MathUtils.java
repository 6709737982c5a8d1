/*
 * Collects static helpers for bit slicing, lenient parsing, random numbers from one time-seeded
 * Random, and checks that throw RuntimeException.
 */
package unnamed;

import java.util.Random;

public final class MathUtils {
	
	private static final Random RANDOM;
	
	private MathUtils() {
	}
	
	/**
	 * Reverses the low bitCount bits of value, e.g. value 0b0011 with bitCount 4 gives 0b1100;
	 * higher bits are dropped.
	 */
	public static int reverseBits(int value, final int bitCount) {
		int result = 0;
		for (int i = 0; i < bitCount; ++i) {
			result = (result << 1) + (value & 0x1);
			value >>>= 1;
		}
		return result;
	}
	
	/**
	 * Builds a mask of bitCount one bits, so lowBits(0b10110, 3) gives 0b110; bitCount 0 gives 0.
	 */
	public static int lowBits(final int value, final int bitCount) {
		int mask = 0;
		for (int i = 0; i < bitCount; ++i) mask = (mask << 1) | 0x1;
		return value & mask;
	}
	
	public static void printTrace(final Throwable e) {
		e.printStackTrace();
	}
	
	/**
	 * After trimming, the text is read as decimal or as hex after a lowercase 0x, so " 0x1F "
	 * gives 31; an uppercase 0X goes to the decimal parser and throws.
	 */
	public static int parseInt(String s) {
		if (s == null) throw new NumberFormatException("null");
		s = s.trim();
		if (s.startsWith("0x")) return Integer.parseInt(s.substring(2), 16);
		return Integer.parseInt(s);
	}
	
	/**
	 * Null, blank or malformed input returns defaultValue.
	 */
	public static int parseIntOrDefault(final String s, final int defaultValue) {
		try {
			return parseInt(s);
		} catch (NumberFormatException exc) {
			return defaultValue;
		}
	}
	
	/**
	 * Only the exact lowercase text true gives true; any other non-null text, TRUE included, gives
	 * false.
	 */
	public static boolean parseBoolean(final String s, final boolean defaultValue) {
		if (s == null) return defaultValue;
		return s.equals("true");
	}
	
	public static int abs(final int i) {
		if (i >= 0) return i;
		return -i;
	}
	
	public static int randomBelow(final int bound) {
		// A bound of 0 throws ArithmeticException from the remainder.
		return abs(MathUtils.RANDOM.nextInt()) % bound;
	}
	
	/**
	 * Swaps each slot with a random slot at or after it, which is a Fisher-Yates pass over the
	 * whole array.
	 */
	public static void shuffle(final int[] keys) {
		for (int i = 0; i < keys.length; i++) {
			final int j = i + randomBelow(keys.length - i);
			final int temp = keys[i];
			keys[i] = keys[j];
			keys[j] = temp;
		}
	}
	
	public static int signum(final int i) {
		if (i == 0) return 0;
		if (i > 0) return 1;
		return -1;
	}
	
	public static int max(final int a, final int b) {
		if (a >= b) return a;
		return b;
	}
	
	public static void check(final boolean condition) {
		if (!condition) throw new RuntimeException();
	}
	
	/**
	 * Only the message of e is kept; its cause and stack trace are dropped.
	 */
	public static void rethrow(final Throwable e) {
		throw new RuntimeException(e.getMessage());
	}
	
	public static void fail() {
		throw new RuntimeException();
	}
	
	/**
	 * Replaces only the first %s, so formatOne("%s of %s", 3) gives "3 of %s"; a format without %s
	 * is returned unchanged.
	 */
	public static String formatOne(final String format, final Object arg) {
		int pos;
		if ((pos = format.indexOf("%s")) >= 0) return format.substring(0, pos) + arg + format.substring(pos + 2);
		return format;
	}
	
	static {
		RANDOM = new Random(System.currentTimeMillis());
	}
}
