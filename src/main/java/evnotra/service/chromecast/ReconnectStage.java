package evnotra.service.chromecast;

/**
 * FINALIZE: the next connection joins the saved receiver session instead of launching a new one.
 */
public enum ReconnectStage {
	/**
	 * INACTIVE: the next connection launches a new receiver application.
	 */
	INACTIVE, FINALIZE
}
