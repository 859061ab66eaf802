/*
 * Runs InitRunnable's restore-or-register steps unchanged; only the class differs.
 */
package hi;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

/** Registers when the list of earlier feedback is asked for before registration. */
public class FallbackRunnable extends InitRunnable {

	public FallbackRunnable(FeedbackViewPagerActivity activity) {
		super(activity);
	}
}
