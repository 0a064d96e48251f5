/*
 * Stand-in for javax.microedition.media.Manager of the MIDP-on-Android layer: opens a sound or
 * music asset (from /assets/ on the class path) in a Player.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Manager {
	private Manager() {
	}

	public static Player createPlayer(String locator) throws IOException {
		String asset = "/assets/" + (locator.startsWith("/") ? locator.substring(1) : locator);
		InputStream in = Manager.class.getResourceAsStream(asset);
		if (in == null) {
			throw new IOException("no media " + asset);
		}
		try {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			for (int n = in.read(chunk); n > 0; n = in.read(chunk)) {
				data.write(chunk, 0, n);
			}
			return new Player(locator, data.toByteArray());
		} finally {
			in.close();
		}
	}
}
