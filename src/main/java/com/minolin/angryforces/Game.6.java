package com.minolin.angryforces;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.PlayerListener;

class Game extends GameCanvas implements Runnable, ScoreCanvasRendererInterface, PlayerListener
{
	int iResLoadMax = 0;
	int iResLoadCur = 0;

	/**
	 * One buffer shared by every painter. Each use clears its length first, so no text carries
	 * over between calls.
	 */
	static final StringBuffer stringBuffer = new StringBuffer();

	static int mode;
	static int modeNext;

	static int moveMainMenu;
	static int selectedMenuItem;
	static Image img;
	static Image imgMoreGames;

	public static int WIDTH = 0;
	public static int HEIGHT = 0;

	static int screenTop;

	public static int IMG_GMENU_LIGHT_HEIGHT = 18;

	public static int SPR_MENU_HANGER_TILE_WIDTH = 8 + 1;
	public static int SPR_MENU_HANGER_TILE_HEIGHT = 10 + 1;

	public static int SPR_ARROW_BUILD_TILE_WIDTH = 12 + 1;
	public static int SPR_ARROW_BUILD_TILE_HEIGHT = 8 + 1;

	public static int SPR_MENU_EDGE_TILE_WIDTH = 13 + 1;
	public static int SPR_MENU_EDGE_TILE_HEIGHT = 24 + 1;

        public static int SPR_ARROW_INFO_TILE_WIDTH = 8 + 1;
	public static int SPR_ARROW_INFO_TILE_HEIGHT = 5 + 1;

	static Image[] resImage = new Image[MAX_RESOURCE_ITEMS];

	static Sprite[] sprites = null;

	Vector hintLines;
	int hintLinesOnPage;
	int hintPage;
	int hintPages;

	static int FONT_HEIGHT = font.getHeight();

	int menuArrowLeftX;
	int menuArrowRightX;
	int menuArrowY;


	// menu
	int menuXPos = 0;
	int menuX2Pos = 0;

        // custom font
	CFont customFontClass = null;

	private Vector menuItems = null;

