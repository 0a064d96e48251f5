/*
 * Stand-in for javax.microedition.rms.RecordFilter of the MIDP-on-Android layer: picks the
 * records an enumeration goes through.
 */
package javax.microedition.rms;

public interface RecordFilter {
	boolean matches(byte[] candidate);
}
