/*
 * Sets up the feedback screen's client identity, then asks the activity to continue through
 * notifyHandler. It sets UfoConfig.context and reads the last send time and device id from
 * preferences. It registers with the server only when no client id is saved, and a failed
 * registration logs and stops before notifyHandler.
 */
package hi;

import android.content.SharedPreferences;
import android.os.Build;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Restores this client's ids from the app's preferences, else registers with the feedback server
 * and saves the answer; then has the chat page loaded.
 */
public class InitRunnable implements Runnable {

	private final FeedbackViewPagerActivity activity;

	public InitRunnable(FeedbackViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Set first, because AppInfo.getVersionName below reads UfoConfig.context.
		UfoConfig.context = activity.getApplicationContext();
		SharedPreferences prefs = FeedbackViewPagerActivity.getPrefs(activity);
		UfoConfig.lastSendTime = prefs.getLong("Ufolastsendtime", 0);
		// A new random id is used until a registration succeeds, and only then is it saved, so
		// each failed run tries with a different one.
		UfoConfig.devId = prefs.getString("UfoDevId", UUID.randomUUID().toString());
		String clientId = prefs.getString("UfoClientId", "");
		if (clientId.length() == 0) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("appid", UfoConfig.appId);
			params.put("devid", UfoConfig.devId);
			params.put("brand", Build.MANUFACTURER);
			params.put("model", Build.MODEL);
			params.put("os", "android");
			params.put("osvn", Build.VERSION.RELEASE);
			params.put("appvn", AppInfo.getVersionName());
			try {
				clientId = HttpClientHolder.call("register", params).getString("clientid");
			} catch (Exception e) {
				UfoLog.error("register fail.", e);
				// UfoConfig.clientId is left as it was, and the handler is not notified.
				return;
			}
			// Both ids are saved together, so a stored client id always comes with the device id
			// it was registered under.
			prefs.edit().putString("UfoClientId", clientId).putString("UfoDevId", UfoConfig.devId).commit();
		}
		UfoConfig.clientId = clientId;
		FeedbackViewPagerActivity.notifyHandler(activity);
	}
}
