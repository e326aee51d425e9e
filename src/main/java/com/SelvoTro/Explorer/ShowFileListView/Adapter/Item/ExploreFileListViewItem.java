/*
 * Holds the child views of one explorer list row, looked up once in iniChildValue. For one
 * FileNode it fills the name, the time, the size, the checkbox state, the thumbnail and a cloud
 * status icon. Local files load by path through Universal Image Loader or Glide. Remote files try
 * a saved thumbnail file, then the memory cache, then Picasso for one source type, and otherwise
 * Glide with a fallback. The file path is stored on the thumbnail view under R.id.imageid so that
 * asynchronous callbacks can tell whether the row still shows the same node. setContext has to be
 * called before any thumbnail load, because Glide.with uses that context.
 */
package com.SelvoTro.Explorer.ShowFileListView.Adapter.Item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.BImageLoad.MemoryCacheUtils;
import com.SelvoTro.BImageLoad.NetCacheUtils;
import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarXMLView;
import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.basicframe.filelist.adapter.item.FileListViewItem;
import com.SelvoTro.newphonebackup.transfer.ThreadPool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.PicassoClient;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.cloudstatus.CloudFilesStatusParserHandle;
import valsadex.BasicHandleRelated.explorer.dropboxv2.FileThumbnailRequestHandler;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;

public class ExploreFileListViewItem extends FileListViewItem
{
    /**
     * This is static, so it is shared by every row and is overwritten on each bind. It reflects
     * the most recently bound row only.
     */
    public static boolean isRootList = false;
	protected RelativeLayout mThumbRl;
    /**
     * This is the node from the latest bind. The Glide listener reads it to drop a result when the
     * row now shows a folder.
     */
    protected FileNode mFileNode;
    private Context context;
    protected ImageView mCloudStatus;
    
	@Override
	protected void iniChildValue(View mParentView) 
	{
		mThumbImage = (ImageView)mParentView.findViewById(R.id.item_thumb);
		mIsCheckBox = (ImageView)mParentView.findViewById(R.id.item_ischeckbox);
		mNameText = (TextView) mParentView.findViewById(R.id.item_name);
		mSizeText = (TextView)mParentView.findViewById(R.id.item_size);
		mTimeText = (TextView) mParentView.findViewById(R.id.item_time);	
		mThumbRl = (RelativeLayout)mParentView.findViewById(R.id.item_thumb_rl);
        mCloudStatus = (ImageView) mParentView.findViewById(R.id.item_cloud_status);
	}
	
	@Override
	public void showItemViewInfo(FileNode fileNode, final View.OnClickListener onclick, int position)
	{
		this.mFileNode = fileNode;
        // The tag is set before any load starts, so callbacks from an earlier bind see the new
        // path and discard their result.
        mThumbImage.setTag(R.id.imageid,fileNode.getFilePath());

		initExploreExpandImageShow(fileNode);
		
		bindClick(onclick, position);
		
		setTextValue(fileNode);
		
		setFileSize(fileNode);
		
		updateItemImage(fileNode);
		
		setExpandImage(fileNode);
		
		// On this path the cloud status icon comes only through updateItemValue, which also
		// repeats the text, size, image and checkbox steps.
		updateItemValue(position,fileNode);
	}
	
	/**
	 * 设置选中框的onclick事件
	 */
	@Override
	protected void bindClick(View.OnClickListener onclick, int position)
	{
		// The checkbox's tag is the row position as an Integer, and the adapter's listener reads
		// it back as the list index.
		mIsCheckBox.setTag(position);
		mIsCheckBox.setOnClickListener(onclick);
	}
	
	@Override
	public void updateItemValue(int itemIndex, FileNode fileNode) 
	{
		setTextValue(fileNode);

		setFileSize(fileNode);
		
		updateItemImage(fileNode);
		
		setExpandImage(fileNode);

        updateCloudStatus(fileNode);
	}

