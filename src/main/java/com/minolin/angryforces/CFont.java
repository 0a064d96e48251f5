package com.minolin.angryforces;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text layout helper: breaks a text into lines that fit a width and draws a page of those lines
 * in a box. The line breaks the text holds are kept, and an empty line of the text stays an empty
 * line.
 */
class CFont {
	/** Centre each line across the box instead of starting it at the box's left edge. */
	boolean bCentering = false;
	/** Pixels between one line and the next, added to the font height. */
	int iLineSpacing = 0;

	private Font font;
	private int fontHeight;
	private Vector lines = new Vector();

	void setFont(Font font) {
		this.font = font;
	}

	void setFontHeight(int fontHeight) {
		this.fontHeight = fontHeight;
	}

	/** Forgets the lines of the previous text. */
	void reset() {
		lines = new Vector();
	}

	/**
	 * Breaks the text at spaces into lines no wider than width; a word wider than that gets a line
	 * of its own. The list ends with two empty lines, which the callers leave out of their page
	 * count.
	 */
	Vector preprocessText(String text, int width) {
		String[] paragraphs = split(text);
		for (int p = 0; p < paragraphs.length; p++) {
			StringBuffer line = new StringBuffer();
			int start = 0;
			String paragraph = paragraphs[p];
			while (start <= paragraph.length()) {
				int end = paragraph.indexOf(' ', start);
				if (end < 0) {
					end = paragraph.length();
				}
				String word = paragraph.substring(start, end);
				if (line.length() > 0 && font.stringWidth(line + " " + word) > width) {
					lines.addElement(line.toString());
					line.setLength(0);
				}
				if (word.length() > 0) {
					line.append(line.length() > 0 ? " " : "").append(word);
				}
				start = end + 1;
			}
			lines.addElement(line.toString());
		}
		lines.addElement("");
		lines.addElement("");
		return lines;
	}

	/** Breaks the text at any character into lines no wider than width, as the script has no spaces. */
	Vector preprocessChina(String text, int width) {
		String[] paragraphs = split(text);
		for (int p = 0; p < paragraphs.length; p++) {
			char[] chars = paragraphs[p].toCharArray();
			int start = 0;
			for (int i = 1; i <= chars.length; i++) {
				if (i - start > 1 && font.charsWidth(chars, start, i - start) > width) {
					lines.addElement(new String(chars, start, i - 1 - start));
					start = i - 1;
				}
			}
			lines.addElement(new String(chars, start, chars.length - start));
		}
		return lines;
	}

	/** The text's own lines, without carriage returns and without the breaks that end the text. */
	private static String[] split(String text) {
		String plain = text.replace("\r", "");
		int end = plain.length();
		while (end > 0 && plain.charAt(end - 1) == '\n') {
			end--;
		}
		Vector parts = new Vector();
		int start = 0;
		for (int i = 0; i <= end; i++) {
			if (i == end || plain.charAt(i) == '\n') {
				parts.addElement(plain.substring(start, i).trim());
				start = i + 1;
			}
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/**
	 * Draws lines from firstLine on, as many as fit whole in the box, one font height plus
	 * iLineSpacing apart, in the colour the Graphics holds.
	 */
	void drawLineSeparatedText(Vector lines, int firstLine, int x, int y, int width, int height, Graphics g) {
		g.setFont(font);
		for (int i = firstLine, top = 0; i < lines.size() && top + fontHeight <= height; i++, top += fontHeight + iLineSpacing) {
			String line = (String) lines.elementAt(i);
			int left = bCentering ? x + (width - font.stringWidth(line)) / 2 : x;
			g.drawString(line, left, y + top, Graphics.LEFT | Graphics.TOP);
		}
	}
}
