/*
 * Presses each mark button on the current board and reads back which of GB and GW is set, and to
 * what value; the clear button removes both.
 */
package alvirel.torus;

import org.junit.jupiter.api.Test;

class MarkTest extends Driver {
	@Test
	void theMarkButtonsMarkTheCurrentBoard() throws Exception {
		startOffline();
		play(4, 4);
		Board b = Torus.currentBoard;
		press("bBB");
		waitFor(() -> marks(b).equals("GB2"));
		press("bW");
		waitFor(() -> marks(b).equals("GW1"));
		press("bC");
		waitFor(() -> marks(b).equals(""));
		press("bB");
		waitFor(() -> marks(b).equals("GB1"));
		press("bWW");
		waitFor(() -> marks(b).equals("GW2"));
	}

	/**
	 * Joins element 1 of each property that is present, so a board with neither property gives an
	 * empty result.
	 */
	static String marks(Board b) {
		return (b.hasProp("GB") ? "GB" + b.getProp("GB").get(1) : "") + (b.hasProp("GW") ? "GW" + b.getProp("GW").get(1) : "");
	}
}
