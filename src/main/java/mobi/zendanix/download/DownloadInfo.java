/*
 * Immutable record of one download report: the URL, a status code, bytes so far, total bytes and
 * speed. It derives a percent and KB/MB text for display from those values.
 */
package mobi.zendanix.download;

import java.util.Locale;

/**
 * One state of a download, as it was when it was reported.
 */
public class DownloadInfo {

    /**
     * Status codes read through getCode(); DownloadManager treats every code except DOWNLOADING as
     * the end of a download.
     */
    public static final int COMPLETE = 1;
    public static final int DOWNLOADING = 2;
    public static final int ERROR = 3;
    public static final int PAUSED = 4;

    private static final int MAX_PERCENT = 100;

    private final String path;
    private final int code;
    private final long downloadSize;
    private final long totalSize;
    private final long speed;

    /**
     * @param path  the URL downloaded
     * @param speed bytes a second
     */
    public DownloadInfo(String path, int code, long downloadSize, long totalSize, long speed) {
        this.path = path;
        this.code = code;
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
        this.speed = speed;
    }

    public int getCode() {
        return code;
    }

    public String getPath() {
        return path;
    }

    public int getPercent() {
        // Multiplies in long before dividing, so 5,000,000 of 20,000,000 bytes gives 500,000,000 /
        // 20,000,000 = 25; an unknown or zero total gives 0 instead of dividing by zero.
        return totalSize > 0 ? (int) (downloadSize * MAX_PERCENT / totalSize) : 0;
    }

    public int getMaxPercent() {
        return MAX_PERCENT;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getDownloadSizeText() {
        return sizeText(downloadSize);
    }

    public String getTotalSizeText() {
        return sizeText(totalSize);
    }

    public String getSpeedText() {
        return sizeText(speed) + "/s";
    }

    private static String sizeText(long bytes) {
        // From 1 MB up, shows one decimal with Locale.US so the separator stays a dot: 1,572,864
        // bytes gives "1.5MB". Below that, shows whole KB, truncated: 512,000 gives "500KB", and
        // under 1024 bytes gives "0KB".
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
        }
        return bytes / 1024 + "KB";
    }

    @Override
    public String toString() {
        return "DownloadInfo{code=" + code + ", " + downloadSize + "/" + totalSize + " bytes, speed="
                + speed + ", path='" + path + "'}";
    }
}
