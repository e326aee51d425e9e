package valsadex.UILogicHandleRelated.AudioPlayer.handler;

/**
 * The music player's state, shared by the player screen, the mini player and the home screen.
 */
public class MusicPlayerInstance {
	private static MusicPlayerInstance mInstance = null;
	/** True once a play list has been handed to the player. */
	private boolean mIsInitPlayer = false;
	/** True while playing, false while paused or stopped. */
	private boolean mIsPlaying = false;

	public static synchronized MusicPlayerInstance getInstance() {
		if (mInstance == null) {
			mInstance = new MusicPlayerInstance();
		}
		return mInstance;
	}

	public boolean isInitPlayer() {
		return mIsInitPlayer;
	}

	public boolean getMusicStatus() {
		return mIsPlaying;
	}

	public void stopMusic() {
		// TODO phase1: stop and release the media player (MusicPlayerActivity plays the list);
		// called by WifiSettingActivity at logout and MiniPlayerUtils.stop().
		mIsPlaying = false;
		mIsInitPlayer = false;
	}
}
