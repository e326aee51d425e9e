package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.CustomFormatFileFolder;

/**
 * Formats of the ASUS build: the same mapping as EMTEC's.
 */
public class ASUSAudioSupportFormat extends EmtecAudioSupportFormat {
}
