/*
 * Stand-in for javax.microedition.io.HttpConnection of the MIDP-on-Android layer: an HTTP request
 * whose answer is read from openInputStream().
 */
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;

public interface HttpConnection extends Connection {
	String GET = "GET";

	void setRequestMethod(String method) throws IOException;

	InputStream openInputStream() throws IOException;
}
