/*
 * Checks Board's rules on the torus and TorusUtils' record handling. Moves are played through
 * addPiece in alternating colours, starting with black. The trees built here are laid out, saved,
 * reloaded and compared by ID.
 */
package alvirel.torus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;

import org.junit.jupiter.api.Test;

class BoardTest {
	/** Plays the moves (x, y pairs) from b and returns the last board. */
	static Board play(Board b, int... moves) {
		for (int i = 0; i < moves.length; i += 2) {
			b = b.addPiece(moves[i], moves[i + 1], true);
		}
		return b;
	}

	@Test
	void capturesWrapAroundTheEdgesAndWin() {
		// Black's (0,0) has white on (1,0), (8,0) and (0,1), the last two reached across the
		// edges. White's move at (0,-1) lands on (0,8) and captures, so white, -1, wins and every
		// later move is refused.
		Board b = play(new Board(9), 0, 0, 8, 0, 4, 4, 1, 0, 4, 5, 0, 1, 4, 6);
		assertEquals(0, b.getWin());
		b = b.addPiece(0, -1, true);
		assertEquals(0, b.getState(9, 0));
		assertEquals(-1, b.getWin());
		assertTrue(b.check(true, 2, 2).getKey());
		assertNull(b.addPiece(2, 2, true));
	}

	@Test
	void occupiedAndSuicidePointsAreRefusedButACapturingMoveIsNot() {
		// Black surrounds (1,1). For white, (1,0) is taken and (1,1) is suicide; (10,10) wraps to
		// (1,1) and is refused too.
		Board b = play(new Board(9), 1, 0, 5, 5, 0, 1, 6, 6, 2, 1, 7, 7, 1, 2);
		assertTrue(b.check(false, 1, 0).getKey());
		assertTrue(b.check(false, 1, 1).getKey());
		assertNull(b.addPiece(10, 10, true));
		assertFalse(b.check(true, 1, 1).getKey());

		// White's stone at (1, 1) has no liberty of its own but takes black's (1, 0): the capture stands and wins.
		b = play(new Board(9), 0, 1, 0, 0, 2, 1, 2, 0, 1, 0, 1, 8, 1, 2);
		Board taken = b.addPiece(1, 1, true);
		assertEquals(-1, taken.getWin());
		assertEquals(0, taken.getState(1, 0));
	}

	@Test
	void aMoveAlreadyPlayedReturnsItsBoardAndIDsFollowTheMoves() {
		Board root = new Board(9);
		Board a = play(root, 2, 2, 3, 3);
		// Replaying the same moves returns the same objects, because play reuses a child with that
		// move.
		assertSame(a, play(root, 2, 2, 3, 3));
		Board other = play(root, 2, 2, 4, 4);
		assertEquals(1, root.getChildrenNum());
		assertEquals(2, root.getChild(0).getChildrenNum());
		assertFalse(a.equals(other));
		// IDs follow the path: (2,2) from the root is 2*9+2+1 = 21, and (3,3) after it is 97*21 +
		// 3*9+3+1 = 2068. The reloaded node therefore equals a.
		Board loaded = TorusUtils.loadSgf(root.saveString(a.getID()));
		assertEquals(a, loaded);
		assertEquals(a.getParent(), loaded.getParent());
	}

	/** Root, a main line of three moves, a branch from move one, and one from move two. */
	static Board tree() {
		// one is black (0,0); its first line is (1,1), (2,2), its branch is (3,3), (4,4), and
		// (5,5) branches from (1,1).
		Board root = new Board(9);
		Board one = root.addPiece(0, 0, true);
		play(one, 1, 1, 2, 2);
		play(one, 3, 3, 4, 4);
		play(one.getChild(0), 5, 5);
		return root;
	}

