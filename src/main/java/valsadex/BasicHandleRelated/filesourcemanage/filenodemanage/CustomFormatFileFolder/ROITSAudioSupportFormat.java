package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.CustomFormatFileFolder;

/**
 * Formats of the ROITS build: the same mapping as EMTEC's.
 */
public class ROITSAudioSupportFormat extends EmtecAudioSupportFormat {
}
