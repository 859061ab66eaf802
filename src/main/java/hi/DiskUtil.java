/*
 * Counts only the space this app may use, as getUsableSpace reports it.
 */
package hi;

import android.os.Environment;

public class DiskUtil {

	/** Bytes free on the data partition. */
	public static long getFreeSpace() {
		return Environment.getDataDirectory().getUsableSpace();
	}
}
