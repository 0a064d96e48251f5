/*
 * Stand-in for javax.microedition.lcdui.Image of the MIDP-on-Android layer, holding an Android
 * Bitmap. createImage(name) loads the asset of that name (a leading "/" is dropped) from
 * /assets/ on the class path; createImage(width, height) makes a mutable white image.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Image {
	final Bitmap bitmap;
	private final boolean mutable;

	private Image(Bitmap bitmap, boolean mutable) {
		this.bitmap = bitmap;
		this.mutable = mutable;
	}

	public static Image createImage(String name) throws IOException {
		String asset = "/assets/" + (name.startsWith("/") ? name.substring(1) : name);
		InputStream in = Image.class.getResourceAsStream(asset);
		if (in == null) {
			throw new IOException("no image " + asset);
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap == null) {
				throw new IOException("not an image: " + asset);
			}
			bitmap.setDensity(Bitmap.DENSITY_NONE);
			return new Image(bitmap, false);
		} finally {
			in.close();
		}
	}

	public static Image createImage(int width, int height) {
		return new Image(Graphics.newBitmap(width, height, 0xFFFFFFFF), true);
	}

	/** Draws on a mutable image; an image loaded from a file can't be drawn on. */
	public Graphics getGraphics() {
		if (!mutable) {
			throw new IllegalStateException("immutable image");
		}
		return new Graphics(bitmap);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