	void paint_Splash( Graphics g )
	{
		// splash screen
		if( mode == 1 )
		{
			// black background
			g.setColor( 0 );
			g.fillRect( 0, 0, WIDTH, HEIGHT );

			if( img != null )
				g.drawImage( img, WIDTH / 2, HEIGHT / 2, 96 );
		}
		else
			// loading
			if( mode == 16 )
			{
				// black background
				g.setColor( 0 );
				g.fillRect( 0, 0, WIDTH, HEIGHT );

				if( img != null )
					g.drawImage( img, WIDTH / 2, HEIGHT / 2, 96 );

				// draw loading progress bar
				if( iResLoadMax > 0 && iResLoadCur < iResLoadMax - 1 )
				{
					g.setColor( 0 );
					// top
					g.drawLine( WIDTH / 8 - 3, HEIGHT - WIDTH / 8 - 1, WIDTH - WIDTH / 8 + 3, HEIGHT - WIDTH / 8 - 1 );
					// bottom
					g.drawLine( WIDTH / 8 - 3, HEIGHT - WIDTH / 8 + 8, WIDTH - WIDTH / 8 + 3, HEIGHT - WIDTH / 8 + 8 );
					g.drawLine( WIDTH / 8 - 4, HEIGHT - WIDTH / 8, WIDTH / 8 - 4, HEIGHT - WIDTH / 8 + 8 );
					g.drawLine( WIDTH - WIDTH / 8 + 3, HEIGHT - WIDTH / 8, WIDTH - WIDTH / 8 + 3,
						HEIGHT - WIDTH / 8 + 8 );

					g.setColor( 0x6B5138 );
					g.fillRect( WIDTH / 8 - 3, HEIGHT - WIDTH / 8, WIDTH - WIDTH / 4 + 6, 8 );

					// Fixed-point scaling: cur<<16 divided by (max-1)<<8 gives the done fraction
					// in 1/256 steps, which is multiplied by the bar width <<8 and shifted back by
					// 16. Example: WIDTH 176, max 11, cur 5 gives 327680/2560 = 128, then
					// 128*33792 >> 16 = 66, half of the 132-pixel bar.
					int iActualProgressWidth = ( ( iResLoadCur << 8 << 8 ) / ( iResLoadMax - 1 << 8 ) * ( WIDTH - WIDTH
						/ 4 << 8 ) >> 8 ) >> 8;

					// progress color
					g.setColor( 0xFAB103 );
					g.fillRect( WIDTH / 8, HEIGHT - WIDTH / 8 + 1, iActualProgressWidth, 6 );
					// highlight
					g.setColor( 0xFEFFFF );
					g.fillRect( WIDTH / 8, HEIGHT - WIDTH / 8 + 2, iActualProgressWidth, 2 );

					// unfinished
					g.setColor( 0x3D2A16 );
					g.fillRect( WIDTH / 8 + iActualProgressWidth, HEIGHT - WIDTH / 8 + 1, WIDTH - WIDTH
						/ 4 - iActualProgressWidth, 2 );
					// shadow
					g.setColor( 0x50371D );
					g.fillRect( WIDTH / 8 + iActualProgressWidth, HEIGHT - WIDTH / 8 + 2, WIDTH - WIDTH
						/ 4 - iActualProgressWidth, 5 );
				}
			}
			else
				if( mode == 19 )
				{
					// black background
					g.setColor( 0 );
					g.fillRect( 0, 0, WIDTH, HEIGHT );

					// white text
					g.setColor( 0xFFFFFF );
					drawCenterString( getString( "59" ), ( HEIGHT - FONT_HEIGHT ) / 2, g, this );

					// left soft key label
					stringBuffer.setLength( 0 );
					stringBuffer.append( getString( "62" ) );
					drawLeftString( stringBuffer.toString(), HEIGHT - FONT_HEIGHT - 1, g, this );

					// right soft key label
					stringBuffer.setLength( 0 );
					stringBuffer.append( getString( "63" ) );
					drawRightString( stringBuffer.toString(), HEIGHT - FONT_HEIGHT - 1, g, this );
				}
		}

	void paint_Menu( Graphics g )
	{
		switch( mode )
		{
			// main menu
			case 2:
				paintMenuBackground( g );
				paintMainMenu( g );
				break;

			// screen shown depends on the next mode
			case 3:
				// Mode 3 paints the screen of the mode it is moving to. A modeNext not listed here
				// leaves this frame unpainted.
				switch( modeNext )
				{
					case 2:
					case 8:
					case 9:
					case 10:
					case 12:
						paintMenuBackground( g );
						paintMainMenu( g );
						break;

					case 17:
					case 18:
						paintIngameMenu( g );
						break;
				}
				break;

			// select level
			case 8:
				paintMenuBackground( g );
				paintChooseLevel( g );
				break;

			// options
			case 9:
				paintMenuBackground( g );
				paintOptions( g );
				break;

			// help
			case 12:
				paintMenuBackground( g );
				paintInstructions( g );
				break;

			case 17:
				paintIngameMenu( g );
				break;

			case 18:
				paintOptions( g );
				break;
		}
	}

