/*
 * Edits the comment box during an online game and checks that the client locks the comment and
 * sends it with tabs for newlines. A loaded root comment is then shown grouped by author while the
 * edit box keeps only this player's lines, and mark properties pass both ways.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class OnlineCommentTest extends Driver {
	@Test
	void commentBlocksAndMarksReachBothSides() throws Exception {
		startGame();
		JTextArea box = gui("editCommentTextArea", JTextArea.class);
		SwingUtilities.invokeAndWait(() -> box.setText("my note\nsecond"));
		expect("LOCK_COMMENT");
		assertEquals("COMMENT 0 0 my note\tsecond", expect("COMMENT"));
		Board root = new Board(9);
		root.setProp("C", "bob:hi\nalice:my note\nalice:second");
		load(0, root);
		JTextArea shown = gui("displayCommentTextArea", JTextArea.class);
		waitFor(() -> shown.getText().equals("-----bob-----\nhi\n\n-----alice-----\nmy note\nsecond\n\n"));
		// The author prefixes are stripped when the edit box is refilled from the loaded comment.
		assertEquals("my note\nsecond", box.getText());

		press("bB");
		assertEquals("SETPROP GB 1 0 0", expect("SETPROP"));
		send("SETPROP GW 2 0 0");
		waitFor(() -> Torus.currentBoard.hasProp("GW") && !Torus.currentBoard.hasProp("GB"));
	}
}
