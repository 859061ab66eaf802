/*
 * Keeps the two-tab header in step with the pager. On each selection it slides the indicator,
 * recolours both tabs and records the new tab on the activity. The scroll callbacks do nothing, so
 * the indicator moves only once a page is selected.
 */
package hi;

import android.animation.ObjectAnimator;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

/** Moves the tab indicator to the selected page's tab and highlights that tab. */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

	private final FeedbackViewPagerActivity activity;

	public PageChangeListener(FeedbackViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		int halfWidth = FeedbackViewPagerActivity.getHalfWidth(activity);
		// Slides from the recorded tab's offset to the new one over 300 ms; with halfWidth 540,
		// moving from page 0 to page 1 animates from 0 to 540.
		ObjectAnimator.ofFloat(FeedbackViewPagerActivity.getTabIndicator(activity), "translationX",
				FeedbackViewPagerActivity.getCurrentTab(activity) * halfWidth, position * halfWidth)
				.setDuration(300).start();
		TextView selected = FeedbackViewPagerActivity.getTabOne(activity);
		TextView other = FeedbackViewPagerActivity.getTabTwo(activity);
		// There are only two tabs: page 1 highlights tab two, and any other position highlights
		// tab one.
		if (position == 1) {
			other = selected;
			selected = FeedbackViewPagerActivity.getTabTwo(activity);
		}
		selected.setTextColor(UfoSettings.highlightTextColor);
		other.setTextColor(UfoSettings.tabTextColor);
		// Recorded last, because the start offset above must read the previous tab.
		FeedbackViewPagerActivity.setCurrentTab(activity, position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
