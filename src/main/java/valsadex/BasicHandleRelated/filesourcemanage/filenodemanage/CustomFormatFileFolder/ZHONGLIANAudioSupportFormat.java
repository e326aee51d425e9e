package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.CustomFormatFileFolder;

/**
 * Formats of the ZHONGLIAN build: the same mapping as EMTEC's.
 */
public class ZHONGLIANAudioSupportFormat extends EmtecAudioSupportFormat {
}
