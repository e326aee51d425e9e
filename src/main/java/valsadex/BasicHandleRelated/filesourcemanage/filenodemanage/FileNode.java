package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;

import java.io.File;
import java.io.Serializable;

/**
 * One row of a file list: a file or folder on the phone, the disk or Dropbox.
 * FilePath is the plain local path, the disk's http URL or Dropbox's display path; FileDevPath is
 * the URL-encoded path on its source (Dropbox: the lower-case path).
 */
public class FileNode implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String  fileName       = "";
	private String  filePath       = "";
	private String  fileDevPath    = "";
	private String  fileType       = "";
	private int     fileTypeMarked = 0;
	private String  fileSize       = "0";
	private String  fileCreateTime = "";
	private String  fileID         = "";
	private boolean fileIsLocal    = false;
	private boolean fileIsFavorite = false;
	private boolean fileIsSelected = false;
	private boolean isClicked      = false;
	private boolean fileVirtualCloud = false;
	private int     fileOriginType = 0;
	private int     cloudSyncStatus = 0;
	private int     baiduUploadStatus = 0;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileDevPath() {
		return fileDevPath;
	}

	public void setFileDevPath(String fileDevPath) {
		this.fileDevPath = fileDevPath;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public int getFileTypeMarked() {
		return fileTypeMarked;
	}

	public void setFileTypeMarked(int fileTypeMarked) {
		this.fileTypeMarked = fileTypeMarked;
	}

	public boolean isFileFolder() {
		return fileTypeMarked == 1;
	}

	/** Size in bytes as a decimal string. */
	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileCreateTime() {
		return fileCreateTime;
	}

	public void setFileCreateTime(String fileCreateTime) {
		this.fileCreateTime = fileCreateTime;
	}

	public void setFileID(String fileID) {
		this.fileID = fileID;
	}

	public boolean isFileIsLocal() {
		return fileIsLocal;
	}

	public void setFileIsLocal(boolean fileIsLocal) {
		this.fileIsLocal = fileIsLocal;
	}

	public boolean isFileIsFavorite() {
		return fileIsFavorite;
	}

	public void setFileIsFavorite(boolean fileIsFavorite) {
		this.fileIsFavorite = fileIsFavorite;
	}

	public boolean isFileIsSelected() {
		return fileIsSelected;
	}

	public void setFileIsSelected(boolean fileIsSelected) {
		this.fileIsSelected = fileIsSelected;
	}

	public boolean isClicked() {
		return isClicked;
	}

	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}

	public boolean isFileVirtualCloud() {
		return fileVirtualCloud;
	}

	public int getfileOriginType() {
		return fileOriginType;
	}

	public void setfileOriginType(int fileOriginType) {
		this.fileOriginType = fileOriginType;
	}

	public int getCloudSyncStatus() {
		return cloudSyncStatus;
	}

	public int getBaiduUploadStatus() {
		return baiduUploadStatus;
	}

	/**
	 * Where the file's content is on the phone: a local file's own path, else its copy in the
	 * transfer cache (where DownloadFileProgressPop saves it).
	 */
	public String acceptFileLocalSavePath()
	{
		if (fileIsLocal)
			return filePath;
		return AppPathInfo.getTransferCachePath() + fileName;
	}

	/** The thumbnail made from this file, in the app's thumbnail folder. */
	public String acceptFileThumbLocalSavePath()
	{
		return AppPathInfo.getThumbPath() + filePath.hashCode() + ".jpg";
	}

	/** The type icon saved in place of a thumbnail that could not be made. */
	public String acceptFileDefaultThumbLocalSavePath()
	{
		return AppPathInfo.getThumbPath() + filePath.hashCode() + "_default.jpg";
	}

	/** The disk serves the picture itself at its http URL. */
	public String acceptFileThumbDeviceSavePathWithIP(String ip, int port)
	{
		return "http://" + ip + ":" + port + fileDevPath;
	}

	public boolean isExistFileThumbForLocal()
	{
		return new File(acceptFileThumbLocalSavePath()).exists();
	}

	public boolean isExistFileDefaultThumbForLocal()
	{
		return new File(acceptFileDefaultThumbLocalSavePath()).exists();
	}
}