	@Override
	public void setTextValue(FileNode fileNode) 
	{
		
		mNameText.setText(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName()));
		
		// The create time has every T replaced by a space, so a date and time joined by T display
		// separated by a space.
		mTimeText.setText(fileNode.getFileCreateTime().replace("T", " "));
	}

	@Override
	public void setFileSize(FileNode fileNode) 
	{
		// Type mark 1 hides the size with INVISIBLE rather than GONE, so the row layout keeps its
		// space.
		if(fileNode.getFileTypeMarked() == 1)
		{
			mSizeText.setVisibility(View.INVISIBLE);
		}
		else
		{
			mSizeText.setVisibility(View.VISIBLE);
			mSizeText.setText(UtilTools.FormetFileSize(fileNode.getFileSize()));
		}
	}
	
	@Override
	protected void setExpandImage(FileNode fileNode)
	{
		if(fileNode.isFileIsSelected())
		{
			mIsCheckBox.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);		
			mIsCheckBox.setColorFilter(-111027, PorterDuff.Mode.MULTIPLY);
		}
		else
		{
			mIsCheckBox.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);			
			mIsCheckBox.clearColorFilter();
		}
	}

    public void updateCloudStatus(FileNode node)
    {
        String baiduDir = CloudFilesStatusParserHandle.getInstance().getBaiduCloudRootPath();
        String dropboxDir = CloudFilesStatusParserHandle.getInstance().getDropboxCloudRootPath();
        String filePath = node.getFileDevPath();
        // An empty root path is skipped because contains("") is true for every path. The Baidu
        // root is tested first, so a path under both roots is treated as Baidu.
        if(!baiduDir.equals("") && filePath.contains(baiduDir))
        {
            updateBaiduUploadStatusImage(node);
        }else if(!dropboxDir.equals("") && filePath.contains(dropboxDir))
        {
            updateDropboxStatusImage(node);
        }else
        {
            // Outside both roots the icon is hidden. A recycled row does not keep a stale status.
            if (mCloudStatus.getVisibility() == View.VISIBLE)
                mCloudStatus.setVisibility(View.GONE);
        }
    }

    public void updateDropboxStatusImage(FileNode node)
    {
        // Statuses 1 to 4 share the sync icon, 5 shows the tinted selected icon and 6 clears the
        // image and its tint. Any other value leaves the previous image in place. The icon is made
        // visible in every case, even when sync display is off and the image is cleared.
        if(CloudFilesStatusParserHandle.getInstance().isDisplaySyncInfo())
        {
            if(node.getCloudSyncStatus() == 1) {
                mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
            }else if(node.getCloudSyncStatus() == 2)
            {
                mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
            }else if(node.getCloudSyncStatus() == 3)
            {
                mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
            }else if(node.getCloudSyncStatus() == 4)
            {
                mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
            }else if(node.getCloudSyncStatus() == 5)
            {
                mCloudStatus.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
                mCloudStatus.setColorFilter(-111027, PorterDuff.Mode.MULTIPLY);
            }else if(node.getCloudSyncStatus() == 6)
            {
                mCloudStatus.setImageBitmap(null);
                mCloudStatus.clearColorFilter();
            }
        }else {
            mCloudStatus.setImageBitmap(null);
        }
        mCloudStatus.setVisibility(View.VISIBLE);
    }

    public void updateBaiduUploadStatusImage(FileNode node)
    {
        // Upload statuses 0 to 3 each set or clear the icon, and other values keep whatever image
        // the row had.
        if(node.getBaiduUploadStatus() == 0)
        {
            mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_uploading);
        }else if(node.getBaiduUploadStatus() == 1)
        {
            mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_upload_waitting);
        }else if(node.getBaiduUploadStatus() == 2)
        {
            mCloudStatus.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
            mCloudStatus.setColorFilter(-111027, PorterDuff.Mode.MULTIPLY);
        }else if(node.getBaiduUploadStatus() == 3)
        {
            mCloudStatus.setImageBitmap(null);
            mCloudStatus.clearColorFilter();
        }
        mCloudStatus.setVisibility(View.VISIBLE);
    }

    public void initExploreExpandImageShow(FileNode fileNode)
    {
        // Edit mode is read from the navigation bar's static selection state at bind time.
        boolean isEditMode = ExplorerNavigateBarXMLView.getSelected();

        // root-list origins never show the checkbox
        if (fileNode.getfileOriginType() == 7 ||
                fileNode.getfileOriginType() == 3)
        {
            mIsCheckBox.setVisibility(View.GONE);
            isRootList = true;
        }
        else
        {
            if(isEditMode)
            {
                mIsCheckBox.setVisibility(View.VISIBLE);
            }
            else
            {
                mIsCheckBox.setVisibility(View.GONE);
            }
            isRootList = false;
        }
    }
    public static boolean  getIsRootList()
    {
        return isRootList ;
    }

	@Override
	public void updateItemImage(FileNode fileNode) 
	{
		// Folders always get the folder icon. A file's thumbnail is touched only when isLoadImage
		// is true.
		if(!fileNode.isFileFolder() && isLoadImage)
		{
			loadMediaThumb(fileNode);
		}
		else if(fileNode.isFileFolder())
		{
			mThumbImage.setImageResource(R.drawable.ic_explorerview_folderthumb);
		}
	}
	
	@Override
	public void updateSingleItemImage(FileNode fileNode)
	{
		// Unlike updateItemImage, this ignores isLoadImage and does nothing for folders.
		if(!fileNode.isFileFolder())
		{
			loadMediaThumb(fileNode);
		}
	}
	
	/**
	 * load file image
	 */
	private void loadMediaThumb(FileNode fileNode)
	{
		String imageurl = "";
		int  currentFileTypeMarked = fileNode.getFileTypeMarked();	
		
		// The type icon id serves as the direct image, the placeholder and the error image. For
		// types that need no thumbnail, imageurl stays empty and the method returns after showing
		// the icon.
		int id = AdapterType.getPicID(currentFileTypeMarked);
		
		boolean isLoadThumb = AdapterType.isNeedLoadThumb(currentFileTypeMarked);
		if(isLoadThumb)
		{
			if(fileNode.isFileIsLocal())
			{			
				// Local paths are URL-decoded, and any remaining %20 becomes a space.
				imageurl = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath()).replace("%20", " ");
			}
			else
			{
				imageurl = fileNode.acceptFileThumbDeviceSavePathWithIP(mDeviceIp, mDevicePort);
			}
		}
		else
		{
			mThumbImage.setImageResource(id);
		}
		if(imageurl.equals(""))
			return;

        if(fileNode.isFileIsLocal())
		{
			// Types 4 and 5 show the type icon first and then load through Universal Image Loader.
			// All other local types go through Glide.
			if (currentFileTypeMarked == 4 || currentFileTypeMarked == 5)
			{
				mThumbImage.setImageResource(id);

				ImageLoader.getInstance().displayImage(imageurl, mThumbImage, WDApplication.getInstance().getOptions());
			}
			else
			{
				Glide.with(context)
						.load(imageurl)
						.placeholder(id)
						.error(id)
						.into(mThumbImage);
			}
		}
		else
		{
			// A saved thumbnail file takes priority over the remote URL. Without it, a bitmap
			// cached in memory under the file path is shown, and no request is made.
			File localFile = new File(fileNode.acceptFileThumbLocalSavePath());
			if(localFile.exists())
			{
				imageurl = fileNode.acceptFileThumbLocalSavePath();
			}
			else
			{
				Bitmap bitmap = MemoryCacheUtils.getInstance().getBitmapFromMemory(fileNode.getFilePath());
				if(bitmap!=null)
				{
					mThumbImage.setImageBitmap(bitmap);
					return;
				}
			}

			// Only source type 3 together with type mark 2 goes through Picasso. Every other
			// combination, including a source of -1, uses Glide.
			if(TabBarActivity.SOURCE_PATHTYPE != -1) {
				if ((TabBarActivity.SOURCE_PATHTYPE == 3)) {
					if(fileNode.getFileTypeMarked() == 2)
					{
						loadDbxThumbImg(fileNode, id);
					}else
					{
						loadThumbImg(fileNode, imageurl, id);
					}
				} else {
					loadThumbImg(fileNode, imageurl, id);
				}
			}else
			{
				loadThumbImg(fileNode, imageurl, id);
			}
		}
	}

	private void loadThumbImg(final FileNode fileNode, String imageurl, int id)
	{
		LogWD.writeMsg(this, 256, "loadThumbImg() imageurl = " + imageurl);

		Glide.with(context)
			.load(imageurl)
			.placeholder(id)
			.error(id)
			.listener(new RequestListener<String, GlideDrawable>() {
				@Override
				public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
				{
					// On failure, a bitmap cached under the row's current tag is set through the
					// main handler. Otherwise a .jpg or .jpeg name queues a NetCacheUtils fetch on
					// the thread pool, and other extensions get nothing more. Returning false
					// leaves Glide to show the error image.
					String tag = (String) mThumbImage.getTag(R.id.imageid);
					LogWD.writeMsg(this, 256, "RequestListener onException() model = " + model + "; tag = " + tag + "; isFirstResource = " + isFirstResource);

					final Bitmap bitmap = MemoryCacheUtils.getInstance().getBitmapFromMemory(tag);
					if (bitmap != null)
					{
						NetCacheUtils.getMainHandler().post(new Runnable() {
							@Override
							public void run()
							{
								mThumbImage.setImageBitmap(bitmap);
							}
						});
					}
					else
					{
						try
						{
							ThreadPool.getThreadPool(5).addTask(new Runnable() {
								@Override
								public void run()
								{
									if (fileNode.getFileName().toLowerCase().endsWith(".jpg") || fileNode.getFileName().toLowerCase().endsWith(".jpeg"))
									{
										NetCacheUtils netCacheUtils = new NetCacheUtils();
										netCacheUtils.setmFileNode(fileNode, mThumbImage);
										netCacheUtils.getThumbForJPG();
									}
								}
							});
						}catch (OutOfMemoryError error)
						{
							// Running out of memory while queuing the task is logged and the row
							// keeps its error image.
							LogWD.writeMsg(error);
						}
					}

					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
				{
					String tag = (String) mThumbImage.getTag(R.id.imageid);
					LogWD.writeMsg(this, 256, "RequestListener onResourceReady() model = " + model + "; isFromMemoryCache = " + isFromMemoryCache + "; isFirstResource = " + isFirstResource + "; tag = " + tag);

					// Returning true stops Glide from setting the drawable. This happens when the
					// tag is null, when the bound node is a folder, or when the tag no longer
					// matches the path of the node this load was for because the row was recycled.
					return tag == null || mFileNode.isFileFolder() || !tag.equals(fileNode.getFilePath());
				}
			})
			.into(mThumbImage);
	}

	private void loadDbxThumbImg(FileNode fileNode, int id)
	{
		LogWD.writeMsg(this, 256, "loadDbxThumbImg()");

		// The Picasso URI is built from the device path, and Picasso resolves it through
		// FileThumbnailRequestHandler.
		Uri thumbUri = FileThumbnailRequestHandler.buildPicassoUri(fileNode.getFileDevPath());

		LogWD.writeMsg(this, 256, "loadDbxThumbImg() thumbUri = " + thumbUri);

		PicassoClient.getPicasso()
				.load(thumbUri)
				.placeholder(id)
				.error(id)
				.into(mThumbImage);
	}

	/**
	 * This context is used by every Glide call in this holder, so it must be set before the first
	 * bind that loads a thumbnail.
	 */
	public void setContext(Context context){
	    this.context = context;
	}
}
