/*
 * Drives the four media entries of the home screen through Robolectric and checks which file names
 * each list shows, first with only phone storage filled and then after virtualUsbDisk. setUp
 * empties the phone folder, sets device status 2 with an empty user record and builds the home
 * activity. openAllFiles clicks an entry, builds the TabBarActivity it started, taps "All files"
 * and waits for that page to fill. shownNames reads the page's list, or its timeline grid when the
 * list is hidden. Every controller openAllFiles builds is kept so tearDown can pause, stop and
 * destroy it.
 */
package valsadex.BasicHandleRelated.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valsadex.TestSupport.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.AudioPlayer.MusicPlayerActivity;
import com.SelvoTro.HomePage.HomePageEMTCActivity;
import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.pulldownload.refresh.PullToRefreshListView;
import com.SelvoTro.stickygridheaders.StickyGridHeadersGridView;
import com.filemanagersdk.UStorageDeviceCommandAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DeleteFile;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

/**
 * The media lists the home screen opens (documents, video, music, photos) on the explorer's
 * screen: the phone's files of the type when offline, the USB disk's when it is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaListJobsTest {
	/**
	 * Index i of this array and index i of each expected list in the first test refer to the same
	 * entry: documents, video, music, then photos.
	 */
	private static final int[] HOME_ENTRIES = {R.id.main_centre_documents_ll, R.id.main_centre_video_rl,
			R.id.main_centre_music_rl, R.id.main_centre_photo_rl};
	private File mPhone;
	private HomePageEMTCActivity mHome;
	/**
	 * Filled by openAllFiles; tearDown takes each activity through pause, stop and destroy so none
	 * outlives its test.
	 */
	private final List<ActivityController<TabBarActivity>> mControllers = new ArrayList<ActivityController<TabBarActivity>>();

	@Before
	public void setUp() throws Exception {
		mPhone = phoneStorage();
		// Deleting first keeps files left by an earlier test out of the lists; mkdirs then brings
		// the folder back empty.
		new DeleteFile().fileAllDel(mPhone.getPath(), null);
		mPhone.mkdirs();
		// tearDown writes status 2 again, so each test starts from the same device status whatever
		// a test changed.
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		RegistDeviceUserInfoInStance.getInstance().setRegestDeviceUserInfo(new RegistDeviceUserInfo());
		mHome = Robolectric.buildActivity(HomePageEMTCActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		for (ActivityController<TabBarActivity> controller : mControllers) {
			controller.pause().stop().destroy();
		}
		// Clears the USB root property, which a test may have set while making a disk, so the next
		// test sees no disk.
		System.clearProperty(UStorageDeviceCommandAPI.USTORAGE_ROOT);
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
	}

	@Test
	public void eachListShowsItsTypeFromThePhoneThenFromTheDevice() throws Exception {
		// f.apk and Android/data/g.mp3 appear in no expected list, so the lists leave out that
		// type and that folder, while files in subfolders such as Docs and Music are still found.
		for (String name : new String[]{"Docs/a.pdf", "Docs/b.txt", "c.mp4", "Music/d.mp3", "e.jpg", "f.apk", "Android/data/g.mp3"}) {
			write(new File(mPhone, name), 3);
		}
		// Documents take both pdf and txt, so one list can hold several extensions.
		List<List<String>> expected = Arrays.asList(Arrays.asList("a.pdf", "b.txt"), Arrays.asList("c.mp4"),
				Arrays.asList("d.mp3"), Arrays.asList("e.jpg"));
		for (int i = 0; i < 4; i++) {
			TabBarActivity list = openAllFiles(HOME_ENTRIES[i]);
			assertEquals(expected.get(i), shownNames(list));
		}

		// Once the disk exists, the expected lists hold only its files and none of the phone files
		// written above.
		File disk = virtualUsbDisk();
		for (String name : new String[]{"x.doc", "Film/y.avi", "Film/z.mkv", "w.flac", "Pics/v.png", "u.zip"}) {
			write(new File(disk, name), 3);
		}
		// u.zip appears in no list, and avi and mkv both land under video.
		expected = Arrays.asList(Arrays.asList("x.doc"), Arrays.asList("y.avi", "z.mkv"), Arrays.asList("w.flac"),
				Arrays.asList("v.png"));
		for (int i = 0; i < 4; i++) {
			TabBarActivity list = openAllFiles(HOME_ENTRIES[i]);
			assertEquals(expected.get(i), shownNames(list));
		}

		// a track plays in the music player with the list's tracks
		TabBarActivity music = openAllFiles(R.id.main_centre_music_rl);
		// The tap must start MusicPlayerActivity with w.flac as the current track; stopMusic ends
		// playback so it does not carry into the next test.
		tap(list(music), "w.flac");
		Intent player = shadowOf(music).getNextStartedActivity();
		assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("w.flac", MusicPlayerInstance.getInstance().getCurMusicName());
		MusicPlayerInstance.getInstance().stopMusic();
	}

	@Test
	public void photosShowInTheTimelineGroupedByDay() throws Exception {
		// One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
		long day = 24L * 3600 * 1000;
		// old.jpg is dated three days back while the other two carry the current time, giving two
		// day groups in the timeline.
		write(new File(mPhone, "DCIM/old.jpg"), 3).setLastModified(System.currentTimeMillis() - 3 * day);
		write(new File(mPhone, "new1.png"), 3);
		write(new File(mPhone, "Pics/new2.jpg"), 3);
		TabBarActivity photos = openAllFiles(R.id.main_centre_photo_rl);
		StickyGridHeadersGridView timeline = find(page(photos), StickyGridHeadersGridView.class, null);
		// Three cells: the two new photos share today's group, so only the first shows its
		// item_time; old.jpg opens the older group and shows its own, and it comes last.
		assertEquals(3, timeline.getChildCount());
		assertEquals(View.VISIBLE, timeline.getChildAt(0).findViewById(R.id.item_time).getVisibility());
		assertEquals(View.GONE, timeline.getChildAt(1).findViewById(R.id.item_time).getVisibility());
		assertEquals(View.VISIBLE, timeline.getChildAt(2).findViewById(R.id.item_time).getVisibility());
		assertEquals("old.jpg", ((TextView) timeline.getChildAt(2).findViewById(R.id.item_name)).getText().toString());
		// its View dialog offers the timeline too
		assertEquals(3, chooseStyle(page(photos), "View", 2));
		// After the View dialog choice the timeline grid is still the shown view.
		assertTrue(timeline.isShown());
	}

	@Test
	public void addAndRemoveAFavourite() throws Exception {
		write(new File(mPhone, "a.mp3"), 3);
		write(new File(mPhone, "b.mp3"), 3);
		TabBarActivity music = openAllFiles(R.id.main_centre_music_rl);
		// The favourite is looked up by the values the list stores: user 0, the file path and save
		// type 2.
		chooseForRow(music, "b.mp3", "Add to favorites");
		String path = new File(mPhone, "b.mp3").getPath();
		assertTrue(SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().isExistRecord(0, path, 2));
		assertEquals("ActionFavoriteAdd", lastBroadcast().getAction());
		// removed in the all-files folder: the row stays, unmarked
		chooseForRow(music, "b.mp3", "Remove from favorites");
		// In the all-files folder removal keeps both rows; only the mark goes.
		assertEquals(Arrays.asList("a.mp3", "b.mp3"), shownNames(music));
		assertEquals("ActionFavoriteDel", lastBroadcast().getAction());
		// Added again so the favourites folder has b.mp3 to show.
		chooseForRow(music, "b.mp3", "Add to favorites");

		// Two back presses return to the level with the "All files" and "My favorites" rows that
		// openAllFiles waited for.
		music.findViewById(R.id.top_tool_back_bt).performClick();
		music.findViewById(R.id.top_tool_back_bt).performClick();
		tap(list(music), "My favorites");
		// The favourites folder loads off the main thread, hence the wait for its single row.
		waitFor(() -> shownNames(music).equals(Arrays.asList("b.mp3")));
		chooseForRow(music, "b.mp3", "Remove from favorites");
		// Unlike in the all-files folder, removal here drops the row, leaving the list empty.
		waitFor(() -> shownNames(music).isEmpty());
		assertFalse(SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().isExistRecord(0, path, 2));
		// removed in the favourites folder: the all-files lists are told to update their mark
		assertEquals("ActionAllUpdate", lastBroadcast().getAction());
	}

	private TabBarActivity openAllFiles(int homeEntry) throws Exception {
		// The click only records the start request; the activity is then built from that exact
		// intent so it opens with the entry's extras.
		mHome.findViewById(homeEntry).performClick();
		ActivityController<TabBarActivity> controller = Robolectric.buildActivity(TabBarActivity.class,
				shadowOf(mHome).getNextStartedActivity()).setup();
		mControllers.add(controller);
		TabBarActivity list = controller.get();
		// The first level holds just these two rows, so seeing them means it has loaded.
		waitFor(() -> shownNames(list).equals(Arrays.asList("All files", "My favorites")));
		tap(list(list), "All files");
		// page is the container's last child; the wait needs a page other than the container, more
		// than two children in the container and a non-empty list, meaning the All files page has
		// been pushed and filled.
		waitFor(() -> page(list) != list.findViewById(R.id.rl_tabbar_content) && list.findViewById(R.id.rl_tabbar_content) != null
				&& ((ViewGroup) list.findViewById(R.id.rl_tabbar_content)).getChildCount() > 2 && !shownNames(list).isEmpty());
		return list;
	}

	/** Long press on the row, then the page's action popup entry. */
	private void chooseForRow(TabBarActivity list, String name, String entry) throws Exception {
		// The long press enters edit mode with this row selected; command then picks the entry
		// from the page's popup, and Cancel leaves edit mode.
		longPress(list(list), name);
		command(page(list), entry);
		find(list.getWindow().getDecorView(), TextView.class, "Cancel").performClick();
		// leaving the edit mode unselects the rows on a worker thread
		waitFor(() -> ((FileListShowView) page(list)).getFilelistDataSourceOptHandle().getFileNodeArrayManage()
				.getAllSelectedFileNode().isEmpty());
	}

	/**
	 * The newest broadcast the application sent; with none sent, get(-1) throws.
	 */
	private Intent lastBroadcast() {
		List<Intent> intents = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return intents.get(intents.size() - 1);
	}

	/**
	 * The top page is the last child of the tab bar's content view.
	 */
	private static ViewGroup page(TabBarActivity list) {
		return lastChild(list.findViewById(R.id.rl_tabbar_content));
	}

	/**
	 * The ListView inside the page's pull-to-refresh view.
	 */
	private static ListView list(TabBarActivity list) {
		return find(page(list), PullToRefreshListView.class, null).getRefreshableView();
	}

	/** The names the page shows, in its list or its timeline. */
	private static List<String> shownNames(TabBarActivity list) {
		AbsListView shown = list(list);
		// A hidden list means the photo page is in its timeline style.
		if (!shown.isShown()) {
			shown = find(page(list), StickyGridHeadersGridView.class, null);
		}
		return names(shown);
	}
}
