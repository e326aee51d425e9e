package valsadex.BasicHandleRelated.thumbnails;

import android.os.Handler;
import android.os.Looper;

import com.SelvoTro.basicframe.interfaces.IThumbImageHandleNotifyDelegate;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Hands the outcome of each thumbnail back to the view that shows it, on the main thread, and
 * keeps the list positions the user scrolled to.
 */
public class ThumbImageParserHandle
{
	private static ThumbImageParserHandle mInstance = null;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private int mCurShowPosition  = 0;
	private int mLastShowPosition = 0;

	public static synchronized ThumbImageParserHandle getInstance()
	{
		if (mInstance == null)
			mInstance = new ThumbImageParserHandle();
		return mInstance;
	}

	public void finishGeneThumbImageForFile(final boolean isSuccess, final IThumbImageHandleNotifyDelegate showView)
	{
		if (showView == null)
			return;
		mMainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				showView.finishThumbImageHandle(isSuccess);
			}
		});
	}

	public void alterThumbImageHandleValue(int curShowPosition, int lastShowPosition)
	{
		LogWD.writeMsg(this, 4096, "alterThumbImageHandleValue() cur = " + curShowPosition + " last = " + lastShowPosition);
		mCurShowPosition = curShowPosition;
		mLastShowPosition = lastShowPosition;
	}
}
