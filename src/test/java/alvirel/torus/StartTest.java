/*
 * Changes the view, the split divider and the window bounds, closes the frame and reads the
 * preferences file it writes. It then rewrites the later lines of that file, restarts, and checks
 * that each setting and the rewritten user name come back.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JSplitPane;

import org.junit.jupiter.api.Test;

class StartTest extends Driver {
	@Test
	void closingWritesThePreferencesThatTheNextStartRestores() throws Exception {
		startOffline();
		press("threeByThreeView");
		waitFor(() -> Torus.getViewMode() == ViewMode.THREE_BY_THREE);
		gui("upperLowerSplit", JSplitPane.class).setDividerLocation(300);
		JFrame frame = field("frame");
		frame.setExtendedState(JFrame.NORMAL);
		frame.setBounds(10, 20, 900, 700);
		// The close is dispatched on the event thread, and the test waits for the recorded exit
		// status instead of letting the process end.
		javax.swing.SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> exitStatus != null);
		File data = new File(folder, "TorusClientData.txt");
		List<String> lines = Files.readAllLines(data.toPath());
		assertEquals("2.4.0", lines.get(0));
		// Keeps the first two lines and replaces the rest with a user name and a literal null, so
		// the restored name shows the file was read on start.
		Files.write(data.toPath(), List.of(lines.get(0), lines.get(1), "carol", "null"));

		// The view is switched away before restarting, so the three-by-three mode seen afterwards
		// must come from the file.
		press("oneByOneView");
		start(NO);
		offlineReady();
		assertEquals(ViewMode.THREE_BY_THREE, Torus.getViewMode());
		assertEquals(300, gui("upperLowerSplit", JSplitPane.class).getDividerLocation());
		assertEquals("carol", field("username"));
		JFrame restored = field("frame");
		assertEquals(new java.awt.Rectangle(10, 20, 900, 700), restored.getBounds());
	}
}
