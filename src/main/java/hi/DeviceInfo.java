/*
 * Reports the Android API level the device runs, such as 21.
 */
package hi;

import android.os.Build;

public class DeviceInfo {

	public static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}
}
