/*
 * Wraps another output stream: writes, flush and close pass straight through, and each write adds
 * its byte count to a running total that goes to the optional listener with the total size given
 * at construction.
 */
package valsadex.BasicHandleRelated.transfer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes the bytes on to another stream and tells the listener how many are written so far.
 */
public class ProgressOutputStream extends OutputStream
{
	public interface Listener
	{
		void progress(long completed, long totalSize);
	}

	private final long mTotalSize;
	private final OutputStream mOutputStream;
	private final Listener mListener;
	private long mCompleted = 0;

	public ProgressOutputStream(long totalSize, OutputStream outputStream, Listener listener)
	{
		mTotalSize = totalSize;
		mOutputStream = outputStream;
		mListener = listener;
	}

	@Override
	public void write(byte[] data, int off, int len) throws IOException
	{
		mOutputStream.write(data, off, len);
		// Counted only after the inner write returns, so a write that throws adds nothing. A
		// zero-length write still calls the listener, with the count unchanged.
		track(len);
	}

	@Override
	public void write(int b) throws IOException
	{
		mOutputStream.write(b);
		track(1);
	}

	private void track(int len)
	{
		mCompleted += len;
		if (mListener != null)
			mListener.progress(mCompleted, mTotalSize);
	}

	@Override
	public void flush() throws IOException
	{
		mOutputStream.flush();
	}

	@Override
	public void close() throws IOException
	{
		mOutputStream.close();
	}
}
