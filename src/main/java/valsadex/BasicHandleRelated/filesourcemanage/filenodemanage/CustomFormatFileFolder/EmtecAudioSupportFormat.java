/*
 * Classifies an uppercase file extension, or "DIR" for folders, into the integer type mark that
 * AdapterType uses, by testing it against fixed groups of extensions in one if-else chain. The
 * first group containing the string decides the mark, and a string in no group leaves the incoming
 * value unchanged.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.CustomFormatFileFolder;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AudioSupportInterface;

public class EmtecAudioSupportFormat implements AudioSupportInterface {

	@Override
	public int getSupportFormatMarked(int nReturn, String fileType) {
		// "DIR" marks a folder and gives 1, which AdapterType shows with the folder icon and never
		// thumbnails.
		if (fileType.equals("DIR")) {// 文件夹
			nReturn = 1;
		} else if (fileType.equals("JPG") 
				|| fileType.equals("JPEG")
				|| fileType.equals("GIF") 
				|| fileType.equals("PNG")
				|| fileType.equals("BMP")) {
			nReturn = 2;
		} else if (fileType.equals("TIF") 
				|| fileType.equals("TIFF")
				|| fileType.equals("BMPF") 
				|| fileType.equals("RAW")
				|| fileType.equals("ICO") 
				|| fileType.equals("CUR")
				|| fileType.equals("XBM")) {
			// These image types get 3 rather than 2, so AdapterType gives them the image icon
			// without generating a thumbnail.
			nReturn = 3;
		} else if (fileType.equals("MP3") 
				|| fileType.equals("FLAC")) {
			// Only MP3 and FLAC get 4, which AdapterType pairs with a thumbnail load and a random
			// music background; the wider audio list below gets 5 and no thumbnail.
			nReturn = 4;
		} else if (fileType.equals("OGG")
				|| fileType.equals("AUDIBLE")
				|| fileType.equals("APE")
				|| fileType.equals("AAC") 
				|| fileType.equals("ADTS")
				|| fileType.equals("CAF")
				|| fileType.equals("SND")
				|| fileType.equals("AU") 
				|| fileType.equals("SD2")
				|| fileType.equals("SF")
				|| fileType.equals("SND") 
				|| fileType.equals("WAV")
				|| fileType.equals("AC3")
				|| fileType.equals("AIF") 
				|| fileType.equals("AIFF") 
				|| fileType.equals("AIFC")
				|| fileType.equals("FLA")
				|| fileType.equals("MP3 VBR") 
				|| fileType.equals("AAC PROTECTED")
				|| fileType.equals("APPLE LOSSLESS") 
				|| fileType.equals("M4P")
				|| fileType.equals("WMA")
				) 
		{
			nReturn = 5;
		} else if (fileType.equals("MP4") 
				|| fileType.equals("MKV") 
				|| fileType.equals("3GP")
				|| fileType.equals("MPG") 
				|| fileType.equals("RM") 
				|| fileType.equals("RMVB")
				|| fileType.equals("WMV")
				|| fileType.equals("AVI") 
				|| fileType.equals("M4V") 
				|| fileType.equals("TS")
				|| fileType.equals("TP") 
				|| fileType.equals("FLV") 
				|| fileType.equals("ASF")
				|| fileType.equals("VOB") 
				|| fileType.equals("MTS") 
				|| fileType.equals("M2TS")
				|| fileType.equals("DIVX") 
				|| fileType.equals("OGM") 
				|| fileType.equals("TRP")
				|| fileType.equals("MPEG") 
				|| fileType.equals("SWF")
				|| fileType.equals("MPV")
				|| fileType.equals("MOV") 
				|| fileType.equals("3G2") 
				|| fileType.equals("WEBM")
				|| fileType.equals("DAT") 
				|| fileType.equals("F4V")) {
				
			// Order matters because the chain stops at the first match, so an extension listed in
			// two groups takes the earlier group's mark.
			nReturn = 6;
		} else if (fileType.equals("DOC")
				|| fileType.equals("DOCX") 
				|| fileType.equals("PAGES") 
				|| fileType.equals("RTF")) {
			nReturn = 8;
		} else if (fileType.equals("TXT")) {
			nReturn = 10;
		} else if (fileType.equals("XLS")
				|| fileType.equals("XLSX")
				|| fileType.equals("NUMBERS")) 
		{
			nReturn = 11;
		} else if (fileType.equals("PPT") 
				|| fileType.equals("PPTX") 
				|| fileType.equals("KEY")
				|| fileType.equals("PPS")) {
			nReturn = 12;
		} else if (fileType.equals("PDF")) {
			nReturn = 13;
		} else if (fileType.equals("HTML") 
				|| fileType.equals("HTM")) {
			nReturn = 14;
		} else if (fileType.equals("APK")) {
			nReturn = 15;
		} else if (fileType.equals("CHM")) {
			nReturn = 16;
		} else if (fileType.equals("SWF")) {
			nReturn = 17;
		} else if (fileType.equals("ZIP"))
		{
			nReturn = 18;
		}  else if (fileType.equals("RAR")) {
			nReturn = 20;
		} else if (fileType.equals("TAR")) {
			nReturn = 21;
		} else if (fileType.equals("VCF")) {
			// VCF is tested after RAR and TAR yet gets 19; the marks follow AdapterType's icon
			// switch, not the order of tests.
			nReturn = 19;
		}
		// Yields the matched mark, or nReturn exactly as passed in when the string is in no group.
		return nReturn;
	}
	
}
