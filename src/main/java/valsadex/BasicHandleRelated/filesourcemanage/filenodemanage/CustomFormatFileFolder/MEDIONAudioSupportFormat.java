package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.CustomFormatFileFolder;

/**
 * Formats of the MEDION build: the same mapping as EMTEC's.
 */
public class MEDIONAudioSupportFormat extends EmtecAudioSupportFormat {
}
