/*
 * ThumbImageGenerateThreadHandle in mode 1 calls beginGenerateThumbImageHandleForFileNode on its
 * thread. The three generate methods each make the thumbnail for one kind of file and return an
 * int result code.
 */
package valsadex.BasicHandleRelated.thumbnails;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Steps of making one file's thumbnail (ThumbImageGenerateHandle).
 */
public interface IThumbImageHandle
{
	void beginThreadToGenerateFileThumbImage(FileNode node, Object showView, ThumbImageParserHandle parserDelegate);

	void beginGenerateThumbImageHandleForFileNode();

	void finishGenerateThumbImageHandle(int geneResult);

	void beginGenerateThumbImageHandleForLocalFile();

	int generateThumbImageForPictureFile(String pathForFile, String pathForSave);

	int generateThumbImageForMP3File(String pathForFile, String pathForSave);

	int generateThumbImageForVideoFile(String pathForFile, String pathForSave);
}
