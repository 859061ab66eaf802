/*
 * Sends feedback through StandIn's send helper and reads what the test server stored per
 * conversation id. It covers trimming, contact fields, adding to an existing conversation by
 * msgid, the length checks, the saved draft and failures from the server.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

import hi.UfoConfig;
import hi.UfoSettings;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendTest extends StandIn {

	@Test
	public void sendsNewFeedbackWithItsContactAndShowsTheConversation() throws Exception {
		FeedbackViewPagerActivity activity = open(new Intent().putExtra("currentview", 1)).get();
		// The padding is trimmed before sending, while the contact is sent as typed.
		send(activity, "  The app stops at start  ", "user@example.com");
		Map<String, String> message = server.conversations.get("1").get(0);
		assertEquals("The app stops at start", message.get("content"));
		assertEquals("user@example.com", message.get("email"));
		assertEquals("", text(FeedbackViewPagerActivity.getContentInput(activity)));
		// A successful send empties the content, returns to page 0 and loads the new
		// conversation's chat page.
		assertEquals(0, FeedbackViewPagerActivity.getViewPager(activity).getCurrentItem());
		assertEquals(View.GONE, FeedbackViewPagerActivity.getSubmitProgress(activity).getVisibility());
		assertTrue(shadowOf(FeedbackViewPagerActivity.getWebView(activity)).getLastLoadedUrl().endsWith("&id=1"));
		EditText contact = FeedbackViewPagerActivity.getContactInput(activity);
		FeedbackViewPagerActivity.getContentInput(activity).setText("Pictures do not load");
		contact.setText("13800138000");
		// The send action on the contact field submits too. A screen not opened with a msgid
		// starts conversation 2 here, and a phone number is stored under tel instead of email.
		contact.onEditorAction(EditorInfo.IME_ACTION_SEND);
		settle();
		assertEquals("13800138000", server.conversations.get("2").get(0).get("tel"));
	}

	@Test
	public void screenOpenedWithMsgidAddsToThatConversation() throws Exception {
		send(open(new Intent()).get(), "The app stops at start", "");
		FeedbackViewPagerActivity activity = open(new Intent().putExtra("msgid", "1")).get();
		send(activity, "It stops on the second start too", "");
		List<Map<String, String>> conversation = server.conversations.get("1");
		assertEquals(2, conversation.size());
		assertEquals("It stops on the second start too", conversation.get(1).get("content"));
		// No new conversation is created, because the msgid extra ties the send to conversation 1.
		assertEquals(1, server.conversations.size());
		assertEquals("", text(FeedbackViewPagerActivity.getContentInput(activity)));
		assertTrue(shadowOf(FeedbackViewPagerActivity.getWebView(activity)).getLastLoadedUrl().endsWith("&id=1"));
	}

	@Test
	public void shortOrLongContentAndLongContactAreRefused() throws Exception {
		FeedbackViewPagerActivity activity = open(new Intent()).get();
		// Three characters are refused with text 12, while the longer contents in the other tests
		// pass.
		send(activity, "bad", "");
		assertEquals(UfoConfig.getString("12"), ShadowToast.getTextOfLatestToast());
		// This contact has 40 characters, over the 30 allowed, and brings text 32.
		send(activity, "The app stops at start", "a-contact-of-more-than-thirty-characters");
		assertEquals(UfoConfig.getString("32"), ShadowToast.getTextOfLatestToast());
		// A new char array is all '\0', so the replace gives maxContentLength + 1 x's, one over
		// the limit, which brings text 16.
		send(activity, new String(new char[UfoSettings.maxContentLength + 1]).replace('\0', 'x'), "");
		assertEquals(UfoConfig.getString("16"), ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.conversations.size());
	}

	@Test
	public void draftComesBack() throws Exception {
		ActivityController<FeedbackViewPagerActivity> controller = open(new Intent());
		FeedbackViewPagerActivity.getContentInput(controller.get()).setText("Half written");
		FeedbackViewPagerActivity.getContactInput(controller.get()).setText("user@example.com");
		// The full teardown, not just a pause, shows that the draft outlives the activity
		// instance.
		controller.pause().stop().destroy();
		FeedbackViewPagerActivity activity = open(new Intent()).get();
		assertEquals("Half written", text(FeedbackViewPagerActivity.getContentInput(activity)));
		assertEquals("user@example.com", text(FeedbackViewPagerActivity.getContactInput(activity)));
	}

	@Test
	public void refusedOrUnreachableServerEndsSendingAndKeepsTheText() throws Exception {
		FeedbackViewPagerActivity activity = open(new Intent()).get();
		// The server refuses a send from an id it does not know.
		UfoConfig.clientId = "unknown";
		send(activity, "The app stops at start", "");
		assertEquals(View.GONE, FeedbackViewPagerActivity.getSubmitProgress(activity).getVisibility());
		assertEquals(0, server.conversations.size());
		server.stop();
		// With the server stopped, the failure brings text 18 and the typed content stays for
		// another try.
		send(activity, "The app stops at start", "");
		assertEquals(View.GONE, FeedbackViewPagerActivity.getSubmitProgress(activity).getVisibility());
		assertEquals(UfoConfig.getString("18"), ShadowToast.getTextOfLatestToast());
		assertEquals("The app stops at start", text(FeedbackViewPagerActivity.getContentInput(activity)));
	}
}
