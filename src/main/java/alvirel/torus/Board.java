package alvirel.torus;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * One position of Go on a 9x9 torus and its place in the game record: rows and columns wrap, the side
 * that captures wins, and every move made from a board is one of its children.
 */
public class Board {
	private final int size;
	private final int[][] state;
	private final boolean turn;
	private final int lastPlayedX, lastPlayedY;
	private final int win;
	private final Board parent;
	private final int id;
	private final ArrayList<Board> children = new ArrayList<>();
	private final LinkedHashMap<String, ArrayList<String>> props = new LinkedHashMap<>();

	public Board(int size) {
		this(size, new int[size][size], true, -1, -1, 0, null);
	}

	private Board(int size, int[][] state, boolean turn, int lastPlayedX, int lastPlayedY, int win, Board parent) {
		this.size = size;
		this.state = state;
		this.turn = turn;
		this.lastPlayedX = lastPlayedX;
		this.lastPlayedY = lastPlayedY;
		this.win = win;
		this.parent = parent;
		// Derived from the moves since the root, so the same node keeps its ID in every load of the record.
		this.id = parent == null ? 0 : 97 * parent.id + lastPlayedX * size + lastPlayedY + 1;
	}

	public int getState(int x, int y) {
		return this.state[TorusUtils.mod(x)][TorusUtils.mod(y)];
	}

	public boolean getTurn() {
		return this.turn;
	}

	public int getLastPlayedX() {
		return this.lastPlayedX;
	}

	public int getLastPlayedY() {
		return this.lastPlayedY;
	}

	public int getWin() {
		return this.win;
	}

	public Board getParent() {
		return this.parent;
	}

	public boolean hasChildren() {
		return !this.children.isEmpty();
	}

	public int getChildrenNum() {
		return this.children.size();
	}

	public Board getChild(int i) {
		return this.children.get(i);
	}

	public int getID() {
		return this.id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Board && ((Board) o).id == this.id;
	}

	@Override
	public int hashCode() {
		return this.id;
	}

	/** Key true when isBlack may not play at (x, y); the value says why. */
	public Pair<Boolean, String> check(boolean isBlack, int x, int y) {
		if (this.win != 0) {
			return new Pair<>(true, "The game is already won.");
		}
		if (this.getState(x, y) != 0) {
			return new Pair<>(true, "That point is already taken.");
		}
		if (!hasLiberty(this.after(isBlack, x, y), TorusUtils.mod(x), TorusUtils.mod(y))) {
			return new Pair<>(true, "Suicide is not allowed.");
		}
		return new Pair<>(false, "");
	}

	/** The board after the side to move plays (x, y), or null when the move is not allowed. */
	public Board addPiece(int x, int y, boolean addToRecord) {
		if (this.check(this.turn, x, y).getKey()) {
			return null;
		}
		return this.play(this.turn, x, y, addToRecord);
	}

	/** Plays (x, y) for isBlack without judging it, as a loaded record says. */
	Board play(boolean isBlack, int x, int y, boolean addToRecord) {
		x = TorusUtils.mod(x);
		y = TorusUtils.mod(y);
		for (Board child : this.children) {
			if (child.lastPlayedX == x && child.lastPlayedY == y && child.turn != isBlack) {
				return child;
			}
		}
		int[][] next = this.after(isBlack, x, y);
		int colour = isBlack ? 1 : -1;
		boolean captured = false;
		for (int ix = 0; ix < this.size; ix++) {
			for (int iy = 0; iy < this.size; iy++) {
				captured |= this.state[ix][iy] == -colour && next[ix][iy] == 0;
			}
		}
		Board child = new Board(this.size, next, !isBlack, x, y, captured ? colour : 0, this);
		if (addToRecord) {
			this.children.add(child);
		}
		return child;
	}

	/** The stones after isBlack plays at (x, y) and the opposing groups without liberties are taken off. */
	private int[][] after(boolean isBlack, int x, int y) {
		int[][] next = new int[this.size][];
		for (int i = 0; i < this.size; i++) {
			next[i] = this.state[i].clone();
		}
		x = TorusUtils.mod(x);
		y = TorusUtils.mod(y);
		next[x][y] = isBlack ? 1 : -1;
		int[][] neighbours = {{x + 1, y}, {x - 1, y}, {x, y + 1}, {x, y - 1}};
		for (int[] n : neighbours) {
			int nx = TorusUtils.mod(n[0]), ny = TorusUtils.mod(n[1]);
			if (next[nx][ny] == -next[x][y] && !hasLiberty(next, nx, ny)) {
				removeGroup(next, nx, ny);
			}
		}
		return next;
	}

