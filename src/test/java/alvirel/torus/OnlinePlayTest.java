/*
 * Plays through the server: a click sends MOVE and the stone appears only once the board is loaded
 * back. A click on the opponent's turn or on a taken point is refused, a server message is
 * answered with READY and shown in chat, and WIN ends the game.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class OnlinePlayTest extends Driver {
	@Test
	void movesGoThroughTheServerAndRefusalsAreShown() throws Exception {
		startGame();
		click(2, 2);
		assertEquals("MOVE 2 2", expect("MOVE"));
		Board played = new Board(9).addPiece(2, 2, true);
		load(1, played);
		waitFor(() -> Torus.getCurrentBoardState(2, 2) == 1);
		click(3, 3);
		answer("You can't make a move right now.", 0);

		load(1, played.addPiece(3, 3, true));
		waitFor(() -> Torus.getCurrentBoardState(3, 3) == -1);
		click(3, 3);
		answer("That point is already taken.", 0);
		send("MESSAGE 0 It is not your turn.");
		expect("READY");
		assertTrue(chat().contains("] It is not your turn.\n"));
		send("WIN alice 1");
		answer("alice wins!", 0);
		waitFor(() -> gui("exitGameButton", JButton.class).getText().equals("Quit Game"));
	}
}
