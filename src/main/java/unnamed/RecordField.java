/*
 * Enumeration of three field identifiers with no behavior of its own.
 */
package unnamed;

public enum RecordField {
	MODIFIED,
	SERIAL_NUMBER,
	HISTORY_INDEX;
}
