/*
 * Stand-in for the phone (a device): its screen, touch and keys, driving the app under
 * Robolectric. start() runs the manifest's launcher activity as a new process would: the app's
 * own classes and the MIDP layer are loaded afresh, so no static state is left from before; the
 * app's files (its record stores) stay. Touches and keys go through the activity's window, as a
 * finger's would, in canvas pixels. It prints each step, each intent the app starts and (through
 * the ad stand-in) each ad request.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class Phone {
	private static final String LAUNCHER = "inlogic.android.app.InlogicMidletActivity";
	private static final String[] APP_PACKAGES = { "com.minolin.angryforces.", "javax.microedition.", "inlogic.android.app.", "com.Leadbolt." };

	private ClassLoader app;
	private ActivityController<? extends Activity> controller;
	private boolean quiet;

	/** Prints no steps (tests use this). */
	public Phone quiet() {
		quiet = true;
		return this;
	}

	/** Starts the app as a new process: fresh classes, same files; waits for the first screen. */
	@SuppressWarnings("unchecked")
	public void start() {
		say("start");
		app = new AppLoader(Phone.class.getClassLoader());
		try {
			controller = Robolectric.buildActivity((Class<? extends Activity>) app.loadClass(LAUNCHER)).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		idle(200);
	}

	/** Ends the app's process (its threads stop) and starts it again with the same files. */
	public void restart() {
		say("restart");
		kill();
		start();
	}

	/** Sends the app to the background and brings it back, as the home key and a return do. */
	public void pauseAndResume() {
		say("pause and resume");
		controller.pause().stop();
		idle(200);
		controller.restart().start().resume();
		idle(200);
	}

	/** Turns the screen to landscape, or back to portrait. */
	public void turn() {
		boolean landscape = activity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		say("turn to " + (landscape ? "portrait" : "landscape"));
		RuntimeEnvironment.setQualifiers(landscape ? "+port" : "+land");
		controller.configurationChange();
		idle(300);
	}

	/** Ends the app's process: the activity is destroyed and the app's threads stop. */
	public void kill() {
		if (controller == null) {
			return;
		}
		if (!controller.get().isDestroyed()) {
			controller.pause().stop().destroy();
		}
		Object game = get("X.game");
		if (game != null) {
			set(game, "mainThread", null);
			Object scores = get(game, "scoreCanvas");
			if (scores != null) {
				set(scores, "blinkThread", null);
			}
		}
		controller = null;
		idle(50);
	}

	public boolean finished() {
		return controller == null || controller.get().isFinishing();
	}

	public Activity activity() {
		return controller.get();
	}

	public void tap(int x, int y) {
		tap(view(), x, y);
	}

	/** Taps a view that shows a canvas (the game's, or one made for a given canvas), in its pixels. */
	public void tap(View view, int x, int y) {
		say("tap " + x + " " + y);
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		idle(60);
		touch(view, MotionEvent.ACTION_UP, x, y);
		idle(120);
	}

	/** Presses at the first point, moves in steps to the second and lifts. */
	public void drag(int x1, int y1, int x2, int y2) {
		say("drag " + x1 + " " + y1 + " " + x2 + " " + y2);
		touch(view(), MotionEvent.ACTION_DOWN, x1, y1);
		idle(40);
		for (int step = 1; step <= 8; step++) {
			touch(view(), MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 8, y1 + (y2 - y1) * step / 8);
			idle(40);
		}
		touch(view(), MotionEvent.ACTION_UP, x2, y2);
		idle(120);
	}

	/** Presses and releases an Android key (82 MENU is the left soft key, 4 BACK the right). */
	public void key(int keyCode) {
		say("key " + keyCode);
		Activity activity = activity();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle(80);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle(120);
	}

	public void waitMs(long millis) {
		say("wait " + millis);
		idle(millis);
	}

	/** Saves what the canvas shows as target/phone/NAME.png and answers the file. */
	public File shot(String name) {
		File file = new File("target/phone/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture().compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		say("shot " + file);
		return file;
	}

	/** The canvas picture, in canvas pixels. */
	public Bitmap picture() {
		Bitmap picture = (Bitmap) call(view(), "picture");
		return picture.copy(Bitmap.Config.ARGB_8888, false);
	}

	/** Runs the main thread's work for this long, in step with the app's own threads. */
	public void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			reportIntents();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Waits up to the time given until the value at the path (as get() reads it) equals value. */
	public boolean waitFor(String path, Object value, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!value.equals(get(path))) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			idle(20);
		}
		return true;
	}

	private Intent lastIntent;

	/** The last intent the app started, or null. */
	public Intent lastIntent() {
		return lastIntent;
	}

	private void reportIntents() {
		if (controller == null) {
			return;
		}
		for (Intent intent = shadowOf(controller.get()).getNextStartedActivity(); intent != null; intent = shadowOf(controller.get()).getNextStartedActivity()) {
			say("intent: " + intent.getAction() + " " + intent.getDataString());
			lastIntent = intent;
		}
	}

	private View view() {
		View view = activity().getWindow().getDecorView().findViewById(790615);
		return ((android.view.ViewGroup) view).getChildAt(0);
	}

	/** Sends a touch through the window at a canvas pixel, placed as the view shows its canvas. */
	private void touch(View view, int action, int x, int y) {
		float scale = (Float) get(view, "scale");
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float left = at[0] + (Float) get(view, "left"), top = at[1] + (Float) get(view, "top");
		int row = y - (Integer) get(view, "firstRow");
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, left + (x + 0.5f) * scale, top + (row + 0.5f) * scale, 0);
		activity().dispatchTouchEvent(event);
		event.recycle();
	}

	private void say(String line) {
		if (!quiet) {
			System.out.println("phone: " + line);
		}
	}

	// Reading and changing the app's state, for tests: "X.game", "Game.mode" name a field of a
	// class of the app's package; a field that is not static is the running Game's.

	public Class<?> appClass(String name) {
		try {
			return app.loadClass(name.contains(".") ? name : "com.minolin.angryforces." + name);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(name, e);
		}
	}

	public Object get(String path) {
		int dot = path.lastIndexOf('.');
		Class<?> type = appClass(path.substring(0, dot));
		return read(type, owner(type, path.substring(dot + 1)), path.substring(dot + 1));
	}

	public void set(String path, Object value) {
		int dot = path.lastIndexOf('.');
		Class<?> type = appClass(path.substring(0, dot));
		write(type, owner(type, path.substring(dot + 1)), path.substring(dot + 1), value);
	}

	/** The object holding a field: none for a static one, else the running Game. */
	private Object owner(Class<?> type, String name) {
		return Modifier.isStatic(field(type, name).getModifiers()) ? null : get("X.game");
	}

	public Object get(Object target, String field) {
		return read(target.getClass(), target, field);
	}

	public void set(Object target, String field, Object value) {
		write(target.getClass(), target, field, value);
	}

	public int getInt(String path) {
		return ((Number) get(path)).intValue();
	}

	/** Calls the method of that name that takes these arguments; target is an object or a class name. */
	public Object call(Object target, String method, Object... args) {
		Class<?> type = target instanceof String ? appClass((String) target) : target.getClass();
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(method) && fits(m.getParameterTypes(), args)) {
					try {
						m.setAccessible(true);
						return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, args);
					} catch (java.lang.reflect.InvocationTargetException e) {
						throw new IllegalStateException(method + " threw", e.getCause());
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(method, e);
					}
				}
			}
		}
		throw new IllegalArgumentException("no method " + method + " in " + type);
	}

	/** Whether the arguments suit the parameter types (a boxed value suits its primitive). */
	private static boolean fits(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			Class<?> type = types[i].isPrimitive() ? java.lang.invoke.MethodType.methodType(types[i]).wrap().returnType() : types[i];
			if (args[i] != null && !type.isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	private static Field field(Class<?> type, String name) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException("no field " + name + " in " + type);
	}

	private static Object read(Class<?> type, Object target, String name) {
		try {
			return field(type, name).get(target);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void write(Class<?> type, Object target, String name, Object value) {
		try {
			field(type, name).set(target, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Loads the app's classes afresh from the class path, as a new process would. */
	private static class AppLoader extends ClassLoader {
		AppLoader(ClassLoader parent) {
			super(parent);
		}

		protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			if (!ownClass(name)) {
				return super.loadClass(name, resolve);
			}
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null) {
				InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class");
				if (in == null) {
					throw new ClassNotFoundException(name);
				}
				try (InputStream bytes = in) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					bytes.transferTo(out);
					loaded = defineClass(name, out.toByteArray(), 0, out.size());
				} catch (IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
			if (resolve) {
				resolveClass(loaded);
			}
			return loaded;
		}

		private static boolean ownClass(String name) {
			for (String prefix : APP_PACKAGES) {
				if (name.startsWith(prefix)) {
					return true;
				}
			}
			return false;
		}
	}
}
