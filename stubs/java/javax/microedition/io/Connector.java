/*
 * Stand-in for javax.microedition.io.Connector of the MIDP-on-Android layer: opens an http URL as
 * an HttpConnection over java.net.HttpURLConnection (so the JVM's proxy settings apply).
 */
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Connector {
	public static Connection open(String name) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(name).openConnection();
		return new HttpConnection() {
			public void setRequestMethod(String method) throws IOException {
				connection.setRequestMethod(method);
			}

			public InputStream openInputStream() throws IOException {
				return connection.getInputStream();
			}

			public void close() {
				connection.disconnect();
			}
		};
	}
}
