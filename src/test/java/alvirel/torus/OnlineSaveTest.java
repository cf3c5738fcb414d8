/*
 * Saves an online game under a chosen name, which gains the .sgf extension, waits until the file
 * holds its game name, and checks that the record names both players, one as black and one as
 * white.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class OnlineSaveTest extends Driver {
	@Test
	void anOnlineGameIsSavedWithBothPlayersNames() throws Exception {
		startGame();
		press("saveButton");
		choose(new File(folder, "online"));
		File saved = new File(folder, "online.sgf");
		waitFor(() -> saved.exists() && Files.readString(saved.toPath()).contains("GN[online]"));
		String text = Files.readString(saved.toPath());
		assertTrue(text.contains("PB[alice]") && text.contains("PW[bob]"), text);
	}
}
