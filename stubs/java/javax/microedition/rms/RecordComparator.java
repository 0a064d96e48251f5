/*
 * Stand-in for javax.microedition.rms.RecordComparator of the MIDP-on-Android layer: orders the
 * records of an enumeration.
 */
package javax.microedition.rms;

public interface RecordComparator {
	int PRECEDES = -1;
	int EQUIVALENT = 0;
	int FOLLOWS = 1;

	int compare(byte[] first, byte[] second);
}
