/*
 * Stand-in for javax.microedition.lcdui.game.Layer of the MIDP-on-Android layer: something drawn
 * at a position, with a size.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;

public abstract class Layer {
	int x, y, width, height;

	Layer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public abstract void paint(Graphics g);
}
