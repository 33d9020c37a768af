package app.files;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/** File helpers of the downloads. */
public final class FileUtils {
    /** The MIME type of the file's extension; any type when it is unknown. */
    public static String getMimeType(File file) {
        String name = file.getName();
        // With no dot lastIndexOf gives -1, so the whole name is taken as the extension.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : "*/*";
    }
}
