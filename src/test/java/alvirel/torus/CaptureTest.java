/*
 * Plays an offline game through clicks on the drawn board until white captures across the board
 * edges. It then checks the win dialog, the fade-outs of the taken stone, the final board and that
 * a won board takes no more moves.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

class CaptureTest extends Driver {
	@Test
	void aCaptureAcrossTheEdgesFadesTheStoneOutAndWins() throws Exception {
		startOffline();
		// Black (0,0) gets white on (1,0), (8,0) and (0,1); white's click on (0,8) closes the last
		// liberty across the edge.
		play(0, 0, 1, 0, 5, 5, 8, 0, 5, 6, 0, 1, 5, 7);
		click(0, 8);
		answer("White wins!", 0);
		List<?> animations = (List<?>) get(gui("gamePanel", GamePanel.class), "pieceAnimations");
		// Four fade-outs are queued for the one taken stone, and the list empties once they have
		// run.
		assertEquals(4, animations.size());
		waitFor(animations::isEmpty);
		assertEquals(0, Torus.getCurrentBoardState(0, 0));
		assertEquals(-1, Torus.getCurrentBoardWin());

		Board won = Torus.currentBoard;
		click(4, 4);
		// Gives a refused click time to act; the board must stay the same object.
		Thread.sleep(300);
		assertSame(won, Torus.currentBoard);
	}
}
