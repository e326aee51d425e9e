// Stand-in for the Wi-Fi disk vendor's command library: runs the disk's commands on the folder named by the system property wifidisk.root and serves that folder on a loopback HTTP port.
package com.wd.jni;

import com.filemanagersdk.httpserver.HttpserverInstanse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.receivestruct.receivesecuritystruct.UserLock;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfoList;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveUploadFileRangeGet;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DownloadFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropfindFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.UploadFile;
import com.wd.jnibean.taskreceive.RecErrorInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;
import standin.dropbox.DropboxStandInServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A command is a TaskSend: its task type id picks what is done, its struct carries the arguments.
 * The replies come on the library's own threads: progress replies, then one success, error or
 * exception reply; every error and exception reply carries a RecErrorInfo. Device paths are
 * URL-encoded as WebDAV hrefs ("/Storage/a%20b.txt"), local paths are plain.
 *
 * Task type id: struct sent -> data of the success reply.
 * File commands:
 *  2101 list: PropfindFile -> ReceiveWebdavProfindFileList (the children, depth levels deep)
 *  2111 download: DownloadFile -> null, with progress (RecallProgressInfo)
 *  2118 range download: DownloadFile -> null; appends to the local file from its length
 *  2114 delete: String path -> null (a folder with all in it)
 *  2115 mkcol: String path -> null; fails when the path exists or its folder does not
 *  2116 move or rename: String[] {from, to} -> null; fails when "to" exists
 *  2117 copy: String[] {from, to} -> null, with progress; fails when "to" exists
 *  2119 upload range get: String path -> ReceiveUploadFileRangeGet (bytes of the file on the disk)
 *  2120 upload: UploadFile -> null, with progress
 *  2121 exists: String path -> Boolean
 *  2122 free space: String path -> Long (free bytes where the path lies)
 *  2123 copy progress: String "from" of a running 2116/2117 -> RecallProgressInfo
 * Device commands:
 *  601 register: RegisterInfo -> Integer (the HTTP port serving the disk for plain GETs)
 *  602 unregister: RegisterInfo -> null
 *  605 partition info: String disk name -> DiskPartInfoList (sizes in kB)
 *  606 disk info: null -> DiskInfoList
 *  607 SD card and USB disk info: null -> DiskInfoList of the media present ("SDCard", "USB")
 *  608 remove a medium: String "SDCard" or "USB" -> null
 *  610 power: null -> Map of "power.battery" (percent) and "power.temperature" (degrees C)
 *  611 LED: null -> Map of "led.internet" (0 connected, 1 not)
 *  620 SN: null -> String
 *  630 firmware: null -> Map of "firmware.version" and "firmware.new" (the version offered, "" none)
 *  631 firmware upgrade: null -> null
 *  640 get user lock: String user -> UserLock
 *  641 set the guest lock: Boolean locked -> UserLock
 *  700 get values: String key prefix (e.g. "wifi.") -> Map of the values whose keys start with it
 *  701 set values: Map of String to String -> null
 *  2240 Wi-Fi restart: null -> null (the user is logged out)
 *  2245 5G Wi-Fi info: null -> WifiInfo (SSID "wifi5g.ssid", "" when there is none)
 * Every command but 601 and 602 needs a user logged in. Values (700/701) kept by the disk:
 * user.admin.password, user.guest.password, user.guest.lock, power.battery, power.temperature,
 * led.internet, firmware.version, firmware.new, wifi.ssid, wifi.password, wifi.channel,
 * wifi5g.ssid, wifi5g.password, lan.ip, lan.mask, lan.dhcp, internet.mode, internet.ip,
 * internet.user, internet.password; any other key may be set too.
 * The disk is the folder; its top-level folders "SDCard" and "USB" are its SD card and USB disk.
 * Error codes (RecErrorInfo.getErrCode): the ERR_ values below; a cancelled command ends with ERR_CANCEL.
 */
public class WifiDiskCommandLibrary {

