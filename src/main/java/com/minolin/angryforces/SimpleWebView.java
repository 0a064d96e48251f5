/*
 * Shows a web page in a layout laid over the activity's own layout, drawn translated and rotated
 * to match the activity's orientation. The outer view is added to the parent layout at full
 * display size. An inner web view renders the page into an offscreen bitmap, paints its own scroll
 * bars on it, and copies the bitmap to the screen at the stored position. Touches take the reverse
 * path: the outer view maps screen coordinates back into page coordinates before passing them
 * down. The position, size, URL, scale and color setters create the inner web view on first use,
 * so the short constructor gets one only once one of them runs.
 */
package com.minolin.angryforces;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.Display;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class SimpleWebView extends RelativeLayout {

	
	private MyWebView webview = null;
	RelativeLayout parentLayout = null;
	Activity mainActivity = null;
	/**
	 * Position and size of the page area in unrotated page coordinates; the left and top start at
	 * -1 until set.
	 */
	private	int		iLeft		= -1;
	private int		iTop		= -1;
	private int		iWidth		= 0;
	private int		iHeight		= 0;
	private int		iDisplayWidth	= 0;
	private	int		iDisplayHeight	= 0;
	private int		iOrientation	= 0;
	
	/**
	 * Current and previous touch coordinates, reused by dispatchTouchEvent so a locked axis can
	 * keep its last value.
	 */
	private float[] afTempAct = new float[2];
	private float[] afTempOld = new float[2];
	
	
	public SimpleWebView(Activity cMainActivity, int iMainActivityOrientation) {
		super(cMainActivity);
		// A layout normally skips onDraw; this makes the overridden onDraw below run.
		setWillNotDraw(false);
		
		mainActivity = cMainActivity;
		parentLayout = (RelativeLayout)(mainActivity.getWindow().findViewById(0xC1057));
		Display display = cMainActivity.getWindowManager().getDefaultDisplay(); 
		iDisplayWidth = display.getWidth();
		iDisplayHeight = display.getHeight();
		
		iOrientation = iMainActivityOrientation;
	}
	
	
	/**
	 * Unlike the short constructor, this one creates the inner web view at once and attaches
	 * itself, hidden, to the parent layout.
	 */
	public SimpleWebView(Activity cMainActivity, int iLeft, int iTop, int iWidth, int iHeight, int iMainActivityOrientation) {
		super(cMainActivity);
		setWillNotDraw(false);
		
		mainActivity = cMainActivity;
		parentLayout = (RelativeLayout)(mainActivity.getWindow().findViewById(0xC1057));
		Display display = cMainActivity.getWindowManager().getDefaultDisplay(); 
		iDisplayWidth = display.getWidth();
		iDisplayHeight = display.getHeight();
		
		this.iLeft = iLeft;
		this.iTop = iTop;
		this.iWidth = iWidth;
		this.iHeight = iHeight;
		
		iOrientation = iMainActivityOrientation;
		
		initWebViewObject();
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(iDisplayWidth, iDisplayHeight);
		// Removing first keeps the view attached only once; it stays invisible until show is
		// called.
		parentLayout.removeView(this);
		this.setVisibility(INVISIBLE);
		parentLayout.addView(this, params2);
	}

	
	private class SimpleWebViewClient extends WebViewClient {

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Returning false lets the web view load every clicked link itself.
	        return false;
	    }

		@Override
		public void onPageFinished(WebView view, String url) {
			
		}

	}
	
	
	private class MyWebView extends WebView {

		private boolean bVerticalScrollBarEnabled = false;
		private boolean bHorizontalScrollBarEnabled = false;
		
		private int iHeight;
		private int iWidth;
		private int iLeft;
		private int iTop;
		
		private Bitmap pTempBitmap = null;
		private Canvas pTempCanvas = null;
		
		private int iOrientation = 0;
		
		
		public MyWebView(Activity cMainActivity, int iMainActivityOrientation) {
			super(cMainActivity);
			
			setWillNotDraw(false);
		    
			// These calls reach WebView's own setters and turn off the built-in bars; the two
			// calls at the end of the constructor turn on the flags for the bars drawn in onDraw
			// instead.
			setHorizontalScrollBarEnabled(false);
			setVerticalScrollBarEnabled(false);
			
		    setWebViewClient(new SimpleWebViewClient());
		    
		    iOrientation = iMainActivityOrientation;
		    
			Display pDisplay = cMainActivity.getWindowManager().getDefaultDisplay(); 
			int iDisplayWidth = pDisplay.getWidth();
			int iDisplayHeight = pDisplay.getHeight();
			// Offscreen buffer the size of the display, allocated once per inner view and reused
			// on every frame.
			pTempBitmap = Bitmap.createBitmap(iDisplayWidth, iDisplayHeight, Bitmap.Config.ARGB_8888);;
			pTempCanvas = new Canvas(pTempBitmap);
			
		    __setHorizontalScrollBarEnabled(true);
		    __setVerticalScrollBarEnabled(true);
		}
		
		public void __setVerticalScrollBarEnabled(boolean bVerticalScrollerEnabled) {
			bVerticalScrollBarEnabled = bVerticalScrollerEnabled;
		}

		public void __setHorizontalScrollBarEnabled(boolean bHorizontalScrollerEnabled) {
			bHorizontalScrollBarEnabled = bHorizontalScrollerEnabled;
		}

		public boolean __isVerticalScrollBarEnabled() {
			return bVerticalScrollBarEnabled;
		}

		public boolean __isHorizontalScrollBarEnabled() {
			return bHorizontalScrollBarEnabled;
		}

		public void setPosition(int iLeft, int iTop) {
			this.iLeft = iLeft;
			this.iTop = iTop;
		}
		
		public void setSize(int iWidth, int iHeight) {
			
			this.iWidth = iWidth;
			this.iHeight = iHeight;
		}
		
		public void setUrl(String strUrl) {
			loadUrl(strUrl);
		}
		
		public void setScale(float fScale) {
			// The scale is turned into a percentage, so 1.5 gives an initial scale of 150.
			setInitialScale((int)(100f*fScale));
		}
		
		@Override
		protected void onDraw(android.graphics.Canvas canvas) {

			canvas.save();
			
			// Replacing the clip with a large rectangle drops whatever clip either canvas carried
			// in, so the whole page area can be drawn.
			pTempCanvas.clipRect(0, 0, 4000, 4000 , Region.Op.REPLACE);
			canvas.clipRect(0, 0, 4000, 4000 , Region.Op.REPLACE);
			
			Matrix newMatrix = new Matrix();
			// Shifting by the negative scroll offsets puts the visible part of the page at the
			// bitmap's top-left corner.
			newMatrix.setTranslate(-getScrollX(), -getScrollY());
			pTempCanvas.setMatrix(newMatrix);
			
			
			super.onDraw(pTempCanvas);
			newMatrix = new Matrix();
			// Back to the identity matrix so the scroll bars are drawn in view coordinates, not
			// page coordinates.
			pTempCanvas.setMatrix(newMatrix);
			
	        int iVRange			= computeVerticalScrollRange();
	        int iVOffset		= computeVerticalScrollOffset();
	        // The bar length is the visible share of the content and its offset the scrolled share
	        // of the free track. With a height of 400 and a range of 1600 the bar is 100 pixels;
	        // at an offset of 600 the fraction is 600/1200 = 0.5, so the bar starts at
	        // (400-100)*0.5 = 150.
	        int iVSBarHeight	= (int)(iHeight*((double)iHeight/(double)iVRange));
	        float fVOffAux		= (float)iVOffset/(float)(iVRange-iHeight);
	        int iVSBhOffset 	= (int)((iHeight-iVSBarHeight)*fVOffAux);

	        int iHRange			= computeHorizontalScrollRange();
	        int iHOffset		= computeHorizontalScrollOffset();
	        int iHSBarWidth		= (int)(iWidth*((double)iWidth/(double)iHRange));
	        float fHOffAux		= (float)iHOffset/(float)(iHRange-iWidth);
	        int iHSBhOffset 	= (int)((iWidth-iHSBarWidth)*fHOffAux);
			
	        Paint p = new Paint();
	        
	        
	        p.setARGB(100, 100, 100, 100);

	        // Bar thickness is one eightieth of the display width, so a 480-pixel-wide buffer
	        // gives 6 pixels.
	        int iScrollerSize = (int)((double)pTempBitmap.getWidth()/80.0);
	        
	        if (bVerticalScrollBarEnabled == true) {
		        pTempCanvas.drawRect(iWidth-iScrollerSize, iVSBhOffset, iWidth, iVSBhOffset+iVSBarHeight, p);	// vertical scroller
	        }

	        if (bHorizontalScrollBarEnabled == true) {
	        	pTempCanvas.drawRect(iHSBhOffset, iHeight-iScrollerSize, iHSBhOffset+iHSBarWidth, iHeight, p);	// horizontal scroller
	        }
	        
	        // A second pass outlines the same rectangles in translucent white over the grey fill.
	        p.setARGB(150, 255, 255, 255);
	        p.setStrokeWidth(1.0f);
	        p.setStyle(Paint.Style.STROKE);

	        if (bVerticalScrollBarEnabled == true) {
		        pTempCanvas.drawRect(iWidth-iScrollerSize, iVSBhOffset, iWidth, iVSBhOffset+iVSBarHeight, p);	// vertical scroller
	        }
	        if (bHorizontalScrollBarEnabled == true) {
	        	pTempCanvas.drawRect(iHSBhOffset, iHeight-iScrollerSize, iHSBhOffset+iHSBarWidth, iHeight, p);	// horizontal scroller
	        }
			
			newMatrix = new Matrix();

			// orientation counts quarter turns of the screen
			switch (iOrientation) {
			case 0: {
				newMatrix.postTranslate(iLeft, iTop);
				break;
			}
			case 1: {
				// The page corner is rotated about the origin and then moved, so for a quarter
				// turn a page point (x, y) lands on screen at (displayWidth - top - y, left + x).
				newMatrix.preRotate(90, 0f, 0f);
				newMatrix.postTranslate(iDisplayWidth-iTop, iLeft);
				break;
			}
			case 2: {
				newMatrix.preRotate(180, 0f, 0f);
				newMatrix.postTranslate(iDisplayWidth-iLeft, iDisplayHeight-iTop);
				break;
			}
			case 3: {
				newMatrix.preRotate(270, 0f, 0f);
				newMatrix.postTranslate(iTop, iDisplayHeight-iLeft);
				break;
			}
			}
			
			// Both the matrix and the clip are set outright, so the bitmap appears at the stored
			// position and only its top-left iWidth by iHeight part is shown; the restore below
			// undoes both.
			canvas.setMatrix(newMatrix);
			canvas.clipRect(0, 0, iWidth, iHeight, Region.Op.REPLACE);
			
	        canvas.drawBitmap(pTempBitmap, 0f, 0f, null);

	        canvas.restore();
		};
		
	};

	
	
	
	/**
	 * Does nothing once the inner view exists, so every setter can call it. The layout parameters
	 * use the current size, which is 0 by 0 after the short constructor.
	 */
	private void initWebViewObject() {
		
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(iWidth, iHeight);

		if (webview == null) {
			webview = new MyWebView(mainActivity, iOrientation);
		    addView(webview, params);
		    
		    
	        webview.setPosition(iLeft, iTop);
	        webview.setSize(iWidth, iHeight);
	        

		    WebSettings webSettings = webview.getSettings();

		    webSettings.setUseWideViewPort(false);
		    webSettings.setJavaScriptEnabled(true);
		    webSettings.setBuiltInZoomControls(false);
		    webSettings.setSupportZoom(false);   
		}		
	}
	
	
	public void show() {
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(iDisplayWidth, iDisplayHeight);
		
		// The first show makes the hidden copy added by the constructor visible. The view is taken
		// out before it is added at full display size, so a second show does not add it twice.
		if(this.getVisibility() == INVISIBLE) {
			this.setVisibility(VISIBLE);
		}
		parentLayout.removeView(this);
		parentLayout.addView(this, params2);
	}

	
	public void hide() {
		
		parentLayout.removeView(this);
	}
	

	public void setPosition(int iLeft, int iTop) {

		// The inner view is created before the position is stored, so it first gets the old
		// position and is then updated below.
		initWebViewObject();
		
		this.iLeft = iLeft;
		this.iTop = iTop;
		webview.setPosition(iLeft, iTop);
	}

	
	public void setSize(int iWidth, int iHeight) {
		
		initWebViewObject();
		
		this.iWidth = iWidth;
		this.iHeight = iHeight;
		
		webview.setSize(iWidth, iHeight);
        RelativeLayout.LayoutParams params2
        	= new RelativeLayout.LayoutParams(iWidth, iHeight);
		// The inner view is added again with new layout parameters so its laid-out size follows
		// the new size.
		removeView(webview);
		addView(webview, params2);
	}
	
	
	public void setUrl(String strUrl) {
		initWebViewObject();
		
		webview.setUrl(strUrl);
	}

	
	public void setScale(float fScale) {
		initWebViewObject();
		
		webview.setScale(fScale);
	}
	
	public void setColor(int iColor) {

		initWebViewObject();
		
		webview.setBackgroundColor(iColor);
	}
	
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		
		canvas.save();
		
		// Widening the clip to the whole display keeps content drawn at the stored position
		// visible outside this layout's own bounds.
		canvas.clipRect(0, 0, iDisplayWidth, iDisplayHeight , Region.Op.REPLACE);
        
		super.dispatchDraw(canvas);

		canvas.restore();
	}
	

    @Override
    protected void onDraw(Canvas canvas) {
		
		canvas.save();
		
		canvas.clipRect(0, 0, iDisplayWidth, iDisplayHeight , Region.Op.REPLACE);
        
		
        super.onDraw(canvas);

		canvas.restore();
	}
	
	
	@Override
	public void setVerticalScrollBarEnabled(boolean bVerticalScrollerEnabled){
		webview.__setVerticalScrollBarEnabled(bVerticalScrollerEnabled);
	}
	
	@Override
	public void setHorizontalScrollBarEnabled(boolean bHorizontalScrollerEnabled){
		webview.__setHorizontalScrollBarEnabled(bHorizontalScrollerEnabled);
	}
	
	@Override
	public boolean isVerticalScrollBarEnabled() {
		return webview.__isVerticalScrollBarEnabled();
	}

	@Override
	public boolean isHorizontalScrollBarEnabled() {
		return webview.__isHorizontalScrollBarEnabled();
	}

	/*
	 * Freezes the axes whose scroll bar is disabled and maps the touch
	 * into the web view's coordinates for the current orientation.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		afTempAct[0] = event.getX();
		afTempAct[1] = event.getY();
		
		
		// During a move, a locked axis is replaced by the previous value. Because the stored value
		// is then copied back, it stays at the value from the start of the gesture.
		if ((event.getAction()== MotionEvent.ACTION_MOVE)) {
			if (isHorizontalScrollBarEnabled() == false) {
				afTempAct[0] = afTempOld[0];
			}
			if (isVerticalScrollBarEnabled() == false) {
				afTempAct[1] = afTempOld[1];
			}
		}
		afTempOld[0] = afTempAct[0];
		afTempOld[1] = afTempAct[1];
		
		switch (iOrientation) {
			case 0: {
				event.setLocation(afTempAct[0]-iLeft, afTempAct[1]-iTop);
				break; 
			}
			
			case 1: {
				// This is the inverse of the quarter-turn mapping in the inner onDraw: a screen
				// point (X, Y) becomes page point (Y - left, displayWidth - X - top).
				event.setLocation(afTempAct[1]-iLeft,
						iDisplayWidth-afTempAct[0]-iTop);
				break;
			}
			case 2: {
				event.setLocation(iDisplayWidth-afTempAct[0]-iLeft, iDisplayHeight-afTempAct[1]-iTop);
				break; 
			}
			
			case 3: {
				event.setLocation(iDisplayHeight-afTempAct[1]-iLeft,
						afTempAct[0]-iTop);
				break;
			}
		}

		return super.dispatchTouchEvent(event);
	}
}
