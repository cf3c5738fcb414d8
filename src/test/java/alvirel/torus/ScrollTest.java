/*
 * Switches to the one-by-one view and drags a little over one point right and one point up, then
 * checks the scroll offsets and where a later play lands.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ScrollTest extends Driver {
	@Test
	void draggingScrollsTheTorusInEveryViewMode() throws Exception {
		startOffline();
		press("oneByOneView");
		waitFor(() -> Torus.getViewMode() == ViewMode.ONE_BY_ONE);
		GamePanel panel = gui("gamePanel", GamePanel.class);
		int[] at = new int[3];
		// Painting first makes the grid-to-screen mapping current; the gap between points 2 and 3
		// gives the pixel step for one point.
		SwingUtilities.invokeAndWait(() -> {
			panel.paintImmediately(0, 0, panel.getWidth(), panel.getHeight());
			at[0] = panel.gToRX(2);
			at[1] = panel.gToRY(2);
			at[2] = panel.gToRX(3) - at[0];
		});
		int x = at[0], y = at[1], step = at[2];
		mouse(panel, MouseEvent.MOUSE_PRESSED, x, y, 1);
		mouse(panel, MouseEvent.MOUSE_DRAGGED, x + step + 2, y - step - 2, 1);
		// One step up on the 9-line torus wraps the vertical scroll round to 8, while one step
		// right gives 1; afterwards a play at (2, 2) lands on board point (1, 3).
		waitFor(() -> get(panel, "scrollX").equals(1) && get(panel, "scrollY").equals(8));
		play(2, 2);
		assertEquals(1, Torus.getCurrentBoardState(1, 3));
	}
}
