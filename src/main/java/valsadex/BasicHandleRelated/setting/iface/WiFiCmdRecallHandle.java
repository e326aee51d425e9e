package valsadex.BasicHandleRelated.setting.iface;

/**
 * Result of a device setting command, by the command's id; delivered on the main thread.
 */
public interface WiFiCmdRecallHandle {
	void successRecall(int commandSendID);

	void errorRecall(int commandSendID);
}
