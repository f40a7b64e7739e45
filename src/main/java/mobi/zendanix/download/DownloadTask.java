/*
 * Streams one URL over HttpURLConnection into the file that FileUtils maps it to, on whatever
 * thread runs it. The listener gets DOWNLOADING reports at most once per percent change. It then
 * gets either an ERROR report, after the partial file is deleted, or a COMPLETE report. The
 * listener is called without a null check; versionCode and context only feed the log line.
 */
package mobi.zendanix.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zendanix.integrate.util.LogUtil;

/**
 * Downloads a URL into FileUtils.getFilePath(url), reporting its progress, then complete or error.
 */
public class DownloadTask implements Runnable {

    private final Context context;
    private final String url;
    private final int versionCode;
    private final DownloadListener listener;

    public DownloadTask(Context context, String url, int versionCode, DownloadListener listener) {
        this.context = context;
        this.url = url;
        this.versionCode = versionCode;
        this.listener = listener;
    }

    @Override
    public void run() {
        LogUtil.V("download " + url + " version " + versionCode + " for " + context.getPackageName());
        File file = new File(FileUtils.getFilePath(url));
        long done = 0;
        long total = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // A status other than 200 becomes an IOException, so it takes the same error path
                // as a network failure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException(url + " answered " + connection.getResponseCode());
                }
                // getContentLength gives -1 when the server sends no length, and DownloadInfo then
                // reports 0 percent throughout.
                total = connection.getContentLength();
                // Creates the download folder when it is missing; the result is not checked, so a
                // failure shows up as the FileOutputStream's IOException.
                file.getParentFile().mkdirs();
                long start = System.currentTimeMillis();
                // -1 matches no percent, so the first chunk read is always reported.
                int reported = -1;
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Speed is bytes per second over the whole elapsed time: 2,000,000 bytes
                        // after 4,000 ms gives 500,000. Math.max keeps the divisor at least 1 ms.
                        DownloadInfo info = new DownloadInfo(url, DownloadInfo.DOWNLOADING, done, total,
                                done * 1000 / Math.max(1, System.currentTimeMillis() - start));
                        // One report a percent, so a large file does not flood the listener.
                        if (info.getPercent() != reported) {
                            reported = info.getPercent();
                            listener.onDownloadUpdate(info);
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            LogUtil.V("download " + url + " failed: " + e);
            file.delete();
            listener.onDownloadUpdate(new DownloadInfo(url, DownloadInfo.ERROR, done, total, 0));
            return;
        }
        // Both sizes are set to done, so once any bytes have arrived the final report reads 100
        // percent even when the length was unknown.
        listener.onDownloadUpdate(new DownloadInfo(url, DownloadInfo.COMPLETE, done, done, 0));
    }
}
