/*
 * Static helpers for the 9x9 torus record: coordinate wrapping, SGF letters, reading an SGF text
 * into a Board tree, and placing that tree on a grid of (column, row) cells. The three lookups
 * each rebuild the full layout from the root, so each call costs a walk of the whole tree. It also
 * holds SHA-256 password hashing with a random hex salt and a numeric comparison of dotted version
 * strings.
 */
package alvirel.torus;

import java.awt.Dimension;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Stack;

public class TorusUtils {
	/**
	 * Wraps any int, negatives included, into 0..8: -10 % 9 is -1, plus 9 is 8, and % 9 keeps 8.
	 */
	public static int mod(int a) {
		return ((a % 9) + 9) % 9;
	}

	/**
	 * The SGF letter for a coordinate, 0 giving 'a' and 8 giving 'i'; there is no range check.
	 */
	public static char intToChar(int i) {
		return (char) ('a' + i);
	}

	/** Every node of the record with its (column, row), in the order and places RecordPanel.paintComponent gives them. */
	private static ArrayList<Pair<Board, Dimension>> layout(Board anyNode) {
		ArrayList<Pair<Board, Dimension>> places = new ArrayList<>();
		Board cn = anyNode;
		while (cn.getParent() != null) cn = cn.getParent();
		// Depth first: a node's first child continues the row one column right, and every other
		// child is pushed with that same column. Pushing from the last child down makes the second
		// child pop first, and branches pushed deeper in the line pop before earlier ones. Each
		// pop starts a new row, so every branch gets its own row.
		Stack<Pair<Board, Integer>> toBranch = new Stack<>();
		int gx = 0, gy = 0;
		for (;;) {
			places.add(new Pair<>(cn, new Dimension(gx, gy)));
			if (cn.hasChildren()) {
				for (int i = cn.getChildrenNum() - 1; i > 0; i--) {
					toBranch.push(new Pair<>(cn.getChild(i), gx + 1));
				}
				cn = cn.getChild(0);
				gx++;
				continue;
			}
			if (toBranch.size() > 0) {
				Pair<Board, Integer> branch = toBranch.pop();
				cn = branch.first;
				gx = branch.second;
				gy++;
				continue;
			}
			break;
		}
		return places;
	}

	/**
	 * Matches by identity, so a board never added to the record, such as one played with
	 * addToRecord false, gives null.
	 */
	public static Dimension getGCoords(Board b) {
		for (Pair<Board, Dimension> place : layout(b)) {
			if (place.first == b) return place.second;
		}
		return null;
	}

	/**
	 * Null when no node sits at the cell.
	 */
	public static Board traverseToGCoords(Board anyNode, int gx, int gy) {
		for (Pair<Board, Dimension> place : layout(anyNode)) {
			if (place.second.width == gx && place.second.height == gy) return place.first;
		}
		return null;
	}

	/**
	 * The first node in layout order with that ID.
	 */
	public static Board traverseToID(Board anyNode, int id) {
		for (Pair<Board, Dimension> place : layout(anyNode)) {
			if (place.first.getID() == id) return place.first;
		}
		return null;
	}

	/** Applies a SETPROP line as the BB, B, clear, W and WW buttons do: GB clears GW, GW clears GB, GBWC clears both. */
	public static void setProp(Board anyNode, String key, String value, String gx, String gy) {
		// Non-numeric gx or gy throws NumberFormatException, and a cell with no node leaves b
		// null. Any key other than GB or GW clears both marks before it is stored.
		Board b = traverseToGCoords(anyNode, Integer.parseInt(gx), Integer.parseInt(gy));
		if (!key.equals("GW")) b.clearProp("GW");
		if (!key.equals("GB")) b.clearProp("GB");
		if (!key.equals("GBWC")) b.setProp(key, value);
	}

	public static String hash(String password, String salt) throws NoSuchAlgorithmException {
		// Salt is appended to the password before hashing, and the digest is written as 64
		// lowercase hex digits.
		return hex(MessageDigest.getInstance("SHA-256").digest((password + salt).getBytes(StandardCharsets.UTF_8)));
	}

