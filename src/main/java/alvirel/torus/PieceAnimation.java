package alvirel.torus;

import java.awt.Color;
import java.awt.Graphics2D;

/** A piece just taken off the board, fading out at its animation cell. */
public class PieceAnimation {
	private static final long DURATION = 600;
	private final int x, y;
	private final boolean turn;
	private final long start = System.currentTimeMillis();

	public PieceAnimation(int x, int y, boolean turn) {
		this.x = x;
		this.y = y;
		this.turn = turn;
	}

	/** Paints the piece at its current fade; true once the fade has finished. */
	public boolean draw(Graphics2D g) {
		long elapsed = System.currentTimeMillis() - this.start;
		if (elapsed >= DURATION) {
			return true;
		}
		int alpha = (int) (255 * (DURATION - elapsed) / DURATION);
		g.setColor(this.turn ? new Color(0, 0, 0, alpha) : new Color(255, 255, 255, alpha));
		g.fillOval(Torus.convertAnimX(this.x), Torus.convertAnimY(this.y), Torus.getPieceSize(), Torus.getPieceSize());
		return false;
	}
}
