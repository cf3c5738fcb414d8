/*
 * An opponent's OPPONENT_QUIT and the player's own exit button both end a game in the lobby.
 * Exiting also sends EXIT_GAME to the server.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class ConcedeTest extends Driver {
	@Test
	void leavingOrAnOpponentLeavingReturnsToTheLobby() throws Exception {
		startGame();
		// The server reports the opponent leaving; the client returns to the lobby and writes a
		// concede line into the chat.
		send("OPPONENT_QUIT");
		waitFor(() -> Torus.getGameMode() == ClientStates.LOBBY && gui("lobbyBottomPanel", JPanel.class).isVisible());
		assertTrue(chat().contains("] Your opponent conceded.\n"));

		send("START alice true");
		waitFor(() -> Torus.getGameMode() == ClientStates.INGAME);
		press("exitGameButton");
		expect("EXIT_GAME");
		waitFor(() -> Torus.getGameMode() == ClientStates.LOBBY && gui("lobbyBottomPanel", JPanel.class).isVisible());
	}
}
