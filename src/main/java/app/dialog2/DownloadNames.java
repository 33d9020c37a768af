package app.dialog2;

import java.util.concurrent.ConcurrentHashMap;

/** Download file names: the names servers gave (by URL), and the suffixes that end a file name in a URL. */
public final class DownloadNames {
    /**
     * Concurrent because the preparing threads write it while the UI thread reads it when a
     * download starts.
     */
    public static final ConcurrentHashMap<String, String> fileNames = new ConcurrentHashMap<>();
    /** Archives and programs, looked for first. */
    public static final String[] primarySuffixes = {".zip", ".rar", ".7z", ".exe", ".iso"};
    /** Documents and media; a longer suffix comes before the one it starts with (".docx" before ".doc"). */
    public static final String[] secondarySuffixes = {".docx", ".doc", ".xlsx", ".xls", ".pptx", ".ppt", ".pdf", ".txt",
            ".epub", ".mp3", ".wav", ".mp4", ".avi", ".mkv", ".jpg", ".png", ".gif", ".bin"};
}
