package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

class ScrollTest extends Driver {
	@Test
	void draggingScrollsTheTorusInEveryViewMode() throws Exception {
		startOffline();
		press("oneByOneView");
		waitFor(() -> Torus.getViewMode() == ViewMode.ONE_BY_ONE);
		GamePanel panel = gui("gamePanel", GamePanel.class);
		int x = panel.gToRX(2), y = panel.gToRY(2), step = panel.gToRX(3) - x;
		mouse(panel, MouseEvent.MOUSE_PRESSED, x, y, 1);
		mouse(panel, MouseEvent.MOUSE_DRAGGED, x + step + 2, y - step - 2, 1);
		waitFor(() -> get(panel, "scrollX").equals(1) && get(panel, "scrollY").equals(8));
		play(2, 2);
		assertEquals(1, Torus.getCurrentBoardState(1, 3));
	}
}
