/*
 * Makes a casual, a from-file and a ranked game in turn, cancelling between them, and checks each
 * MAKE_GAME line: type 0, 1 or 2 followed by the record text.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class MakeGameTest extends Driver {
	static void make(String type) throws Exception {
		press("makeGameButton");
		answer("Create a ranked or casual game?", type);
	}

	@Test
	void casualFromFileAndRankedGamesAreMadeAndCancelled() throws Exception {
		login();
		make("Casual");
		assertEquals("MAKE_GAME 0 ", expect("MAKE_GAME"));
		waitFor(() -> gui("makeGameButton", JButton.class).getText().equals("Cancel"));
		press("makeGameButton");
		expect("CANCEL_GAME");

		File record = new File(folder, "record.sgf");
		Files.writeString(record.toPath(), "(;GN[x]\n;B[ee])\n");
		make("From File");
		choose(record);
		// Newlines in the file are sent as tabs so the whole record fits on one line, while the
		// other types send nothing after the space.
		assertEquals("MAKE_GAME 1 (;GN[x]\t;B[ee])\t", expect("MAKE_GAME"));
		press("makeGameButton");
		expect("CANCEL_GAME");
		make("Ranked");
		assertEquals("MAKE_GAME 2 ", expect("MAKE_GAME"));
	}
}
