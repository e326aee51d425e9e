package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.CustomFormatFileFolder;

/**
 * Formats of the MACALLY build: the same mapping as EMTEC's.
 */
public class MACALLYAudioSupportFormat extends EmtecAudioSupportFormat {
}
