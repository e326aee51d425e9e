/*
 * Plain holder for the settings, paths and progress of one transfer task. It has a getter and a
 * setter for each field and no validation or other logic, so every value a setter receives is
 * stored as given.
 */
package valsadex.BasicHandleRelated.dbmanage.table;

/**
 * One transfer task (a row of the copy task table). Status: 1 waiting, 2 paused, 3 running,
 * 4 error, 5 done. Two beans are equal only when they are the same object.
 */
public class CopyTaskInfoBean {
	private int userID;
	private int taskID;
	private long batch;
	private int taskType;
	private int operateType;
	/**
	 * Holds the status codes listed above. Nothing here limits it to 1 to 5, and a new bean starts
	 * at 0, which is none of them.
	 */
	private int status;
	private int replaceType;
	private int batchReplaceType;
	/**
	 * No range is enforced; any int is stored as progress.
	 */
	private int progerss;
	private int errorCode;
	/**
	 * The text fields start as empty strings, so a new bean never returns null from them. A setter
	 * can still store null.
	 */
	private String fileFolder = "";
	private String fileName = "";
	private String saveFolder = "";
	private String saveName = "";
	/**
	 * The size is kept as text, not as a number, so comparing or adding sizes needs parsing first.
	 */
	private String fileSize = "";
	private boolean folder;

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public int getTaskID() {
		return taskID;
	}

	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}

	public long getBatch() {
		return batch;
	}

	public void setBatch(long batch) {
		this.batch = batch;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public int getOperateType() {
		return operateType;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getReplaceType() {
		return replaceType;
	}

	public void setReplaceType(int replaceType) {
		this.replaceType = replaceType;
	}

	public int getBatchReplaceType() {
		return batchReplaceType;
	}

	public void setBatchReplaceType(int batchReplaceType) {
		this.batchReplaceType = batchReplaceType;
	}

	public int getProgerss() {
		return progerss;
	}

	public void setProgerss(int progerss) {
		this.progerss = progerss;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getFileFolder() {
		return fileFolder;
	}

	public void setFileFolder(String fileFolder) {
		this.fileFolder = fileFolder;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSaveFolder() {
		return saveFolder;
	}

	public void setSaveFolder(String saveFolder) {
		this.saveFolder = saveFolder;
	}

	public String getSaveName() {
		return saveName;
	}

	public void setSaveName(String saveName) {
		this.saveName = saveName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public boolean isFolder() {
		return folder;
	}

	public void setFolder(boolean folder) {
		this.folder = folder;
	}
}
