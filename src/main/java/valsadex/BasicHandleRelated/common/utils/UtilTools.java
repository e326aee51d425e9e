package valsadex.BasicHandleRelated.common.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.searchmodule.DeviceSearchStorageInstance;

/**
 * Static helpers: path encoding, sizes, times, the thread pool, toasts, network, status bar and
 * keyboard.
 */
public class UtilTools {
	private static final ExecutorService mThreadPool = Executors.newCachedThreadPool();

	/** Decodes a URL-encoded path ("%XX" in UTF-8); "+" and bad escapes are kept as they are. */
	public static String getUTF8CodeInfoFromURL(String info) {
		if (info == null || info.indexOf('%') < 0) {
			return info;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		StringBuilder result = new StringBuilder();
		int i = 0;
		while (i < info.length()) {
			char c = info.charAt(i);
			if (c == '%' && i + 2 < info.length() && isHex(info.charAt(i + 1)) && isHex(info.charAt(i + 2))) {
				bytes.write(Integer.parseInt(info.substring(i + 1, i + 3), 16));
				i += 3;
				continue;
			}
			if (bytes.size() > 0) {
				result.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
				bytes.reset();
			}
			result.append(c);
			i++;
		}
		if (bytes.size() > 0) {
			result.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
		}
		return result.toString();
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}

	/** URL-encodes a path in UTF-8, keeping each "/"; a space becomes "%20". */
	public static String getURLCodeInfoFromUTF8(String info) {
		if (info == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		String[] parts = info.split("/", -1);
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				result.append('/');
			}
			try {
				result.append(URLEncoder.encode(parts[i], "UTF-8").replace("+", "%20"));
			} catch (UnsupportedEncodingException e) {
				result.append(parts[i]);
			}
		}
		return result.toString();
	}

	/** Plain text of a URL-encoded path. */
	public static String getInfoUTF8toStr(String info) {
		return getUTF8CodeInfoFromURL(info);
	}

	/** A search key as UTF-8 text. */
	public static String getUTF8Info2(String info) {
		if (info == null) {
			return null;
		}
		return new String(info.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
	}

	/** Extension of a file name without the dot, "" when there is none. */
	public static String getFileTypeFromName(String name) {
		if (name == null) {
			return "";
		}
		int slash = name.lastIndexOf('/');
		int dot = name.lastIndexOf('.');
		if (dot < 0 || dot < slash) {
			return "";
		}
		return name.substring(dot + 1);
	}

	/** Parent folder of a path: "/a/b.txt" gives "/a", "/b.txt" gives "". */
	public static String getFilePath(String path) {
		if (path == null) {
			return "";
		}
		int index = path.lastIndexOf('/');
		return index < 0 ? "" : path.substring(0, index);
	}

	public static String getTimeFromLong(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return format.format(new Date(time));
	}

	/** Bytes in the file, or in all files under the folder. */
	public static long getFolderSize(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File child : children) {
			size += getFolderSize(child);
		}
		return size;
	}

	/** Copies the input into the output to its end; both are closed, on failure too. */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		try (InputStream input = in; OutputStream output = out) {
			byte[] buffer = new byte[64 * 1024];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
		}
	}

	/** Size in bytes, given as a decimal string, as text such as "1.5MB". */
	public static String FormetFileSize(String size) {
		return formatSize(parseSize(size));
	}

	/** Size in kB, given as a decimal string, as text such as "1.5MB". */
	public static String FormetkbTo(String size) {
		return formatSize(parseSize(size) * 1024);
	}

	private static double parseSize(String size) {
		try {
			return Double.parseDouble(size.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String formatSize(double size) {
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return new DecimalFormat("0.##").format(size) + units[unit];
	}

	/** Runs the task on a pooled thread named after the pool; a task that never ends gets its own thread. */
	public static void createThreadPool(final String name, final Runnable runnable) {
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setName(name);
				runnable.run();
			}
		});
	}

	public static boolean createFolderInSdcard(String path) {
		File folder = new File(path);
		return folder.exists() || folder.mkdirs();
	}

	/** Root of the phone's external storage, or null when it is not mounted. */
	public static String getExternalStoragePath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** Free bytes on the file system that holds the path, 0 when it cannot be read. */
	public static long getAvailableStore(String path) {
		try {
			return new StatFs(path).getAvailableBytes();
		} catch (Exception e) {
			LogWD.writeMsg(e);
			return 0;
		}
	}

	/** True for the serial numbers of the USB storage devices (OTG, AOA, virtual). */
	public static boolean isStorageDevSN(String sn) {
		return DeviceSearchStorageInstance.OTG_DEV_SN.equals(sn)
				|| DeviceSearchStorageInstance.AOA_DEV_SN.equals(sn)
				|| DeviceSearchStorageInstance.VIRTUAL_DEV_SN.equals(sn);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** True when the phone is connected through Wi-Fi. */
	public static boolean isHaveWifiNet(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static void hideSoftKeyboard(Context context, IBinder windowToken) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null && windowToken != null) {
			manager.hideSoftInputFromWindow(windowToken, 0);
		}
	}

	public static void setStatusBarColor(Activity activity, int colorResId) {
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = activity.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(activity.getResources().getColor(colorResId));
		}
	}

	/** Dark status bar icons on Flyme; false on other systems. */
	public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
		if (window == null) {
			return false;
		}
		try {
			WindowManager.LayoutParams lp = window.getAttributes();
			Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
			Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
			darkFlag.setAccessible(true);
			meizuFlags.setAccessible(true);
			int bit = darkFlag.getInt(null);
			int value = meizuFlags.getInt(lp);
			meizuFlags.setInt(lp, dark ? (value | bit) : (value & ~bit));
			window.setAttributes(lp);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Dark status bar icons on MIUI; false on other systems. */
	public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
		if (window == null) {
			return false;
		}
		try {
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
			Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
			setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
