/*
 * Serves a fixed list of prebuilt page layouts to a ViewPager, adding each layout to the container
 * when shown and removing it when dropped.
 */
package hi;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

import java.util.List;

/** The pager's adapter over the screen's two pages. */
public class PagesAdapter extends PagerAdapter {

	private final List<RelativeLayout> pages;

	public PagesAdapter(FeedbackViewPagerActivity activity, List<RelativeLayout> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity is the test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the layout lets it be added again later, since a view can have only one parent.
		container.removeView((View) object);
	}
}
