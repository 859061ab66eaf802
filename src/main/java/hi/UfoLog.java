/*
 * Writes debug and error lines to the Android log, all under one shared tag.
 */
package hi;

import android.util.Log;

public class UfoLog {

	private static final String TAG = "UfoSDK";

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void error(String message, Throwable error) {
		Log.e(TAG, message, error);
	}
}
