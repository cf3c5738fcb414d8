/*
 * Answers the client's login attempts with each refusal code in turn, checking the salted hash
 * sent every time and the message shown. It then confirms the login and checks the welcome message
 * and the frame title.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class LoginTest extends Driver {
	@Test
	void refusalsAreShownAndAConfirmedLoginIsWelcomed() throws Exception {
		connect();
		send("LOGIN_QUERY 2.4.0");
		JFrame login = field("loginFrame");
		Driver.<JTextField>field("userNameField").setText("alice");
		Driver.<JPasswordField>field("passwordField").setText("secret");
		// The last, empty pair ends the loop after its hash check, leaving that attempt open for
		// the CONFIRM below.
		String[][] refusals = {{"u", "Username not found."}, {"p", "Incorrect password."}, {"l", "User already logged on!"}, {"", ""}};
		for (String[] refusal : refusals) {
			waitFor(login::isShowing);
			press(login.getRootPane().getDefaultButton());
			expect("SALT_QUERY alice");
			send("SALT_QUERY pepper");
			// The password is hashed with the salt the server returned in SALT_QUERY.
			assertEquals("LOGIN alice " + TorusUtils.hash("secret", "pepper"), expect("LOGIN"));
			if (refusal[0].isEmpty()) break;
			send("DENY " + refusal[0]);
			answer(refusal[1], 0);
		}
		send("CONFIRM alice");
		answer("Login successful! Welcome alice.", 0);
		waitFor(() -> Driver.<JFrame>field("frame").getTitle().endsWith("|  alice"));
	}
}
