package valsadex.BasicHandleRelated.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dropbox.core.android.Auth;
import com.dropbox.core.android.AuthActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.showstyle.ShowSortStyle;

/**
 * The application: sets the vendor switches, keeps the list show/sort style, the explorer's
 * current search path, the files shared into the app, and the Dropbox access token.
 */
public class WDApplication extends Application {
	private static final String SP_NAME = "wdapplication";
	private static final String KEY_SHOW_STYLE = "ShowStyle";
	private static final String KEY_SORT_STYLE = "SortStyle";
	private static final String KEY_DBX_TOKEN = "DropboxAccessToken";

	private static WDApplication mInstance = null;

	/** Paths of files shared into the app, waiting to be uploaded to the Wi-Fi disk. */
	private final List<String> mSharePaths = new ArrayList<String>();
	/** Current path of a device search, "" when no search is shown. */
	private String mCurFilePath = "";
	private DisplayImageOptions mOptions;
	private SharedPreferences mSharedPreferences;
	private Handler mMainHandler;

	public static WDApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mMainHandler = new Handler(Looper.getMainLooper());
		mSharedPreferences = getSharedPreferences(SP_NAME, MODE_PRIVATE);
		FunctionSwitch.setValue();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public List<String> getSharePaths() {
		return mSharePaths;
	}

	/** 101 list, 102 grid, 112 photo timeline. */
	public int getShowStyle() {
		return mSharedPreferences.getInt(KEY_SHOW_STYLE, 101);
	}

	public void setShowStyle(int showStyle) {
		mSharedPreferences.edit().putInt(KEY_SHOW_STYLE, showStyle).apply();
		ShowSortStyle.SHOW_Style = showStyle;
	}

	/** 201..206, see ShowSortStyle. */
	public int getSortStyle() {
		return mSharedPreferences.getInt(KEY_SORT_STYLE, 204);
	}

	public void setSortStyle(int sortStyle) {
		mSharedPreferences.edit().putInt(KEY_SORT_STYLE, sortStyle).apply();
		ShowSortStyle.SHOW_SORT_TYPE = sortStyle;
	}

	public String getCurFilePath() {
		return mCurFilePath;
	}

	public void setCurFilePath(String curFilePath) {
		mCurFilePath = curFilePath == null ? "" : curFilePath;
	}

	/** Display options of the thumbnails loaded with Universal Image Loader. */
	public DisplayImageOptions getOptions() {
		return mOptions;
	}

	public void showToast(final String msg, final int duration) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(WDApplication.this, msg, duration).show();
			}
		});
	}

	public void showToast(int resId, int duration) {
		showToast(getString(resId), duration);
	}

	public boolean hasDbxToken() {
		return mSharedPreferences.getString(KEY_DBX_TOKEN, null) != null;
	}

	/**
	 * The stored Dropbox token; when none is stored, the token the Dropbox sign-in left
	 * (Auth.getOAuth2Token()) is stored and returned. Null when there is neither.
	 */
	public String getOrSaveDbxAccessToken() {
		String token = mSharedPreferences.getString(KEY_DBX_TOKEN, null);
		if (token == null) {
			token = Auth.getOAuth2Token();
			if (token != null) {
				mSharedPreferences.edit().putString(KEY_DBX_TOKEN, token).apply();
			}
		}
		return token;
	}

	/** Logs out of Dropbox: drops the stored token and the sign-in's result. */
	public void clearDropboxAccessToken() {
		mSharedPreferences.edit().remove(KEY_DBX_TOKEN).apply();
		AuthActivity.result = null;
	}
}
