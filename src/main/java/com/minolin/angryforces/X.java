/*
 * Runs the application lifecycle, keeping the instance in singleton and the single Game in game
 * for static helpers and VKeyboard. The constructor registers screen sizes with
 * InlogicMidletActivity and loads the shared image. startApp creates and shows the game, and the
 * pause, destroy and quit paths stop its music.
 */
package com.minolin.angryforces;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.Leadbolt.AdController;
import com.Leadbolt.AdListener;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class X extends MIDlet {
	static X singleton;
	static Game game = null;
	static boolean chinese = false;
        public static SimpleWebView pWebView = null;
        
	public X() {
		InlogicMidletActivity.addSupportedResolution(240, 320);
		InlogicMidletActivity.addSupportedResolution(240, 400);
		InlogicMidletActivity.addSupportedResolution(320, 480);
		InlogicMidletActivity.addSupportedResolution(360, 640);
		InlogicMidletActivity.addSupportedResolution(480, 640);
		InlogicMidletActivity.addSupportedResolution(480, 800);
		InlogicMidletActivity.addSupportedResolution(480, 854);
		InlogicMidletActivity.addSupportedResolution(540, 960);
		singleton = this;
		
                // A failure to load the image is swallowed, so startup continues without it.
                try {
                    Game.img = Image.createImage("/l.png");
                } catch (Throwable t) {
                }                
	}

	public void startApp() {
		// The null check keeps a resumed application from creating a second Game.
		if (game == null) {
			game = new Game();
			Display.getDisplay(singleton).setCurrent(game);
			game.startGame();
		}
	}

	public void pauseApp() {
		// game is only assigned in startApp, so that must run first.
		game.stopMusic();
	}

	public void destroyApp(boolean unconditional) {
		game.stopMusic();
	}

	static void quitApp() {
		// notifyDestroyed does not call destroyApp, so the music is stopped here first.
		singleton.destroyApp(true);
		singleton.notifyDestroyed();
	}

	static void displayAd() {
		RelativeLayout parentLayout = (RelativeLayout)InlogicMidletActivity.DEFAULT_ACTIVITY.getWindow().findViewById(790615);

		final Activity act = InlogicMidletActivity.DEFAULT_ACTIVITY;
		final AdListener listener = InlogicMidletActivity.DEFAULT_ACTIVITY;
		// Posting to the layout builds the ad controller on the thread that owns the view.
		parentLayout.post(new Runnable() { public void run() {
			InlogicMidletActivity.pAdController = new AdController(act, "YOUR_LEADBOLT_SECTION_ID", listener);
			InlogicMidletActivity.pAdController.loadAd();
		}});
	}

        
    	public void requestLink(String strLink) {
        	// Any exception from the request is printed and the app keeps running.
        	try{
                    // go to browser
                    platformRequest(strLink);
                } catch (Exception e) {
			e.printStackTrace();
		}
    	}  
}
