/*
 * Runs each download on a new thread with a DownloadTask and wraps the caller's listener, which is
 * told each report before the manager acts on it. The running set is shared by all those threads
 * under its own lock and refuses a URL that is already in progress. The URL is freed when its task
 * reports an end, and a COMPLETE report posts the install of the downloaded file to the main
 * thread.
 */
package mobi.zendanix.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import mobi.zendanix.app.PackageUtils;

/**
 * Downloads APKs, each on a thread of its own and one URL once at a time, and starts the install
 * of each that completes.
 */
public class DownloadManager {

    private static DownloadManager instance;

    private final Set<String> running = new HashSet<String>();

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(Context context, String url, int versionCode) {
        download(context, url, versionCode, null);
    }

    /**
     * @param listener also told each change, or null
     */
    public void download(final Context context, final String url, int versionCode,
            final DownloadListener listener) {
        synchronized (running) {
            // A second request for a URL that is still running is dropped, and its listener is
            // never told anything.
            if (!running.add(url)) {
                return;
            }
        }
        new Thread(new DownloadTask(context, url, versionCode, new DownloadListener() {
            @Override
            public void onDownloadUpdate(DownloadInfo downloadInfo) {
                if (listener != null) {
                    listener.onDownloadUpdate(downloadInfo);
                }
                // Progress reports keep the URL in the set; any other code ends the download and
                // lets the URL be requested again.
                if (downloadInfo.getCode() == DownloadInfo.DOWNLOADING) {
                    return;
                }
                synchronized (running) {
                    running.remove(url);
                }
                if (downloadInfo.getCode() == DownloadInfo.COMPLETE) {
                    // Posted to the main looper because reports arrive on the download thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            PackageUtils.installApk(context, FileUtils.getFilePath(url));
                        }
                    });
                }
            }
        })).start();
    }
}