    public static final int ERR_NOT_FOUND = 1;
    public static final int ERR_EXISTS = 2;
    public static final int ERR_CANCEL = 3;
    public static final int ERR_IO = 4;
    public static final int ERR_LOGIN = 5;
    public static final int ERR_NOT_LOGIN = 6;
    public static final int ERR_USER_LOCKED = 7;
    public static final int ERR_BAD_COMMAND = 8;
    public static final int ERR_NO_DISK = 9;

    private static final String[] MEDIA = {"SDCard", "USB"};

    /** Replies to a command. */
    public interface TaskRecall {
        void recallSuccess(TaskSend taskSend, TaskReceive taskReceive);

        void recallError(TaskSend taskSend, TaskReceive taskReceive);

        void recallException(TaskSend taskSend, TaskReceive taskReceive);

        void recallProcess(TaskSend taskSend, TaskReceive taskReceive);
    }

    private static WifiDiskCommandLibrary sInstance = null;

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final List<Task> mTasks = new CopyOnWriteArrayList<Task>();
    private final Map<String, String> mValues = new ConcurrentHashMap<String, String>();
    /** Canonical paths of the media removed. */
    private final Set<String> mRemovedMedia = ConcurrentHashMap.newKeySet();
    private volatile String mUser = null;
    private HttpServer mServer = null;

    private WifiDiskCommandLibrary() {
        String[] values = {"user.admin.password", "", "user.guest.password", "", "user.guest.lock", "0",
                "power.battery", "100", "power.temperature", "35", "led.internet", "0",
                "firmware.version", "1.0.0", "firmware.new", "", "wifi.ssid", SearchDevice.WIFIDISK_NAME,
                "wifi.password", "", "wifi.channel", "6", "wifi5g.ssid", "", "wifi5g.password", "",
                "lan.ip", "127.0.0.1", "lan.mask", "255.255.255.0", "lan.dhcp", "1", "internet.mode", "dhcp",
                "internet.ip", "", "internet.user", "", "internet.password", ""};
        for (int i = 0; i < values.length; i += 2) {
            mValues.put(values[i], values[i + 1]);
        }
    }

    public static synchronized WifiDiskCommandLibrary getInstance() {
        if (sInstance == null) {
            sInstance = new WifiDiskCommandLibrary();
        }
        return sInstance;
    }

    /** A value kept by the disk (the disk's side of 700). */
    public String getValue(String key) {
        return mValues.get(key);
    }

    /** Changes a value kept by the disk (the disk's side of 701). */
    public void setValue(String key, String value) {
        mValues.put(key, value);
    }

