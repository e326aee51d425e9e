package valsadex.UILogicHandleRelated.AudioPlayer.handler;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.SelvoTro.HomePage.ISuperHomePageActivity;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.MiniPlayerUtils;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

/**
 * The music player's state, shared by the player screen, the mini player and the home screen.
 * It plays a list of tracks (local paths or http URLs); the list loops at both ends.
 */
public class MusicPlayerInstance {
	/** Sent to the player screen's handler when the track or the play state changes. */
	public static final int MSG_MUSIC_STATE_CHANGE = 1;

	private static MusicPlayerInstance mInstance = null;
	/** True once a play list has been handed to the player. */
	private boolean mIsInitPlayer = false;
	/** True while playing, false while paused or stopped. */
	private boolean mIsPlaying = false;
	private boolean mIsPrepared = false;
	private MediaPlayer mMediaPlayer = null;
	private List<String> mPlayList = new ArrayList<String>();
	private int mCurIndex = 0;
	private Handler mStateHandler = null;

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

	/** The player screen's handler, or null; it gets MSG_MUSIC_STATE_CHANGE. */
	public void setStateHandler(Handler handler) {
		mStateHandler = handler;
	}

	/** Plays the list from the track at index. */
	public void setPlayList(List<String> playList, int index) {
		mPlayList = new ArrayList<String>(playList);
		mIsInitPlayer = true;
		playIndex(index);
	}

	/** The name of the current track, from its path or URL. */
	public String getCurMusicName() {
		if (!mIsInitPlayer) {
			return "";
		}
		String path = mPlayList.get(mCurIndex);
		String name = path.substring(path.lastIndexOf('/') + 1);
		return path.startsWith("http") ? Uri.decode(name) : name;
	}

	public void playOrPause() {
		if (!mIsInitPlayer) {
			return;
		}
		if (mIsPlaying) {
			pause();
		} else {
			mIsPlaying = true;
			if (mIsPrepared) {
				mMediaPlayer.start();
			}
			notifyStateChange();
		}
	}

	public void pause() {
		if (!mIsInitPlayer || !mIsPlaying) {
			return;
		}
		mIsPlaying = false;
		if (mIsPrepared) {
			mMediaPlayer.pause();
		}
		notifyStateChange();
	}

	/** The next (true) or previous (false) track; past either end it goes round the list. */
	public void playNextOrLast(boolean isNext) {
		if (!mIsInitPlayer) {
			return;
		}
		playIndex((mCurIndex + (isNext ? 1 : mPlayList.size() - 1)) % mPlayList.size());
	}

	private void playIndex(int index) {
		LogWD.writeMsg(this, 2, "playIndex() " + index);
		mCurIndex = index;
		mIsPrepared = false;
		mIsPlaying = true;
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mIsPrepared = true;
					if (mIsPlaying) {
						mp.start();
					}
				}
			});
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					playNextOrLast(true);
				}
			});
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					LogWD.writeMsg(this, 8, "play error " + what);
					mIsPlaying = false;
					notifyStateChange();
					return true;
				}
			});
		}
		mMediaPlayer.reset();
		try {
			mMediaPlayer.setDataSource(mPlayList.get(mCurIndex));
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			LogWD.writeMsg(e);
			mIsPlaying = false;
		}
		notifyStateChange();
	}

	public void stopMusic() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mIsPrepared = false;
		mIsPlaying = false;
		mIsInitPlayer = false;
		notifyStateChange();
	}

	/** Tells the home screen's music icon (when in front), the player screen and the notification. */
	private void notifyStateChange() {
		Context context = MainFrameHandleInstance.getInstance().getCurrentContext();
		if (context instanceof ISuperHomePageActivity) {
			((ISuperHomePageActivity) context).musicPlayerIsOpen();
		}
		if (mStateHandler != null) {
			mStateHandler.sendEmptyMessage(MSG_MUSIC_STATE_CHANGE);
		}
		if (mIsInitPlayer) {
			MiniPlayerUtils.showNotification(WDApplication.getInstance());
		} else {
			MiniPlayerUtils.stopListenerService(WDApplication.getInstance());
		}
	}
}
