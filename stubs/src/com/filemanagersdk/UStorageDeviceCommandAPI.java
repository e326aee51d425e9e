// Stand-in for the USB storage library's command API: does the file work on the disk folder named by the system property ustorage.root.
package com.filemanagersdk;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;

import com.filemanagersdk.bean.FileInfo;
import com.filemanagersdk.bean.ProccessPointInfo;
import com.filemanagersdk.bean.UsbDiskInfo;
import com.filemanagersdk.logmanage.LogWD;
import com.filemanagersdk.utils.FileMimeType;
import com.jni.AOADeviceHandle.AOADevicePartInfo;
import com.jni.UstorageDevice.UstorageSearchInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device paths are decoded UTF-8 paths from the disk root, e.g. "/Music/a b.mp3"; the disk has
 * one card (0) with one partition mounted at "/". Results: 0 = OK, -1 = no disk or no such
 * file, -2 = the target exists, -3 = a read or write failed. A copy stopped through
 * ProccessPointInfo.setIsCancel(true) drops its partial target and returns 0.
 */
public class UStorageDeviceCommandAPI {

    /** System property naming the folder that is the disk. */
    public static final String USTORAGE_ROOT = "ustorage.root";

    private static UStorageDeviceCommandAPI instance = null;

    private volatile Context mContext = null;
    private volatile String mCurrentFileName = "";
    // Results kept by type; vsSearch keeps its results as type 5.
    private final Map<Integer, List<FileInfo>> mTypeFileLists = new ConcurrentHashMap<Integer, List<FileInfo>>();

    private UStorageDeviceCommandAPI() {
    }

    public static synchronized UStorageDeviceCommandAPI getInstance() {
        if (instance == null) {
            instance = new UStorageDeviceCommandAPI();
        }
        return instance;
    }

    /** The disk's folder, or null when no disk is plugged in. */
    public static File getDiskRoot() {
        String root = System.getProperty(USTORAGE_ROOT);
        if (root == null || root.isEmpty()) {
            return null;
        }
        File rootDir = new File(root);
        return rootDir.isDirectory() ? rootDir : null;
    }

    /** The file behind a device path, or null when no disk is plugged in. */
    public static File getDiskFile(String devPath) {
        File root = getDiskRoot();
        if (root == null || devPath == null) {
            return null;
        }
        return new File(root, devPath);
    }

