/*
 * Stand-in for javax.microedition.media.PlayerListener of the MIDP-on-Android layer: gets a
 * player's events. The event strings are these constants, so callers may compare them by identity.
 */
package javax.microedition.media;

public interface PlayerListener {
	String STARTED = "started";
	String STOPPED = "stopped";
	String END_OF_MEDIA = "end of media";
	String CLOSED = "closed";

	void playerUpdate(Player player, String event, Object eventData);
}
