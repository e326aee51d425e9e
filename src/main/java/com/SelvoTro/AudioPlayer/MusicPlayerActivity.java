/*
 * Shows the shared player's current track name and a play/pause button labelled by its state, and
 * passes previous, play/pause and next taps to MusicPlayerInstance. While the screen is resumed,
 * the player holds mHandler as its state handler, and any message on it redraws both views.
 * onPause sets that handler back to null.
 */
package com.SelvoTro.AudioPlayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

/**
 * Music player screen: the current track's name with previous, play/pause and next.
 */
public class MusicPlayerActivity extends Activity implements View.OnClickListener {
	private TextView mNameTv;
	private Button mPlayPauseBtn;

	/**
	 * The message's content is ignored: any message sent here just reads the name and status from
	 * the player again.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refreshView();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogWD.writeMsg(this, 2, "MusicPlayerActivity onCreate()");
		setContentView(R.layout.activity_music_player);
		mNameTv = (TextView) findViewById(R.id.music_player_name);
		mPlayPauseBtn = (Button) findViewById(R.id.music_player_playpause);
		mPlayPauseBtn.setOnClickListener(this);
		findViewById(R.id.music_player_previous).setOnClickListener(this);
		findViewById(R.id.music_player_next).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The context and the handler are registered before the first refresh, so a state change
		// after resume also redraws the views.
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		MusicPlayerInstance.getInstance().setStateHandler(mHandler);
		refreshView();
	}

	@Override
	protected void onPause() {
		// Unhooked before the base pause, so the player no longer has this screen's handler while
		// the screen is not in front.
		MusicPlayerInstance.getInstance().setStateHandler(null);
		super.onPause();
	}

	private void refreshView() {
		mNameTv.setText(MusicPlayerInstance.getInstance().getCurMusicName());
		// A true status means playing, so the button offers Pause; false offers Play.
		mPlayPauseBtn.setText(MusicPlayerInstance.getInstance().getMusicStatus()
				? R.string.MusicPlayer_Button_Pause : R.string.MusicPlayer_Button_Play);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.music_player_playpause:
				MusicPlayerInstance.getInstance().playOrPause();
				break;
			case R.id.music_player_previous:
				// False steps back to the previous track; true, below, steps to the next one.
				MusicPlayerInstance.getInstance().playNextOrLast(false);
				break;
			case R.id.music_player_next:
				MusicPlayerInstance.getInstance().playNextOrLast(true);
				break;
			default:
				break;
		}
	}
}
