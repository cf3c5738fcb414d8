/*
 * Server-side lines the logged-in client must handle: chat messages, popups, a record request, a
 * ban and two kinds of shutdown. Every case except the record request ends with the client
 * exiting.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConsoleTest extends Driver {
	@Test
	void messagesPopupsRecordRequestsBansAndQuitsFromTheServer() throws Exception {
		login();
		// MESSAGE goes to the chat and POPUP to a dialog; the client answers each with READY.
		send("MESSAGE 0 maintenance soon");
		expect("READY");
		assertTrue(chat().contains("] maintenance soon\n"));
		send("POPUP hello everyone");
		answer("hello everyone", 0);
		expect("READY");
		send("REQUEST_RECORD");
		// The client answers with its current record as SGF text.
		assertTrue(expect("REQUEST_RECORD ").startsWith("REQUEST_RECORD (;FF[4]AP[Torus2.4.0]"));
		send("BANNED");
		answer("You have been banned from this server.", 0);
		waitFor(() -> exitStatus != null);

		exitStatus = null;
		login();
		// Closing the socket from the server side makes the client report a shutdown and exit.
		toClient.close();
		answer("Server has shut down, exiting...", 0);
		waitFor(() -> exitStatus != null);

		exitStatus = null;
		folder = null; // a new working folder, without the preferences that shutting down wrote
		login();
		// An explicit QUIT from the server gives the same shutdown message and exit.
		send("QUIT");
		answer("Server has shut down, exiting...", 0);
		waitFor(() -> exitStatus != null);
	}
}
