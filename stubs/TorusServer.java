/*
 * Stand-in for the Torus game server, which is not part of this project. It answers the client's lines
 * plainly (shared/PROTOCOL.md): users, games and records live in memory, one thread a connection, and moves
 * are judged by the project's own Board. Every line received and sent is printed here, and every line typed
 * on this console is sent as it is to every connected client.
 *
 * Start from the project root, after building: java -cp target/classes stubs/TorusServer.java [port] [version]
 */

import alvirel.torus.Board;
import alvirel.torus.TorusUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TorusServer {
	static final Map<String, User> users = new LinkedHashMap<>();
	static final List<Connection> connections = new ArrayList<>();
	static final List<Game> games = new ArrayList<>();

	static class User {
		String name, hash, salt;
		int wins, played;
		Connection connection;

		String stats() {
			return this.name + " " + this.wins + " " + this.played;
		}
	}

	static class Game {
		Connection host, black, white, jumpAsker;
		int type;
		boolean started, spectatorComments;
		Board live, jumpTarget;
		final List<Connection> spectators = new ArrayList<>();

		List<Connection> people() {
			List<Connection> people = new ArrayList<>(this.spectators);
			people.add(0, this.white);
			people.add(0, this.black);
			return people;
		}

		Connection opponent(Connection c) {
			return c == this.black ? this.white : this.black;
		}

		Board root() {
			Board b = this.live;
			while (b.getParent() != null) b = b.getParent();
			return b;
		}

		void load(int force, Connection to) {
			String line = "LOAD " + force + " " + this.root().saveString(this.live.getID()).replace("\n", "\t");
			for (Connection c : to == null ? this.people() : List.of(to)) c.send(line);
		}
	}

	static class Connection extends Thread {
		final Socket socket;
		final PrintWriter out;
		User user;
		Game game;
		String room = "lobby";

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new PrintWriter(socket.getOutputStream(), true);
		}

		String name() {
			return this.user == null ? this.socket.getRemoteSocketAddress().toString() : this.user.name;
		}

		void send(String line) {
			System.out.println("-> " + this.name() + ": " + line);
			this.out.println(line);
		}

		@Override
		public void run() {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(this.socket.getInputStream()))) {
				for (String line = in.readLine(); line != null && !line.equals("QUIT"); line = in.readLine()) {
					System.out.println("<- " + this.name() + ": " + line);
					synchronized (TorusServer.class) {
						try {
							handle(this, line);
						} catch (RuntimeException ex) {
							ex.printStackTrace(System.out);
						}
					}
				}
			} catch (IOException ex) {
				System.out.println(this.name() + ": " + ex.getMessage());
			}
			synchronized (TorusServer.class) {
				System.out.println("<- " + this.name() + ": QUIT");
				leaveGame(this);
				games.removeIf(g -> g.host == this && !g.started);
				if (this.user != null) this.user.connection = null;
				connections.remove(this);
				pushLobby();
			}
			try {
				this.socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 50037;
		String version = args.length > 1 ? args[1] : "2.4.0";
		Thread console = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					synchronized (TorusServer.class) {
						for (Connection c : connections) c.send(line);
					}
				}
			} catch (IOException ex) {
				ex.printStackTrace(System.out);
			}
		});
		console.setDaemon(true);
		console.start();
		try (ServerSocket server = new ServerSocket(port)) {
			System.out.println("Stand-in Torus server " + version + " on port " + port);
			for (;;) {
				Connection c = new Connection(server.accept());
				synchronized (TorusServer.class) {
					connections.add(c);
					c.send("LOGIN_QUERY " + version);
				}
				c.start();
			}
		}
	}

	static Connection online(String name) {
		User u = users.get(name);
		return u == null ? null : u.connection;
	}

	static Game waitingGame(String host) {
		for (Game g : games) if (!g.started && g.host.name().equals(host)) return g;
		return null;
	}

	static void logIn(Connection c, User u) {
		u.connection = c;
		c.user = u;
		pushLobby();
	}

	static void handle(Connection c, String line) {
		String[] w = line.split(" ");
		Game g = c.game;
		switch (w[0]) {
			case "SALT_QUERY" -> c.send("SALT_QUERY " + (users.containsKey(w[1]) ? users.get(w[1]).salt : TorusUtils.makeSalt()));
			case "LOGIN" -> {
				User u = users.get(w[1]);
				if (u == null) c.send("DENY u");
				else if (!u.hash.equals(w[2])) c.send("DENY p");
				else if (u.connection != null) c.send("DENY l");
				else {
					c.send("CONFIRM " + u.name);
					logIn(c, u);
				}
			}
			case "NEWPLAYER" -> {
				if (users.containsKey(w[1])) {
					c.send("DENYNEW");
				} else {
					User u = new User();
					u.name = w[1];
					u.hash = w[2];
					u.salt = w[3];
					users.put(u.name, u);
					logIn(c, u);
				}
			}
			case "CHAT" -> {
				if (w[1].equals("true")) {
					Connection to = online(w[4]);
					if (to != null) to.send(line);
					else c.send("CHAT false Server " + Instant.now().getEpochSecond() + " No such player");
				} else {
					for (Connection o : connections) if (o.user != null && room(o).equals(room(c))) o.send(line);
				}
			}
			case "LOBBY" -> c.room = w[1];
			case "LIST" -> {
				StringBuilder list = new StringBuilder("LIST " + c.room);
				for (Connection o : connections) if (o != c && o.user != null && room(o).equals(room(c))) list.append(" ").append(o.name());
				c.send(list.toString());
			}
			case "MAKE_GAME" -> {
				games.removeIf(o -> o.host == c && !o.started);
				Game made = new Game();
				made.host = c;
				made.type = Integer.parseInt(w[1]);
				Board loaded = made.type == 1 ? TorusUtils.loadSgf(line.split(" ", 3)[2].replace("\t", "\n")) : null;
				made.live = loaded != null ? loaded : new Board(9);
				made.root().clearProp("CM");
				made.live.setProp("CM", "1");
				games.add(made);
				pushLobby();
			}
			case "CANCEL_GAME" -> {
				if (games.removeIf(o -> o.host == c && !o.started)) pushLobby();
			}
			case "JOIN" -> {
				Game joined = waitingGame(w[1]);
				if (joined != null) joined.host.send("JOIN_QUERY " + c.name());
			}
			case "DROP_JOIN" -> {
				Connection host = online(w[1]);
				if (host != null) host.send("DROP_JOIN " + c.name());
			}
			case "CONFIRM_JOIN" -> {
				Game joined = waitingGame(c.name());
				Connection joiner = online(w[1]);
				if (joined != null && joiner != null && joiner.game == null) {
					joined.white = joiner;
					joiner.send("CONFIRM_JOIN");
					c.send("COLOR_QUERY");
				}
			}
			case "COLOR_ANSWER" -> {
				Game started = waitingGame(c.name());
				if (started == null || started.white == null) return;
				int colour = Integer.parseInt(w[1]);
				boolean hostBlack = colour == 1 || colour == 0 && Math.random() < 0.5;
				started.black = hostBlack ? c : started.white;
				started.white = hostBlack ? started.white : c;
				started.started = true;
				for (Connection p : List.of(started.black, started.white)) {
					p.game = started;
					p.send("SET_COLOR " + (p == started.black ? 1 : 0));
					p.send("OPNAME " + started.opponent(p).name());
					p.send("START " + c.name() + " " + (started.type != 1));
					started.load(2, p);
				}
				pushLobby();
			}
			case "MOVE" -> {
				if (g == null || !g.started || g.spectators.contains(c)) return;
				int x = Integer.parseInt(w[1]), y = Integer.parseInt(w[2]);
				String refusal = g.live.getTurn() != (c == g.black) ? "It is not your turn." : g.live.check(c == g.black, x, y).getValue();
				if (!refusal.isEmpty()) {
					c.send("MESSAGE " + Instant.now().getEpochSecond() + " " + refusal);
					return;
				}
				Board played = g.live.addPiece(x, y, true);
				g.live.clearProp("CM");
				played.setProp("CM", "1");
				g.live = played;
				g.load(1, null);
				if (played.getWin() != 0) {
					for (Connection p : g.people()) p.send("WIN " + c.name() + " " + played.getWin());
					if (g.type == 2) {
						c.user.wins++;
						c.user.played++;
						g.opponent(c).user.played++;
					}
				}
			}
			case "COMMENT" -> {
				if (g == null || g.spectators.contains(c) && !g.spectatorComments) return;
				Board node = TorusUtils.traverseToGCoords(g.live, Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				String[] parts = line.split(" ", 4);
				String text = parts.length > 3 ? parts[3] : "";
				StringBuilder own = new StringBuilder();
				for (String s : text.split("\t")) if (!text.isEmpty()) own.append(c.name()).append(":").append(s).append("\n");
				StringBuilder comment = new StringBuilder();
				boolean placed = false;
				for (String s : node.hasProp("C") ? node.getProp("C").get(1).split("\n") : new String[0]) {
					if (!s.startsWith(c.name() + ":")) comment.append(s).append("\n");
					else if (!placed) comment.append(own);
					placed |= s.startsWith(c.name() + ":");
				}
				if (!placed) comment.append(own);
				if (comment.length() > 0) node.setProp("C", comment.substring(0, comment.length() - 1));
				else node.clearProp("C");
				g.load(0, null);
			}
			case "ALLOW_SPECTATOR_COMMENTS" -> {
				if (g != null) g.spectatorComments = Boolean.parseBoolean(w[1]);
			}
			case "SETPROP" -> {
				if (g == null) return;
				TorusUtils.setProp(g.live, w[1], w[2], w[3], w[4]);
				for (Connection p : g.people()) if (p != c) p.send(line);
			}
			case "JUMP_QUERY" -> {
				if (g == null || g.spectators.contains(c)) return;
				Board target = TorusUtils.traverseToGCoords(g.live, Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				if (target == null || target.hasProp("CM") || g.jumpAsker == g.opponent(c)) {
					c.send("CANCEL_JUMP_QUERY");
				} else {
					g.jumpAsker = c;
					g.jumpTarget = target;
					g.opponent(c).send(line);
				}
			}
			case "CONFIRM", "DENY" -> {
				if (w.length > 1) {
					Connection joiner = online(w[1]);
					if (joiner != null) joiner.send("DENY_JOIN " + c.name());
				} else if (g != null && g.jumpAsker == g.opponent(c)) {
					if (w[0].equals("CONFIRM")) {
						g.live.clearProp("CM");
						g.jumpTarget.setProp("CM", "1");
						g.live = g.jumpTarget;
					}
					g.load(2, w[0].equals("CONFIRM") ? null : g.jumpAsker);
					g.jumpAsker = null;
				}
			}
			case "REQUEST_SYNC" -> {
				if (g != null) g.load(2, c);
				else c.send("LOAD 2 (;)");
			}
			case "SPECTATE" -> {
				for (Game watched : games) {
					if (watched.started && g == null && (watched.black.name().equals(w[1]) || watched.white.name().equals(w[1]))) {
						watched.spectators.add(c);
						c.game = watched;
						watched.load(2, c);
						pushLobby();
						return;
					}
				}
			}
			case "EXIT_GAME" -> {
				leaveGame(c);
				pushLobby();
			}
			default -> {
			}
		}
	}

	static Object room(Connection c) {
		return c.room.equals("game") && c.game != null ? c.game : "lobby";
	}

	static void leaveGame(Connection c) {
		Game g = c.game;
		if (g == null) return;
		c.game = null;
		c.room = "lobby";
		if (g.spectators.remove(c)) return;
		Connection other = g.opponent(c);
		other.send("OPPONENT_QUIT");
		for (Connection s : g.spectators) {
			s.send("OPPONENT_QUIT " + (c == g.black));
			s.game = null;
			s.room = "lobby";
		}
		if (g.type == 2 && g.live.getWin() == 0) {
			other.user.wins++;
			other.user.played++;
			c.user.played++;
		}
		other.game = null;
		other.room = "lobby";
		games.remove(g);
	}

	static void pushLobby() {
		List<String> free = new ArrayList<>(), waiting = new ArrayList<>(), playing = new ArrayList<>();
		for (Connection c : connections) if (c.user != null && c.game == null) free.add(c.user.stats());
		for (Game g : games) {
			if (g.started) playing.add(g.black.user.stats() + " " + g.white.user.stats());
			else waiting.add(g.host.user.stats() + " " + g.type);
		}
		StringBuilder line = new StringBuilder("PUSH_LOBBY " + free.size() + " " + waiting.size() + " " + playing.size());
		for (List<String> part : List.of(free, waiting, playing)) for (String s : part) line.append(" ").append(s);
		for (Connection c : connections) if (c.user != null) c.send(line.toString());
	}
}
