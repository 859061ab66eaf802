/*
 * Sends two feedbacks, then opens the list through the view whose text ScreenTest shows is string
 * 17, and checks that the list activity's rows come newest first. Tapping the older row opens the
 * conversation with msgid 1, and a message sent from there joins that conversation.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.ufosdk.ui.FeedbackListActivity;
import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListTest extends StandIn {

	@Test
	public void listShowsEarlierFeedbackNewestFirstAndOpensOne() throws Exception {
		FeedbackViewPagerActivity activity = open(new Intent()).get();
		send(activity, "The app stops at start", "");
		send(activity, "Pictures do not load", "");
		activity.findViewById(2131296262).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(FeedbackListActivity.class.getName(), opened.getComponent().getClassName());
		FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class, opened).setup().get();
		settle();
		// The list is reached by position: the content frame's first child, then that layout's
		// third child.
		ListView rows = (ListView) ((ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
		assertEquals(2, rows.getAdapter().getCount());
		assertTrue(((String) rows.getAdapter().getItem(0)).startsWith("Pictures do not load\n"));
		assertTrue(((String) rows.getAdapter().getItem(1)).startsWith("The app stops at start\n"));
		// Position 1 is the older feedback, which was sent first and so was numbered 1 by the
		// server.
		rows.performItemClick(null, 1, 1);
		Intent conversation = shadowOf(list).getNextStartedActivity();
		assertEquals("1", conversation.getStringExtra("msgid"));
		activity = open(conversation).get();
		assertTrue(shadowOf(FeedbackViewPagerActivity.getWebView(activity)).getLastLoadedUrl().endsWith("&id=1"));
		send(activity, "It stops on the second start too", "");
		// Two entries, the first feedback and the follow-up; the second feedback stays in its own
		// conversation.
		assertEquals(2, server.conversations.get("1").size());
	}
}
