package unnamed;

public final class RangeChecks {
	
	private RangeChecks() {
	}
	
	/**
	 * Accepts 1 to 23 inclusive.
	 */
	public static boolean isValidDay(final int day) {
		if (day < 1 || day > 23) return false;
		return true;
	}
	
	/**
	 * Accepts 1 to 3 inclusive.
	 */
	public static boolean isValidMonth(final int month) {
		if (month < 1 || month > 3) return false;
		return true;
	}
	
	public static boolean isValidSide(final int side) {
		if (side < 1 || side > 3) return false;
		return true;
	}
	
	/**
	 * Accepts 0 to 7 inclusive.
	 */
	public static boolean isValidRank(final int rank) {
		if (rank < 0 || rank > 7) return false;
		return true;
	}
	
	/**
	 * Zero is not positive.
	 */
	public static boolean isPositive(final int i) {
		if (i > 0) return true;
		return false;
	}
}
