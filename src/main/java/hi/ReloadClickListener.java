/*
 * On a click, checks the connection. With none, or with an unreadable state, it only refreshes the
 * no-network tip; otherwise it hides the no-network layout and notifies the activity's handler.
 */
package hi;

import android.view.View;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

/** Reload: with a network, loads the chat page again; without one, refreshes the tip. */
public class ReloadClickListener implements View.OnClickListener {

	private final FeedbackViewPagerActivity activity;

	public ReloadClickListener(FeedbackViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String state = NetworkUtil.getConnectionState(activity);
		// contains matches the exact NONE and UNKNOWN results that getConnectionState returns.
		if (state.contains("NONE") || state.contains("UNKNOWN")) {
			ViewUtil.updateNetworkTip(activity, FeedbackViewPagerActivity.getNoNetworkTip(activity));
		} else {
			FeedbackViewPagerActivity.getNoNetworkLayout(activity).setVisibility(View.GONE);
			FeedbackViewPagerActivity.notifyHandler(activity);
		}
	}
}
