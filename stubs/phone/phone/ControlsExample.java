/*
 * Part of the phone stand-in: a short example of the two controls the app has but never creates,
 * SimpleWebView (a page over the game, X.pWebView) and VKeyboard (a keypad that sends its buttons
 * to the game as keys), on the real app under Robolectric. It prints what each step did.
 * Run: mvn -B -q test -Dtest=ControlsExample
 * Robolectric's WebView only records the URL it is given; nothing is fetched.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsExample {
	public static final String URL = "http://localhost/example.html";
	/** VKeyboard's buttons: in its arrow set (4 a row) and its number set (7 a row). */
	public static final int SOFT_LEFT = 0, UP = 1, NUMBERS = 2, SOFT_RIGHT = 3, LEFT = 4, DOWN = 5, RIGHT = 6, OK = 7;
	public static final int KEY_4 = 3, KEY_5 = 4, KEY_6 = 5, ARROWS = 6;

	private Phone phone;
	private View keypad;

	@Test
	public void run() throws Exception {
		phone = new Phone();
		phone.start();
		if (!phone.waitFor("Game.mode", 2, 20000)) {
			throw new IllegalStateException("no main menu");
		}
		phone.idle(200);

		View web = showWebView(phone, URL);
		say("web view shown over the game in layout 790615 as X.pWebView: " + loadedUrl(phone, web) + " (isShown " + web.isShown() + ")");
		// Its clips use Region.Op.REPLACE. Robolectric's WebView measures 0x0, so the page layer's own
		// onDraw (the page and its scroll bars, rotated) is called as a sized view's would be.
		Bitmap picture = Bitmap.createBitmap(web.getWidth(), web.getHeight(), Bitmap.Config.ARGB_8888);
		web.draw(new Canvas(picture));
		phone.call(phone.get(web, "webview"), "onDraw", new Canvas(picture));
		say("web view drawn through its Region.Op.REPLACE clips on SDK " + Build.VERSION.SDK_INT + " (targetSdk " + phone.activity().getApplicationInfo().targetSdkVersion
				+ "): scroll bar at right edge " + (picture.getPixel(web.getWidth() - 2, 10) != 0 ? "painted" : "not painted"));
		phone.key(4);
		say("right soft key on the main menu: web view " + (web.isShown() ? "still shown" : "hidden") + ", still the " + state());

		keypad = addKeypad(phone);
		View game = ((ViewGroup) keypad.getParent()).getChildAt(0);
		say("VKeyboard below the game: its view " + keypad.getWidth() + "x" + keypad.getHeight() + " px at the bottom of layout 790615, the game view "
				+ game.getWidth() + "x" + game.getHeight() + " px above; buttons from gameH " + phone.get(phone.get(keypad, "shows"), "gameH") + " down");
		press(RIGHT, "right arrow");
		press(LEFT, "left arrow");
		press(NUMBERS, "123");
		press(KEY_6, "6");
		press(ARROWS, "actions");
		press(OK, "OK (fire)");
		press(OK, "OK (fire)");
		phone.kill();
	}

	/** Taps a keypad button, waits out the game's change of screen (mode 3) and prints what changed. */
	private void press(int button, String name) {
		String before = state();
		tapButton(phone, keypad, button);
		for (int i = 0; i < 250 && phone.getInt("Game.mode") == 3; i++) {
			phone.idle(20);
		}
		say("VKeyboard " + name + ": " + before + " -> " + state());
	}

	private String state() {
		int mode = phone.getInt("Game.mode");
		String keys = keypad == null ? "" : ", keypad " + ((Integer) phone.get(phone.get(keypad, "shows"), "mode") == 0 ? "arrows" : "numbers");
		return (mode == 2 ? "main menu, selection " + phone.getInt("Game.selectedMenuItem") : mode == 12 ? "instructions" : "mode " + mode) + keys;
	}

	private static void say(String line) {
		System.out.println("example: " + line);
	}

	/** Makes a SimpleWebView over the whole layout 790615, gives it the URL, keeps it as X.pWebView and shows it. */
	public static View showWebView(Phone phone, String url) throws Exception {
		Activity activity = phone.activity();
		View layout = activity.findViewById(790615);
		View web = (View) phone.appClass("SimpleWebView").getConstructor(Activity.class, int.class, int.class, int.class, int.class, int.class)
				.newInstance(activity, 0, 0, layout.getWidth(), layout.getHeight(), 0);
		phone.call(web, "setUrl", url);
		phone.set("X.pWebView", web);
		phone.call(web, "show");
		phone.idle(100);
		return web;
	}

	public static String loadedUrl(Phone phone, View web) {
		return shadowOf((WebView) phone.get(web, "webview")).getLastLoadedUrl();
	}

	/**
	 * Makes room below the game view and puts there a view for a new VKeyboard that presses keys
	 * (bPressKeys: the menus act on key presses); answers that view. The game view gets the canvas's
	 * height in pixels, so the layer keeps the canvas size it picked. The keypad's canvas is the
	 * game's width and its buttons run from the game's last row (gameH) down.
	 */
	public static View addKeypad(Phone phone) throws Exception {
		Activity activity = phone.activity();
		ViewGroup layout = activity.findViewById(790615);
		int width = phone.picture().getWidth(), gameH = phone.picture().getHeight(), rows = layout.getHeight() - gameH;
		if (rows <= 0) {
			throw new IllegalStateException("no room below the game's " + gameH + " rows");
		}
		layout.getChildAt(0).setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gameH));
		Constructor<?> make = phone.appClass("VKeyboard").getDeclaredConstructor(int.class, int.class, int.class, boolean.class, int.class, int.class);
		make.setAccessible(true);
		Object keypad = make.newInstance(width, gameH + rows, gameH, true, -6, -7);
		Class<?> displayable = phone.appClass("javax.microedition.lcdui.Displayable");
		View view = (View) phone.appClass("javax.microedition.lcdui.DisplayView").getConstructor(Context.class, displayable, int.class, int.class, int.class)
				.newInstance(activity, keypad, width, gameH + rows, gameH);
		RelativeLayout.LayoutParams below = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rows);
		below.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(view, below);
		phone.idle(300);
		return view;
	}

	/** Taps a VKeyboard button where the keypad draws it (see VKeyboard.getTouchedButton). */
	public static void tapButton(Phone phone, View view, int button) {
		Object keypad = phone.get(view, "shows");
		int perRow = (Integer) phone.get(keypad, "mode") == 0 ? 4 : 7, column = button % perRow, row = button / perRow;
		int w = (Integer) phone.get(keypad, "iButtonW"), h = (Integer) phone.get(keypad, "iButtonH");
		phone.tap(view, (column + 1) * 10 + column * w + w / 2, (Integer) phone.get(keypad, "gameH") + 2 + row * (h + 2) + h / 2);
	}
}
