/*
 * Two constants naming login targets. The enum carries no data or behavior.
 */
package unnamed;

public enum LoginTarget
{
	GUEST_LOGIN, MESSAGES;
}
