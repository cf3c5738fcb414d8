/*
 * Logs in and types chat lines and slash commands into the message field. It checks the lines the
 * client sends the server and the text the chat pane shows, including server replies.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ChatTest extends Driver {
	/**
	 * Sets the text and fires the field's action on the event thread, as pressing Enter would.
	 */
	static void type(String message) throws Exception {
		JTextField field = gui("messageField", JTextField.class);
		SwingUtilities.invokeAndWait(() -> {
			field.setText(message);
			field.postActionEvent();
		});
	}

	@Test
	void messagesCommandsAndTheirAnswersReachTheChat() throws Exception {
		login();
		type("hello room");
		// The token between the name and the message is not checked, only the prefix and the
		// ending.
		assertTrue(expect("CHAT false alice ").endsWith(" hello room"));
		// A direct message from bob arrives as server input.
		send("CHAT false bob 0 hi alice");
		type("/dm bob just you");
		assertTrue(expect("CHAT true alice ").endsWith(" bob just you"));
		type("/join game");
		expect("LOBBY game");
		type("/list");
		expect("LIST");
		// The server's answer to /list is shown as the players in that chat.
		send("LIST game bob");
		waitFor(() -> chat().contains("In game chat:\nalice\nbob\n"));
		type("/help");
		type("/dance");
		String chat = chat();
		assertTrue(chat.contains("] hi alice\n"));
		assertTrue(chat.contains("] to bob: just you\n"));
		// /help is followed by the unknown-command reply for /dance, and the help text appears
		// again after it.
		assertTrue(chat.contains("/list: List players in current chat\nCommand not recognized.\n/h, /help"));
	}
}
