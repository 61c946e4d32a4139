package evnotra.service.chromecast;

/**
 * Where the volume is read and set: the cast device (LOCAL) or the receiver's media player (REMOTE).
 */
public final class CastMode {

	/**
	 * These are plain ints; any other value matches neither mode.
	 */
	public static final int LOCAL = 0;
	public static final int REMOTE = 1;
}
