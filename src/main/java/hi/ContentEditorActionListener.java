/*
 * Handles only the send action: it calls the activity's submitFeedback and returns true to consume
 * the action. Any other action returns false, so the field's default handling, such as moving
 * focus, still runs.
 */
package hi;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

/** The keyboard's send action submits, as the button does. */
public class ContentEditorActionListener implements TextView.OnEditorActionListener {

	private final FeedbackViewPagerActivity activity;

	public ContentEditorActionListener(FeedbackViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId != EditorInfo.IME_ACTION_SEND) {
			return false;
		}
		FeedbackViewPagerActivity.submitFeedback(activity);
		return true;
	}
}
