/*
 * Plays seven moves offline, alternating black and white, and checks the stones, the last played
 * point and the side to move. It then checks that a suicide point for white is refused and painted
 * with a red marker.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PlayTest extends Driver {
	@Test
	void clicksPlaceTheSideToMoveAndRefuseIllegalPoints() throws Exception {
		startOffline();
		// Black's stones at (1, 0), (0, 1), (2, 1) and (1, 2) surround (1, 1), leaving it no
		// liberties for white, who is to move.
		play(1, 0, 5, 5, 0, 1, 6, 6, 2, 1, 7, 7, 1, 2);
		assertEquals(1, Torus.getCurrentBoardState(1, 2));
		assertEquals(-1, Torus.getCurrentBoardState(7, 7));
		assertEquals(1, Torus.getLastPlayedX());
		assertEquals(2, Torus.getLastPlayedY());
		assertTrue(!Torus.getCurrentBoardTurn());

		// (1, 1) is suicide for white: a red cross under the cursor, and a click there does nothing.
		Board before = Torus.currentBoard;
		click(1, 1);
		// A refused click gives nothing to wait for, so a fixed pause lets it be handled before
		// checking that the board object is unchanged.
		Thread.sleep(300);
		assertSame(before, Torus.currentBoard);
		GamePanel panel = gui("gamePanel", GamePanel.class);
		Color[] centre = new Color[1];
		// The panel is painted into an offscreen image on the event thread, and the pixel at the
		// centre of point (1, 1) is read from it.
		SwingUtilities.invokeAndWait(() -> {
			BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
			panel.paint(image.createGraphics());
			centre[0] = new Color(image.getRGB(panel.gToRX(1) + panel.getPieceSize() / 2, panel.gToRY(1) + panel.getPieceSize() / 2));
		});
		assertTrue(centre[0].getRed() > 200 && centre[0].getGreen() < 100, centre[0].toString());
	}
}
