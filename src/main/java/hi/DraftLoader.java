/*
 * Reads the draft stored under MessageHandler.conversationKey on the calling thread, getting an
 * empty string when there is none. It then sets the content field on the UI thread, with the
 * cursor at the end. A successful send removes that key, so sent text is never restored.
 */
package hi;

import android.widget.EditText;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

/** Puts the saved draft of the screen's conversation into the content field. */
public class DraftLoader implements Runnable {

	private final FeedbackViewPagerActivity activity;

	public DraftLoader(FeedbackViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final String draft = FeedbackViewPagerActivity.getPrefs(activity).getString(
				MessageHandler.conversationKey(activity), "");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EditText input = FeedbackViewPagerActivity.getContentInput(activity);
				input.setText(draft);
				input.setSelection(draft.length());
			}
		});
	}
}