    /** Runs the command; owner names the sender for cancelTask, recall (may be null) gets the replies. */
    public void sendTask(Object owner, TaskSend taskSend, TaskRecall recall) {
        final Task task = new Task(owner, taskSend, recall);
        mTasks.add(task);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                runTask(task);
            }
        });
    }

    /** Stops the owner's commands of that type and id; each then ends with error ERR_CANCEL. */
    public void cancelTask(Object owner, int taskTypeID, int commandID) {
        for (Task task : mTasks) {
            if (task.owner == owner && task.type == taskTypeID
                    && task.send.getTaskSendInfo().getCommandID() == commandID) {
                task.cancelled = true;
            }
        }
    }

    private void runTask(Task task) {
        Object data = null;
        RecErrorInfo error = null;
        boolean isException = false;
        try {
            data = doTask(task, task.send.getSendStruct());
        } catch (TaskError e) {
            error = new RecErrorInfo(e.code, e.getMessage());
        } catch (IOException e) {
            error = new RecErrorInfo(ERR_IO, String.valueOf(e));
        } catch (RuntimeException e) {
            error = new RecErrorInfo(ERR_BAD_COMMAND, String.valueOf(e));
            isException = true;
        } finally {
            mTasks.remove(task);
        }
        if (error == null && task.cancelled) {
            error = new RecErrorInfo(ERR_CANCEL, "cancelled");
        }
        if (task.recall == null) {
            return;
        }
        if (error == null) {
            task.recall.recallSuccess(task.send, new TaskReceive(data, null));
        } else if (isException) {
            task.recall.recallException(task.send, new TaskReceive(null, error));
        } else {
            task.recall.recallError(task.send, new TaskReceive(null, error));
        }
    }

    @SuppressWarnings("unchecked")
    private Object doTask(Task task, Object struct) throws IOException, TaskError {
        File root = SearchDevice.diskRoot();
        if (root == null) {
            throw new TaskError(ERR_NO_DISK, "no disk");
        }
        if (task.type != 601 && task.type != 602 && mUser == null) {
            throw new TaskError(ERR_NOT_LOGIN, "no user logged in");
        }
        switch (task.type) {
            case 2101: {
                PropfindFile propfind = (PropfindFile) struct;
                File folder = existing(propfind.getFolderPath());
                ReceiveWebdavProfindFileList list = new ReceiveWebdavProfindFileList();
                addEntries(list, root.getCanonicalFile(), folder, propfind.getDepth());
                return list;
            }
            case 2111:
            case 2118: {
                DownloadFile download = (DownloadFile) struct;
                File save = new File(download.getSavePath());
                copyData(task, existing(download.getFilePath()), save, task.type == 2118 ? save.length() : 0);
                return null;
            }
            case 2114:
                DropboxStandInServer.deleteTree(existing((String) struct));
                return null;
            case 2115: {
                File folder = file((String) struct);
                if (folder.exists()) {
                    throw new TaskError(ERR_EXISTS, struct + " exists");
                }
                if (!folder.mkdir()) {
                    throw new IOException("cannot make " + struct);
                }
                return null;
            }
            case 2116:
            case 2117: {
                String[] fromTo = (String[]) struct;
                File from = existing(fromTo[0]);
                File to = file(fromTo[1]);
                if (to.exists()) {
                    throw new TaskError(ERR_EXISTS, fromTo[1] + " exists");
                }
                task.total = size(from);
                if (task.type == 2116 && from.renameTo(to)) {
                    task.done = task.total;
                    progress(task);
                } else {
                    copyTree(task, from, to);
                    if (task.type == 2116) {
                        DropboxStandInServer.deleteTree(from);
                    }
                }
                return null;
            }
            case 2119: {
                File target = file((String) struct);
                return new ReceiveUploadFileRangeGet(target.isFile() ? target.length() : 0);
            }
            case 2120: {
                UploadFile upload = (UploadFile) struct;
                File target = file(upload.getSaveFolder() + "/" + upload.getSaveName());
                long range = upload.getUpdateOpt() == 2 ? Math.min(upload.getRange(), target.length()) : 0;
                copyData(task, new File(upload.getFilePath()), target, range);
                return null;
            }
            case 2121:
                return file((String) struct).exists();
            case 2122:
                return root.getUsableSpace();
            case 2123:
                for (Task running : mTasks) {
                    if ((running.type == 2116 || running.type == 2117)
                            && ((String[]) running.send.getSendStruct())[0].equals(struct)) {
                        return new RecallProgressInfo(running.done, running.total);
                    }
                }
                throw new TaskError(ERR_NOT_FOUND, "no copy of " + struct);
            case 601:
                return register((RegisterInfo) struct, root);
            case 602:
                mUser = null;
                return null;
            case 605: {
                DiskPartInfoList parts = new DiskPartInfoList();
                parts.addDiskPartInfo(new DiskPartInfo((String) struct, root.getTotalSpace() / 1024, root.getUsableSpace() / 1024));
                return parts;
            }
            case 606: {
                DiskInfoList disks = new DiskInfoList();
                disks.addDiskInfo(new DiskInfo("HDD"));
                return disks;
            }
            case 607: {
                DiskInfoList media = new DiskInfoList();
                for (String name : MEDIA) {
                    if (isMediumPresent(root, name)) {
                        media.addDiskInfo(new DiskInfo(name));
                    }
                }
                return media;
            }
            case 608:
                if (!isMediumPresent(root, (String) struct)) {
                    throw new TaskError(ERR_NOT_FOUND, "no medium " + struct);
                }
                mRemovedMedia.add(new File(root, (String) struct).getCanonicalPath());
                return null;
            case 610:
                return values("power.");
            case 611:
                return values("led.");
            case 620:
                return SearchDevice.diskSN(root);
            case 630:
                return values("firmware.");
            case 631: {
                String offered = mValues.get("firmware.new");
                if (offered.isEmpty()) {
                    throw new TaskError(ERR_NOT_FOUND, "no firmware offered");
                }
                mValues.put("firmware.version", offered);
                mValues.put("firmware.new", "");
                return null;
            }
            case 640:
                return new UserLock("guest".equals(struct) && "1".equals(mValues.get("user.guest.lock")));
            case 641:
                mValues.put("user.guest.lock", (Boolean) struct ? "1" : "0");
                return new UserLock((Boolean) struct);
            case 700:
                return values((String) struct);
            case 701:
                mValues.putAll((Map<String, String>) struct);
                return null;
            case 2240:
                mUser = null;
                return null;
            case 2245:
                return new WifiInfo(mValues.get("wifi5g.ssid"));
            default:
                throw new TaskError(ERR_BAD_COMMAND, "unknown task type " + task.type);
        }
    }

    private Integer register(RegisterInfo info, File root) throws IOException, TaskError {
        if (!SearchDevice.diskSN(root).equals(info.getSN())) {
            throw new TaskError(ERR_NO_DISK, "no disk " + info.getSN());
        }
        String password = mValues.get("user." + info.getUser() + ".password");
        if (password == null || !password.equals(info.getPwd() == null ? "" : info.getPwd())) {
            throw new TaskError(ERR_LOGIN, "wrong user name or password");
        }
        if ("guest".equals(info.getUser()) && "1".equals(mValues.get("user.guest.lock"))) {
            throw new TaskError(ERR_USER_LOCKED, "guest is locked");
        }
        mUser = info.getUser();
        return startServer();
    }

    private boolean isMediumPresent(File root, String name) throws IOException {
        File medium = new File(root, name);
        return medium.isDirectory() && !mRemovedMedia.contains(medium.getCanonicalPath());
    }

    private Map<String, String> values(String prefix) {
        Map<String, String> result = new TreeMap<String, String>();
        for (Map.Entry<String, String> entry : mValues.entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /** The file of a device path, inside the disk and not on a removed medium. */
    private File file(String href) throws IOException, TaskError {
        File root = SearchDevice.diskRoot();
        if (root == null) {
            throw new TaskError(ERR_NO_DISK, "no disk");
        }
        File file = new File(root, URLDecoder.decode(href.replace("+", "%2B"), "UTF-8")).getCanonicalFile();
        String rootPath = root.getCanonicalPath();
        String path = file.getPath();
        if (!path.equals(rootPath) && !path.startsWith(rootPath + File.separator)) {
            throw new TaskError(ERR_NOT_FOUND, href + " is outside the disk");
        }
        for (String removed : mRemovedMedia) {
            if (path.equals(removed) || path.startsWith(removed + File.separator)) {
                throw new TaskError(ERR_NOT_FOUND, href + " is on a removed medium");
            }
        }
        return file;
    }

    private File existing(String href) throws IOException, TaskError {
        File file = file(href);
        if (!file.exists()) {
            throw new TaskError(ERR_NOT_FOUND, "no " + href);
        }
        return file;
    }

    /** The href of a file from the canonical paths of the disk's folder and of the file. */
    private static String href(File canonicalRoot, File canonicalFile) throws IOException {
        StringBuilder href = new StringBuilder();
        for (Path part : canonicalRoot.toPath().relativize(canonicalFile.toPath())) {
            String name = part.toString();
            if (!name.isEmpty()) {
                href.append('/').append(URLEncoder.encode(name, "UTF-8").replace("+", "%20"));
            }
        }
        return href.length() == 0 ? "/" : href.toString();
    }

    private void addEntries(ReceiveWebdavProfindFileList list, File canonicalRoot, File folder, int depth) throws IOException {
        File[] children = folder.listFiles();
        if (children == null || depth < 1) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            File canonicalChild = child.getCanonicalFile();
            if (mRemovedMedia.contains(canonicalChild.getPath())) {
                continue;
            }
            boolean isFolder = child.isDirectory();
            list.addFileInfo(new ReceiveWebdavProfindFileList.ProfindFileInfo(href(canonicalRoot, canonicalChild),
                    child.getName(), isFolder ? 0 : child.length(), child.lastModified(), isFolder));
            if (isFolder) {
                addEntries(list, canonicalRoot, child, depth - 1);
            }
        }
    }

    private static long size(File file) {
        long size = file.length();
        File[] children = file.listFiles();
        if (children != null) {
            size = 0;
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }

    private void copyTree(Task task, File from, File to) throws IOException, TaskError {
        if (from.isDirectory()) {
            if (!to.mkdirs()) {
                throw new IOException("cannot make " + to);
            }
            File[] children = from.listFiles();
            for (File child : children) {
                copyTree(task, child, new File(to, child.getName()));
            }
        } else {
            copyData(task, from, to, 0);
        }
    }

    /** Copies from offset on, keeping what "to" holds before it; a single file sets the task's size. */
    private void copyData(Task task, File from, File to, long offset) throws IOException, TaskError {
        if (task.type != 2116 && task.type != 2117) {
            task.total = from.length();
            task.done = offset;
        }
        InputStream in = new FileInputStream(from);
        RandomAccessFile out = new RandomAccessFile(to, "rw");
        try {
            out.setLength(offset);
            out.seek(offset);
            long skipped = 0;
            while (skipped < offset) {
                skipped += in.skip(offset - skipped);
            }
            byte[] buffer = new byte[64 * 1024];
            int read;
            while (true) {
                if (task.cancelled) {
                    throw new TaskError(ERR_CANCEL, "cancelled");
                }
                read = in.read(buffer);
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                task.done += read;
                progress(task);
            }
            progress(task);
        } finally {
            in.close();
            out.close();
        }
    }

    private void progress(Task task) {
        int percent = task.total <= 0 ? 100 : (int) (task.done * 100 / task.total);
        if (task.recall != null && percent != task.lastPercent) {
            task.lastPercent = percent;
            task.recall.recallProcess(task.send, new TaskReceive(new RecallProgressInfo(task.done, task.total), null));
        }
    }

    private synchronized int startServer() throws IOException {
        if (mServer == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 16);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    try {
                        serve(exchange);
                    } catch (TaskError e) {
                        exchange.sendResponseHeaders(404, -1);
                    } catch (IOException e) {
                        // The client went away.
                    } finally {
                        exchange.close();
                    }
                }
            });
            server.setExecutor(mExecutor);
            server.start();
            mServer = server;
        }
        return mServer.getAddress().getPort();
    }

    /** GET of a file, whole or one byte range. */
    private void serve(HttpExchange exchange) throws IOException, TaskError {
        File file = existing(exchange.getRequestURI().getRawPath());
        if (!"GET".equals(exchange.getRequestMethod()) || !file.isFile()) {
            exchange.sendResponseHeaders(405, -1);
            return;
        }
        HttpserverInstanse.sendFile(exchange, file, false);
    }

    private static class Task {
        final Object owner;
        final TaskSend send;
        final TaskRecall recall;
        final int type;
        volatile boolean cancelled = false;
        volatile long done = 0;
        volatile long total = 0;
        int lastPercent = -1;

        Task(Object owner, TaskSend send, TaskRecall recall) {
            this.owner = owner;
            this.send = send;
            this.recall = recall;
            this.type = send.getTaskSendInfo().getTaskTypeID();
        }
    }

    private static class TaskError extends Exception {
        final int code;

        TaskError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
