package valsadex.BasicHandleRelated.logmanage;

/**
 * Switch of the app's own log. Each bit opens one log level of LogWD.writeMsg; 0 closes the log.
 */
public class LogManagerWD {
	public static int LOG_SWITCH = 0;
}
