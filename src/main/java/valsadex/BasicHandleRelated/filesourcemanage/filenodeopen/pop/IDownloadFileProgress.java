package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop;

/**
 * Outcome of DownloadFileProgressPop: the local path of the downloaded file, or a failure.
 */
public interface IDownloadFileProgress
{
	void downloadFileSuccess(String path);

	void downloadFileFailed();
}
