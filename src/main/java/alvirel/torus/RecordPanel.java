/*
 * Draws the tree of game positions as thumbnails on a pannable grid and lets the user jump between
 * them with the mouse. paintComponent walks down from the root. Each position's first child
 * continues one column right on the same row. Later children wait on stacks and each start a new
 * row below, joined to the parent's row by an elbow line. The static pan offset is changed by
 * dragging, resizing and double-clicks, and gToRx/gToRy and their inverses use it to map between
 * cells and pixels.
 */
package alvirel.torus;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Stack;

import javax.swing.JPanel;

public class RecordPanel extends JPanel implements MouseListener, MouseMotionListener, ComponentListener {
	private static final long serialVersionUID = 2L;
	/**
	 * Thumbnail size in pixels; each cell adds 10 pixels of gap.
	 */
	public final int cellSize = 40;
    /**
     * Pan offsets in pixels, static and so shared by all instances; the constructor resets them to
     * 25.
     */
    static int recordPanX;
	static int recordPanY;
    private static int recordPrevDragX, recordPrevDragY;

    public RecordPanel() {
		recordPanX = 25;
		recordPanY = 25;
	}

	public void paintComponent(Graphics g){
		Graphics2D g2D = (Graphics2D) g;
        RenderingHints rh = new RenderingHints(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2D.setRenderingHints(rh);
		g2D.setColor(new Color(80,80,100));
		g2D.fillRect(0,0,350*20,350*20);
		Stroke s = new BasicStroke(2f);
		g2D.setStroke(s);
		Board cn = Torus.currentBoard;
		// Parallel stacks holding a pending side branch, its column (parent column plus one) and
		// its parent's row; they are always pushed and popped together.
		Stack<Board> toBranch = new Stack<>();
		Stack<Integer> toBranchX = new Stack<>();
		Stack<Integer> toBranchY = new Stack<>();
		int gx=0,gy=0;
		int py = 0;
		int maxGX=0;
		while(cn.getParent()!=null)cn=cn.getParent();
		for(;;) {
			if(gx>maxGX)maxGX=gx;
			if(cn.hasChildren()) {
				g2D.setColor(Color.black);
				// Children 1 and up are pushed last to first so child 1 pops first and takes the
				// nearest row below; child 0 is followed directly.
				for(int i = cn.getChildrenNum()-1; i>0; i--) {
					toBranch.push(cn.getChild(i));
					toBranchX.push(gx+1);
					toBranchY.push(gy);
				}
				g2D.drawLine(gToRx(gx)+cellSize+5,gToRy(gy)+cellSize/2+5,gToRx(gx)+cellSize+5+10+1,gToRy(gy)+cellSize/2+5);
			}
			// A node on a different row from its parent starts a side branch and gets a vertical
			// line from the parent's row plus a stub into its cell.
			if(cn.getParent() != null && py != gy) {
				g2D.drawLine(gToRx(gx-1)+cellSize+10+3, gToRy(gy)+cellSize/2+5,
							 gToRx(gx-1)+cellSize+10+3, gToRy(py)+cellSize/2+5);
				g2D.drawLine(gToRx(gx-1)+cellSize+10+3, gToRy(gy)+cellSize/2+5,
							 gToRx(gx-1)+cellSize+5+10+1+3, gToRy(gy)+cellSize/2+5);
			}
			if(cn.getID() == Torus.currentBoard.getID()) {
				g2D.setColor(Color.red);
				g2D.drawOval(gToRx(gx)+5-3,gToRy(gy)+5-3,cellSize+6,cellSize+6);
				g2D.setColor(Color.black);
			}
			g2D.drawImage(cn.draw(cellSize,(int)(cellSize/2.2)),gToRx(gx)+5,gToRy(gy)+5,null);
			if(cn.hasChildren()) {
				cn = cn.getChild(0);
				gx++;
				py=gy;
				continue;
			}
			// When a line ends, the next pending branch takes the next unused row, so each branch
			// gets a row of its own.
			if(toBranch.size() > 0) {
				cn = toBranch.pop();
				gx = toBranchX.pop();
				py = toBranchY.pop();
				gy++;
				continue;
			}
			break;
		}
		g2D.setColor(new Color(12,12,155));
		g2D.setFont(new Font("default",Font.BOLD,Torus.FONTSIZE));
		g2D.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[]{9}, 0));
		// Dashed markers every fifth column, labelled with the column number, up to the widest
		// column reached.
		for(int x = 5; x <= maxGX; x+=5) {
			g2D.drawLine(gToRx(x)-2, recordPanY%18, gToRx(x)-2, 350*20);
			g2D.drawString(Integer.toString(x), gToRx(x)+3-2, 24);
		}
	}
	
	/**
	 * Column to pixel with a 50-pixel pitch: column 3 at pan 25 gives 5+150+25 = 180.
	 */
	public int gToRx(int x) {
		return 5+x*(cellSize+10)+recordPanX;
	}
	public int gToRy(int y) {
		return 5+y*(cellSize+10)+recordPanY;
	}
	/**
	 * Java division truncates toward zero, so the 49 pixels left of column 0 also map to 0.
	 */
	public int rToGx(int x) {
		return (x-5-recordPanX)/(cellSize+10);
	}
	public int rToGy(int y) {
		return (y-5-recordPanY)/(cellSize+10);
	}
	/**
	 * Keeps the current cell at least 10 pixels from the left/top and 50 from the right/bottom
	 * edge by shifting the pan; a cell at x = -40 targets 10, so the pan grows by 50.
	 */
	void resetPan() {
		Dimension cgc = TorusUtils.getGCoords(Torus.currentBoard);
		int cbx = gToRx(cgc.width);
		int cby = gToRy(cgc.height);
		int targetX = cbx;
		int targetY = cby;

		if (cbx < 10) targetX = 10;
		if (cbx > getSize().width - 50) targetX = getSize().width - 50;
		if (cby < 10) targetY = 10;
		if (cby > getSize().height - 50) targetY = getSize().height - 50;

		recordPanX = targetX - (gToRx(cgc.width) - recordPanX);
		recordPanY = targetY - (gToRy(cgc.height) - recordPanY);
	}

	/**
	 * Puts the cell's left edge 25 pixels before the pointer; the 40-pixel thumbnail is drawn 5
	 * pixels in, so its centre lands on the pointer.
	 */
	void resetMousePan(int mouseX, int mouseY){
		Dimension cgc = TorusUtils.getGCoords(Torus.currentBoard);

		recordPanX = mouseX - 25 - (gToRx(cgc.width) - recordPanX);
		recordPanY = mouseY - 25 - (gToRy(cgc.height) - recordPanY);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int tgx = rToGx(e.getX());
		int tgy = rToGy(e.getY());

		// A null result means no board sits at that cell.
		Board cn = TorusUtils.traverseToGCoords(Torus.currentBoard,tgx,tgy);

		// Swing delivers clickCount 1 before clickCount 2, so a double-click on a board first
		// jumps to it, then calls requestJump; on empty space it recentres the current position
		// under the pointer.
		switch (e.getClickCount()) {
			case 1:
				if (cn != null) Torus.jumpToBoard(cn);
				break;
			case 2:
				if (cn != null) {
					Torus.requestJump(cn, tgx, tgy);
				}
				else {
					resetMousePan(e.getX(), e.getY());
					Torus.redraw();
				}
				break;
		}
		Torus.checkSyncState();
	}


	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	@Override
	public void mousePressed(MouseEvent e) {
		recordPrevDragX = e.getX();
		recordPrevDragY = e.getY();
	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// Pans by the motion since the previous event, then moves the anchor, so the view tracks
		// the pointer exactly.
		recordPanX += e.getX() - recordPrevDragX;
		recordPanY += e.getY() - recordPrevDragY;
		this.repaint();
		recordPrevDragX = e.getX();
		recordPrevDragY = e.getY();
	}

	@Override
	public void mouseMoved(MouseEvent e) {

	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Reclamps the current position after a resize so it stays on screen.
		resetPan();
		this.repaint();
	}

	@Override
	public void componentMoved(ComponentEvent e) {

	}

	@Override
	public void componentShown(ComponentEvent e) {

	}

	@Override
	public void componentHidden(ComponentEvent e) {

	}
}
