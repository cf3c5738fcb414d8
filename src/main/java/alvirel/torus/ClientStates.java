/*
 * The client's modes as Torus.getGameMode reports them; the tests wait on LOBBY and INGAME to
 * follow a game starting and ending.
 */
package alvirel.torus;

public enum ClientStates {
	LOBBY, INGAME, SPECTATE
}
