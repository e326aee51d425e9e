package valsadex.BasicHandleRelated.thumbnails;

/**
 * Thread body that makes one thumbnail. Mode 1: the file node's thumbnail.
 */
public class ThumbImageGenerateThreadHandle implements Runnable
{
	private IThumbImageHandle mThumbImageHandle;
	private int mMode;

	public ThumbImageGenerateThreadHandle(IThumbImageHandle thumbImageHandle, int mode)
	{
		mThumbImageHandle = thumbImageHandle;
		mMode = mode;
	}

	@Override
	public void run()
	{
		if (mMode == 1)
			mThumbImageHandle.beginGenerateThumbImageHandleForFileNode();
	}
}
