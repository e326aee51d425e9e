/*
 * Holds the settings for one batch transfer: the files, the source and destination paths, the
 * source and destination kinds (local, device or Dropbox), and copy and delete flags. Callers fill
 * it through setters. getCopyTaskType then folds the two kinds and the delete flag into one
 * numeric task code. isCopyFile has no effect on that code.
 */
package valsadex.BasicHandleRelated.transfer.handlemode;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

public class BatchTransferTaskObject 
{
	//传输数据的源为本地存储
	public static final int BATCH_DATA_SOURCE_FROM_LOCAL   = 1;
	//传输数据的源为WIFI Disk设备
	public static final int BATCH_DATA_SOURCE_FROM_DEVICE = 2;
	//传输数据的源为Dropbox
	public static final int BATCH_DATA_SOURCE_FROM_DROPBOX = 3;

	//需要传输的数据
	private List<FileNode>   clipBoardArray           = new ArrayList<FileNode>();
	//数据传输的目的路径
	private String            destiPath                    = null;
	//数据传输的源路径
	private String            originPath                   = null;
	//数据是否执行的是拷贝操作
	private boolean           isCopyFile                   = false;
	//数据是否删除源数据
	private boolean           isDelOrigin                  = false;
	//数据的源类型，为本地存储、WIFI Disk设备或者是Dropbox
	private int                    originSource = 0;
	//数据的目的类型，为本地存储、WIFI Disk设备或者是Dropbox
	private int                    destiSource  = 0;
	
	/**
	 * Both kinds start at 0, which matches no case. getCopyTaskType therefore returns 0 until
	 * setOriginSource and setDestiSource are given 1, 2 or 3.
	 */
	public BatchTransferTaskObject()
	{
		
	}
	
	//根据源类型、目的类型以及是否删除源数据得到任务类型，未知组合返回0
	public int getCopyTaskType()
	{
		LogWD.writeMsg(this, 4, "getCopyTaskType()");
		int nTaskType = 0;
		
		// Each of the nine source/destination pairs has its own two codes: an odd one when the
		// source is kept, and the next even one when isDelOrigin is set. Together they cover 1 to
		// 18, each once. For example, local to device gives 1, or 2 with deletion, and device to
		// Dropbox gives 15 or 16.
		switch (originSource)
		{
			case BATCH_DATA_SOURCE_FROM_LOCAL:
				// Within a known source, a destiSource other than 1, 2 or 3 matches no branch, and
				// the result stays 0.
				if (destiSource == BATCH_DATA_SOURCE_FROM_LOCAL)
				{
					if (isDelOrigin)
					{
						nTaskType = 8;
					}
					else
					{
						nTaskType = 7;
					}
				}
				else if(destiSource == BATCH_DATA_SOURCE_FROM_DEVICE)
				{
					if (isDelOrigin)
					{
						nTaskType = 2;
					}
					else
					{
						nTaskType = 1;
					}
				}
				else if(destiSource == BATCH_DATA_SOURCE_FROM_DROPBOX)
				{
					if (isDelOrigin)
					{
						nTaskType = 10;
					}
					else
					{
						nTaskType = 9;
					}
				}
				break;
			case BATCH_DATA_SOURCE_FROM_DEVICE:
				if (destiSource == BATCH_DATA_SOURCE_FROM_LOCAL)
				{
					if (isDelOrigin)
					{
						nTaskType = 4;
					}
					else
					{
						nTaskType = 3;
					}
				}
				else if(destiSource == BATCH_DATA_SOURCE_FROM_DEVICE)
				{
					if (isDelOrigin)
					{
						nTaskType = 6;
					}
					else
					{
						nTaskType = 5;
					}
				}
				else if(destiSource == BATCH_DATA_SOURCE_FROM_DROPBOX)
				{
					if (isDelOrigin)
					{
						nTaskType = 16;
					}
					else
					{
						nTaskType = 15;
					}
				}
				break;
			case BATCH_DATA_SOURCE_FROM_DROPBOX:
				if (destiSource == BATCH_DATA_SOURCE_FROM_LOCAL)
				{
					if (isDelOrigin)
					{
						nTaskType = 12;
					}
					else
					{
						nTaskType = 11;
					}
				}
				else if(destiSource == BATCH_DATA_SOURCE_FROM_DEVICE)
				{
					if (isDelOrigin)
					{
						nTaskType = 14;
					}
					else
					{
						nTaskType = 13;
					}
				}
				else if(destiSource == BATCH_DATA_SOURCE_FROM_DROPBOX)
				{
					if (isDelOrigin)
					{
						nTaskType = 18;
					}
					else
					{
						nTaskType = 17;
					}
				}
				break;
			default:
				break;
		}
		
		return nTaskType;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so nodes added through it become part of the
	 * batch.
	 */
	public List<FileNode> getClipBoardArray() 
	{
		return clipBoardArray;
	}
	
	public void setClipBoardArray(List<FileNode> clipBoardArray) 
	{
		// Keeps the caller's list reference, so later changes the caller makes to that list show
		// up in this batch.
		this.clipBoardArray = clipBoardArray;
	}
	public String getDestiPath() 
	{
		return destiPath;
	}
	
	public void setDestiPath(String destiPath) 
	{
		this.destiPath = destiPath;
	}
	
	public String getOriginPath() 
	{
		return originPath;
	}
	
	public void setOriginPath(String originPath) 
	{
		this.originPath = originPath;
	}
	
	public boolean isCopyFile() 
	{
		return isCopyFile;
	}

	public void setCopyFile(boolean isCopyFile) 
	{
		this.isCopyFile = isCopyFile;
	}

	public boolean isDelOrigin() 
	{
		return isDelOrigin;
	}

	public void setDelOrigin(boolean isDelOrigin) 
	{
		this.isDelOrigin = isDelOrigin;
	}
	
	public int getOriginSource() 
	{
		return originSource;
	}

	public void setOriginSource(int originSource) 
	{
		this.originSource = originSource;
	}

	public int getDestiSource() 
	{
		return destiSource;
	}

	public void setDestiSource(int destiSource) 
	{
		this.destiSource = destiSource;
	}

}
