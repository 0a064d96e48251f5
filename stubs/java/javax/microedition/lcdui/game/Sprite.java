/*
 * Stand-in for javax.microedition.lcdui.game.Sprite of the MIDP-on-Android layer: an image cut
 * into frames of equal size, numbered left to right, then top to bottom; it draws the current
 * frame at its position.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {
	private final Image image;
	private final int columns, frames;
	private int frame;

	/** The image must hold a whole number of frames. */
	public Sprite(Image image, int frameWidth, int frameHeight) {
		super(frameWidth, frameHeight);
		if (frameWidth < 1 || frameHeight < 1 || image.getWidth() % frameWidth != 0 || image.getHeight() % frameHeight != 0) {
			throw new IllegalArgumentException("frame " + frameWidth + "x" + frameHeight + " of image " + image.getWidth() + "x" + image.getHeight());
		}
		this.image = image;
		columns = image.getWidth() / frameWidth;
		frames = columns * (image.getHeight() / frameHeight);
	}

	public void setFrame(int index) {
		if (index < 0 || index >= frames) {
			throw new IndexOutOfBoundsException("frame " + index + " of " + frames);
		}
		frame = index;
	}

	public final void paint(Graphics g) {
		g.drawRegion(image, frame % columns * width, frame / columns * height, width, height, 0, x, y, 0);
	}
}
