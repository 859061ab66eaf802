/*
 * On a click, flags the activity as leaving by back and then runs its submit toggle, in that
 * order, so runToggleSubmit already sees the flag.
 */
package hi;

import android.view.View;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

/** The title bar's back: what the back key does. */
public class BackClickListener implements View.OnClickListener {

	private final FeedbackViewPagerActivity activity;

	public BackClickListener(FeedbackViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		FeedbackViewPagerActivity.setBackPressed(activity, true);
		FeedbackViewPagerActivity.runToggleSubmit(activity);
	}
}