    /** Starts the manager: keeps the context (the HTTP server starts at its first getPort()). Safe to call again. */
    public void initiStorageDeviceManagerDll(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The name of the file being transferred, as the app reports it. */
    public void setmCurrentFileName(String fileName) {
        mCurrentFileName = fileName;
        LogWD.writeMsg(this, 1, "setmCurrentFileName() " + fileName);
    }

    /** Sizes of the card's file system in bytes. */
    public int getDiskInfo(UsbDiskInfo diskInfo, int card) {
        File root = getDiskRoot();
        if (root == null || card != 0 || root.getTotalSpace() <= 0) {
            return -1;
        }
        long total = root.getTotalSpace();
        long avail = Math.min(root.getUsableSpace(), total);
        diskInfo.setDiskAllSize(total);
        diskInfo.setDiskAvailSize(avail);
        diskInfo.setDiskUsedSize(total - avail);
        return 0;
    }

    /** Adds the partitions of the card to partList. */
    public int getPartInfoList(int card, ArrayList<AOADevicePartInfo> partList, int flag) {
        File root = getDiskRoot();
        if (root == null || card != 0) {
            return -1;
        }
        partList.add(new AOADevicePartInfo("/", root.getName()));
        return 0;
    }

    /**
     * One page of a folder: limit entries from offset (limit -1 = all), in the given sort
     * (a FileListSortType value; 0 sorts by name). Null when the folder cannot be read. The flag
     * does not change the listing here.
     */
    public List<FileInfo> getFileListForPath(String devPath, int offset, int limit, int sortType, boolean isRefresh) {
        List<FileInfo> fileList = listFolder(devPath, false);
        return fileList == null ? null : page(fileList, offset, limit, sortType);
    }

    /** All sub-folders of a folder, by name. */
    public List<FileInfo> getFileDirListForPath(String devPath) {
        List<FileInfo> fileList = listFolder(devPath, true);
        return fileList == null ? null : page(fileList, 0, -1, 1);
    }

    /** Finds the files and folders under devPath whose name holds key (any case); kept as type. */
    public int vsSearch(String key, int type, String devPath, UstorageSearchInfo searchInfo) {
        File dir = getDiskFile(devPath);
        if (dir == null || !dir.isDirectory() || key == null || key.isEmpty()) {
            return -1;
        }
        List<FileInfo> found = new ArrayList<FileInfo>();
        searchFolder(dir, toDevPath(devPath), key.toLowerCase(Locale.getDefault()), found);
        mTypeFileLists.put(type, found);
        return 0;
    }

    /** One page of the files kept as type (empty when none). */
    public List<FileInfo> getFileListForType(int type, int offset, int limit, int sortType, boolean isRefresh) {
        List<FileInfo> fileList = mTypeFileLists.get(type);
        return page(fileList == null ? new ArrayList<FileInfo>() : fileList, offset, limit, sortType);
    }

    /** Copies a device file to a local path. */
    public int readFileFromPath(String devPath, String localPath, int reserve1, int reserve2, ProccessPointInfo pointInfo) {
        File src = getDiskFile(devPath);
        if (src == null || !src.isFile()) {
            return -1;
        }
        File dst = new File(localPath);
        return copyToFile(src, dst, pointInfo, "readFileFromPath");
    }

    /**
     * Copies a device file to localPath on the external SD card, writing through the card's
     * DocumentFile tree rootDocument; missing folders are made.
     */
    public int readFileFromPath2ExtendSD(DocumentFile rootDocument, String devPath, String localPath, int reserve1, int reserve2, ProccessPointInfo pointInfo) {
        File src = getDiskFile(devPath);
        if (src == null || !src.isFile()) {
            return -1;
        }
        String relative = pathInTree(rootDocument.getUri(), localPath);
        if (relative == null) {
            return -1;
        }
        String[] names = relative.split("/");
        DocumentFile folder = rootDocument;
        for (int i = 0; i < names.length - 1 && folder != null; i++) {
            if (names[i].isEmpty()) {
                continue;
            }
            DocumentFile child = folder.findFile(names[i]);
            folder = child != null ? child : folder.createDirectory(names[i]);
        }
        String name = names[names.length - 1];
        if (folder == null || name.isEmpty()) {
            return -1;
        }
        DocumentFile old = folder.findFile(name);
        if (old != null) {
            old.delete();
        }
        String mimeType = FileMimeType.getMIMEType(name);
        DocumentFile target = folder.createFile("*/*".equals(mimeType) ? "application/octet-stream" : mimeType, name);
        if (target == null) {
            return -3;
        }
        try {
            OutputStream out;
            if ("file".equals(target.getUri().getScheme())) {
                out = new FileOutputStream(new File(target.getUri().getPath()));
            } else if (mContext != null) {
                out = mContext.getContentResolver().openOutputStream(target.getUri());
            } else {
                return -3;
            }
            int result = copyStream(new FileInputStream(src), src.length(), out, null, pointInfo);
            if (pointInfo.isCancel()) {
                target.delete();
            }
            return result;
        } catch (IOException e) {
            LogWD.writeMsg(this, 1, "readFileFromPath2ExtendSD() " + e);
            return -3;
        }
    }

    /** Copies a local file to a device path; its folders are made when missing. */
    public int writeFileFromPath(String localPath, String devPath, int reserve1, int reserve2, ProccessPointInfo pointInfo) {
        File src = new File(localPath);
        File dst = getDiskFile(devPath);
        if (dst == null || !src.isFile()) {
            return -1;
        }
        return copyToFile(src, dst, pointInfo, "writeFileFromPath");
    }

    /** Makes a folder (and its missing parents); 0 also when it is there already. */
    public int createFolder(String devPath) {
        File dir = getDiskFile(devPath);
        if (dir == null) {
            return -1;
        }
        if (dir.isDirectory()) {
            return 0;
        }
        return dir.mkdirs() ? 0 : (dir.exists() ? -2 : -3);
    }

    /** Renames (or moves on the disk) a file or folder to newDevPath, a full device path. */
    public int renameFile(String devPath, String newDevPath) {
        File src = getDiskFile(devPath);
        File dst = getDiskFile(newDevPath);
        if (src == null || dst == null || !src.exists()) {
            return -1;
        }
        if (dst.exists()) {
            return -2;
        }
        return src.renameTo(dst) ? 0 : -3;
    }

    /** Deletes a file, or a folder with all it holds. */
    public int deleteFile(String devPath) {
        File file = getDiskFile(devPath);
        if (file == null || !file.exists()) {
            return -1;
        }
        return deleteAll(file) ? 0 : -3;
    }

    /** Copies a device file to another device path, replacing what is there. */
    public int copyFile(String devPath, String newDevPath, ProccessPointInfo pointInfo) {
        File src = getDiskFile(devPath);
        File dst = getDiskFile(newDevPath);
        if (src == null || dst == null || !src.isFile()) {
            return -1;
        }
        if (src.getAbsoluteFile().equals(dst.getAbsoluteFile())) {
            return -2;
        }
        return copyToFile(src, dst, pointInfo, "copyFile");
    }

    /** Moves a device file or folder to another device path, replacing a file that is there. */
    public int moveFile(String devPath, String newDevPath, ProccessPointInfo pointInfo) {
        File src = getDiskFile(devPath);
        File dst = getDiskFile(newDevPath);
        if (src == null || dst == null || !src.exists()) {
            return -1;
        }
        if (src.getAbsoluteFile().equals(dst.getAbsoluteFile())) {
            return -2;
        }
        dst.getParentFile().mkdirs();
        if (dst.isFile()) {
            dst.delete();
        }
        if (src.renameTo(dst)) {
            pointInfo.setSize(dst.length(), dst.length());
            pointInfo.setFinish();
            return 0;
        }
        int result = copyFile(devPath, newDevPath, pointInfo);
        if (result == 0 && !pointInfo.isCancel()) {
            src.delete();
        }
        return result;
    }

    private List<FileInfo> listFolder(String devPath, boolean isOnlyDir) {
        File dir = getDiskFile(devPath);
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return null;
        }
        String parent = toDevPath(devPath);
        List<FileInfo> fileList = new ArrayList<FileInfo>();
        for (File file : files) {
            if (!isOnlyDir || file.isDirectory()) {
                fileList.add(toFileInfo(file, parent));
            }
        }
        return fileList;
    }

