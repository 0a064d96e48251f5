/*
 * Stand-in for javax.microedition.lcdui.game.TiledLayer of the MIDP-on-Android layer: a grid of
 * cells, each empty (0) or showing a tile of the image, tiles numbered from 1 left to right, then
 * top to bottom.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Cuts the image into tiles and keeps one tile number per cell, row by row; paint draws only the
 * non-empty cells that meet the clip, each at the layer's position plus its cell's offset.
 */
public class TiledLayer extends Layer {
	private final Image image;
	private final int columns, rows, tileWidth, tileHeight, imageColumns, tiles;
	private final int[] cells;

	public TiledLayer(int columns, int rows, Image image, int tileWidth, int tileHeight) {
		super(columns * tileWidth, rows * tileHeight);
		if (columns < 1 || rows < 1 || tileWidth < 1 || tileHeight < 1 || image.getWidth() % tileWidth != 0 || image.getHeight() % tileHeight != 0) {
			throw new IllegalArgumentException("tiles " + tileWidth + "x" + tileHeight + " of image " + image.getWidth() + "x" + image.getHeight());
		}
		this.image = image;
		this.columns = columns;
		this.rows = rows;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		imageColumns = image.getWidth() / tileWidth;
		tiles = imageColumns * (image.getHeight() / tileHeight);
		cells = new int[columns * rows];
	}

	public void setCell(int column, int row, int tile) {
		if (column < 0 || column >= columns || row < 0 || row >= rows || tile < 0 || tile > tiles) {
			throw new IndexOutOfBoundsException("cell " + column + "," + row + " tile " + tile);
		}
		cells[row * columns + column] = tile;
	}

	/** Draws the cells that meet the clip. */
	public final void paint(Graphics g) {
		int firstColumn = Math.max(0, (g.getClipX() - x) / tileWidth), lastColumn = Math.min(columns - 1, (g.getClipX() + g.getClipWidth() - x) / tileWidth);
		int firstRow = Math.max(0, (g.getClipY() - y) / tileHeight), lastRow = Math.min(rows - 1, (g.getClipY() + g.getClipHeight() - y) / tileHeight);
		for (int row = firstRow; row <= lastRow; row++) {
			for (int column = firstColumn; column <= lastColumn; column++) {
				int tile = cells[row * columns + column] - 1;
				if (tile >= 0) {
					g.drawRegion(image, tile % imageColumns * tileWidth, tile / imageColumns * tileHeight, tileWidth, tileHeight, 0, x + column * tileWidth, y + row * tileHeight, 0);
				}
			}
		}
	}
}
