package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.CustomFormatFileFolder;

/**
 * Formats of the FILEHUBPLUS build: the same mapping as EMTEC's.
 */
public class FILEHUBPLUSAudioSupportFormat extends EmtecAudioSupportFormat {
}
