/*
 * Opens the feedback screen through StandIn and checks the title bar texts, the two tabs and the
 * pager, switching by tap and by swipe, the back key while sending, and the title bar's back
 * button.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

import hi.UfoConfig;
import hi.UfoSettings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest extends StandIn {

	@Test
	public void opensWithTitleBarTabsAndPages() throws Exception {
		FeedbackViewPagerActivity activity = open(new Intent()).get();
		assertEquals(UfoConfig.getString("7"), ((TextView) activity.findViewById(
				tv.hiclub.live.R.string.abc_action_bar_home_subtitle_description_format)).getText());
		// This view opens the feedback list, as ListTest shows.
		assertEquals(UfoConfig.getString("17"), ((TextView) activity.findViewById(2131296262)).getText());
		assertEquals(UfoConfig.getString("8"), FeedbackViewPagerActivity.getTabOne(activity).getText());
		assertEquals(UfoConfig.getString("10"), FeedbackViewPagerActivity.getTabTwo(activity).getText());
		assertEquals(UfoSettings.highlightTextColor, FeedbackViewPagerActivity.getTabOne(activity).getCurrentTextColor());
		ViewPager pager = FeedbackViewPagerActivity.getViewPager(activity);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		// The currentview extra picks the starting page.
		activity = open(new Intent().putExtra("currentview", 1)).get();
		assertEquals(1, FeedbackViewPagerActivity.getViewPager(activity).getCurrentItem());
	}

	@Test
	public void tabTapAndSwipeChangePageIndicatorAndTabColours() throws Exception {
		FeedbackViewPagerActivity activity = open(new Intent()).get();
		ViewPager pager = FeedbackViewPagerActivity.getViewPager(activity);
		TextView tabOne = FeedbackViewPagerActivity.getTabOne(activity);
		TextView tabTwo = FeedbackViewPagerActivity.getTabTwo(activity);
		View indicator = FeedbackViewPagerActivity.getTabIndicator(activity);
		tabTwo.performClick();
		// Idling the main looper for a second lets the page change and its callbacks run before
		// the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, pager.getCurrentItem());
		assertEquals(UfoSettings.highlightTextColor, tabTwo.getCurrentTextColor());
		assertEquals(UfoSettings.tabTextColor, tabOne.getCurrentTextColor());
		// The indicator moves by half the screen width per page, so page 1 sits at getHalfWidth,
		// within half a pixel.
		assertEquals(FeedbackViewPagerActivity.getHalfWidth(activity), indicator.getTranslationX(), 0.5f);
		pager.beginFakeDrag();
		// Dragging right by half the pager's width is enough for it to settle back on page 0 once
		// the drag ends.
		pager.fakeDragBy(pager.getWidth() / 2);
		pager.endFakeDrag();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, pager.getCurrentItem());
		assertEquals(UfoSettings.highlightTextColor, tabOne.getCurrentTextColor());
		assertEquals(UfoSettings.tabTextColor, tabTwo.getCurrentTextColor());
		assertEquals(0f, indicator.getTranslationX(), 0.5f);
	}

	@Test
	public void backKeyOnlyHidesSendingProgressThenCloses() throws Exception {
		FeedbackViewPagerActivity activity = open(new Intent()).get();
		View progress = FeedbackViewPagerActivity.getSubmitProgress(activity);
		progress.setVisibility(View.VISIBLE);
		// While the sending progress shows, back only hides it and reports the key as handled; the
		// screen stays open.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		settle();
		assertEquals(View.GONE, progress.getVisibility());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
		// The second back closes the screen. isFinishing is read after settle because closing is
		// not immediate.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void titleBarBackClosesScreen() throws Exception {
		FeedbackViewPagerActivity activity = open(new Intent()).get();
		((ViewGroup) activity.findViewById(2131296259)).getChildAt(0).performClick();
		settle();
		assertTrue(activity.isFinishing());
	}
}
