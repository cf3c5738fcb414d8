/*
 * Offline, text typed in the comment box is stored as the GC property of the board shown when it
 * was typed. Moving or clicking to another board shows that board's comment and leaves the earlier
 * one in place.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CommentTest extends Driver {
	@Test
	void commentsStayWithTheirBoards() throws Exception {
		startOffline();
		JTextArea box = gui("editCommentTextArea", JTextArea.class);
		SwingUtilities.invokeAndWait(() -> box.setText("about the game"));
		play(4, 4);
		// The new board carries no comment, so the box empties.
		waitFor(() -> box.getText().isEmpty());
		SwingUtilities.invokeAndWait(() -> box.setText("a good move"));
		assertEquals("about the game", Torus.currentBoard.getParent().getProp("GC").get(1));

		RecordPanel tree = gui("recordPanel", RecordPanel.class);
		// Clicks inside the record-tree cell of column 0, row 0, which is the root.
		mouse(tree, MouseEvent.MOUSE_CLICKED, tree.gToRx(0) + 25, tree.gToRy(0) + 25, 1);
		waitFor(() -> box.getText().equals("about the game"));
		mouse(tree, MouseEvent.MOUSE_CLICKED, tree.gToRx(1) + 25, tree.gToRy(0) + 25, 1);
		waitFor(() -> box.getText().equals("a good move"));
		// Switching boards left the root's comment unchanged.
		assertEquals("about the game", Torus.currentBoard.getParent().getProp("GC").get(1));
	}
}
