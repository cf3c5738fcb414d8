/*
 * Builds a branched record with a comment holding a bracket and a mark, and saves it after one
 * cancelled save. It then clears the game, loads the file back, and checks that the comment, the
 * current node's grid place and the save text all match. Last, an empty file must be refused
 * without changing the loaded game.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Dimension;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SaveLoadTest extends Driver {
	@Test
	void aSavedGameLoadsBackToTheSameTreeAndBoard() throws Exception {
		startOffline();
		play(0, 0, 1, 1);
		SwingUtilities.invokeAndWait(() -> Torus.jumpToBoard(Torus.currentBoard.getParent()));
		play(2, 2);
		JTextArea box = gui("editCommentTextArea", JTextArea.class);
		// A closing bracket ends SGF property values, so this comment tests that it is escaped on
		// save and restored on load.
		SwingUtilities.invokeAndWait(() -> box.setText("see ] here\nand here"));
		press("bWW");
		waitFor(() -> Torus.currentBoard.hasProp("GW"));

		press("saveButton");
		choose(new File(folder, "cancelled"), false);
		press("saveButton");
		choose(new File(folder, "ab"));
		File saved = new File(folder, "ab.sgf");
		waitFor(() -> saved.exists() && Files.readString(saved.toPath()).contains("GN[ab]"));
		String text = Files.readString(saved.toPath());
		press("exitGameButton");
		waitFor(() -> Torus.currentBoard.getParent() == null);

		press("loadGameButton");
		choose(saved);
		waitFor(() -> Torus.currentBoard.getParent() != null);
		assertEquals("see ] here\nand here", box.getText());
		assertEquals(new Dimension(2, 1), TorusUtils.getGCoords(Torus.currentBoard));
		// Saving the reloaded game must give the same text as the file, apart from surrounding
		// whitespace.
		assertEquals(text.trim(), Torus.getSaveString("ab.sgf"));
		// The save whose file dialog was declined must leave no file behind.
		assertFalse(new File(folder, "cancelled.sgf").exists());

		File empty = new File(folder, "empty.sgf");
		Files.writeString(empty.toPath(), "");
		press("loadGameButton");
		choose(empty);
		answer("Invalid file", 0);
		assertEquals(new Dimension(2, 1), TorusUtils.getGCoords(Torus.currentBoard));
	}
}
