/*
 * Uses a real Robot to press Control while a view radio button has focus, and checks that this
 * locks placing so a click leaves the point empty. Then Control pressed in the comment box after
 * typing a letter unlocks placing, and a play lands.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

class LockTest extends Driver {
	@Test
	void controlLocksAndUnlocksPlacingWhereverTheFocusIs() throws Exception {
		startOffline();
		Robot robot = new Robot();
		Point radio = gui("twoByTwoView", JComponent.class).getLocationOnScreen();
		// A real mouse click gives the window keyboard focus, which the Robot's key events need in
		// order to reach any component.
		robot.mouseMove(radio.x + 5, radio.y + 5);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != null);
		robot.keyPress(KeyEvent.VK_CONTROL);
		robot.keyRelease(KeyEvent.VK_CONTROL);
		waitFor(() -> !Torus.getCanClick());
		click(3, 3);
		// A refused click gives nothing to wait for, so a fixed pause lets the event queue run
		// before checking that the point is still 0.
		Thread.sleep(300);
		assertEquals(0, Torus.getCurrentBoardState(3, 3));

		// Typing in the comment box leaves the lock alone; CTRL there lifts it.
		gui("editCommentTextArea", JComponent.class).requestFocus();
		robot.keyPress(KeyEvent.VK_A);
		robot.keyRelease(KeyEvent.VK_A);
		robot.keyPress(KeyEvent.VK_CONTROL);
		robot.keyRelease(KeyEvent.VK_CONTROL);
		waitFor(Torus::getCanClick);
		play(3, 3);
		assertEquals(1, Torus.getCurrentBoardState(3, 3));
	}
}
