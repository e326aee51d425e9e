/*
 * Holds one FileNode for the timeline adapter; the node is fixed at construction.
 */
package com.SelvoTro.sortFile;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * One picture of the photo timeline.
 */
public class SortFile {
	private FileNode mFileNode;

	public SortFile(FileNode fileNode) {
		mFileNode = fileNode;
	}

	public FileNode getFileNode() {
		return mFileNode;
	}
}
