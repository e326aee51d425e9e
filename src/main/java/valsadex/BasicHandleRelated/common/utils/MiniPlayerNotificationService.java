/*
 * Each onStartCommand builds a fresh notification from the player's current state and posts it
 * with startForeground. A caller therefore refreshes the notification by starting the service
 * again. On API 26 and later, onCreate creates the low-importance channel before any notification
 * uses it. Binding returns null, and START_NOT_STICKY keeps the system from restarting the service
 * after a kill.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import emtec.wd.activities.R;

import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

/**
 * Keeps the music playing in the foreground, with the mini player notification (id 7), while a
 * play list is loaded: each start redraws it from MusicPlayerInstance; its buttons broadcast the "ActionMiniPlayer*" actions that the home
 * screen receives. Stopping the service takes the notification away.
 */
public class MiniPlayerNotificationService extends Service {
	private static final String CHANNEL_ID = "mini_player";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Notification channels exist from API 26, and the builder below uses the channel
		// constructor only there.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.Main_Label_Music), NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		// Read once, so the ongoing flag and the play/pause label agree.
		boolean isPlaying = MusicPlayerInstance.getInstance().getMusicStatus();
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(MusicPlayerInstance.getInstance().getCurMusicName())
				.setOngoing(isPlaying)
				.addAction(0, getString(R.string.MusicPlayer_Button_Previous), action("ActionMiniPlayerLast"))
				.addAction(0, getString(isPlaying ? R.string.MusicPlayer_Button_Pause : R.string.MusicPlayer_Button_Play),
						action("ActionMiniPlayerPlayOrPause"))
				.addAction(0, getString(R.string.MusicPlayer_Button_Next), action("ActionMiniPlayerNext"))
				.addAction(0, getString(R.string.MusicPlayer_Button_Close), action("ActionMiniPlayerClose"));
		startForeground(MiniPlayerUtils.NOTIFICATION_ID, builder.build());
		return START_NOT_STICKY;
	}

	private PendingIntent action(String action) {
		Intent intent = new Intent(action).setPackage(getPackageName());
		// The request code comes from the action name, and setPackage limits delivery to receivers
		// in this app's package.
		return PendingIntent.getBroadcast(this, action.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public void onDestroy() {
		stopForeground(true);
		super.onDestroy();
	}
}
