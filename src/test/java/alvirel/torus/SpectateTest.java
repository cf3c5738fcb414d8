/*
 * Spectates the only game in a pushed lobby and checks that the loaded board shows and the mode is
 * SPECTATE. A click must send no move, so the next line read after a server message is READY.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SpectateTest extends Driver {
	@Test
	void aSpectatorSeesTheGameAndCannotMove() throws Exception {
		login();
		send("PUSH_LOBBY 0 0 1 dave 2 2 erin 1 1");
		waitFor(() -> gui("inGameListModel", javax.swing.DefaultListModel.class).size() == 1);
		LobbyTest.select("inGameList", 0);
		press("spectateGameButton");
		expect("SPECTATE dave");
		Board live = new Board(9).addPiece(4, 4, true);
		load(2, live);
		waitFor(() -> Torus.getCurrentBoardState(4, 4) == 1);
		assertEquals(ClientStates.SPECTATE, Torus.getGameMode());
		click(5, 5);
		send("MESSAGE 0 still watching");
		assertEquals("READY", fromClient.readLine());
	}
}
