package valsadex.BasicHandleRelated.common.utils;

import android.os.Handler;
import android.os.Message;

import com.SelvoTro.basicframe.filelist.FileListShowView;

/**
 * App-wide values and handler message helpers.
 */
public class App {
	/** Placeholder obj for command messages that carry no data. */
	public static final Object DEFAULT_Obj = new Object();

	/** The explorer's search result view while a search is shown, else null. */
	public static FileListShowView searchFileListView = null;

	public static void sendCommandHandlerMessage(Handler handler, int what, int arg1, int arg2, Object obj) {
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage(what, arg1, arg2, obj);
		handler.sendMessage(msg);
	}

	public static void sendCommandHandlerEmptyMessage(Handler handler, int what) {
		if (handler == null) {
			return;
		}
		handler.sendEmptyMessage(what);
	}
}