	public static String makeSalt() {
		// Sixteen random bytes give a 32-character hex salt.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		return hex(salt);
	}

	private static String hex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		// %02x on a Byte adds 256 to negative values, so -1 prints as "ff" and each byte is
		// exactly two digits.
		for (byte b : bytes) hex.append(String.format("%02x", b));
		return hex.toString();
	}

	public static int versionCompare(String a, String b) {
		String[] as = a.split("\\."), bs = b.split("\\.");
		for (int i = 0; i < Math.max(as.length, bs.length); i++) {
			// Parts compare as numbers and a missing part counts as 0, so "2.10.0" is above
			// "2.4.0" and "2.4" equals "2.4.0"; a non-numeric part throws NumberFormatException.
			int c = Integer.compare(i < as.length ? Integer.parseInt(as[i]) : 0, i < bs.length ? Integer.parseInt(bs[i]) : 0);
			if (c != 0) return c;
		}
		return 0;
	}

	/** Reads an SGF game record with its variations; returns the board marked CM, else the root, or null for no record. */
	public static Board loadSgf(String sgf) {
		try {
			Board root = null, node = null, marked = null;
			Stack<Board> branches = new Stack<>();
			// Anything before the first '(' is skipped.
			int i = sgf.indexOf('(');
			if (i < 0) return null;
			while (i < sgf.length()) {
				char c = sgf.charAt(i++);
				// '(' saves the current node so the matching ')' returns to it for the next
				// variation. The first push saves null, so the ')' that empties the stack closes
				// the outer tree and ends reading.
				if (c == '(') {
					branches.push(node);
				} else if (c == ')') {
					node = branches.pop();
					if (branches.isEmpty()) break;
				} else if (c == ';') {
					// Keys are runs of uppercase letters, each followed by one or more bracketed
					// values. A backslash takes the next character literally, and only a key's
					// first value is kept. Insertion order is kept so a save writes the properties
					// back in the order read.
					HashMap<String, String> nodeProps = new LinkedHashMap<>();
					for (;;) {
						while (Character.isWhitespace(sgf.charAt(i))) i++;
						int keyStart = i;
						while (Character.isUpperCase(sgf.charAt(i))) i++;
						if (keyStart == i) break;
						String key = sgf.substring(keyStart, i);
						while (Character.isWhitespace(sgf.charAt(i))) i++;
						while (sgf.charAt(i) == '[') {
							StringBuilder value = new StringBuilder();
							for (i++; sgf.charAt(i) != ']'; i++) {
								if (sgf.charAt(i) == '\\') i++;
								value.append(sgf.charAt(i));
							}
							nodeProps.putIfAbsent(key, value.toString());
							do i++; while (Character.isWhitespace(sgf.charAt(i)));
						}
					}
					// The first node becomes the root. A later node with no valid move makes no
					// new board, so its properties land on the current one.
					if (root == null) {
						root = node = new Board(9);
					}
					// B and W are removed so they are not stored as properties. Only two-letter
					// values with letters below 'j' are played. play does not judge legality, and
					// a move already present returns its existing child.
					for (String colour : new String[]{"B", "W"}) {
						String move = nodeProps.remove(colour);
						if (move != null && move.length() == 2 && move.charAt(0) - 'a' < 9 && move.charAt(1) - 'a' < 9) {
							node = node.play(colour.equals("B"), move.charAt(0) - 'a', move.charAt(1) - 'a', true);
						}
					}
					for (var prop : nodeProps.entrySet()) {
						node.setProp(prop.getKey(), prop.getValue());
					}
					// CM is stored as a property too; if several nodes carry it, the last one read
					// is returned.
					if (nodeProps.containsKey("CM")) marked = node;
				}
			}
			if (root == null) return null;
			return marked != null ? marked : root;
		} catch (RuntimeException ex) {
			return null;
		}
	}
}
