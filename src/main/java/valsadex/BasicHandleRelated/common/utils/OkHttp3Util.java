package valsadex.BasicHandleRelated.common.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's shared OkHttp client.
 */
public class OkHttp3Util {
	private static OkHttp3Util mInstance = null;
	private OkHttpClient mOkHttpClient;

	private OkHttp3Util() {
		mOkHttpClient = new OkHttpClient.Builder()
				.connectTimeout(30, TimeUnit.SECONDS)
				.readTimeout(60, TimeUnit.SECONDS)
				.writeTimeout(60, TimeUnit.SECONDS)
				.build();
	}

	public static synchronized OkHttp3Util getInstance() {
		if (mInstance == null) {
			mInstance = new OkHttp3Util();
		}
		return mInstance;
	}

	public OkHttpClient getOkHttpClient() {
		return mOkHttpClient;
	}

	/** Sends the request on OkHttp's own threads; the callback gets the response or the failure. */
	public void enqueue(Request request, Callback callback) {
		mOkHttpClient.newCall(request).enqueue(callback);
	}
}
