/*
 * Gives the host app's version name, or an empty string if its package isn't found;
 * UfoConfig.context must already be set.
 */
package hi;

import android.content.pm.PackageManager;

public class AppInfo {

	public static String getVersionName() {
		try {
			return UfoConfig.context.getPackageManager().getPackageInfo(UfoConfig.context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
