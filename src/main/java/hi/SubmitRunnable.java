/*
 * Collects the picked pictures, the trimmed content and the untrimmed contact from the activity
 * and hands them to postMessage together with the activity's handler. When postMessage returns
 * false, the handler gets message 13 instead.
 */
package hi;

import android.os.Handler;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

import java.util.Base64;
import java.util.List;

/** Sends the feedback with its pictures, each Base64, joined by ';'. */
public class SubmitRunnable implements Runnable {

	private final FeedbackViewPagerActivity activity;

	public SubmitRunnable(FeedbackViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<byte[]> pictures = FeedbackViewPagerActivity.getPictureList(activity);
		StringBuilder screenshot = new StringBuilder();
		// The loop stops one short of the end because the last list entry is always the add icon,
		// not a picture, as PicturesTest checks. An empty list gives a bound of -1 and no pass.
		for (int i = 0; i < pictures.size() - 1; i++) {
			screenshot.append(i > 0 ? ";" : "").append(Base64.getEncoder().encodeToString(pictures.get(i)));
		}
		Handler handler = FeedbackViewPagerActivity.getHandler(activity);
		if (!activity.postMessage(activity.getApplicationContext(), UfoConfig.clientId,
				FeedbackViewPagerActivity.getMsgId(activity),
				FeedbackViewPagerActivity.getContentInput(activity).getText().toString().trim(),
				FeedbackViewPagerActivity.getContactInput(activity).getText().toString(),
				screenshot.toString(), handler)) {
			handler.obtainMessage(13).sendToTarget();
		}
	}
}
