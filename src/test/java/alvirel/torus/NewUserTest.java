/*
 * Presses New User with three malformed names and checks each message. It then registers a valid
 * name, checks the NEWPLAYER line, lets the server refuse the name as taken, and waits for the
 * login window to return.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class NewUserTest extends Driver {
	@Test
	void newUserNamesAreCheckedAndAnExistingNameRefused() throws Exception {
		connect();
		send("LOGIN_QUERY 2.4.0");
		JFrame login = field("loginFrame");
		waitFor(login::isShowing);
		JButton newUser = find(login, JButton.class, b -> b.getText().equals("New User"));
		String[][] refused = {{"a b", "Username cannot contain spaces."}, {"", "You must enter a username."}, {"42", "Username must be more than just a number."}};
		for (String[] name : refused) {
			Driver.<JTextField>field("userNameField").setText(name[0]);
			press(newUser);
			answer(name[1], 0);
		}
		Driver.<JTextField>field("userNameField").setText("alice");
		Driver.<JPasswordField>field("passwordField").setText("secret");
		press(newUser);
		// The fields are NEWPLAYER, name, hash and salt; the salt comes from the client, so the
		// hash is checked against the salt sent in that same line.
		String[] line = expect("NEWPLAYER alice ").split(" ");
		assertEquals(TorusUtils.hash("secret", line[3]), line[2]);
		send("DENYNEW");
		answer("User already exists. Please choose a new name.", 0);
		waitFor(login::isShowing);
	}
}
