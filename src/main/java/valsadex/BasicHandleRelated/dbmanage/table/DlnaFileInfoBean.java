/*
 * Plain holder for one saved media-list entry of a user: file name, path, media type, list kind
 * and save time. The favourite lookup in DlnaDataSourceHandle passes a user id, a device path and
 * save type 2.
 */
package valsadex.BasicHandleRelated.dbmanage.table;

/**
 * A file kept in a media list of a user (save type 1 top 25, 2 favourite).
 */
public class DlnaFileInfoBean {
	private int id;
	private int userID;
	private String fileName = "";
	private String filePath = "";
	private int fileType;
	private int saveType;
	private long saveTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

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

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public int getSaveType() {
		return saveType;
	}

	public void setSaveType(int saveType) {
		this.saveType = saveType;
	}

	public long getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(long saveTime) {
		this.saveTime = saveTime;
	}
}
