/*
 * Maps file-extension strings to integer type marks, then maps those marks to drawable icon IDs
 * and a thumbnail flag for the file browser. getFileTypeMarked uppercases the extension and hands
 * it to an AudioSupportInterface table, which returns 0 when nothing matches. getPicID and
 * isNeedLoadThumb take that mark as input. getShowBitmap separately decodes a resource ID into a
 * Bitmap, and no method keeps state between calls.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.CustomFormatFileFolder.ASUSAudioSupportFormat;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.CustomFormatFileFolder.EmtecAudioSupportFormat;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.CustomFormatFileFolder.FILEHUBPLUSAudioSupportFormat;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.CustomFormatFileFolder.MACALLYAudioSupportFormat;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.CustomFormatFileFolder.MEDIONAudioSupportFormat;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.CustomFormatFileFolder.Power7AudioSupportFormat;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.CustomFormatFileFolder.ROITSAudioSupportFormat;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.CustomFormatFileFolder.ZHONGLIANAudioSupportFormat;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Random;

/**
 * 文 件 名： AdapterType.java
 * 
 * 文件描述： 文件类型相关处理类
 * 
 */
public class AdapterType {

	// 根据文件类型获取相应的图标ID
	public static int getPicID(int fileTypeMarked) {
		// Starts at the unknown icon, which the default case also yields, so a mark of 0 from an
		// unmatched extension, or any value outside 1 to 21, shows the unknown thumbnail.
		int picID = R.drawable.ic_explorerview_unkownhumb;
		switch (fileTypeMarked) {
		case 1:
			picID = R.drawable.ic_explorerview_folderthumb;
			break;
		// Marks 2 and 3 share the image icon, as 6 and 7 share the movie icon and 8 and 9 the word
		// icon; the finer mark only changes other results such as isNeedLoadThumb.
		case 2:
			picID = R.drawable.ic_explorerview_imagehumb;
			break;
		case 3:
			picID = R.drawable.ic_explorerview_imagehumb;
			break;
		case 4:
			// 随机选取一张音乐背景图
			int randomInt = new Random().nextInt(6);
			// nextInt(6) yields an index from 0 to 5, so MUSIC_PLAY_BG must hold at least six
			// entries, and the same file can get a different background on each call.
			picID = Constant.MUSIC_PLAY_BG[randomInt];

			break;
		case 5:
			picID = R.drawable.ic_musicplay_bg;
			break;
		case 6:
			picID = R.drawable.ic_explorerview_moviethumb;
			break;
		case 7:
			picID = R.drawable.ic_explorerview_moviethumb;
			break;
		case 8:
			picID = R.drawable.ic_explorerview_wordhumb;
			break;
		case 9:
			picID = R.drawable.ic_explorerview_wordhumb;
			break;
		case 10:
			picID = R.drawable.ic_explorerview_txthumb;
			break;
		case 11:
			picID = R.drawable.ic_explorerview_excelthumb;
			break;
		case 12:
			picID = R.drawable.ic_explorerview_ppthumb;
			break;
		case 13:
			picID = R.drawable.ic_explorerview_pdfhumb;
			break;
		case 14:
			picID = R.drawable.ic_explorerview_htmlhumb;
			break;
		case 15:
			picID = R.drawable.ic_explorerview_apkthumb;
			break;
		case 16:
			picID = R.drawable.ic_explorerview_chmthumb;
			break;
		case 17:
			picID = R.drawable.ic_explorerview_swfhumb;
			break;
		case 18:
			picID = R.drawable.ic_explorerview_ziphumb;
			break;
		case 19:
			picID = R.drawable.ic_explorerview_vcfhumb;
			break;
		case 20:
			picID = R.drawable.ic_explorerview_rarhumb;
			break;
		case 21:
			picID = R.drawable.ic_explorerview_tarhumb;
			break;
		default:
			picID = R.drawable.ic_explorerview_unkownhumb;

		}
		return picID;
	}

