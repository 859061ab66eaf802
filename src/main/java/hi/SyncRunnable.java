/*
 * Sends this client's id to the newreplies call, reads count from the answer and posts it to the
 * activity's handler as message 1, with count as arg1.
 */
package hi;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

import java.util.HashMap;
import java.util.Map;

/** Asks the feedback server how many replies this client has not seen; the handler shows the new-reply dot. */
public class SyncRunnable implements Runnable {

	private final FeedbackViewPagerActivity activity;

	public SyncRunnable(FeedbackViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clientid", UfoConfig.clientId);
		try {
			int count = HttpClientHolder.call("newreplies", params).getInt("count");
			FeedbackViewPagerActivity.getHandler(activity).obtainMessage(1, count, 0).sendToTarget();
		} catch (Exception e) {
			UfoLog.error("sync fail.", e);
		}
	}
}
