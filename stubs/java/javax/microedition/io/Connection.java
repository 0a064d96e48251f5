/*
 * Stand-in for javax.microedition.io.Connection of the MIDP-on-Android layer.
 */
package javax.microedition.io;

import java.io.IOException;

public interface Connection {
	void close() throws IOException;
}
