/*
 * Stand-in for javax.microedition.lcdui.Font of the MIDP-on-Android layer: a machine font (the
 * callers ask only for the plain system face) at a pixel size that follows the MIDP size (small,
 * medium, large) and the screen's density.
 */
package javax.microedition.lcdui;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	public static final int FONT_STATIC_TEXT = 0;
	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_LARGE = 16;

	private static Font defaultFont;

	private final Paint paint = new Paint();
	private final int height;

	private Font(int face, int style, int size) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		float pixels = size == SIZE_SMALL ? 10 : size == SIZE_LARGE ? 12 : 11;
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(pixels * density);
		paint.setAntiAlias(true);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		height = metrics.descent - metrics.ascent;
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(face, style, size);
	}

	static Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = new Font(FACE_SYSTEM, STYLE_PLAIN, 0);
		}
		return defaultFont;
	}

	public int getHeight() {
		return height;
	}

	public int stringWidth(String text) {
		return Math.round(paint.measureText(text));
	}

	public int charsWidth(char[] chars, int offset, int length) {
		return Math.round(paint.measureText(chars, offset, length));
	}

	/** The paint that draws this font; Graphics sets its colour before each text. */
	Paint paint() {
		return paint;
	}
}
