/*
 * Produces a thumbnail image for a FileNode off the calling thread and tells a
 * ThumbImageParserHandle the outcome, along with the view object to update.
 * beginThreadToGenerateFileThumbImage stores the node, view and delegate in public fields and then
 * starts a thread with a ThumbImageGenerateThreadHandle built on this object. The thumbnail path
 * reuses a saved thumbnail, then a saved default, and otherwise decodes one from the file by type.
 * If decoding yields no bitmap, a built-in drawable is saved as the default thumbnail instead.
 * Numeric result codes are turned into a single success flag for the delegate.
 */
package valsadex.BasicHandleRelated.thumbnails;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.SelvoTro.basicframe.interfaces.IThumbImageHandleNotifyDelegate;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

public class ThumbImageGenerateHandle implements IThumbImageHandle
{
    //生成图片类型的文件缩略图
    public static final int THUMB_IMAGE_HANDLE_THUMB_FOR_PHOTO = 80;
    //生成音乐类型的文件缩略图
    public static final int THUMB_IMAGE_HANDLE_THUMB_FOR_MUSIC = 81;
    //生成视频类型的文件缩略图
    public static final int THUMB_IMAGE_HANDLE_THUMB_FOR_VIDEO = 82;
    
    //生成文件缩略图成功
    public static final int THUMB_IMAGE_HANDLE_THUMB_SUCCESS                                          = 1;
    //生成图片默认缩略图成功
    public static final int THUMB_IMAGE_HANDLE_DEFAULT_THUMB_SUCCESS                             = 2;
    //生成图片缩略图失败
    public static final int THUMB_IMAGE_HANDLE_THUMB_FAILED                                             = 3;
    //生成图片默认缩略图失败
    public static final int THUMB_IMAGE_HANDLE_DEFAULT_THUMB_FAILED                                 = 4;
    
    //生成缩略图的文件节点
    public FileNode fileNode;
    public IThumbImageHandleNotifyDelegate showThumbView;
    //回调函数的接口指针
    public ThumbImageParserHandle             delegate = null;
    //是否缩略图生成成功
    public boolean isGeneSuccessful = false;
    
    @Override
    public void beginThreadToGenerateFileThumbImage(FileNode node, Object showView, ThumbImageParserHandle parserDelegate)
    {
        fileNode          = node;            
        // Throws ClassCastException here, before any thread starts, if showView does not implement
        // IThumbImageHandleNotifyDelegate.
        showThumbView     = (IThumbImageHandleNotifyDelegate) showView;
        delegate           = parserDelegate;        
        
        // The fields must be set before the thread starts, because the generation methods read
        // them. If creating or starting the thread throws OutOfMemoryError, the error is swallowed
        // and the delegate is never called.
        try 
        {
            ThumbImageGenerateThreadHandle imageGeneHandler = new ThumbImageGenerateThreadHandle(this, 1);
            Thread thread = new Thread(imageGeneHandler);
            thread.start();
        } 
        catch(OutOfMemoryError e)
        {
        }
    }
    
    /**
     * A saved real thumbnail is checked before a saved default, so it takes priority. Only when
     * neither exists is a thumbnail generated, on whatever thread calls this.
     */
    @Override
    public void beginGenerateThumbImageHandleForFileNode()
    {
        //判断本地是否存在文件的缩略图信息
        if (fileNode.isExistFileThumbForLocal())
        {
            delegate.finishGeneThumbImageForFile(true, showThumbView);
        }
        //判断是否已经存在默认的缩略图，如果已经存在，则直接显示已经存在的缩略图
        else if (fileNode.isExistFileDefaultThumbForLocal())
        {
            delegate.finishGeneThumbImageForFile(false, showThumbView);
        }
        //如果缩略图信息在本地不存在，则直接开始生成文件的缩略图信息
        else
        {
            //直接开始生成缩略图信息
            beginGenerateThumbImageHandleForLocalFile();
        }
    }
    
    @Override
    public void finishGenerateThumbImageHandle(int geneResult)
    {
        // Only code 1 counts as success. A saved default thumbnail (2) reports false, the same as
        // codes 3, 4 and the 0 left when no type matched. For example, a music file that yields no
        // bitmap gets the music drawable saved, result 2, so the delegate receives false.
        boolean bGeneSuccess = geneResult == THUMB_IMAGE_HANDLE_THUMB_SUCCESS;
        
        delegate.finishGeneThumbImageForFile(bGeneSuccess, showThumbView);
    }
    
    @Override
    public void beginGenerateThumbImageHandleForLocalFile() 
    {
        String pathForFile             = fileNode.acceptFileLocalSavePath(); 
        String pathForFileThumb     = fileNode.acceptFileThumbLocalSavePath();    
        
        int geneResult = 0;
        
        // Type marks 2 and 3 take the picture branch, 4 and 5 the music branch, and 6 and 7 the
        // video branch. Any other mark leaves geneResult at 0. Unlike the other two branches, the
        // video branch is given getFilePath rather than the local save path.
        if (fileNode.getFileTypeMarked() == 2 || fileNode.getFileTypeMarked() == 3) 
        {
            //生成图片文件缩略图
            geneResult = generateThumbImageForPictureFile(pathForFile, pathForFileThumb);
        }
        else if(fileNode.getFileTypeMarked() == 4 || fileNode.getFileTypeMarked() == 5)
        {
            //生成MP3文件缩略图
            geneResult = generateThumbImageForMP3File(pathForFile, pathForFileThumb);
        }
        else if (fileNode.getFileTypeMarked() == 6 || fileNode.getFileTypeMarked() == 7) 
        {
            //生成视频缩略图
            geneResult = generateThumbImageForVideoFile(fileNode.getFilePath(), pathForFileThumb); 
        }
        
        finishGenerateThumbImageHandle(geneResult);
    }
    
