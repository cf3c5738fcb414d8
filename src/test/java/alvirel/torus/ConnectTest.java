/*
 * Three startups that end the client: connecting to a closed port, cancelling the address prompt,
 * and meeting a server that reports another version.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

class ConnectTest extends Driver {
	@Test
	void aWrongAddressACancelAndAnotherServerVersionEndTheClient() throws Exception {
		int closedPort;
		// Opening and closing a server socket yields a local port that refuses connections.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		start(YES);
		answer("Using default UI parameters.", 0);
		answer("IPv4", "localhost:" + closedPort);
		answer("There was a problem setting up the connection.", 0);
		waitFor(() -> exitStatus != null);

		exitStatus = null;
		start(YES);
		answer("Using default UI parameters.", 0);
		// A null answer cancels the address prompt, which ends the client.
		answer("IPv4", null);
		waitFor(() -> exitStatus != null);

		exitStatus = null;
		connect();
		// The version differs from the one login uses, so the client shows a warning and sends
		// QUIT.
		send("LOGIN_QUERY 2.5.0");
		answer("Server running a different version! \nServer version: 2.5.0", 0);
		assertEquals("QUIT", expect("QUIT"));
		waitFor(() -> exitStatus != null);
	}
}
