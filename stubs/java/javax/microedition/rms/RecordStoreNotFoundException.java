/*
 * Stand-in for javax.microedition.rms.RecordStoreNotFoundException of the MIDP-on-Android layer.
 */
package javax.microedition.rms;

public class RecordStoreNotFoundException extends RecordStoreException {
	public RecordStoreNotFoundException(String message) {
		super(message);
	}
}