	void paintButton( Graphics g, final String text, boolean leftSide )
	{
		final int h = FONT_HEIGHT + 2;
		// Integer division comes first: WIDTH 176 gives 35*2 = 70, not 70.4.
		final int w = WIDTH / 5 * 2;
		final int x = leftSide ? 0 : WIDTH - w;
		// The button rectangle is h+4 high and starts here, so it ends exactly at the screen
		// bottom.
		final int y = HEIGHT - h - 4;

		g.setClip( 0, 0, WIDTH, HEIGHT );
		g.setColor( 0x6B5138 );
		g.fillRect( x, y, w, h + 4 );

		// The label is centred across the whole screen, and this clip cuts it to the button.
		g.setClip( x, y, w, h + 4 );
		g.setColor( 0xffffff );
		drawCenterString( text.toLowerCase(), HEIGHT - h + 1, g, this );

		g.setClip( 0, 0, WIDTH, HEIGHT );
		g.setColor( 0x000000 );
		g.drawLine( x, y, x + w - 1, y );
		g.drawLine( x, y + 1, x + w - 1, y + 1 );
		g.setColor( 0xffffff );
		g.drawLine( x, y + 3, x + w - 1, y + 3 );

		// The edge sprite is used only when the button is shorter than the edge tile. Otherwise
		// two black lines run down to the screen bottom.
		if( FONT_HEIGHT + 3 < SPR_MENU_EDGE_TILE_HEIGHT )
		{
			// left button
			if( leftSide )
			{
				sprites[ 42 ].setFrame( 1 );
				sprites[ 42 ].setPosition( x + w, y );
			}
			// right button
			else
			{
				sprites[ 42 ].setFrame( 0 );
				sprites[ 42 ].setPosition( x - SPR_MENU_EDGE_TILE_WIDTH, y );
			}
			sprites[ 42 ].paint( g );
		}
		else
		{
			// left button
			if( leftSide )
			{
				// draw surrounding grid
				g.setColor( 0x000000 );
				g.drawLine( x + w - 1, y, x + w - 1, HEIGHT );
				g.drawLine( x + w, y, x + w, HEIGHT );
			}
			else
			{
				// draw surrounding grid
				g.setColor( 0x000000 );
				g.drawLine( x, y, x, HEIGHT );
				g.drawLine( x + 1, y, x + 1, HEIGHT );
			}
		}
	}

	void paintBackButton( Graphics g )
	{
		paintButton( g, getString( "52" ), true );
	}

	void paintCenteredMessage( Graphics g, final String message )
	{
		final int iYPos = ( HEIGHT - FONT_HEIGHT + screenTop ) / 2;
		// Width is taken from the margins of the last paintMenuBackground. Before that call both
		// margins are 0, so the box spans the full width.
		final int iWidth = WIDTH - menuX2Pos;
		int iHeight = FONT_HEIGHT + 8;

		// The box is never shorter than the light image plus one pixel, so the corner images fit
		// even with a small font.
		if( iHeight < IMG_GMENU_LIGHT_HEIGHT + 1 )
		{
			iHeight = IMG_GMENU_LIGHT_HEIGHT + 1;
		}

		final int iRealYPos = iYPos - ( iHeight - FONT_HEIGHT ) / 2 - 2;

		g.setColor( 0x6B5138 );
		g.fillRect( menuXPos, iRealYPos, iWidth, iHeight );

		g.setColor( 0x000000 );
		g.drawLine( menuXPos + 1, iRealYPos, menuXPos + iWidth - 1, iRealYPos );
		g.drawLine( menuXPos, iRealYPos + 1, menuXPos, iRealYPos + iHeight - 1 );
		g.drawLine( menuXPos + iWidth, iRealYPos + 1, menuXPos + iWidth, iRealYPos + iHeight - 1 );
		g.drawLine( menuXPos + 1, iRealYPos + iHeight, menuXPos + iWidth - 1, iRealYPos + iHeight );

		g.setColor( 0xC0B8BA );
		g.drawLine( menuXPos + 1, iRealYPos + 2, menuXPos + iWidth - 2, iRealYPos + 2 );
		g.drawLine( menuXPos + 1, iRealYPos + 4, menuXPos + iWidth - 2, iRealYPos + 4 );
		g.drawLine( menuXPos + 2, iRealYPos + 1, menuXPos + 2, iRealYPos + iHeight - 2 );
		g.drawLine( menuXPos + 4, iRealYPos + 1, menuXPos + 4, iRealYPos + iHeight - 2 );
		g.drawLine( menuXPos + 6, iRealYPos + 1, menuXPos + 6, iRealYPos + iHeight - 2 );
		g.drawLine( menuXPos + iWidth - 2, iRealYPos + 2, menuXPos + iWidth - 2, iRealYPos + iHeight - 2 );
		g.drawLine( menuXPos + 2, iRealYPos + iHeight - 2, menuXPos + iWidth - 2, iRealYPos + iHeight - 2 );

		g.drawImage( resImage[ 39 ], menuXPos - 1, iRealYPos - 1, Graphics.LEFT
			| Graphics.TOP );
		g.drawImage( resImage[ 38 ], menuXPos + iWidth + 2, iRealYPos - 1, Graphics.RIGHT
			| Graphics.TOP );

		g.setColor( 0xffffff );
		drawCenterString( message.toLowerCase(), iYPos, g, this );
	}