	@Test
	void gridCoordinatesFollowTheRecordPanel() {
		Board root = tree();
		Board one = root.getChild(0);
		// Layout gives root (0,0), one (1,0), (1,1) at (2,0), (2,2) at (3,0), then (5,5) at (3,1),
		// (3,3) at (2,2) and (4,4) at (3,2).
		assertEquals(new Dimension(3, 0), TorusUtils.getGCoords(one.getChild(0).getChild(0)));
		// The stack visits the deepest branch first: move two's branch, then move one's.
		assertEquals(new Dimension(3, 1), TorusUtils.getGCoords(one.getChild(0).getChild(1)));
		assertEquals(new Dimension(2, 2), TorusUtils.getGCoords(one.getChild(1)));
		assertSame(one.getChild(1).getChild(0), TorusUtils.traverseToGCoords(one, 3, 2));
		assertNull(TorusUtils.traverseToGCoords(one, 1, 1));
		assertSame(one.getChild(1), TorusUtils.traverseToID(root, one.getChild(1).getID()));
	}

	@Test
	void sgfKeepsTheTreeTextMarksAndCurrentBoard() {
		Board root = tree();
		// Holds a backslash, a ']' and a newline to exercise escaping.
		root.setProp("GC", "a game\\ with ] in it\nand lines");
		Board current = root.getChild(0).getChild(1);
		// Cell (2,2) is current, the (3,3) board: GW set after GB clears GB there.
		TorusUtils.setProp(root, "GB", "2", "2", "2");
		TorusUtils.setProp(root, "GW", "1", "2", "2");
		TorusUtils.setProp(root, "GB", "1", "3", "1");
		String sgf = root.saveString(current.getID());
		Board loaded = TorusUtils.loadSgf(sgf);
		assertEquals(current, loaded);
		assertTrue(loaded.hasProp("CM"));
		assertEquals("1", loaded.getProp("GW").get(1));
		assertFalse(loaded.hasProp("GB"));
		Board loadedRoot = loaded.getParent().getParent();
		assertEquals("a game\\ with ] in it\nand lines", loadedRoot.getProp("GC").get(1));
		// A second save matches the first, since property order, escapes and the CM placement all
		// survive the reload.
		assertEquals(sgf, loadedRoot.saveString(current.getID()));
		TorusUtils.setProp(loadedRoot, "GBWC", "x", "3", "1");
		assertFalse(TorusUtils.traverseToGCoords(loadedRoot, 3, 1).hasProp("GB"));

		// A hand-written record: the GM and SZ node is the root, and spaces appear between nodes,
		// keys and values. Two variations follow (4,4).
		Board plain = TorusUtils.loadSgf(" (;GM[1]SZ[9] ;B[cc] ;W[dd]C[hi] ; B [ee] (;W[ff])(;W[gg]))");
		Board ee = plain.getChild(0).getChild(0).getChild(0);
		assertEquals(1, ee.getState(4, 4));
		assertEquals(2, ee.getChildrenNum());
		assertEquals("hi", ee.getParent().getProp("C").get(1));
		assertEquals("9", plain.getProp("SZ").get(1));
		// With no '(' the result is null; with an unterminated value, reading runs past the end
		// and gives null.
		assertNull(TorusUtils.loadSgf("not a game record"));
		assertNull(TorusUtils.loadSgf("(;B[aa"));
	}

	@Test
	void versionsCompareByNumberAndHashesUseTheSalt() throws Exception {
		assertTrue(TorusUtils.versionCompare("2.10.0", "2.4.0") > 0);
		assertEquals(0, TorusUtils.versionCompare("2.4", "2.4.0"));
		assertThrows(NumberFormatException.class, () -> TorusUtils.versionCompare("2.x", "2.4.0"));
		assertEquals(TorusUtils.hash("pw", "s"), TorusUtils.hash("pw", "s"));
		assertFalse(TorusUtils.hash("pw", "s").equals(TorusUtils.hash("pw", "t")));
		assertEquals(8, TorusUtils.mod(-10));
	}
}
