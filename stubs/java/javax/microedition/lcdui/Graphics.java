/*
 * Stand-in for javax.microedition.lcdui.Graphics of the MIDP-on-Android layer, drawing on an
 * android.graphics.Canvas. Anchors as this layer numbers them: LEFT 4, RIGHT 8, TOP 16,
 * HCENTER 64, VCENTER 32; 0 means top left. Coordinates are moved by translate(); the clip is set
 * with setClip() in those coordinates. One Graphics may be used from several threads (the score
 * screen draws from its own thread and the game's): its calls take turns, since an Android Canvas
 * must not be used by two threads at once; the font's paint is shared, so a text takes it too.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class Graphics {
	public static final int HCENTER = 64;
	public static final int VCENTER = 32;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;

	private final android.graphics.Canvas canvas;
	private final int surfaceWidth, surfaceHeight;
	private final Paint fill = new Paint();
	private final Paint stroke = new Paint();
	private int color;
	private Font font = Font.getDefaultFont();
	private int translateX, translateY;
	private int clipX, clipY, clipWidth, clipHeight;
	private int saved;

	Graphics(Bitmap surface) {
		canvas = new android.graphics.Canvas(surface);
		canvas.setDensity(Bitmap.DENSITY_NONE);
		surfaceWidth = surface.getWidth();
		surfaceHeight = surface.getHeight();
		fill.setStyle(Paint.Style.FILL);
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setStrokeWidth(0);
		saved = canvas.save();
		setColor(0);
		setClip(0, 0, surfaceWidth, surfaceHeight);
	}

	static Bitmap newBitmap(int width, int height, int argb) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
		bitmap.setDensity(Bitmap.DENSITY_NONE);
		bitmap.eraseColor(argb);
		return bitmap;
	}

	public synchronized void setColor(int rgb) {
		color = rgb & 0xFFFFFF;
		fill.setColor(0xFF000000 | color);
		stroke.setColor(0xFF000000 | color);
	}

	public synchronized void setColor(int red, int green, int blue) {
		setColor(((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF));
	}

	public synchronized int getRedComponent() {
		return (color >> 16) & 0xFF;
	}

	public synchronized int getGreenComponent() {
		return (color >> 8) & 0xFF;
	}

	public synchronized int getBlueComponent() {
		return color & 0xFF;
	}

	public synchronized void setFont(Font font) {
		this.font = font == null ? Font.getDefaultFont() : font;
	}

	public synchronized void translate(int x, int y) {
		translateX += x;
		translateY += y;
	}

	/** Replaces the clip with this rectangle, kept inside the surface. */
	public synchronized void setClip(int x, int y, int width, int height) {
		int left = Math.max(0, x + translateX), top = Math.max(0, y + translateY);
		int right = Math.min(surfaceWidth, x + translateX + width), bottom = Math.min(surfaceHeight, y + translateY + height);
		clipX = left;
		clipY = top;
		clipWidth = Math.max(0, right - left);
		clipHeight = Math.max(0, bottom - top);
		canvas.restoreToCount(saved);
		saved = canvas.save();
		canvas.clipRect(clipX, clipY, clipX + clipWidth, clipY + clipHeight);
	}

	public synchronized int getClipX() {
		return clipX - translateX;
	}

	public synchronized int getClipY() {
		return clipY - translateY;
	}

	public synchronized int getClipWidth() {
		return clipWidth;
	}

	public synchronized int getClipHeight() {
		return clipHeight;
	}

	public synchronized void fillRect(int x, int y, int width, int height) {
		if (width > 0 && height > 0) {
			x += translateX;
			y += translateY;
			canvas.drawRect(x, y, x + width, y + height, fill);
		}
	}

	/** The outline covers width + 1 by height + 1 pixels, as in MIDP. */
	public synchronized void drawRect(int x, int y, int width, int height) {
		if (width >= 0 && height >= 0) {
			fillRect(x, y, width + 1, 1);
			fillRect(x, y + height, width + 1, 1);
			fillRect(x, y, 1, height + 1);
			fillRect(x + width, y, 1, height + 1);
		}
	}

	/** Both end points are drawn. */
	public synchronized void drawLine(int x1, int y1, int x2, int y2) {
		if (x1 == x2 || y1 == y2) {
			fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
		} else {
			canvas.drawLine(x1 + translateX + 0.5f, y1 + translateY + 0.5f, x2 + translateX + 0.5f, y2 + translateY + 0.5f, stroke);
			fillRect(x2, y2, 1, 1);
		}
	}

	public synchronized void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		x += translateX;
		y += translateY;
		canvas.drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth / 2f, arcHeight / 2f, fill);
	}

	public synchronized void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		x += translateX;
		y += translateY;
		canvas.drawRoundRect(new RectF(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f), arcWidth / 2f, arcHeight / 2f, stroke);
	}

	/** MIDP angles run counter-clockwise from three o'clock; Android's run clockwise. */
	public synchronized void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		x += translateX;
		y += translateY;
		canvas.drawArc(new RectF(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f), -startAngle, -arcAngle, false, stroke);
	}

	public synchronized void drawString(String text, int x, int y, int anchor) {
		Paint paint = font.paint();
		int width = font.stringWidth(text);
		x = anchorX(x, width, anchor) + translateX;
		y = anchorY(y, font.getHeight(), anchor) + translateY;
		synchronized (paint) {
			paint.setColor(0xFF000000 | color);
			canvas.drawText(text, x, y - paint.getFontMetricsInt().ascent, paint);
		}
	}

	public synchronized void drawImage(Image image, int x, int y, int anchor) {
		x = anchorX(x, image.getWidth(), anchor) + translateX;
		y = anchorY(y, image.getHeight(), anchor) + translateY;
		canvas.drawBitmap(image.bitmap, x, y, null);
	}

	/** Draws a part of the image (no transform: the callers of this layer pass 0). */
	public synchronized void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
		x = anchorX(x, width, anchor) + translateX;
		y = anchorY(y, height, anchor) + translateY;
		canvas.drawBitmap(image.bitmap, new Rect(srcX, srcY, srcX + width, srcY + height), new Rect(x, y, x + width, y + height), null);
	}

	private static int anchorX(int x, int width, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - width / 2;
		}
		return (anchor & RIGHT) != 0 ? x - width : x;
	}

	private static int anchorY(int y, int height, int anchor) {
		return (anchor & VCENTER) != 0 ? y - height / 2 : y;
	}
}
