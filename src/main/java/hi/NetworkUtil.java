/*
 * Describes the active network as text: getConnectionState gives NONE, UNKNOWN or the type name,
 * and getNetworkType adds the subtype when there is one.
 */
package hi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkUtil {

	private static NetworkInfo activeNetwork(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	/** "NONE" with no connected network, "UNKNOWN" when the state can't be read, else the connection's type. */
	public static String getConnectionState(Context context) {
		try {
			NetworkInfo info = activeNetwork(context);
			return info == null || !info.isConnected() ? "NONE" : String.valueOf(info.getTypeName());
		} catch (RuntimeException e) {
			return "UNKNOWN";
		}
	}

	/** The connection's type with its subtype, such as MOBILE_LTE. */
	public static String getNetworkType(Context context) {
		String state = getConnectionState(context);
		if (state.equals("NONE") || state.equals("UNKNOWN")) {
			return state;
		}
		String subtype = activeNetwork(context).getSubtypeName();
		// An empty subtype leaves the bare type, so Wi-Fi gives WIFI while a mobile link gives,
		// for example, MOBILE_LTE.
		return TextUtils.isEmpty(subtype) ? state : state + "_" + subtype;
	}
}
