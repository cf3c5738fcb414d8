/*
 * Drives the host side of joining a game. After making a casual game, the client receives three
 * join requests, one later withdrawn, and a denial of an unrelated request. Accepting must confirm
 * the first remaining requester and deny the other. The colour question and start lines then lead
 * into a loaded game whose comment is shown split by author.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.JComboBox;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class JoinTest extends Driver {
	@Test
	void theHostAcceptsARequestPicksAColourAndTheGameStarts() throws Exception {
		login();
		press("makeGameButton");
		answer("Create a ranked or casual game?", "Casual");
		expect("MAKE_GAME 0");
		send("JOIN_QUERY bob");
		send("JOIN_QUERY carol");
		send("JOIN_QUERY dave");
		send("DROP_JOIN dave");
		send("DENY_JOIN erin");
		waitFor(() -> chat().contains("Request to join erin's game denied."));
		JComboBox<?> requests = gui("joinRequestComboBox", JComboBox.class);
		// Three requests minus the dropped one leave two entries in arrival order, so the second
		// requester sits at index 1.
		assertEquals(2, requests.getItemCount());
		assertEquals("carol", requests.getItemAt(1));
		press("joinAcceptButton");
		expect("CONFIRM_JOIN bob");
		expect("DENY carol");
		send("COLOR_QUERY");
		answer("What is your preferred color?", "White");
		// Choosing White is sent as -1.
		assertEquals("COLOR_ANSWER -1", expect("COLOR_ANSWER"));
		send("SET_COLOR 0");
		send("OPNAME bob");
		send("START alice true");
		Board record = new Board(9);
		record.setProp("C", "two stones\nbob:hi");
		load(2, record);
		expect("CANCEL_GAME");
		waitFor(() -> Torus.getGameMode() == ClientStates.INGAME && !Torus.getLock());
		// The comment line with no author prefix gets a bare dashed header, and the prefixed line
		// gets a header carrying its author.
		waitFor(() -> gui("displayCommentTextArea", JTextArea.class).getText().equals("----------\ntwo stones\n\n-----bob-----\nhi\n\n"));
		assertFalse(chat().contains("Something went wrong"));
		assertFalse(Torus.getMyColor());
		assertEquals("bob", field("opponentName"));
	}
}
