/*
 * Static helpers over Android's PackageManager and intents. They list non-system installed apps,
 * look up one installed package or an APK file as an AppInfo, and check whether a package is
 * installed. They also launch, install or uninstall a package through activities. The three
 * AppInfo builders copy the same five fields and leave appId and iconPath unset. Lookups return
 * null or false for an empty or unknown name or path; launchApp and uninstallApp let startActivity
 * failures propagate, while installApk turns them into false.
 */
package mobi.zendanix.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

	public static List<AppInfo> getInstalledApps(Context context) {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (PackageInfo packageInfo : packages) {
			// Keeps only apps without FLAG_SYSTEM, so preinstalled system packages are left out of
			// the list.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				AppInfo appInfo = new AppInfo();
				appInfo.setAppName(packageInfo.applicationInfo.loadLabel(pm).toString());
				appInfo.setPackageName(packageInfo.packageName);
				appInfo.setIcon(packageInfo.applicationInfo.loadIcon(pm));
				appInfo.setVersionCode(packageInfo.versionCode);
				appInfo.setVersionName(packageInfo.versionName);
				apps.add(appInfo);
			}
		}
		return apps;
	}

	public static void launchApp(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		// Null when the package is absent or has no launcher activity, in which case nothing is
		// started.
		Intent intent = pm.getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean flag = false;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				PackageManager pm = context.getPackageManager();
				// GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled while
				// keeping their data, so such a package reports true here.
				ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				if (applicationInfo != null) {
					flag = true;
				}
			} catch (PackageManager.NameNotFoundException exception) {
				// A not-found package is signalled by this exception and maps to false.
				return flag;
			}
		}
		return flag;
	}

	public static boolean installApk(Context context, String fileName) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is required when the context is not an Activity, such as an application
			// context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent
					.setDataAndType(Uri.parse("file://" + fileName), "application/vnd.android.package-archive");
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void uninstallApp(Context context, String packageName) {
		// The package: scheme URI with ACTION_DELETE asks the system to show its uninstall
		// confirmation for that package.
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		context.startActivity(uninstallIntent);
	}

	public static AppInfo getInstalledAppInfo(Context context, String packageName) {
		AppInfo appInfo = null;

		if(TextUtils.isEmpty(packageName)){
			return appInfo;
		}

		try {
			PackageManager pm = context.getPackageManager();
			// A missing package throws NameNotFoundException, which is caught below and turned
			// into null.
			PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);

			if (packageInfo == null) {
				return appInfo;
			}

			appInfo = new AppInfo();
			appInfo.setAppName(packageInfo.applicationInfo.loadLabel(pm).toString());
			appInfo.setPackageName(packageInfo.packageName);
			appInfo.setIcon(packageInfo.applicationInfo.loadIcon(pm));
			appInfo.setVersionCode(packageInfo.versionCode);
			appInfo.setVersionName(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			appInfo = null;
		}

		return appInfo;
	}

	public static AppInfo getApkArchiveInfo(Context context, String filePath) {
		AppInfo appInfo = null;

		if (TextUtils.isEmpty(filePath)) {
			return appInfo;
		}

		try {
			PackageManager pm = context.getPackageManager();
			// Parses the APK file without installing it; a missing or invalid file returns null
			// here.
			PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
			if (packageInfo == null) {
				return appInfo;
			}

			appInfo = new AppInfo();
			appInfo.setAppName(packageInfo.applicationInfo.loadLabel(pm).toString());
			appInfo.setPackageName(packageInfo.packageName);
			appInfo.setIcon(packageInfo.applicationInfo.loadIcon(pm));
			appInfo.setVersionCode(packageInfo.versionCode);
			appInfo.setVersionName(packageInfo.versionName);
		} catch (Exception e) {
			appInfo = null;
		}

		return appInfo;
	}

}
