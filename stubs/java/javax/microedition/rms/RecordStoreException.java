/*
 * Stand-in for javax.microedition.rms.RecordStoreException of the MIDP-on-Android layer.
 */
package javax.microedition.rms;

public class RecordStoreException extends Exception {
	public RecordStoreException(String message) {
		super(message);
	}
}
