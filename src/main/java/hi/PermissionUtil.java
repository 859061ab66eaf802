/*
 * Tells whether the app holds the named permission, checked through UfoConfig.context, which must
 * already be set.
 */
package hi;

import android.content.pm.PackageManager;

public class PermissionUtil {

	public static boolean hasPermission(String name) {
		return UfoConfig.context.checkCallingOrSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
	}
}
