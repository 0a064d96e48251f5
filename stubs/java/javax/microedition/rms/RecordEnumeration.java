/*
 * Stand-in for javax.microedition.rms.RecordEnumeration of the MIDP-on-Android layer: goes through
 * the ids of a record store's records.
 */
package javax.microedition.rms;

public interface RecordEnumeration {
	int numRecords();

	boolean hasNextElement();

	/** Throws when no record is left. */
	int nextRecordId() throws RecordStoreException;
}