	private static boolean hasLiberty(int[][] s, int x, int y) {
		boolean[][] seen = new boolean[s.length][s.length];
		return groupHasLiberty(s, x, y, s[x][y], seen);
	}

	private static boolean groupHasLiberty(int[][] s, int x, int y, int colour, boolean[][] seen) {
		x = TorusUtils.mod(x);
		y = TorusUtils.mod(y);
		if (s[x][y] == 0) {
			return true;
		}
		if (s[x][y] != colour || seen[x][y]) {
			return false;
		}
		seen[x][y] = true;
		return groupHasLiberty(s, x + 1, y, colour, seen) || groupHasLiberty(s, x - 1, y, colour, seen)
				|| groupHasLiberty(s, x, y + 1, colour, seen) || groupHasLiberty(s, x, y - 1, colour, seen);
	}

	private static void removeGroup(int[][] s, int x, int y) {
		x = TorusUtils.mod(x);
		y = TorusUtils.mod(y);
		int colour = s[x][y];
		s[x][y] = 0;
		int[][] neighbours = {{x + 1, y}, {x - 1, y}, {x, y + 1}, {x, y - 1}};
		for (int[] n : neighbours) {
			if (s[TorusUtils.mod(n[0])][TorusUtils.mod(n[1])] == colour) {
				removeGroup(s, n[0], n[1]);
			}
		}
	}

	public boolean hasProp(String key) {
		return this.props.containsKey(key);
	}

	/** Element 0 is the key, element 1 the value. */
	public ArrayList<String> getProp(String key) {
		return this.props.get(key);
	}

	public void setProp(String key, String value) {
		if (value == null) {
			this.props.remove(key);
		} else {
			this.props.put(key, new ArrayList<>(Arrays.asList(key, value)));
		}
	}

	public void clearProp(String key) {
		this.props.remove(key);
	}

	/** The SGF text of the record from this board down; the board whose ID is currentID carries CM. */
	public String saveString(int currentID) {
		StringBuilder sgf = new StringBuilder("(");
		this.appendSgf(sgf, currentID);
		return sgf.append(")").toString();
	}

	private void appendSgf(StringBuilder sgf, int currentID) {
		sgf.append(";");
		if (this.parent != null) {
			sgf.append(this.turn ? "W[" : "B[").append(TorusUtils.intToChar(this.lastPlayedX))
					.append(TorusUtils.intToChar(this.lastPlayedY)).append("]");
		}
		for (ArrayList<String> prop : this.props.values()) {
			if (!prop.get(0).equals("CM")) {
				sgf.append(prop.get(0)).append("[")
						.append(prop.get(1).replace("\\", "\\\\").replace("]", "\\]")).append("]");
			}
		}
		if (this.id == currentID) {
			sgf.append("CM[1]");
		}
		if (this.children.size() == 1) {
			sgf.append("\n");
			this.children.get(0).appendSgf(sgf, currentID);
		} else {
			for (Board child : this.children) {
				sgf.append("\n(");
				child.appendSgf(sgf, currentID);
				sgf.append(")");
			}
		}
	}

	private int moveNumber() {
		return this.parent == null ? 0 : this.parent.moveNumber() + 1;
	}

	/** This node's picture in the record tree: the mover's piece with its move number, and the GB / GW marks. */
	public Image draw(int size, int fontSize) {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color piece = this.parent == null ? new Color(255, 230, 140) : this.turn ? Color.white : Color.black;
		g.setColor(piece);
		g.fillOval(0, 0, size - 1, size - 1);
		g.setColor(Color.gray);
		g.drawOval(0, 0, size - 1, size - 1);
		g.setColor(piece == Color.black ? Color.white : Color.black);
		g.setFont(new Font("default", Font.BOLD, fontSize));
		FontMetrics metrics = g.getFontMetrics();
		String number = Integer.toString(this.moveNumber());
		g.drawString(number, (size - metrics.stringWidth(number)) / 2, (size + metrics.getAscent() - metrics.getDescent()) / 2);
		int dot = Math.max(size / 5, 3);
		for (String key : new String[]{"GB", "GW"}) {
			if (this.hasProp(key)) {
				for (int i = 0; i < Integer.parseInt(this.getProp(key).get(1)); i++) {
					g.setColor(key.equals("GB") ? Color.black : Color.white);
					g.fillOval(size - dot * (i + 1), 0, dot, dot);
					g.setColor(Color.red);
					g.drawOval(size - dot * (i + 1), 0, dot, dot);
				}
			}
		}
		g.dispose();
		return image;
	}
}
