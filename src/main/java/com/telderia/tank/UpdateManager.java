package com.telderia.tank;

import android.content.Context;

import mobi.zendanix.download.DownloadInfo;
import mobi.zendanix.download.DownloadListener;
import mobi.zendanix.download.DownloadManager;

/**
 * Downloads the game's new APK for Lua, which polls its progress and size, and starts its
 * install when it is complete.
 */
public class UpdateManager {

	private final Context context;
	/**
	 * Written on the download's thread and read when Lua polls, hence volatile.
	 */
	private volatile int progress;
	private volatile int apkSize;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void downloadApk(String url) {
		// Version code 0. A URL that is already downloading is ignored, and this listener never
		// hears of it.
		DownloadManager.getInstance().download(context, url, 0, new DownloadListener() {
			@Override
			public void onDownloadUpdate(DownloadInfo downloadInfo) {
				progress = downloadInfo.getPercent();
				// A size above Integer.MAX_VALUE bytes would wrap here.
				apkSize = (int) downloadInfo.getTotalSize();
			}
		});
	}

	/** The percent done, 0 to 100. */
	public int getProgress() {
		return progress;
	}

	/** The APK's size in bytes, 0 until known. */
	public int getApkSize() {
		return apkSize;
	}
}