	/**
	 * 根据文件类型，返回是否需求生成缩略图
	 */
	public static boolean isNeedLoadThumb(int fileTypeMarked) {
		// Only marks 2, 4 and 6 ask for a generated thumbnail; a TIF file, for example, gets mark
		// 3, falls to the default and keeps its static icon.
		boolean bNeed = false;
		switch (fileTypeMarked) {
		case 1:
			bNeed = false;
			break;

		case 2:
			bNeed = true;
			break;
		case 4:
			bNeed = true;
			break;
		case 6:
			bNeed = true;
			break;
		default:
			bNeed = false;
		}
		return bNeed;
	}

	// 根据文件类型获取文件类型标识marked
	public static int getFileTypeMarked(String fileType) {
		// The same 0 is passed to the table as its fallback, so a null or unrecognised extension
		// returns 0.
		int nReturn = 0;

		if (fileType != null) {
			// Uppercasing lets the tables compare against uppercase literals only, so "mp3" and
			// "Mp3" both become "MP3" and map to 4.
			fileType = fileType.toUpperCase(Locale.getDefault());// 转换成统一的大写
			// 各自产品自己实现所支持的格式
			AudioSupportInterface audioSupportImplement;
			// Each condition compares two constant strings, and with these literals only the
			// "EMTEC" pair is equal, so EmtecAudioSupportFormat supplies the mark.
			if ("EMTEC".equals("ASUS")) {
				audioSupportImplement = new ASUSAudioSupportFormat();
				nReturn = audioSupportImplement.getSupportFormatMarked(nReturn, fileType);

			} else if ("EMTEC".equals("Macally")) {
				audioSupportImplement = new MACALLYAudioSupportFormat();
				nReturn = audioSupportImplement.getSupportFormatMarked(nReturn, fileType);

			} else if ("EMTEC".equals("zhonglian")) {
				audioSupportImplement = new ZHONGLIANAudioSupportFormat();
				nReturn = audioSupportImplement.getSupportFormatMarked(nReturn, fileType);

			} else if ("EMTEC".equals("RAVPOWER")) {
				audioSupportImplement = new FILEHUBPLUSAudioSupportFormat();
				nReturn = audioSupportImplement.getSupportFormatMarked(nReturn, fileType);

			} else if ("EMTEC".equals("MEDION")) {
				audioSupportImplement = new MEDIONAudioSupportFormat();
				nReturn = audioSupportImplement.getSupportFormatMarked(nReturn, fileType);

			} else if ("EMTEC".equals("Sview")) {
				audioSupportImplement = new ROITSAudioSupportFormat();
				nReturn = audioSupportImplement.getSupportFormatMarked(nReturn, fileType);

			} else if ("EMTEC".equals("EMTEC")) {
				audioSupportImplement = new EmtecAudioSupportFormat();
				nReturn = audioSupportImplement.getSupportFormatMarked(nReturn, fileType);

			} else {

				audioSupportImplement = new Power7AudioSupportFormat();
				nReturn = audioSupportImplement.getSupportFormatMarked(nReturn, fileType);

			}

		}

		return nReturn;
	}

	/**
	 * Returns null when context is null or reading the resource throws an IOException, so callers
	 * must handle a null Bitmap.
	 */
	public static Bitmap getShowBitmap(Context context, int id) {
		Bitmap bitmap_show = null;
		if (context != null) {
			try {
				InputStream inputStream = context.getResources().openRawResource(id);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Decoding pixels rather than bounds only, at sample size 1, gives a bitmap at the
				// resource's full resolution.
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = 1;
				bitmap_show = BitmapFactory.decodeStream(inputStream, null, opts);
				inputStream.close();
			} catch (IOException e) {
				// The error is logged and not rethrown, leaving bitmap_show null for the return
				// below.
				LogWD.writeMsg(e);
			}
		}
		return bitmap_show;
	}

}