	void paintMenuBackground( Graphics g )
	{
		// This also sets the menu margins that paintMenuLine, paintMenuHeader and
		// paintCenteredMessage read, so it must run first in a frame. Example: WIDTH 176 gives 22
		// and 44.
		menuXPos = WIDTH / 8;
		menuX2Pos = menuXPos * 2;

		// clear the screen
		g.setClip( 0, 0, WIDTH, HEIGHT );

		g.setColor( 0x000000 );
		g.fillRect( 0, 0, WIDTH, HEIGHT );

		// background image
		if( img != null )
			g.drawImage( img, WIDTH / 2, HEIGHT / 2, 96 );
	}

	void paintMenuHeader( Graphics g, final String heading, final int iYPos, final int iXPos, final int iWidth )
	{
		// The clip is left narrowed on return, so callers reset it before drawing elsewhere.
		g.setClip( iXPos, 0, iWidth, HEIGHT );
		stringBuffer.setLength( 0 );
		stringBuffer.append( heading.toLowerCase() );
		g.setColor( 0xffffff );
		drawCenterString( stringBuffer.toString(), iYPos + 1, g, this );
	}

	void paintMenuHeader( Graphics g, final String heading, final int iYPos )
	{
		paintMenuHeader( g, heading, iYPos, menuXPos, WIDTH - menuX2Pos );
	}

	void paintMenuLine( Graphics g, final String text, final int iYPos, boolean bSelected )
	{
		final int iRectXPos = menuXPos + 7;
		final int iRectWidth = WIDTH - menuX2Pos - 9;

		// draw highlights/shadows
		g.setColor( 0x000000 );
		g.drawLine( iRectXPos, iYPos - 2, WIDTH - iRectXPos + 4, iYPos - 2 );

		g.setColor( 0xA4927F );
		g.drawLine( iRectXPos, iYPos - 1, WIDTH - iRectXPos + 4, iYPos - 1 );

		g.setColor( 0x000000 );

		if( bSelected )
		{
			// draw selection rectangle
			g.setColor( 0xFA8B02 );
			g.fillRect( iRectXPos, iYPos - 1, iRectWidth, FONT_HEIGHT + 2 );

			g.setColor( 0xF05400 );
			g.drawLine( iRectXPos, iYPos - 1, WIDTH - iRectXPos + 4, iYPos - 1 );

			g.setColor( 0xFFFFFF );
		}

		drawCenterString( text.toLowerCase(), iYPos, g, this );
	}

	void paintMenuLine2( Graphics g, final String left, final String right, final int iYPos, boolean bSelected )
	{
		final int iRectXPos = menuXPos + 7;
		final int iRectWidth = WIDTH - menuX2Pos - 9;

		// Left text is clipped to the highlighted row. The clip is then widened to the menu area
		// for the right text and left that way on return.
		g.setClip( iRectXPos, 0, iRectWidth, HEIGHT );

		// draw highlights/shadows
		g.setColor( 0x000000 );
		g.drawLine( iRectXPos, iYPos - 1, WIDTH - iRectXPos + 4, iYPos - 1 );

		g.setColor( 0xA4927F );
		g.drawLine( iRectXPos, iYPos, WIDTH - iRectXPos + 4, iYPos );

		g.setColor( 0x000000 );

		if( bSelected )
		{
			// draw selection rectangle
			g.setColor( 0xFA8B02 );
			g.fillRect( iRectXPos, iYPos, iRectWidth, FONT_HEIGHT + 1 );

			g.setColor( 0xF05400 );
			g.drawLine( iRectXPos, iYPos, WIDTH - iRectXPos + 4, iYPos );

			g.setColor( 0xFFFFFF );
		}

		drawLeftString( left.toLowerCase(), iYPos, g, this );
		g.setClip( menuXPos, 0, WIDTH - menuX2Pos, HEIGHT );
		drawRightString( right.toLowerCase(), iYPos, g, this );

		g.setColor( 0x000000 );
	}

