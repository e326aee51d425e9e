/*
 * Drives the shared MusicPlayerInstance through every path that controls it: the player screen's
 * buttons, the notification's broadcast actions, the home screen's music icon, the phone's call
 * state and the end of a track. Each test loads two short temp files registered with Robolectric's
 * media shadow. The MediaPlayer the instance creates is caught through a create listener, so its
 * shadow state can be checked. The home screen is built before each test and stopMusic runs after
 * it, because the instance is a singleton whose list and flags would otherwise carry into the next
 * test.
 */
package com.SelvoTro.AudioPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valsadex.TestSupport.idle;
import static valsadex.TestSupport.write;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageEMTCActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.MiniPlayerNotificationService;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerJobsTest {
	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();
	private List<String> mTracks;
	private MediaPlayer mPlayer;
	private HomePageEMTCActivity mHome;

	@Before
	public void setUp() throws Exception {
		mTracks = Arrays.asList(track("one.mp3"), track("two.mp3"));
		// The instance creates its MediaPlayer lazily on the first play, so the test cannot reach
		// it directly; the listener keeps the latest one created.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				mPlayer = player;
			}
		});
		mHome = Robolectric.buildActivity(HomePageEMTCActivity.class).setup().get();
		idle();
	}

	@After
	public void tearDown() {
		// Releases the player and clears the init and playing flags, so the next test starts with
		// no list loaded and gets a fresh MediaPlayer.
		MusicPlayerInstance.getInstance().stopMusic();
	}

	private String track(String name) throws Exception {
		File file = write(new File(mTemp.getRoot(), name), new byte[]{'I', 'D', '3', 0, 1, 2});
		// The shadow player needs media info registered for each data source; a 600000 ms duration
		// outlasts any test, and the zero preparation delay lets prepareAsync finish on the next
		// idle.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
		return file.getPath();
	}

	/** The track loaded in the media player and whether it plays. */
	private void assertPlayer(String path, boolean isPlaying) {
		// Idling first lets the asynchronous prepare run, so onPrepared has already started the
		// player when its state is read.
		idle();
		assertEquals(DataSource.toDataSource(path), shadowOf(mPlayer).getDataSource());
		assertEquals(isPlaying ? ShadowMediaPlayer.State.STARTED : ShadowMediaPlayer.State.PAUSED, shadowOf(mPlayer).getState());
		assertEquals(isPlaying, MusicPlayerInstance.getInstance().getMusicStatus());
	}

	private int homeMusicIcon() {
		// Returns the resource id the icon's current drawable was created from, which tells which
		// of the home screen's music images is shown.
		return shadowOf(((ImageView) mHome.findViewById(R.id.main_centre_music_control_iv)).getDrawable()).getCreatedFromResId();
	}

	private static void broadcast(String action) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		idle();
	}

	@Test
	public void playListWithNextPreviousAndPlayPauseOnPlayerScreen() {
		MainFrameHandleInstance.getInstance().showMusicPlayerActivity(mHome, mTracks, 0);
		Intent intent = shadowOf(mHome).getNextStartedActivity();
		assertEquals(MusicPlayerActivity.class.getName(), intent.getComponent().getClassName());
		MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup().get();
		TextView name = (TextView) player.findViewById(R.id.music_player_name);
		TextView playPause = (TextView) player.findViewById(R.id.music_player_playpause);
		assertPlayer(mTracks.get(0), true);
		assertEquals("one.mp3", name.getText().toString());

		// From index 0, next plays (0+1)%2 = 1; from 1, previous plays (1+2-1)%2 = 0; the name
		// view follows each change.
		player.findViewById(R.id.music_player_next).performClick();
		assertPlayer(mTracks.get(1), true);
		assertEquals("two.mp3", name.getText().toString());
		player.findViewById(R.id.music_player_previous).performClick();
		assertPlayer(mTracks.get(0), true);
		assertEquals("one.mp3", name.getText().toString());

		// The first tap pauses, leaving the shadow player PAUSED and the button offering Play; the
		// second tap starts the prepared player again.
		playPause.performClick();
		assertPlayer(mTracks.get(0), false);
		assertEquals("Play", playPause.getText().toString());
		playPause.performClick();
		assertPlayer(mTracks.get(0), true);
		assertEquals("Pause", playPause.getText().toString());
	}

	@Test
	public void notificationActionsReachTheHomeReceiverAndCloseCancelsNotification7() {
		MusicPlayerInstance.getInstance().setPlayList(mTracks, 0);
		Application app = RuntimeEnvironment.getApplication();
		// Loading the list shows the notification, which started this service; Robolectric only
		// records the start, so the test creates the service and runs one start command itself to
		// post notification 7.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MiniPlayerNotificationService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(MiniPlayerNotificationService.class, service).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(7);
		assertEquals("one.mp3", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(4, notification.actions.length);
		assertEquals(R.drawable.music_play_animation, homeMusicIcon());

		// Each broadcast reaches the receiver that maps the mini player's actions to next,
		// previous and play or pause, and the home icon follows the play state.
		broadcast("ActionMiniPlayerNext");
		assertPlayer(mTracks.get(1), true);
		broadcast("ActionMiniPlayerLast");
		assertPlayer(mTracks.get(0), true);
		broadcast("ActionMiniPlayerPlayOrPause");
		assertPlayer(mTracks.get(0), false);
		assertEquals(R.drawable.ic_homeview_muiscstatus_plag3, homeMusicIcon());

		// Close removes the notification and unloads the list, and the home icon goes back to its
		// idle image.
		broadcast("ActionMiniPlayerClose");
		assertNull(shadowOf(manager).getNotification(7));
		assertFalse(MusicPlayerInstance.getInstance().isInitPlayer());
		assertEquals(R.drawable.homepage_title_music_icon, homeMusicIcon());
	}

	@Test
	public void homeMusicIconOpensThePlayerOnlyWhenATrackIsLoaded() {
		// With no list loaded, a tap on the icon must not open the player screen; another screen,
		// or none, may start.
		mHome.findViewById(R.id.main_centre_music_control_iv).performClick();
		Intent intent = shadowOf(mHome).getNextStartedActivity();
		assertTrue(intent == null || !MusicPlayerActivity.class.getName().equals(intent.getComponent().getClassName()));

		MusicPlayerInstance.getInstance().setPlayList(mTracks, 1);
		mHome.findViewById(R.id.main_centre_music_control_iv).performClick();
		assertEquals(MusicPlayerActivity.class.getName(), shadowOf(mHome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ringingPausesMusicAndTheEndOfTheCallResumesIt() {
		MusicPlayerInstance.getInstance().setPlayList(mTracks, 0);
		assertPlayer(mTracks.get(0), true);
		TelephonyManager telephony = (TelephonyManager) mHome.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing pauses the player and the idle call state resumes it; in between, the home icon
		// shows the paused image.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertPlayer(mTracks.get(0), false);
		assertEquals(R.drawable.ic_homeview_muiscstatus_plag3, homeMusicIcon());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertPlayer(mTracks.get(0), true);
	}

	@Test
	public void theListGoesRoundAtBothEndsAndAtTheEndOfATrack() {
		MusicPlayerInstance.getInstance().setPlayList(mTracks, 1);
		assertPlayer(mTracks.get(1), true);
		// With two tracks and a start at index 1, next gives (1+1)%2 = 0 and previous gives
		// (0+2-1)%2 = 1; the completion listener then calls next, giving 0 again.
		MusicPlayerInstance.getInstance().playNextOrLast(true);
		assertPlayer(mTracks.get(0), true);
		MusicPlayerInstance.getInstance().playNextOrLast(false);
		assertPlayer(mTracks.get(1), true);
		shadowOf(mPlayer).invokeCompletionListener();
		assertPlayer(mTracks.get(0), true);
	}
}
