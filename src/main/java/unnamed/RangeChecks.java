/*
 * Tests integers against fixed inclusive ranges: game type 1 to 23, notation type and opponents 1
 * to 3, level 0 to 7; isPositive means above zero.
 */
package unnamed;

public final class RangeChecks {
	
	private RangeChecks() {
	}
	
	public static boolean isValidGameType(final int gameType) {
		if (gameType < 1 || gameType > 23) return false;
		return true;
	}
	
	public static boolean isValidNotationType(final int notationType) {
		if (notationType < 1 || notationType > 3) return false;
		return true;
	}
	
	public static boolean isValidOpponents(final int opponents) {
		if (opponents < 1 || opponents > 3) return false;
		return true;
	}
	
	public static boolean isValidLevel(final int level) {
		if (level < 0 || level > 7) return false;
		return true;
	}
	
	public static boolean isPositive(final int i) {
		if (i > 0) return true;
		return false;
	}
}