	void paintMainMenu( Graphics g )
	{
		// The whole menu bar moves up by moveMainMenu from the bottom edge.
		final int Y_SPR = HEIGHT - SPR_MENU_EDGE_TILE_HEIGHT - moveMainMenu;
		final int X_SPACE = 2;

		// menu side decoration
		final int X_BORDER = SPR_MENU_HANGER_TILE_WIDTH;

		// left
		sprites[ 40 ].setFrame( 0 );
		sprites[ 40 ].setPosition( 0, ( SPR_MENU_EDGE_TILE_HEIGHT - SPR_MENU_HANGER_TILE_HEIGHT ) / 2
			+ Y_SPR );
		sprites[ 40 ].paint( g );

		// right
		sprites[ 40 ].setFrame( 1 );
		sprites[ 40 ].setPosition( WIDTH - SPR_MENU_HANGER_TILE_WIDTH, ( SPR_MENU_EDGE_TILE_HEIGHT - SPR_MENU_HANGER_TILE_HEIGHT )
			/ 2
			+ Y_SPR );
		sprites[ 40 ].paint( g );

		// menu background
		final int X_BROWN = X_BORDER + SPR_MENU_EDGE_TILE_WIDTH;				// xpos first border
		// Example: WIDTH 176 gives X_BROWN 9+14 = 23 and WIDTH_BROWN 176-46 = 130.
		final int WIDTH_BROWN = WIDTH - ( SPR_MENU_EDGE_TILE_WIDTH + X_BORDER ) * 2;	// space between the borders
		
		// left border
		sprites[ 42 ].setFrame( 0 );
		sprites[ 42 ].setPosition( X_BORDER, Y_SPR );
		sprites[ 42 ].paint( g );
		// right border
		sprites[ 42 ].setFrame( 1 );
		sprites[ 42 ].setPosition( X_BROWN + WIDTH_BROWN, Y_SPR );
		sprites[ 42 ].paint( g );
		// main body
		g.setColor( 0x6B5138 );
		g.fillRect( X_BROWN, Y_SPR, WIDTH_BROWN, SPR_MENU_EDGE_TILE_HEIGHT );

		// draw surrounding grid
		g.setColor( 0x000000 );
		g.drawLine( X_BROWN, Y_SPR, X_BROWN + WIDTH_BROWN, Y_SPR );
		g.drawLine( X_BROWN, Y_SPR + 1, X_BROWN + WIDTH_BROWN, Y_SPR + 1 );
		g.drawLine( X_BROWN, HEIGHT - moveMainMenu - 1, X_BROWN + WIDTH_BROWN, HEIGHT - moveMainMenu - 1 );
		g.drawLine( X_BROWN, HEIGHT - moveMainMenu - 2, X_BROWN + WIDTH_BROWN, HEIGHT - moveMainMenu - 2 );
                // draw highlights/shadows
		g.setColor( 0xC0B8BA );
		g.drawLine( X_BROWN, Y_SPR + 3, X_BROWN + WIDTH_BROWN, Y_SPR + 3 );
		g.drawLine( X_BROWN, HEIGHT - moveMainMenu - 4, X_BROWN + WIDTH_BROWN, HEIGHT - moveMainMenu - 4 );

		final int xSelectedGame = X_BROWN + X_SPACE + SPR_ARROW_BUILD_TILE_WIDTH;
		final int yButtonInfo = Y_SPR + ( SPR_MENU_EDGE_TILE_HEIGHT - FONT_HEIGHT ) / 2;
		final int wSelectedGame = WIDTH_BROWN - ( X_SPACE + SPR_ARROW_BUILD_TILE_WIDTH ) * 2;

		g.setColor( 0x50371D );
		g.fillRect( xSelectedGame, yButtonInfo - 1, wSelectedGame, FONT_HEIGHT + 1 );

		// line color
		g.setColor( 0x3D2A16 );
		g.drawLine( xSelectedGame, yButtonInfo - 1, xSelectedGame + wSelectedGame - 1, yButtonInfo - 1 );
		g.drawLine( xSelectedGame, yButtonInfo + FONT_HEIGHT, xSelectedGame + wSelectedGame - 1, yButtonInfo
			+ FONT_HEIGHT );

		g.setClip( xSelectedGame, Y_SPR, wSelectedGame, SPR_MENU_EDGE_TILE_HEIGHT );

		// selected menu item
		g.setColor( 0xFFFFFF );
		// selectedMenuItem must be a valid index into menuItems, or elementAt throws.
		drawCenterString( menuItems.elementAt( selectedMenuItem ).toString(), yButtonInfo, g, this );

		// unclip
		g.setClip( 0, 0, WIDTH, HEIGHT );

		// left arrow
		menuArrowLeftX = X_BROWN + X_SPACE;
		menuArrowY = Y_SPR + ( SPR_MENU_EDGE_TILE_HEIGHT - SPR_ARROW_BUILD_TILE_HEIGHT ) / 2;

		sprites[ 41 ].setFrame( 0 );
		sprites[ 41 ].setPosition( menuArrowLeftX, menuArrowY );
		sprites[ 41 ].paint( g );

		// right arrow
		menuArrowRightX = X_BROWN + WIDTH_BROWN - SPR_ARROW_BUILD_TILE_WIDTH - X_SPACE;

		sprites[ 41 ].setFrame( 1 );
		sprites[ 41 ].setPosition( menuArrowRightX, menuArrowY );
		sprites[ 41 ].paint( g );

		// imgMoreGames must be loaded before the main menu is painted. It is drawn flush with the
		// top-right corner.
		g.drawImage( imgMoreGames, WIDTH - imgMoreGames.getWidth(), 0, 0 );
	}

