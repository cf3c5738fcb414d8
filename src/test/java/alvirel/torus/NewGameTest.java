package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * After two offline moves, pressing the exit button must replace the current board with a fresh
 * root that has no parent and no children, with the played point empty and the first side to move
 * again.
 */
class NewGameTest extends Driver {
	@Test
	void newGameEmptiesTheBoardAndTheRecord() throws Exception {
		startOffline();
		play(4, 4, 5, 5);
		Board played = Torus.currentBoard;
		press("exitGameButton");
		waitFor(() -> Torus.currentBoard != played);
		assertNull(Torus.currentBoard.getParent());
		assertFalse(Torus.currentBoard.hasChildren());
		assertEquals(0, Torus.getCurrentBoardState(4, 4));
		assertEquals(true, Torus.getCurrentBoardTurn());
	}
}
