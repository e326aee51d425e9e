/*
 * Downloads a remote file over HTTP from its node's path. It decodes the file down-sampled by a
 * power of two that keeps both sides at least 200 pixels. It caches the bitmap in MemoryCacheUtils
 * under that path and posts it to the image view on the main thread. setmFileNode must come before
 * getThumbForJPG, which blocks on the network.
 */
package com.SelvoTro.BImageLoad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Thumbnail of a remote JPEG made from the picture itself, for when no thumbnail could be
 * loaded. The result goes to MemoryCacheUtils under the file path and into the image view, if the
 * view still shows that file. Runs on a worker thread.
 */
public class NetCacheUtils {
	private static final int THUMB_SIZE = 200;
	/**
	 * A single main-looper handler, shared by every instance and created on first use.
	 */
	private static Handler mMainHandler = null;
	private FileNode mFileNode;
	private ImageView mImageView;

	public static synchronized Handler getMainHandler() {
		if (mMainHandler == null) {
			mMainHandler = new Handler(Looper.getMainLooper());
		}
		return mMainHandler;
	}

	public void setmFileNode(FileNode fileNode, ImageView imageView) {
		mFileNode = fileNode;
		mImageView = imageView;
	}

	public void getThumbForJPG() {
		// The file path serves as both the download URL and the cache key.
		final String key = mFileNode.getFilePath();
		final Bitmap bitmap = downloadThumb(key);
		if (bitmap == null) {
			return;
		}
		MemoryCacheUtils.getInstance().setBitmapToMemory(key, bitmap);
		getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				// The view may be showing another file by now, so the bitmap is set only while the
				// view's R.id.imageid tag still equals this path; otherwise it is only cached.
				if (key.equals(mImageView.getTag(R.id.imageid))) {
					mImageView.setImageBitmap(bitmap);
				}
			}
		});
	}

	private Bitmap downloadThumb(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 gives null, so nothing is cached or shown.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			UtilTools.copyStream(conn.getInputStream(), out);
			byte[] data = out.toByteArray();

			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the dimensions and decodes no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sampleSize = 1;
			// The sample size doubles while one more halving still keeps both sides at least
			// THUMB_SIZE. Example: for 1600x1200 it goes 1 to 2 (800x600) to 4 (400x300). At 8,
			// 1200/8 = 150 is under 200, so it stays at 4.
			while (options.outWidth / (sampleSize * 2) >= THUMB_SIZE
					&& options.outHeight / (sampleSize * 2) >= THUMB_SIZE) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			// Returns null if the bytes are not a decodable image.
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			LogWD.writeMsg(e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
