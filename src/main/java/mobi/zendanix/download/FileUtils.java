package mobi.zendanix.download;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * The local file of a URL: the download folder on external storage and the URL's file name.
     */
    public static String getFilePath(String url) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The query and fragment are not part of the name, so ".../a.apk?v=2" and "?v=3" map to
        // one file.
        return new File(folder, Uri.parse(url).getLastPathSegment()).getPath();
    }
}
