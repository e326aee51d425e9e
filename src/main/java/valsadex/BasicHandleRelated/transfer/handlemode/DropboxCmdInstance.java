/*
 * Supplies one shared, lazily built instance of this package-private helper, which offers
 * dropboxDownload taking a source path and a destination path.
 */
package valsadex.BasicHandleRelated.transfer.handlemode;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Dropbox接口实现类
 *
 */

class DropboxCmdInstance
{
    private static volatile DropboxCmdInstance ourInstance;
    private static Lock mLock = new ReentrantLock();
    /**
     * The second null check under the lock stops two threads that both saw null from each building
     * an instance.
     */
    static DropboxCmdInstance getInstance()
    {
        if (ourInstance == null)
        {
            mLock.lock();
            if (ourInstance == null)
            {
                ourInstance = new DropboxCmdInstance();
            }
            mLock.unlock();
        }
        return ourInstance;
    }

    private DropboxCmdInstance()
    {
    }

    /**
     * Dropbox端 文件操作
     *
     * @param orgPath, destPath
     * @return void
     */
    public void dropboxDownload(String orgPath, String destPath)
    {

    }

}
