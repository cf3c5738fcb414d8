/*
 * Feeds one PUSH_LOBBY line to a logged-in client and checks how its three counted sections fill
 * the online, waiting and in-game lists. It then checks how selecting entries shows or hides the
 * join and spectate buttons.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LobbyTest extends Driver {
	/**
	 * Sets the index on the event thread and then calls each focus listener by hand, so code that
	 * reacts to focus runs as it would after a real click on the list.
	 */
	static void select(String list, int index) throws Exception {
		JList<?> l = gui(list, JList.class);
		SwingUtilities.invokeAndWait(() -> {
			l.setSelectedIndex(index);
			for (FocusListener listener : l.getFocusListeners()) listener.focusGained(new FocusEvent(l, FocusEvent.FOCUS_GAINED));
		});
	}

	@Test
	void theListsShowThePushedLobbyAndTheButtonsFollowTheSelection() throws Exception {
		login();
		// The counts 1, 2 and 1 split the rest into one online user (a name and two numbers), two
		// waiting games, and one game of two players. Each waiting game has an extra trailing
		// number, where 0 shows as (C) and 2 as (R).
		send("PUSH_LOBBY 1 2 1 bob 3 5 alice 0 0 0 carol 1 1 2 dave 2 2 erin 1 1");
		JList<?> waiting = gui("waitingList", JList.class);
		waitFor(() -> gui("inGameList", JList.class).getModel().getSize() == 1);
		assertEquals("bob (3/5)", gui("onlineList", JList.class).getModel().getElementAt(0));
		assertEquals(List.of("alice (0/0) (C)", "carol (1/1) (R)"), List.of(waiting.getModel().getElementAt(0), waiting.getModel().getElementAt(1)));
		assertEquals("dave (2/2) erin (1/1)", gui("inGameList", JList.class).getModel().getElementAt(0));

		// Only the second waiting entry makes the join button visible; selecting it and pressing
		// join sends JOIN with that host's name.
		select("waitingList", 0);
		assertEquals(false, gui("joinGameButton", JButton.class).isVisible());
		select("waitingList", 1);
		assertEquals(true, gui("joinGameButton", JButton.class).isVisible());
		press("joinGameButton");
		expect("JOIN carol");
		// An in-game entry swaps the join button for spectate, and an online-list entry hides
		// spectate again.
		select("inGameList", 0);
		assertEquals(true, gui("spectateGameButton", JButton.class).isVisible());
		assertEquals(false, gui("joinGameButton", JButton.class).isVisible());
		select("onlineList", 0);
		assertEquals(false, gui("spectateGameButton", JButton.class).isVisible());
	}
}
