/*
 * Lists the four game results, each paired with its score notation; UNKNOWN uses an asterisk.
 */
package unnamed;

public enum GameResult {
	
	UNKNOWN("*"), 
	DRAW("1/2-1/2"), 
	FIRST_WINS("1-0"), 
	SECOND_WINS("0-1");
	
	private final String notation;
	
	public static GameResult[] copyValues() {
		return values().clone();
	}
	
	private GameResult(final String notation) {
		this.notation = notation;
	}
	
	public final String getNotation() {
		return notation;
	}
}
