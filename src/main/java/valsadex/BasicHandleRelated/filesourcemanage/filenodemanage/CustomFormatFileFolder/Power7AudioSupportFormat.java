package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.CustomFormatFileFolder;

/**
 * Formats of the Power7 build: the same mapping as EMTEC's.
 */
public class Power7AudioSupportFormat extends EmtecAudioSupportFormat {
}
