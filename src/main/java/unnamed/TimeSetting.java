package unnamed;

/**
 * A time control: base time and increment per move, both kept in milliseconds.
 */
final class TimeSetting {
    final int baseTime;
    final int increment;

    TimeSetting(int baseMinutes, int incrementSeconds) {
        // For example, 3 minutes and 2 seconds give 180000 and 2000 ms.
        this.baseTime = baseMinutes * 60000;
        this.increment = incrementSeconds * 1000;
    }
}
