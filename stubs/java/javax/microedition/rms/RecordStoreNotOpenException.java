/*
 * Stand-in for javax.microedition.rms.RecordStoreNotOpenException of the MIDP-on-Android layer.
 */
package javax.microedition.rms;

public class RecordStoreNotOpenException extends RecordStoreException {
	public RecordStoreNotOpenException(String message) {
		super(message);
	}
}