    @Override
    public int generateThumbImageForPictureFile(String pathForFile, String pathForSave)
    {
        //生成缩略图
        Bitmap bitmapDataTemp = GenerateThumb.HandlePictureThumb(pathForFile);
        return HandleFileThumb(THUMB_IMAGE_HANDLE_THUMB_FOR_PHOTO, bitmapDataTemp, pathForFile, pathForSave);
    }
    
    @Override
    public int generateThumbImageForMP3File(String pathForFile, String pathForSave)
    {
        //生成缩略图
        Bitmap bitmapDataTemp = GenerateThumb.HandleMusicThumb(pathForFile);
        //保存缩略图
        return HandleFileThumb(THUMB_IMAGE_HANDLE_THUMB_FOR_MUSIC, bitmapDataTemp, pathForFile, pathForSave);
    }
    
    @Override
    public int generateThumbImageForVideoFile(String pathForFile, String pathForSave)
    {
        //生成缩略图
        Bitmap bitmapDataTemp = GenerateThumb.HandleVideoThumb(pathForFile, pathForSave);
        return HandleFileThumb(THUMB_IMAGE_HANDLE_THUMB_FOR_VIDEO, bitmapDataTemp, pathForFile, pathForSave);
    }
    
    /**
     * Saves a non-null bitmap to pathForSave and returns 1 or 3. A null bitmap instead saves the
     * built-in drawable for nType to the node's default-thumbnail path and returns 2 or 4.
     * Whichever bitmap was saved is recycled afterwards.
     */
    private int HandleFileThumb(int nType,Bitmap bitmapTemp, String pathForFile, String pathForSave)
    {
        int nRet = 0;
        
        if (bitmapTemp != null)
        {
            boolean bRet = ThumbSaveHandle.saveThumbImageFile(pathForSave,bitmapTemp);
            if (bRet)
            {
                nRet = ThumbImageGenerateHandle.THUMB_IMAGE_HANDLE_THUMB_SUCCESS;
            }
            else
            {
                nRet = ThumbImageGenerateHandle.THUMB_IMAGE_HANDLE_THUMB_FAILED;
            }
            //回收缩略图的内存
            recycleBitmap(bitmapTemp);
        }
        else
        {
            // The default image is written to its own path, so it never lands on the real
            // thumbnail path.
            pathForSave = fileNode.acceptFileDefaultThumbLocalSavePath();
            // Each of the three callers passes one of these three constants, so one branch sets
            // the bitmap before it is saved.
            if (nType == ThumbImageGenerateHandle.THUMB_IMAGE_HANDLE_THUMB_FOR_MUSIC)
            {
                bitmapTemp = BitmapFactory.decodeResource(WDApplication.getInstance().getResources(),
                                                                             R.drawable.ic_explorerview_musichumb);
            }
            else if (nType == ThumbImageGenerateHandle.THUMB_IMAGE_HANDLE_THUMB_FOR_PHOTO)
            {
                bitmapTemp = BitmapFactory.decodeResource(WDApplication.getInstance().getResources(),
                                                                             R.drawable.ic_explorerview_imagehumb);
            }
            else if (nType == ThumbImageGenerateHandle.THUMB_IMAGE_HANDLE_THUMB_FOR_VIDEO)
            {
                bitmapTemp = BitmapFactory.decodeResource(WDApplication.getInstance().getResources(),
                                                                             R.drawable.ic_explorerview_moviethumb);
            }
            
            boolean bRet = ThumbSaveHandle.saveThumbImageFile(pathForSave,bitmapTemp);

            if (bRet)
            {
                nRet = ThumbImageGenerateHandle.THUMB_IMAGE_HANDLE_DEFAULT_THUMB_SUCCESS;
            }
            else
            {
                nRet = ThumbImageGenerateHandle.THUMB_IMAGE_HANDLE_DEFAULT_THUMB_FAILED;
            }
            //回收缩略图的内存
            recycleBitmap(bitmapTemp);
        }
        return nRet;
    }
    
    //回收缩略图的内存
    private void recycleBitmap(Bitmap bitmapTemp) 
    {
        // Skipping an already recycled bitmap makes a repeated call harmless. System.gc only asks
        // the runtime to collect; it does not force it.
        if (!bitmapTemp.isRecycled())
        {
            bitmapTemp.recycle();
            System.gc();
        }
    }
    
    /**
     * The delegate is handed whatever this field holds when generation finishes, so a target set
     * here before then is the one that receives the result.
     */
    public void setShowThumbView(IThumbImageHandleNotifyDelegate showThumbView)
    {
        this.showThumbView = showThumbView;
    }

}
