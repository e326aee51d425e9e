package valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle;

import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;

/**
 * Parent of the handles that transfer one file.
 */
public class FileCopyTaskTransferHandle extends CopyTaskTransferHandle
{
}
