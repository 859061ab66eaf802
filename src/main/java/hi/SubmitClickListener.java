/*
 * Submits on a click through submitFeedback, the same call ContentEditorActionListener makes for
 * the keyboard's send action.
 */
package hi;

import android.view.View;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

public class SubmitClickListener implements View.OnClickListener {

	private final FeedbackViewPagerActivity activity;

	public SubmitClickListener(FeedbackViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		FeedbackViewPagerActivity.submitFeedback(activity);
	}
}
