package valsadex.BasicHandleRelated.common.utils;

import android.content.Context;

import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

/**
 * The mini player: the music notification (id 7) with the actions "ActionMiniPlayerLast",
 * "ActionMiniPlayerNext", "ActionMiniPlayerPlayOrPause" and "ActionMiniPlayerClose", and the
 * service that keeps it.
 */
public class MiniPlayerUtils {

	/** Stops the music. */
	public static void stop() {
		MusicPlayerInstance.getInstance().stopMusic();
	}

	public static void stopListenerService(Context context) {
		// TODO phase1: stop the mini player's notification service (started with the music player);
		// called by HomePageEMTCActivity.finish().
	}

	public static void playpause(Context context) {
		// TODO phase1: toggle play/pause of MusicPlayerInstance and refresh notification 7; called on
		// "ActionMiniPlayerPlayOrPause" (HomePageEMTCActivity receiver).
	}

	public static void pauseMusicPlay(Context context) {
		// TODO phase1: pause MusicPlayerInstance and refresh notification 7; called when a call rings
		// (HomePageEMTCActivity.initTelephonyManager).
	}

	public static void playMusic(boolean isNext, Context context) {
		// TODO phase1: play the next (true) or previous (false) track of MusicPlayerInstance; called on
		// "ActionMiniPlayerNext"/"ActionMiniPlayerLast".
	}
}
