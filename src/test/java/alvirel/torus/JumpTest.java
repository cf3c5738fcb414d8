/*
 * Checks jumping to another board of the record during an online game. A double click on a record
 * node asks the opponent with JUMP_QUERY and enables the sync button until the live board is
 * loaded again. An incoming jump request, once confirmed, moves to the parent board marked CM, and
 * stepping off it re-enables sync so pressing it requests a sync.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class JumpTest extends Driver {
	@Test
	void jumpsAreAskedOfTheOpponentAndReturnGoesBackToTheLiveBoard() throws Exception {
		startGame();
		Board live = BoardTest.play(new Board(9), 2, 2, 3, 3);
		load(1, live.getParent());
		load(1, live);
		waitFor(() -> Torus.currentBoard.equals(live));
		RecordPanel tree = gui("recordPanel", RecordPanel.class);
		// A single click and then a double click, each at the centre of the record node in grid
		// column 1, row 0.
		mouse(tree, MouseEvent.MOUSE_CLICKED, tree.gToRx(1) + 25, tree.gToRy(0) + 25, 1);
		mouse(tree, MouseEvent.MOUSE_CLICKED, tree.gToRx(1) + 25, tree.gToRy(0) + 25, 2);
		// The query carries the node's grid coordinates, column first, matching gToRx(1) and
		// gToRy(0) above.
		assertEquals("JUMP_QUERY 1 0", expect("JUMP_QUERY"));
		waitFor(() -> gui("syncButton", JButton.class).isEnabled());
		load(2, live);
		waitFor(() -> Torus.currentBoard.equals(live) && !gui("syncButton", JButton.class).isEnabled());

		send("JUMP_QUERY 1 0");
		answer("Opponent wants to jump to this board state, let them?", YES);
		expect("CONFIRM");
		load(2, live.getParent());
		waitFor(() -> Torus.currentBoard.equals(live.getParent()) && Torus.currentBoard.hasProp("CM"));
		mouse(tree, MouseEvent.MOUSE_CLICKED, tree.gToRx(0) + 25, tree.gToRy(0) + 25, 1);
		waitFor(() -> gui("syncButton", JButton.class).isEnabled());
		press("syncButton");
		expect("REQUEST_SYNC");
	}
}
