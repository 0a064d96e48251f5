package com.minolin.angryforces;

import javax.microedition.lcdui.Graphics;

/**
 * Supplies the look of ScoreCanvas. It paints the background, each score item, the nickname
 * editing area and both buttons, and it provides strings by index and border sizes in pixels.
 */
public interface ScoreCanvasRendererInterface {

	/** Called by ScoreCanvas to paint the background */
	public abstract void paintScoreBackground(Graphics g, ScoreCanvas scoreCanvas);

	
	/** Called by ScoreCanvas to paint each item */
	public abstract void paintBorderScoreItem(Graphics g, int x, int y, int width, int height, int indexItem, boolean bLocal, boolean bFocused, ScoreCanvas scoreCanvas);
	
	
	/** Called by ScoreCanvas to paint the nickname editing area */
	public abstract void paintBorderEdit(Graphics g, int x, int y, int width, int height, ScoreCanvas scoreCanvas);
	
	
	/** Called by ScoreCanvas to paint the left button */
	public abstract void paintLeftButton(Graphics g, String buttonName, ScoreCanvas scoreCanvas);
	
	
	/** Called by ScoreCanvas to paint the right button */
	public abstract void paintRightButton(Graphics g, String buttonName, ScoreCanvas scoreCanvas);
	

	/** Called by ScoreCanvas to get the right string */
	public abstract String getString(int indexString);
	
	abstract public int getBorderButtonSize();

	abstract public int getBorderScoreItemSize();
	
	/**
	 * Return the number of pixels that form the border of the nickname editing area.
	 */
	abstract public int getBorderEditSize();
	
	
	abstract public void hideScoreCanvas();

}
