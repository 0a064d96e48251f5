/*
 * Stand-in for javax.microedition.lcdui.game.LayerManager of the MIDP-on-Android layer: a list of
 * layers, the first on top; paint(g, x, y) draws them all moved by (x, y), the last first.
 */
package javax.microedition.lcdui.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class LayerManager {
	private final Vector<Layer> layers = new Vector<Layer>();

	public void append(Layer layer) {
		layers.remove(layer);
		layers.addElement(layer);
	}

	public void paint(Graphics g, int x, int y) {
		g.translate(x, y);
		try {
			for (int i = layers.size() - 1; i >= 0; i--) {
				layers.elementAt(i).paint(g);
			}
		} finally {
			g.translate(-x, -y);
		}
	}
}
