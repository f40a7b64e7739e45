package mobi.zendanix.download;

/**
 * Told each change of a download, on the download's own thread.
 */
public interface DownloadListener {

    /**
     * Called once per progress percent, then once with COMPLETE or ERROR.
     */
    void onDownloadUpdate(DownloadInfo downloadInfo);
}
