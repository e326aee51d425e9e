// Stand-in for the USB storage device library: MIME types by file name.
package com.filemanagersdk.utils;

import android.webkit.MimeTypeMap;

import java.net.URLConnection;
import java.util.Locale;

public class FileMimeType {

    /** The MIME type for a file name, or "*&#47;*" when the extension is unknown. */
    public static String getMIMEType(String name) {
        String type = null;
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        }
        if (type == null && name != null) {
            type = URLConnection.guessContentTypeFromName(name);
        }
        return type == null ? "*/*" : type;
    }
}
