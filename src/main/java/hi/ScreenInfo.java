/*
 * Formats the display as width*height in pixels, for example 1080*1920, in the current
 * orientation.
 */
package hi;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfo {

	public static String getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}
}
