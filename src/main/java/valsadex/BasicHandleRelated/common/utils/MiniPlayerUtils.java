package valsadex.BasicHandleRelated.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

/**
 * The mini player: the music notification (id 7) with the actions "ActionMiniPlayerLast",
 * "ActionMiniPlayerNext", "ActionMiniPlayerPlayOrPause" and "ActionMiniPlayerClose", and the
 * service that keeps it.
 */
public class MiniPlayerUtils {
	public static final int NOTIFICATION_ID = 7;

	/** Stops the music. */
	public static void stop() {
		MusicPlayerInstance.getInstance().stopMusic();
	}

	/** Posts or refreshes notification 7 through MiniPlayerNotificationService. */
	public static void showNotification(Context context) {
		Intent intent = new Intent(context, MiniPlayerNotificationService.class);
		if (Build.VERSION.SDK_INT >= 26) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}

	/** Stops MiniPlayerNotificationService, which takes notification 7 away. */
	public static void stopListenerService(Context context) {
		context.stopService(new Intent(context, MiniPlayerNotificationService.class));
	}

	public static void playpause(Context context) {
		MusicPlayerInstance.getInstance().playOrPause();
	}

	public static void pauseMusicPlay(Context context) {
		MusicPlayerInstance.getInstance().pause();
	}

	public static void playMusic(boolean isNext, Context context) {
		MusicPlayerInstance.getInstance().playNextOrLast(isNext);
	}
}
