package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage;

/**
 * Maps an upper-case file type (extension or "DIR") to a type mark; nReturn comes back unchanged
 * when the type is not known.
 */
public interface AudioSupportInterface
{
	int getSupportFormatMarked(int nReturn, String fileType);
}
