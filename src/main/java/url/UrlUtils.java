package url;

import android.net.Uri;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.storage.PathUtils;

/** URL and path helpers of the downloads. */
public final class UrlUtils {
    /** How many times a new request's failed transfer is tried again. */
    public static final int defaultRetries = 1;

    public static String joinPath(String folder, String name) {
        return PathUtils.generateFilePath(folder, name);
    }

    /** The file name a URL's path ends with; the URL's hash when its path names none. */
    public static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null || name.isEmpty() ? Integer.toHexString(url.hashCode()) : name;
    }

    /** The file name the server gives url in its Content-Disposition header, or null. */
    public static String servedName(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // HEAD fetches only the headers, not the body.
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            String disposition = connection.getHeaderField("Content-Disposition");
            connection.disconnect();
            // 'attachment; filename="a b.pdf"' gives "a b.pdf". The quotes are optional, and a
            // quote or ";" ends the name.
            Matcher matcher = Pattern.compile("filename=\"?([^\";]+)").matcher(disposition == null ? "" : disposition);
            // getName drops any folder part, so "../x/a.pdf" gives "a.pdf".
            return matcher.find() ? new File(matcher.group(1)).getName() : null;
        } catch (Exception e) {
            // Any failure, a bad URL or a network error alike, gives null, the same as a missing
            // header.
            return null;
        }
    }
}