	void paintInstructions( Graphics g )
	{
		// Index of the first hint line shown on the current page.
		final int page_y0 = hintPage * hintLinesOnPage;

		int n_lines = hintLines.size();

		final int DISPLAY_FONT_HEIGHT = FONT_HEIGHT + 1;

		// height of hint entries list
		int iHeight = hintLinesOnPage * DISPLAY_FONT_HEIGHT;

		// add height for heading
		if( HEIGHT >= 128 )
			iHeight += DISPLAY_FONT_HEIGHT + 7 - 1;

		// height of the page arrows and padding
		iHeight += 2 * SPR_ARROW_INFO_TILE_HEIGHT;
		iHeight += 7;

		final int iLeftCroppedWidth = 4 + 6;

		int iYPos = 5;
		int iXPos = 10;

		if (HEIGHT < 128)
			iYPos = 2;
		
		// Screens narrower than 176 get a 1-pixel margin so more text fits.
		if( WIDTH < 176 )
			iXPos = 1;		

		int iWidth = WIDTH - iXPos * 2;

		{
			g.setColor( 0x6B5138 );
			g.fillRect( iXPos, iYPos, iWidth, iHeight );

			g.setColor( 0x000000 );
			g.drawLine( iXPos + 1, iYPos, iXPos + iWidth - 1, iYPos );
			g.drawLine( iXPos, iYPos + 1, iXPos, iYPos + iHeight - 1 );
			g.drawLine( iXPos + iWidth, iYPos + 1, iXPos + iWidth, iYPos + iHeight - 1 );
			g.drawLine( iXPos + 1, iYPos + iHeight, iXPos + iWidth - 1, iYPos + iHeight );

			g.setColor( 0xC0B8BA );
			g.drawLine( iXPos + 1, iYPos + 2, iXPos + iWidth - 2, iYPos + 2 );
			g.drawLine( iXPos + 1, iYPos + 4, iXPos + iWidth - 2, iYPos + 4 );
			g.drawLine( iXPos + 2, iYPos + 1, iXPos + 2, iYPos + iHeight - 2 );
			g.drawLine( iXPos + 4, iYPos + 1, iXPos + 4, iYPos + iHeight - 2 );
			g.drawLine( iXPos + 6, iYPos + 1, iXPos + 6, iYPos + iHeight - 2 );
			g.drawLine( iXPos + iWidth - 2, iYPos + 2, iXPos + iWidth - 2, iYPos + iHeight - 2 );
			g.drawLine( iXPos + 2, iYPos + iHeight - 2, iXPos + iWidth - 2, iYPos + iHeight - 2 );

			int lx = iXPos - 1;

			final int ly = iYPos - 1;
			final int rx = iXPos + iWidth;

			g.drawImage( resImage[ 39 ], lx, ly, Graphics.LEFT | Graphics.TOP );
			g.drawImage( resImage[ 38 ], rx + 2, ly, Graphics.RIGHT | Graphics.TOP );
		}

		int Y_SPR = 4;

		if( HEIGHT >= 128 )
		{
			paintMenuHeader( g, getString( "41" ), iYPos + 4, iXPos, WIDTH - iXPos * 2 );

			{
				g.setColor( 0x000000 );
				g.drawLine( iXPos + 7, iYPos + 6 + DISPLAY_FONT_HEIGHT, iXPos + iWidth - 3, iYPos + 6
					+ DISPLAY_FONT_HEIGHT );
			}

			Y_SPR += DISPLAY_FONT_HEIGHT + 4;
		}

		// Frame 1 is the arrow above the text. Frame 0, drawn below after hintLinesOnPage lines,
		// is the arrow beneath it.
		sprites[ 51 ].setFrame( 1 );
		sprites[ 51 ].setPosition( ( WIDTH - SPR_ARROW_INFO_TILE_WIDTH ) / 2, iYPos + Y_SPR );
		sprites[ 51 ].paint( g );

		g.setClip( 0, 0, WIDTH, HEIGHT );
		g.setColor( 0xFFFFFF );

		// These settings stay on the shared font object, so later text drawn with it keeps them
		// unless it sets its own.
		customFontClass.bCentering = false;
		customFontClass.iLineSpacing = 1;

		customFontClass.drawLineSeparatedText( hintLines, page_y0, iXPos + iLeftCroppedWidth, iYPos + Y_SPR
			+ SPR_ARROW_INFO_TILE_HEIGHT,
			WIDTH - iXPos * 2 - iLeftCroppedWidth,
			iHeight - ( HEIGHT >= 128 ? DISPLAY_FONT_HEIGHT : 0 ) - 7 - SPR_ARROW_INFO_TILE_HEIGHT
				* 2,
			g );

		sprites[ 51 ].setFrame( 0 );
		sprites[ 51 ].setPosition( ( WIDTH - SPR_ARROW_INFO_TILE_WIDTH ) / 2, iYPos + Y_SPR
			+ SPR_ARROW_INFO_TILE_HEIGHT + ( hintLinesOnPage )
			* DISPLAY_FONT_HEIGHT );
		sprites[ 51 ].paint( g );

		// back button
		paintBackButton( g );

		// page indicator button
		if( hintPages > 1 )
		{
			stringBuffer.setLength( 0 );
			stringBuffer.append( hintPage + 1 );
			stringBuffer.append( "/" );
			stringBuffer.append( hintPages );

			paintButton( g, stringBuffer.toString(), false );
		}
	}
}
