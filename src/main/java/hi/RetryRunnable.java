/*
 * Runs InitRunnable's steps as they are and overrides nothing.
 */
package hi;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

/** Registers when feedback is submitted before registration. */
public class RetryRunnable extends InitRunnable {

	public RetryRunnable(FeedbackViewPagerActivity activity) {
		super(activity);
	}
}
