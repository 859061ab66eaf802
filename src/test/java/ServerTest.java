/*
 * Runs the feedback screen against StandIn's local server. It covers registration at opening, the
 * chat page's URL and content, the new-reply dot, the no-network layout and its reload, and late
 * registration when the server was down at start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

import hi.HttpClientHolder;
import hi.UfoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerTest extends StandIn {

	@Test
	public void registersAndLoadsTheConversationsChatPage() throws Exception {
		FeedbackViewPagerActivity activity = open(new Intent()).get();
		assertEquals(1, server.clients.size());
		WebView webView = FeedbackViewPagerActivity.getWebView(activity);
		// Before any feedback, the chat page URL asks for id newMessage with the registered client
		// id.
		assertEquals(HttpClientHolder.SERVER + "chat&clientid=" + UfoConfig.clientId + "&id=newMessage",
				shadowOf(webView).getLastLoadedUrl());
		send(activity, "Where is my order?", "");
		// get fetches the page at the loaded URL, so this checks the server's rendering of the
		// sent text.
		assertTrue(get(shadowOf(webView).getLastLoadedUrl()).contains("<p class=\"user\">Where is my order?</p>"));
	}

	@Test
	public void replyShowsTheNewReplyDotAtNextResumeUntilSeen() throws Exception {
		ActivityController<FeedbackViewPagerActivity> controller = open(new Intent());
		FeedbackViewPagerActivity activity = controller.get();
		send(activity, "Where is my order?", "");
		View dot = FeedbackViewPagerActivity.getNewMsgFlag(activity);
		assertEquals(View.GONE, dot.getVisibility());
		// The reply is posted to the server directly, as if from the other side of the
		// conversation.
		assertEquals("{\"errno\":0}", post("reply", "id=1&content=It+is+on+its+way"));
		// The dot stays gone after the reply until this pause and resume.
		controller.pause().resume();
		settle();
		assertEquals(View.VISIBLE, dot.getVisibility());
		String page = get(shadowOf(FeedbackViewPagerActivity.getWebView(activity)).getLastLoadedUrl());
		assertTrue(page.indexOf("Where is my order?") < page.indexOf("<p class=\"reply\">It is on its way</p>"));
		// Once the page with the reply has loaded, the next resume finds nothing unseen and hides
		// the dot.
		controller.pause().resume();
		settle();
		assertEquals(View.GONE, dot.getVisibility());
	}

	@Test
	public void noNetworkLayoutUntilReloadFindsTheNetwork() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// Clearing the active network makes the screen open with the no-network layout instead of
		// the web view.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		FeedbackViewPagerActivity activity = open(new Intent()).get();
		View layout = FeedbackViewPagerActivity.getNoNetworkLayout(activity);
		WebView webView = FeedbackViewPagerActivity.getWebView(activity);
		View reload = FeedbackViewPagerActivity.getNoNetworkLayout(activity).getChildAt(2);
		assertEquals(View.VISIBLE, layout.getVisibility());
		assertEquals(View.GONE, webView.getVisibility());
		reload.performClick();
		// Reloading while still offline keeps the layout and sets the tip to text 18.
		assertEquals(View.VISIBLE, layout.getVisibility());
		assertEquals(UfoConfig.getString("18"), FeedbackViewPagerActivity.getNoNetworkTip(activity).getText());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		reload.performClick();
		settle();
		assertEquals(View.GONE, layout.getVisibility());
		String url = shadowOf(webView).getLastLoadedUrl();
		assertTrue(url.endsWith("&id=newMessage"));
		// The page callbacks are called by hand: finishing shows the web view and hides the
		// loading view, and an error, here -2 (ERROR_HOST_LOOKUP), brings the no-network layout
		// back.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
		assertEquals(View.VISIBLE, webView.getVisibility());
		assertEquals(View.GONE, FeedbackViewPagerActivity.getChatLoading(activity).getVisibility());
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "unreachable", url);
		assertEquals(View.VISIBLE, layout.getVisibility());
		assertEquals(View.GONE, webView.getVisibility());
	}

	@Test
	public void unreachableServerAtStartRegistersWhenFeedbackIsSubmitted() throws Exception {
		server.stop();
		FeedbackViewPagerActivity activity = open(new Intent()).get();
		assertEquals("", UfoConfig.clientId);
		// The server comes back on the same port, so the screen's stored address still reaches it.
		server = new FeedbackServer();
		server.start(port);
		send(activity, "Where is my order?", "");
		// The first send only registers the client and is reported with text 18; nothing is stored
		// until the second send.
		assertEquals(UfoConfig.getString("18"), ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.clients.size());
		assertEquals(0, server.conversations.size());
		send(activity, "Where is my order?", "");
		assertEquals(1, server.conversations.size());
	}
}
