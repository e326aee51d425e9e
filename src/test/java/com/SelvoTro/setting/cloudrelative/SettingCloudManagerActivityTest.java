/*
 * Walks the cloud account screen through a full Dropbox login and logout. The screen is opened the
 * way the app opens it, through MainFrameHandleInstance with a plain activity as the current
 * context. The Dropbox row is then read after each step: login starts AuthActivity and disables
 * the button, a pause and resume picks up the token that signInToDropbox leaves, and logout goes
 * through a confirmation dialog. tearDown clears the static AuthActivity.result.
 */
package com.SelvoTro.setting.cloudrelative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valsadex.TestSupport.signInToDropbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dropbox.core.android.AuthActivity;

import emtec.wd.activities.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

@RunWith(RobolectricTestRunner.class)
public class SettingCloudManagerActivityTest {
	private SettingCloudManagerActivity mActivity;

	@After
	public void tearDown() {
		AuthActivity.result = null;
	}

	@Test
	public void logInAndOutOfDropbox() {
		Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
		MainFrameHandleInstance.getInstance().setCurrentContext(settings);
		// showCloudManagerActivity starts from the current context, so the Intent is recorded on
		// the plain activity's shadow.
		MainFrameHandleInstance.getInstance().showCloudManagerActivity();
		Intent opened = shadowOf(settings).getNextStartedActivity();
		ActivityController<SettingCloudManagerActivity> controller =
				Robolectric.buildActivity(SettingCloudManagerActivity.class, opened).setup();
		mActivity = controller.get();
		idle();
		assertEquals("Dropbox", row(R.id.tv_cloudItemView_title).getText().toString());
		assertEquals(View.GONE, row(R.id.tv_cloudItemView_loginStatus).getVisibility());
		assertEquals("Log in", row(R.id.tv_cloudItemView_loginOrLogoutBtn).getText().toString());

		// Log in opens the Dropbox sign-in; the row waits for it.
		row(R.id.tv_cloudItemView_loginOrLogoutBtn).performClick();
		idle();
		assertEquals(AuthActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(row(R.id.tv_cloudItemView_loginOrLogoutBtn).isEnabled());

		// The sign-in leaves its token where Auth reads it; back on the screen it is stored.
		signInToDropbox();
		// Pausing and resuming is how the screen is brought back after the sign-in activity.
		controller.pause().resume();
		idle();
		assertEquals("test-token", WDApplication.getInstance().getOrSaveDbxAccessToken());
		assertEquals(View.VISIBLE, row(R.id.tv_cloudItemView_loginStatus).getVisibility());
		assertEquals("Logged in", row(R.id.tv_cloudItemView_loginStatus).getText().toString());
		assertEquals("Log out", row(R.id.tv_cloudItemView_loginOrLogoutBtn).getText().toString());

		// Log out asks first: Cancel keeps the token, OK drops it.
		row(R.id.tv_cloudItemView_loginOrLogoutBtn).performClick();
		clickInDialog("Cancel");
		assertTrue(WDApplication.getInstance().hasDbxToken());
		row(R.id.tv_cloudItemView_loginOrLogoutBtn).performClick();
		clickInDialog("OK");
		assertFalse(WDApplication.getInstance().hasDbxToken());
		assertEquals("Log in", row(R.id.tv_cloudItemView_loginOrLogoutBtn).getText().toString());
		// A second resume must not bring back the login once the token is gone.
		controller.pause().resume();
		idle();
		assertEquals("Log in", row(R.id.tv_cloudItemView_loginOrLogoutBtn).getText().toString());
	}

	/** The view of the Dropbox row as shown now (a changed row may get a new view). */
	private TextView row(int id) {
		// The Dropbox row is taken as the last child of the list. It is looked up on every call
		// because a changed row may be bound to another view.
		RecyclerView list = mActivity.findViewById(R.id.rv_cloudView_content);
		return list.getChildAt(list.getChildCount() - 1).findViewById(id);
	}

	/**
	 * Clicks the first view in the latest dialog that shows the text, and checks that the dialog
	 * was showing before and is closed after.
	 */
	private static void clickInDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ArrayList<View> views = new ArrayList<>();
		dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		views.get(0).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	private static void idle() {
		// Advances the main looper by one second, so work posted with a delay shorter than that
		// also runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
