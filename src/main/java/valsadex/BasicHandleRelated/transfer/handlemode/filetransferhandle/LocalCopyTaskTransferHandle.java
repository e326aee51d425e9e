/*
 * A move first tries a plain rename, which copies no data. Otherwise the whole tree is copied in
 * 64 KB blocks, with progress as the share of the bytes measured before the copy, and a move then
 * deletes the source. The one result goes to the delegate: 0 done, 1 copy failed, 2 source left
 * behind, 3 paused, 4 deleted. Paths on the second card under Android 5 go through the document
 * tree for folders, output and deletes; all other paths use java.io.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle;

import android.support.v4.provider.DocumentFile;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.filemanagersdk.utils.FileMimeType;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DeleteFile;
import valsadex.BasicHandleRelated.localmedia.data.operate.OperateLocalMedia;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies (task type 7) or moves (8) a file or a folder from one place on the phone to another.
 * On the second card (Android 5 and later) it writes through the granted document tree. A pause or delete stops the copy between two blocks and drops the file
 * being written.
 */
public class LocalCopyTaskTransferHandle extends FileCopyTaskTransferHandle
{
	private long mTotalSize = 0;
	private long mCopiedSize = 0;

	@Override
	public void startCopyTaskCommand()
	{
		LogWD.writeMsg(this, 4, "LocalCopyTaskTransferHandle startCopyTaskCommand()");
		File srcFile = new File(UtilTools.getUTF8CodeInfoFromURL(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName()));
		String savePath = UtilTools.getUTF8CodeInfoFromURL(mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName());
		boolean isMove = mCurTransferFile.getTaskType() == 8;
		int result;
		// The rename is tried only when neither path is in the document tree and nothing is at the
		// destination yet; if the rename fails, the code falls back to the copy.
		if (isMove && !isInDocumentTree(savePath) && !isInDocumentTree(srcFile.getPath())
				&& !new File(savePath).exists() && srcFile.renameTo(new File(savePath)))
		{
			OperateLocalMedia.getInstance().updateMediaSqlite(WDApplication.getInstance().getApplicationContext(), savePath);
			result = 0;
		}
		else
		{
			// The total is measured once, before the copy starts, and it is the base of every
			// percentage below.
			mTotalSize = UtilTools.getFolderSize(srcFile);
			boolean isCopied = copy(srcFile, savePath);
			// A cancel is checked first, so a pause or delete that stopped the copy reports 3 or 4
			// rather than the failure that copy returned.
			if (mIsCancelTask)
				result = mIsPauseTask ? 3 : 4;
			else if (!isCopied)
				result = 1;
			else if (isMove && !delete(srcFile))
				result = 2;
			else
				result = 0;
		}
		LogWD.writeMsg(this, 4, "LocalCopyTaskTransferHandle startCopyTaskCommand() result = " + result);
		delegate.finishCopyTaskCommandHandle(result);
	}

	/**
	 * Recursive: a folder's children are copied one at a time, and the first failure or a cancel
	 * ends the whole walk. mCopiedSize is shared across the tree, so the progress is for the task,
	 * not for one file.
	 */
	private boolean copy(File srcFile, String savePath)
	{
		if (srcFile.isDirectory())
		{
			if (!makeFolder(savePath))
				return false;
			File[] files = srcFile.listFiles();
			for (int i = 0; files != null && i < files.length; i++)
			{
				if (mIsCancelTask || !copy(files[i], savePath + "/" + files[i].getName()))
					return false;
			}
			return true;
		}
		InputStream in = null;
		OutputStream out = null;
		try
		{
			in = new FileInputStream(srcFile);
			out = openOutput(savePath);
			byte[] buffer = new byte[64 * 1024];
			int count;
			// The cancel flag is checked before each block is read, so a pause or delete takes
			// effect within one block.
			while (!mIsCancelTask && (count = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, count);
				mCopiedSize += count;
				// Dividing by the larger of the total and the copied count keeps the result at 100
				// or below and never divides by zero. For example, a total of 200 with 250 copied
				// gives 100, and a total of 0 with 65536 copied gives 100.
				int progress = (int) (mCopiedSize * 100 / Math.max(mTotalSize, mCopiedSize));
				if (progress != mCopyTaskTransferSpeed)
					setTaskProgress(progress);
			}
		}
		catch (IOException e)
		{
			LogWD.writeMsg(e);
			return false;
		}
		finally
		{
			close(in);
			close(out);
		}
		// A cancelled file is only partly written, so it is removed, and the media index is
		// updated only for complete files.
		if (mIsCancelTask)
		{
			delete(new File(savePath));
			return false;
		}
		OperateLocalMedia.getInstance().updateMediaSqlite(WDApplication.getInstance().getApplicationContext(), savePath);
		return true;
	}

	private void close(Closeable stream)
	{
		try
		{
			// Either stream can still be null here, when opening failed before it was assigned.
			if (stream != null)
				stream.close();
		}
		catch (IOException e)
		{
			LogWD.writeMsg(e);
		}
	}

	private boolean isInDocumentTree(String path)
	{
		return AppPathInfo.isPathInSecondCadd(path) && SystemUtil.isAndroid5();
	}

	/** The document at path in the granted tree; missing ones are made on the way (the last a file unless isFolder). */
	private DocumentFile makeDocument(String path, boolean isFolder)
	{
		DocumentFile document = ApplySdcardPermission.getInstance().getRootDocumentFile();
		if (document == null)
			return null;
		// The path below the card root is split on '/'. For example, "/music/a.mp3" gives "",
		// "music" and "a.mp3": the empty part is skipped, "music" is found or made as a folder,
		// and "a.mp3" is made as a file.
		String[] names = path.substring(AppPathInfo.EXTENDSD_PATH.length()).split("/");
		// A find and create that both fail leave document null, which ends the loop and makes the
		// method return null.
		for (int i = 0; document != null && i < names.length; i++)
		{
			if (names[i].isEmpty())
				continue;
			DocumentFile child = document.findFile(names[i]);
			if (child == null)
			{
				if (isFolder || i < names.length - 1)
					child = document.createDirectory(names[i]);
				else
					child = document.createFile(FileMimeType.getMIMEType(names[i]), names[i]);
			}
			document = child;
		}
		return document;
	}

	private boolean makeFolder(String path)
	{
		if (isInDocumentTree(path))
			return makeDocument(path, true) != null;
		File folder = new File(path);
		// A folder that is already there counts as made, and mkdirs also creates any missing
		// parents.
		return folder.isDirectory() || folder.mkdirs();
	}

	private OutputStream openOutput(String path) throws IOException
	{
		if (!isInDocumentTree(path))
			return new FileOutputStream(path);
		DocumentFile document = makeDocument(path, false);
		if (document == null)
			throw new IOException("no document for " + path);
		return WDApplication.getInstance().getContentResolver().openOutputStream(document.getUri());
	}

	/** Deletes a file, or a folder with all it holds. */
	private boolean delete(File file)
	{
		if (isInDocumentTree(file.getPath()))
		{
			DocumentFile document = ApplySdcardPermission.getInstance().findDocument(file.getPath());
			return document != null && document.delete();
		}
		new DeleteFile().fileAllDel(file.getPath(), null);
		// Success is judged by the path being gone afterwards, not by anything fileAllDel returns.
		return !file.exists();
	}
}
