/*
 * Plays two moves, clicks back to the first move's node and plays a branch, then checks where the
 * record tree places it. It also checks that dragging pans by the mouse offset, that a double
 * click on empty space centres the current node, and that resizing pulls a far-panned node back
 * into view.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class RecordTreeTest extends Driver {
	@Test
	void theTreeShowsEachMoveAndBranchesFromEarlierBoards() throws Exception {
		startOffline();
		play(0, 0, 1, 1);
		RecordPanel tree = gui("recordPanel", RecordPanel.class);
		Board first = Torus.currentBoard.getParent();
		mouse(tree, MouseEvent.MOUSE_CLICKED, tree.gToRx(1) + 25, tree.gToRy(0) + 25, 1);
		waitFor(() -> Torus.currentBoard == first);
		play(2, 2);
		assertEquals(2, first.getChildrenNum());
		// The branch becomes the second child of the first move and sits at column 2, row 1: depth
		// runs across and the new branch drops one row.
		assertEquals(new Dimension(2, 1), TorusUtils.getGCoords(Torus.currentBoard));

		int panX = RecordPanel.recordPanX;
		mouse(tree, MouseEvent.MOUSE_PRESSED, 300, 300, 1);
		mouse(tree, MouseEvent.MOUSE_DRAGGED, 340, 310, 1);
		// Dragging 40 pixels right from the press point shifts the horizontal pan by exactly 40.
		waitFor(() -> RecordPanel.recordPanX == panX + 40);

		// A double click on empty space centres the current node under the mouse.
		mouse(tree, MouseEvent.MOUSE_CLICKED, 400, 150, 2);
		waitFor(() -> tree.gToRx(2) + 25 == 400 && tree.gToRy(1) + 25 == 150);
		// Centring moves the view only, leaving the current board on the branch.
		assertSame(first.getChild(1), Torus.currentBoard);

		// Resizing brings a node panned out of sight back into view.
		RecordPanel.recordPanX = -5000;
		SwingUtilities.invokeAndWait(() -> tree.setSize(tree.getWidth() - 10, tree.getHeight()));
		waitFor(() -> tree.gToRx(2) >= 10 && tree.gToRx(2) <= tree.getWidth() - 50);
	}
}
