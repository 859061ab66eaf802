/*
 * Handles a tap on a tab by moving the activity's ViewPager to the page index given at
 * construction; ScreenTest checks that tab two selects page 1.
 */
package hi;

import android.view.View;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

/** A tab: shows its page. */
public class TabClickListener implements View.OnClickListener {

	private final FeedbackViewPagerActivity activity;
	private final int index;

	public TabClickListener(FeedbackViewPagerActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		FeedbackViewPagerActivity.getViewPager(activity).setCurrentItem(index);
	}
}
