/*
 * Keeps two counters in the private preferences file UfoSharePreference, each starting at 0.
 * Callers read a counter, add to it and write it back, and every setter commits synchronously.
 */
package hi;

import android.content.Context;
import android.content.SharedPreferences;

/** How often the feedback screen was opened and a picture picked, kept in the app's preferences. */
public class FeedbackCounter {

	/**
	 * Opened once per counter object; each accessor reads or writes this file directly.
	 */
	private final SharedPreferences prefs;

	public FeedbackCounter(Context context) {
		prefs = context.getSharedPreferences("UfoSharePreference", Context.MODE_PRIVATE);
	}

	public int getOpenCount() {
		return prefs.getInt("UfoOpenCount", 0);
	}

	public void setOpenCount(int count) {
		prefs.edit().putInt("UfoOpenCount", count).commit();
	}

	public int getPickCount() {
		return prefs.getInt("UfoPickCount", 0);
	}

	public void setPickCount(int count) {
		prefs.edit().putInt("UfoPickCount", count).commit();
	}
}
