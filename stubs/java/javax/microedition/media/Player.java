/*
 * Stand-in for javax.microedition.media.Player of the MIDP-on-Android layer. It is a plain
 * stand-in for the audio device: it plays nothing aloud, but keeps the player's state and sends
 * its events on time. A started player ends after the media's length (a WAV file's from its
 * header, one second for other media), once per loop, and prints each start. States: CLOSED 0,
 * UNREALIZED 1, REALIZED 2, PREFETCHED 3, STARTED 4.
 */
package javax.microedition.media;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class Player {
	public static final int CLOSED = 0;
	public static final int UNREALIZED = 1;
	public static final int REALIZED = 2;
	public static final int PREFETCHED = 3;
	public static final int STARTED = 4;

	private static final Timer DEVICE = new Timer("audio device", true);

	private final String locator;
	private final long lengthMillis;
	private final Vector<PlayerListener> listeners = new Vector<PlayerListener>();
	private int state = UNREALIZED;
	private int loopCount = 1, loopsLeft;
	private TimerTask playing;

	Player(String locator, byte[] media) {
		this.locator = locator;
		lengthMillis = lengthOf(media);
	}

	/** A WAV file's data size over its byte rate; other media count one second. */
	private static long lengthOf(byte[] media) {
		if (media.length >= 44 && media[0] == 'R' && media[8] == 'W') {
			long byteRate = littleEndian(media, 28);
			for (int at = 12; at + 8 <= media.length && byteRate > 0; at += 8 + (int) littleEndian(media, at + 4)) {
				if (media[at] == 'd' && media[at + 1] == 'a' && media[at + 2] == 't' && media[at + 3] == 'a') {
					return Math.max(1, littleEndian(media, at + 4) * 1000 / byteRate);
				}
			}
		}
		return 1000;
	}

	private static long littleEndian(byte[] data, int at) {
		return (data[at] & 0xFF) | (data[at + 1] & 0xFF) << 8 | (data[at + 2] & 0xFF) << 16 | (long) (data[at + 3] & 0xFF) << 24;
	}

	public void addPlayerListener(PlayerListener listener) {
		listeners.addElement(listener);
	}

	public synchronized int getState() {
		return state;
	}

	public synchronized void realize() {
		checkOpen();
		if (state < REALIZED) {
			state = REALIZED;
		}
	}

	public synchronized void prefetch() {
		realize();
		if (state < PREFETCHED) {
			state = PREFETCHED;
		}
	}

	/** How many times the media plays; -1 loops until stopped. */
	public synchronized void setLoopCount(int count) {
		if (count == 0) {
			throw new IllegalArgumentException("loop count 0");
		}
		loopCount = count;
	}

	public synchronized void start() {
		prefetch();
		if (state == STARTED) {
			return;
		}
		state = STARTED;
		loopsLeft = loopCount;
		System.out.println("sound: " + locator + " started");
		send(PlayerListener.STARTED);
		playing = new TimerTask() {
			public void run() {
				endOfMedia(this);
			}
		};
		DEVICE.schedule(playing, lengthMillis, lengthMillis);
	}

	private synchronized void endOfMedia(TimerTask task) {
		if (task != playing) {
			return;
		}
		if (loopsLeft > 0 && --loopsLeft == 0) {
			playing.cancel();
			playing = null;
			state = PREFETCHED;
		}
		send(PlayerListener.END_OF_MEDIA);
	}

	public synchronized void stop() {
		if (state == STARTED) {
			playing.cancel();
			playing = null;
			state = PREFETCHED;
			send(PlayerListener.STOPPED);
		}
	}

	public synchronized void deallocate() {
		stop();
		if (state > REALIZED) {
			state = REALIZED;
		}
	}

	public synchronized void close() {
		if (state != CLOSED) {
			stop();
			state = CLOSED;
			send(PlayerListener.CLOSED);
		}
	}

	private void checkOpen() {
		if (state == CLOSED) {
			throw new IllegalStateException(locator + " is closed");
		}
	}

	private void send(String event) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.elementAt(i).playerUpdate(this, event, null);
		}
	}
}
