/*
 * On a click, asks the activity to open the list of earlier feedback through openFeedbackList.
 */
package hi;

import android.view.View;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

/** The title bar's button: the list of earlier feedback. */
public class NavClickListener implements View.OnClickListener {

	private final FeedbackViewPagerActivity activity;

	public NavClickListener(FeedbackViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openFeedbackList();
	}
}