    private void searchFolder(File dir, String devPath, String key, List<FileInfo> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().toLowerCase(Locale.getDefault()).contains(key)) {
                found.add(toFileInfo(file, devPath));
            }
            if (file.isDirectory()) {
                searchFolder(file, childPath(devPath, file.getName()), key, found);
            }
        }
    }

    private static FileInfo toFileInfo(File file, String parentDevPath) {
        boolean isFolder = file.isDirectory();
        return new FileInfo(childPath(parentDevPath, file.getName()), file.getName(),
                isFolder ? 0 : file.length(), file.lastModified(), isFolder);
    }

    private static String toDevPath(String devPath) {
        return devPath == null || devPath.isEmpty() ? "/" : devPath;
    }

    private static String childPath(String parentDevPath, String name) {
        return parentDevPath.endsWith("/") ? parentDevPath + name : parentDevPath + "/" + name;
    }

    /** Sorts (folders first) and cuts one page; a copy, so the kept lists stay as they are. */
    private static List<FileInfo> page(List<FileInfo> fileList, int offset, int limit, final int sortType) {
        List<FileInfo> sorted = new ArrayList<FileInfo>(fileList);
        Collections.sort(sorted, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo a, FileInfo b) {
                if (a.isFolder() != b.isFolder()) {
                    return a.isFolder() ? -1 : 1;
                }
                int byName = a.getFileName().compareToIgnoreCase(b.getFileName());
                int result;
                switch (sortType) {
                    case 3:
                    case 4:
                        result = Long.compare(a.getFileMotifyTime(), b.getFileMotifyTime());
                        break;
                    case 5:
                    case 6:
                        result = extension(a.getFileName()).compareTo(extension(b.getFileName()));
                        break;
                    default:
                        result = 0;
                        break;
                }
                if (result == 0) {
                    result = byName;
                }
                boolean isDescending = sortType == 2 || sortType == 4 || sortType == 6;
                return isDescending ? -result : result;
            }
        });
        int from = Math.max(0, Math.min(offset, sorted.size()));
        int to = limit < 0 ? sorted.size() : (int) Math.min((long) from + limit, sorted.size());
        return new ArrayList<FileInfo>(sorted.subList(from, to));
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** Copies src to dst, making dst's folders; a failed read or write is logged under caller and gives -3. */
    private int copyToFile(File src, File dst, ProccessPointInfo pointInfo, String caller) {
        dst.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            return copyStream(in, src.length(), out, dst, pointInfo);
        } catch (IOException e) {
            LogWD.writeMsg(this, 1, caller + "() " + e);
            return -3;
        }
    }

    /**
     * Copies in to out, updating pointInfo. On a cancel the partial target file (if any) is
     * deleted and 0 is returned; the percent reaches 100 only once out is closed.
     */
    private int copyStream(InputStream in, long total, OutputStream out, File target, ProccessPointInfo pointInfo) throws IOException {
        LogWD.writeMsg(this, 1, "copy " + mCurrentFileName + " " + total + " bytes");
        long done = 0;
        boolean isCancelled = false;
        try {
            pointInfo.setSize(0, total);
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) >= 0) {
                if (pointInfo.isCancel()) {
                    isCancelled = true;
                    break;
                }
                out.write(buffer, 0, read);
                done += read;
                pointInfo.setSize(done, total);
            }
        } finally {
            in.close();
            out.close();
        }
        if (isCancelled || pointInfo.isCancel()) {
            if (target != null) {
                target.delete();
            }
            return 0;
        }
        pointInfo.setFinish();
        return 0;
    }

    private static boolean deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        return file.delete();
    }

    /**
     * The part of an absolute local path inside the tree of treeUri: a file tree is matched by
     * its folder, a document tree by its volume id and base folder ("1234-ABCD:Music").
     */
    private static String pathInTree(Uri treeUri, String localPath) {
        if ("file".equals(treeUri.getScheme())) {
            String rootPath = treeUri.getPath();
            return localPath.startsWith(rootPath + "/") ? localPath.substring(rootPath.length() + 1) : null;
        }
        String treeId = DocumentsContract.getTreeDocumentId(treeUri);
        int colon = treeId.indexOf(':');
        String volume = colon < 0 ? treeId : treeId.substring(0, colon);
        String base = colon < 0 ? "" : treeId.substring(colon + 1);
        int at = localPath.indexOf("/" + volume + "/");
        if (at < 0) {
            return null;
        }
        String relative = localPath.substring(at + volume.length() + 2);
        if (!base.isEmpty()) {
            if (!relative.startsWith(base + "/")) {
                return null;
            }
            relative = relative.substring(base.length() + 1);
        }
        return relative;
    }
}
