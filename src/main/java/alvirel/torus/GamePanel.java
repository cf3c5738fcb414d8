/*
 * Draws the board in a Swing panel and turns mouse input into moves and scrolling. paintComponent
 * recomputes the line spacing and borders from the panel size and view mode on every paint. gToRX,
 * gToRY, getGhostX, getGhostY and the drag handler all read those values, so they reflect the last
 * paint. scrollX and scrollY shift which column and row appear first, wrapping through
 * TorusUtils.mod, so the board can be panned without end. Mouse motion stores the pointer position
 * from which both the translucent ghost piece and a click's target cell are derived.
 */
package alvirel.torus;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

public class GamePanel extends JPanel implements MouseListener, MouseMotionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Last pointer position in panel pixels, set by mouseMoved; the ghost cell and the click
	 * target both come from it.
	 */
	private int ghostX, ghostY;
	/**
	 * Pixel distance between adjacent grid lines, recomputed from the panel size at the start of
	 * each paint.
	 */
	private double lineSpacing;
	/**
	 * Scroll offset in grid cells, kept wrapped by TorusUtils.mod; board cell c is drawn at screen
	 * index c plus scrollX.
	 */
	private int scrollX, scrollY;
	/**
	 * Pixel offset of the first grid line; paintComponent sets it to a fixed margin plus half a
	 * piece so pieces on the edge fit.
	 */
	private int xBorder;
	private int yBorder;
	private final ArrayList<PieceAnimation> pieceAnimations = new ArrayList<>();
	/**
	 * Pointer position where the current drag step began; it moves forward each time the drag
	 * scrolls one cell.
	 */
	private int startDragX, startDragY;
	
	/**
	 * Maps a screen grid index to a piece's top-left pixel, pulled back half a piece so the piece
	 * centres on the crossing; border 33, spacing 40 and piece 30 give 33+80-15 = 98 for index 2.
	 */
	protected int gToRX(int g) {
		return this.xBorder + (int) Math.floor(g*this.lineSpacing) - this.getPieceSize()/2;
	}
	protected int gToRY(int g) {
		return this.yBorder + (int) Math.floor(g*this.lineSpacing) - this.getPieceSize()/2;
	}
	/**
	 * Applies the scroll within the block but keeps x/9 whole blocks, so an animation in a
	 * repeated copy of the board stays in that copy.
	 */
	protected int convertAnimX(int x) {
		return gToRX(TorusUtils.mod(x+this.scrollX)+9*(x/9));
	}
	protected int convertAnimY(int y) {
		return gToRY(TorusUtils.mod(y+this.scrollY)+9*(y/9));
	}
	/**
	 * Spacing divided by 1.3, so neighbours do not touch; spacing 40 gives 30 pixels.
	 */
	int getPieceSize() {
		return(int) (this.lineSpacing/1.3);
	}
	/**
	 * Adding half a spacing before truncating rounds to the nearest line, then the scroll is
	 * removed; border 33 and spacing 40 turn x = 95 into (62+20)/40 = 2.
	 */
	private int getGhostX() {
		return TorusUtils.mod((int) ((this.ghostX-this.xBorder+this.lineSpacing/2)/this.lineSpacing)-this.scrollX);
	}
	private int getGhostY() {
		return TorusUtils.mod((int) ((this.ghostY-this.yBorder+this.lineSpacing/2)/this.lineSpacing)-this.scrollY);
	}
	public void addAnimation(int x, int y, boolean turn) {
		this.pieceAnimations.add(new PieceAnimation(x, y, turn));
	}
	public void paintComponent(Graphics graphics){
		Graphics2D g = (Graphics2D) graphics;
        RenderingHints rh = new RenderingHints(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHints(rh);

		g.setColor(new Color(255,230,140));	//background
		g.fillRect(0,0,Torus.getWindowWidth(),Torus.getWindowHeight());

		// The view mode picks 9, 18 or 27 lines, showing the board once, two by two or three by
		// three.
		int numLines = 0;
		this.lineSpacing = 0;
		this.xBorder = 18;
		this.yBorder = 29;
		switch(Torus.getViewMode()) {
			case ONE_BY_ONE:
				numLines = 9;
				break;
			case TWO_BY_TWO:
				numLines = 18;
				break;
			case THREE_BY_THREE:
				numLines = 27;
				break;
		}
		// Spacing follows the narrower axis so the whole grid fits; dividing by numLines minus a
		// quarter leaves room past the last line, e.g. width 400 gives 364/8.75 ≈ 41.6.
		if(this.getWidth()-(this.xBorder*2) < this.getHeight()-(this.yBorder+5+12+12)) {
			this.lineSpacing = (this.getWidth()-(this.xBorder*2))/((double)numLines - 0.25);
		} else {
			this.lineSpacing = (this.getHeight()-(this.yBorder*2))/((double)numLines - 0.25);
		}
		// Half a piece is added only after the spacing is known, because the piece size depends on
		// it.
		this.xBorder += this.getPieceSize()/2;
		this.yBorder += this.getPieceSize()/2;
		
		g.setColor(Color.black);
		g.drawString("Turn: ", 3, 12);
		if(!Torus.getCurrentBoardTurn())
			g.setColor(Color.white);
		g.fillOval(33, 2, 11, 11);
		g.setColor(Color.black);
		// Each pass draws one column letter and one row number, both shifted by the scroll so
		// labels follow the board, plus the two grid lines at that index.
		for(int e = 0; e < numLines; e++) {
			g.drawString(Character.toString(TorusUtils.intToChar(TorusUtils.mod(e-this.scrollX))).toUpperCase(), this.xBorder+ ((int) Math.floor(e*this.lineSpacing))-4, 24);
			g.drawLine(this.xBorder+((int) Math.floor(e*this.lineSpacing)), this.yBorder, this.xBorder+((int) Math.floor(e*this.lineSpacing)), this.yBorder+(int) Math.floor((numLines-1)*this.lineSpacing));
			g.drawString(Integer.toString(TorusUtils.mod(e-this.scrollY)+1), 3, this.yBorder+((int) Math.floor(e*this.lineSpacing))+3);
			g.drawLine(this.xBorder, this.yBorder+((int) Math.floor(e*this.lineSpacing)), this.xBorder+(int) Math.floor((numLines-1)*this.lineSpacing), this.yBorder+((int) Math.floor(e*this.lineSpacing)));
		}
		
		for(int x = 0; x < numLines; x++) {
			for(int y = 0; y < numLines; y++) {
				// State 1 draws black, -1 white, 0 nothing.
				int s = Torus.getCurrentBoardState(x-this.scrollX, y-this.scrollY);
				if(s != 0) {
					if(s == 1)
						g.setColor(Color.black);
					if(s == -1)
						g.setColor(Color.white);
					g.fillOval(gToRX(x), gToRY(y), this.getPieceSize(), this.getPieceSize());
				}
				// The last move gets a small red dot at its centre, at least two pixels wide so it
				// stays visible on small boards.
				if(s != 0 && TorusUtils.mod(x-this.scrollX) == Torus.getLastPlayedX()
				&& TorusUtils.mod(y-this.scrollY) == Torus.getLastPlayedY()) {
					g.setColor(Color.red);
					g.fillOval(gToRX(x)+this.getPieceSize()/2-Math.max(this.getPieceSize()/10,1),
							this.yBorder+(int) Math.floor(y*this.lineSpacing)-Math.max(this.getPieceSize()/10,1),
										Math.max(this.getPieceSize()/5,2), Math.max(this.getPieceSize()/5,2));
				}
			}
		}
		
		// Finished animations are collected first and removed afterwards, because removing from
		// the list while iterating it would throw ConcurrentModificationException.
		ArrayList<PieceAnimation> toRemove = new ArrayList<>();
		for(PieceAnimation p : this.pieceAnimations) {
			if(p.draw(g))
				toRemove.add(p);
		}
		for(PieceAnimation p : toRemove) {
			this.pieceAnimations.remove(p);
		}
		// Keeps repainting until every fade has played to its end.
		if(!this.pieceAnimations.isEmpty())
			this.repaint(20);
		
		// Grey while spectating or in the lobby; otherwise black when offline with
		// getCurrentBoardTurn true or whenever getMyColor is true, white in the remaining cases.
		if(Torus.getGameMode() == ClientStates.SPECTATE || Torus.getGameMode() == ClientStates.LOBBY) {
			g.setColor(new Color(100,100,100,128));	//ghost piece
		} else {
			if(!Torus.getOnline() && Torus.getCurrentBoardTurn() || Torus.getMyColor() ) {
				g.setColor(new Color(0,0,0,128));       //ghost black piece
			} else {
				g.setColor(new Color(255,255,255,128));	//ghost white piece
			}
		}
		// Every visible copy of the hovered cell gets the ghost, so the multi-board views show it
		// once per copy; occupied cells get none.
		for(int x = 0; x < numLines; x++) {
			for(int y = 0; y < numLines; y++) {
				if(Torus.getCurrentBoardState(this.getGhostX(),this.getGhostY()) == 0
				&& this.getGhostX() == TorusUtils.mod(x-this.scrollX)
				&& this.getGhostY() == TorusUtils.mod(y-this.scrollY)) {
					// Checks the player's own colour online and the side to move offline; a true
					// key from check draws a red cross instead of the ghost piece.
					if((Torus.getOnline() && Torus.check(
									        Torus.getMyColor(), (x-this.scrollX)%9, (y-this.scrollY)%9).getKey()) ||
									                    !Torus.getOnline() && Torus.check(
                                            Torus.getCurrentBoardTurn(), (x - this.scrollX) % 9, (y - this.scrollY) % 9).getKey()) {
                        g.setColor(Color.RED);
                        g.drawLine(gToRX(x), gToRY(y), gToRX(x) + this.getPieceSize(), gToRY(y) + this.getPieceSize());
                        g.drawLine(gToRX(x) + this.getPieceSize(), gToRY(y), gToRX(x), gToRY(y) + this.getPieceSize());
                    } else {
						g.fillOval(gToRX(x), gToRY(y), this.getPieceSize(), this.getPieceSize());
					}
				}
			}
		}
		
		if(!Torus.getCanClick()) {
			g.setColor(Color.RED);
			g.setFont(new Font("default",Font.BOLD,Torus.FONTSIZE));
			g.drawString("PLACING PIECES LOCKED, PRESS CTRL TO TOGGLE",this.getWidth()/2-150,16);
		}
	}
	//MOUSE HANDLER CODE
	public void mouseClicked(MouseEvent e) {
		// Places a piece only when neither the lock nor the click toggle blocks it and the left
		// button was used; the target is the cell under the last mouseMoved position.
		if(!Torus.getLock()) {
			if(Torus.getCanClick()){
                if (e.getButton() == MouseEvent.BUTTON1) {
                    Torus.addPiece(this.getGhostX(), this.getGhostY());
                }
			}
		}
	}
	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }
	public void mousePressed(MouseEvent e) {
		this.startDragX = e.getX();
		this.startDragY = e.getY();
	}
	public void mouseReleased(MouseEvent e) {  }
	public void mouseDragged(MouseEvent e) {
		// Integer division by the spacing is nonzero only after a full line of movement, e.g. 45
		// pixels at spacing 40 gives 1; the anchor then resets, so the opposite test sees zero and
		// at most one cell per axis scrolls per event.
		if((e.getX()-this.startDragX)/(int)this.lineSpacing > 0) {
			this.startDragX = e.getX();
			this.scrollX++;
			this.scrollX = TorusUtils.mod(this.scrollX);
			Torus.redraw();
		}
		if((e.getX()-this.startDragX)/(int)this.lineSpacing < 0) {
			this.startDragX = e.getX();
			this.scrollX--;
			this.scrollX = TorusUtils.mod(this.scrollX);
			Torus.redraw();
		}
		if((e.getY()-this.startDragY)/(int)this.lineSpacing > 0) {
			this.startDragY = e.getY();
			this.scrollY++;
			this.scrollY = TorusUtils.mod(this.scrollY);
			Torus.redraw();
		}
		if((e.getY()-this.startDragY)/(int)this.lineSpacing < 0) {
			this.startDragY = e.getY();
			this.scrollY--;
			this.scrollY = TorusUtils.mod(this.scrollY);
			Torus.redraw();
		}
	}
	public void mouseMoved(MouseEvent e) {
		this.ghostX = e.getX();
		this.ghostY = e.getY();
		Torus.redraw();
	}
}
