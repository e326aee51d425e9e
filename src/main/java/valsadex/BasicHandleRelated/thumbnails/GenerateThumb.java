/*
 * Each public method decodes its source into a Bitmap and passes it to scaleThumb, which crops and
 * scales it to a square THUMB_SIZE pixels on a side. Pictures are decoded twice: first only their
 * bounds, to choose a power-of-two sample size, then their pixels. Songs and videos are read
 * through a MediaMetadataRetriever that is released in finally, even when reading fails.
 */
package valsadex.BasicHandleRelated.thumbnails;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.HashMap;

/**
 * Makes thumbnails of pictures, of songs (their embedded cover) and of videos (a frame).
 * Each returns null when no thumbnail can be made.
 */
public class GenerateThumb
{
	/**
	 * Side in pixels of every square thumbnail.
	 */
	private static final int THUMB_SIZE = 160;

	public static Bitmap HandlePictureThumb(String pathForFile)
	{
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pathForFile, options);
			// No bounds means the file could not be read as an image.
			if (options.outWidth <= 0 || options.outHeight <= 0)
				return null;

			int sampleSize = 1;
			// Halves while both sides stay at least THUMB_SIZE; for 1000x800, 2 gives 500x400 and
			// 4 gives 250x200, while 8 would give 125x100, so 4 is used and the decoded picture is
			// never smaller than the thumbnail.
			while (options.outWidth / (sampleSize * 2) >= THUMB_SIZE && options.outHeight / (sampleSize * 2) >= THUMB_SIZE)
				sampleSize *= 2;
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			// May return null, which scaleThumb passes on.
			Bitmap bitmap = BitmapFactory.decodeFile(pathForFile, options);
			return scaleThumb(bitmap);
		}
		catch (OutOfMemoryError e)
		{
			return null;
		}
	}

	public static Bitmap HandleMusicThumb(String pathForFile)
	{
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try
		{
			retriever.setDataSource(pathForFile);
			// Null when the song has no embedded picture.
			byte[] picture = retriever.getEmbeddedPicture();
			if (picture == null)
				return null;
			return scaleThumb(BitmapFactory.decodeByteArray(picture, 0, picture.length));
		}
		catch (Exception e)
		{
			LogWD.writeMsg(e);
			return null;
		}
		finally
		{
			releaseRetriever(retriever);
		}
	}

	/**
	 * pathForFile may be a local path or an http URL (a file on the disk).
	 */
	public static Bitmap HandleVideoThumb(String pathForFile, String pathForSave)
	{
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try
		{
			// An http source uses the overload that takes request headers, here an empty map; a
			// local path uses the plain one.
			if (pathForFile.startsWith("http"))
				retriever.setDataSource(pathForFile, new HashMap<String, String>());
			else
				retriever.setDataSource(pathForFile);
			return scaleThumb(retriever.getFrameAtTime());
		}
		catch (Exception e)
		{
			LogWD.writeMsg(e);
			return null;
		}
		finally
		{
			releaseRetriever(retriever);
		}
	}

	private static Bitmap scaleThumb(Bitmap bitmap)
	{
		if (bitmap == null)
			return null;
		// extractThumbnail center-crops to the square, and OPTIONS_RECYCLE_INPUT recycles the
		// source bitmap, so it must not be used after this call.
		return ThumbnailUtils.extractThumbnail(bitmap, THUMB_SIZE, THUMB_SIZE, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	private static void releaseRetriever(MediaMetadataRetriever retriever)
	{
		try
		{
			// An exception from release is only logged, so it cannot replace the thumbnail already
			// returned.
			retriever.release();
		}
		catch (Exception e)
		{
			LogWD.writeMsg(e);
		}
	}
}
