/*
 * Stand-in for javax.microedition.lcdui.game.GameCanvas of the MIDP-on-Android layer: a Canvas
 * with an off-screen picture. getGraphics() draws on it; flushGraphics() shows it; the default
 * paint() draws it.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameCanvas extends Canvas {
	/** Key state bits, as in MIDP. */
	public static final int UP_PRESSED = 0x02;
	public static final int LEFT_PRESSED = 0x04;
	public static final int RIGHT_PRESSED = 0x20;
	public static final int DOWN_PRESSED = 0x40;
	public static final int FIRE_PRESSED = 0x100;

	private Image buffer;

	protected GameCanvas(boolean suppressKeyEvents) {
	}

	protected Graphics getGraphics() {
		return buffer().getGraphics();
	}

	public void flushGraphics() {
		repaint();
		serviceRepaints();
	}

	public void paint(Graphics g) {
		g.drawImage(buffer(), 0, 0, 0);
	}

	private synchronized Image buffer() {
		if (buffer == null || buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight()) {
			buffer = Image.createImage(getWidth(), getHeight());
		}
		return buffer;
	}
}
