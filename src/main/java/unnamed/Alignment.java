/*
 * Alignment values passed with a component to GridPanel.append when laying out panels.
 */
package unnamed;

public enum Alignment {
    FIRST,
    CENTER,
    LAST,
    FILL
}
