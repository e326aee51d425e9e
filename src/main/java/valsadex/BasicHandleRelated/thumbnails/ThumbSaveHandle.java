/*
 * saveThumbImageFile returns true only when Bitmap.compress reports success. A null argument, a
 * file that cannot be opened, or any exception gives false. The stream is closed in finally
 * whatever the outcome.
 */
package valsadex.BasicHandleRelated.thumbnails;

import android.graphics.Bitmap;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a thumbnail to a JPEG file, making its folder when needed.
 */
public class ThumbSaveHandle
{
	public static boolean saveThumbImageFile(String pathForSave, Bitmap bitmap)
	{
		if (pathForSave == null || bitmap == null)
			return false;

		File file = new File(pathForSave);
		File folder = file.getParentFile();
		// The mkdirs result is not checked; if the folder cannot be made, opening the stream
		// throws and false is returned.
		if (folder != null && !folder.exists())
			folder.mkdirs();

		FileOutputStream outputStream = null;
		try
		{
			outputStream = new FileOutputStream(file);
			// JPEG quality 90 out of 100.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
		}
		catch (Exception e)
		{
			LogWD.writeMsg(e);
			return false;
		}
		finally
		{
			try
			{
				if (outputStream != null)
					outputStream.close();
			}
			catch (Exception e)
			{
				LogWD.writeMsg(e);
			}
		}
	}
}
