package alvirel.torus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/** Starts Torus as its main() runs, answers its dialogs and, online, plays the server's side of the socket. */
class Driver {
	static final int YES = JOptionPane.YES_OPTION, NO = JOptionPane.NO_OPTION;
	static volatile Integer exitStatus;
	static File folder;
	static PrintWriter toClient;
	static BufferedReader fromClient;

	static {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				if (StackWalker.getInstance().walk(s -> s.anyMatch(f -> f.getClassName().equals("java.lang.Runtime") && f.getMethodName().equals("exit")))
						&& StackWalker.getInstance().walk(s -> s.anyMatch(f -> f.getClassName().startsWith(Torus.class.getName())))) {
					exitStatus = status;
					// Ends the exiting thread without the client's own catch blocks seeing it.
					throw new ThreadDeath();
				}
			}
		});
	}

	/** Starts Torus in a new working folder, answering the first question with YES or NO. */
	static void start(int online) throws Exception {
		if (folder == null) {
			folder = Files.createTempDirectory("torus").toFile();
		}
		System.setProperty("user.dir", folder.getPath());
		Object oldGui = get(Torus.class, "clientGUI");
		new Thread(() -> Torus.main(new String[0])).start();
		answer("play online", online);
		waitFor(() -> get(Torus.class, "clientGUI") != oldGui);
	}

	/** Waits until the offline board is drawn. */
	static void offlineReady() throws Exception {
		waitFor(() -> Torus.getGameMode() == ClientStates.INGAME && gui("gamePanel", GamePanel.class).getPieceSize() > 0);
	}

	/** Starts Torus offline for the first time. */
	static void startOffline() throws Exception {
		start(NO);
		answer("Using default UI parameters.", 0);
		offlineReady();
	}

	/** Starts Torus online against this test, which answers as the server. */
	static void connect() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			start(YES);
			answer("Using default UI parameters.", 0);
			answer("IPv4", "localhost:" + server.getLocalPort());
			Socket socket = server.accept();
			socket.setSoTimeout(10000);
			toClient = new PrintWriter(socket.getOutputStream(), true);
			fromClient = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		}
		answer("Connected to server", 0);
	}

	/** Connects and logs in as alice. */
	static void login() throws Exception {
		connect();
		send("LOGIN_QUERY 2.4.0");
		Driver.<JTextField>field("userNameField").setText("alice");
		press(((JComponent) get(Torus.class, "userNameField")).getRootPane().getDefaultButton());
		expect("SALT_QUERY alice");
		send("SALT_QUERY salt");
		expect("LOGIN alice ");
		send("CONFIRM alice");
		answer("Login successful! Welcome alice.", 0);
	}

	/** Logs in as alice and starts a game in which alice is black against bob. */
	static void startGame() throws Exception {
		login();
		send("SET_COLOR 1");
		send("OPNAME bob");
		send("START alice true");
		load(2, new Board(9));
		waitFor(() -> Torus.getGameMode() == ClientStates.INGAME && Torus.currentBoard.hasProp("CM"));
	}

	static void send(String line) {
		toClient.println(line);
	}

	/** Sends the record that b is part of, with b as the live board. */
	static void load(int force, Board b) {
		Board root = b;
		while (root.getParent() != null) root = root.getParent();
		send("LOAD " + force + " " + root.saveString(b.getID()).replace("\n", "\t"));
	}

	static String chat() throws Exception {
		return gui("chatTextPane", JTextPane.class).getText();
	}

	/** Reads the client's lines up to the first that starts with prefix. */
	static String expect(String prefix) throws Exception {
		for (String line = fromClient.readLine(); ; line = fromClient.readLine()) {
			if (line.startsWith(prefix)) return line;
		}
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !Boolean.TRUE.equals(condition.call()); Thread.sleep(50)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
		}
	}

	/** Answers the showing dialog whose message holds part: a button's value, an option, or the text of an input. */
	static String answer(String part, Object value) throws Exception {
		JOptionPane[] pane = new JOptionPane[1];
		waitFor(() -> (pane[0] = find(JOptionPane.class, p -> String.valueOf(p.getMessage()).contains(part))) != null);
		// A person takes a moment: a modal dialog closed before its shower waits on it hangs that thread,
		// and a value set before the pane has seen itself shown is reset by it, so answer until it closes.
		Thread.sleep(250);
		while (pane[0].isShowing()) {
			SwingUtilities.invokeAndWait(() -> {
				if (pane[0].getWantsInput()) pane[0].setInputValue(value);
				pane[0].setValue(pane[0].getWantsInput() ? JOptionPane.OK_OPTION : value);
			});
			Thread.sleep(100);
		}
		return String.valueOf(pane[0].getMessage());
	}

	/** Picks file in the showing file chooser. */
	static void choose(File file) throws Exception {
		choose(file, true);
	}

	/** Picks file in the showing file chooser, then presses its approve button, or Cancel, and waits until it closes. */
	static void choose(File file, boolean approve) throws Exception {
		JFileChooser[] chooser = new JFileChooser[1];
		waitFor(() -> (chooser[0] = find(JFileChooser.class, c -> true)) != null);
		SwingUtilities.invokeLater(() -> {
			chooser[0].setSelectedFile(file);
			if (approve) chooser[0].approveSelection(); else chooser[0].cancelSelection();
		});
		waitFor(() -> !chooser[0].isShowing());
	}

	interface Check<T> {
		boolean test(T t) throws Exception;
	}

	/** The first showing component of type that passes test, in any window. */
	static <T> T find(Class<T> type, Check<T> test) throws Exception {
		for (Window w : Window.getWindows()) {
			T found = w.isShowing() ? find(w, type, test) : null;
			if (found != null) return found;
		}
		return null;
	}

	static <T> T find(Component c, Class<T> type, Check<T> test) throws Exception {
		if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type, test);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** A field of Torus's ClientGUI. */
	static <T> T gui(String name, Class<T> type) throws Exception {
		return type.cast(get(get(Torus.class, "clientGUI"), name));
	}

	@SuppressWarnings("unchecked")
	static <T> T field(String name) throws Exception {
		return (T) get(Torus.class, name);
	}

	static Object get(Object owner, String name) throws Exception {
		Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner instanceof Class ? null : owner);
	}

	static void press(String button) throws Exception {
		press(gui(button, AbstractButton.class));
	}

	static void press(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Moves the mouse to a point of the drawn board and clicks it, as GamePanel hears it. */
	static void click(int x, int y) throws Exception {
		GamePanel panel = gui("gamePanel", GamePanel.class);
		// Placed on the event thread, where the board's last paint has set its spacing.
		SwingUtilities.invokeLater(() -> {
			int px = panel.gToRX(x) + panel.getPieceSize() / 2, py = panel.gToRY(y) + panel.getPieceSize() / 2;
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, px, py, 0, false, MouseEvent.NOBUTTON));
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, px, py, 1, false, MouseEvent.BUTTON1));
		});
	}

	static void mouse(Component target, int id, int x, int y, int clicks) {
		SwingUtilities.invokeLater(() -> target.dispatchEvent(new MouseEvent(target, id, 0, 0, x, y, clicks, false, clicks > 0 ? MouseEvent.BUTTON1 : MouseEvent.NOBUTTON)));
	}

	/** Plays the moves (x, y pairs) by clicking the board. */
	static void play(int... moves) throws Exception {
		for (int i = 0; i < moves.length; i += 2) {
			Board before = Torus.currentBoard;
			click(moves[i], moves[i + 1]);
			waitFor(() -> Torus.currentBoard != before);
			SwingUtilities.invokeAndWait(() -> { });
		}
	}
}
