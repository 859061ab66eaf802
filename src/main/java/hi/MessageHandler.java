/*
 * Applies, on the UI thread, the results that background work posts to the feedback screen, chosen
 * by message number. Loading the chat shows the loading indicator, then points the activity's
 * WebView at the server's chat action for the client id and conversation. From there
 * FeedbackWebViewClient handles visibility. Any other what value is ignored.
 */
package hi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

/**
 * The feedback screen's messages: 1 replies not yet seen (arg1), 2 load the chat page,
 * 12 and 14 feedback sent (to the current conversation, or to the new one in obj), 13 sending failed.
 */
public class MessageHandler extends Handler {

	private final FeedbackViewPagerActivity activity;

	public MessageHandler(FeedbackViewPagerActivity activity) {
		// Bound to the main looper, so a message posted from any thread runs handleMessage on the
		// UI thread, where views may be changed.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	/** The conversation of the screen: the faq id when there is one, else the message id. */
	public static String conversationKey(FeedbackViewPagerActivity activity) {
		String faqId = FeedbackViewPagerActivity.getFaqId(activity);
		// An empty or null faq id counts as none.
		return TextUtils.isEmpty(faqId) ? FeedbackViewPagerActivity.getMsgId(activity) : faqId;
	}

	private void loadChat(String id) {
		FeedbackViewPagerActivity.getChatLoading(activity).setVisibility(View.VISIBLE);
		FeedbackViewPagerActivity.getWebView(activity).loadUrl(
				HttpClientHolder.SERVER + "chat&clientid=" + UfoConfig.clientId + "&id=" + id);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			FeedbackViewPagerActivity.getNewMsgFlag(activity).setVisibility(msg.arg1 > 0 ? View.VISIBLE : View.GONE);
			break;
		case 2:
			loadChat(conversationKey(activity));
			break;
		case 12:
		case 14:
			FeedbackViewPagerActivity.getSubmitProgress(activity).setVisibility(View.GONE);
			FeedbackViewPagerActivity.clearSubmitting(activity);
			// Clearing the field also resets the ContentWatcher count to 0.
			FeedbackViewPagerActivity.getContentInput(activity).setText("");
			// Deletes the draft that DraftLoader reads; for 14, this is the draft under the key in
			// use before the new conversation.
			FeedbackViewPagerActivity.getEditor(activity).remove(conversationKey(activity)).commit();
			FeedbackViewPagerActivity.resetPictures(activity);
			FeedbackViewPagerActivity.getViewPager(activity).setCurrentItem(0);
			loadChat(msg.what == 14 ? (String) msg.obj : conversationKey(activity));
			break;
		// A failure leaves the text, the draft and the pictures in place, so the user can send
		// again.
		case 13:
			FeedbackViewPagerActivity.getSubmitProgress(activity).setVisibility(View.GONE);
			FeedbackViewPagerActivity.clearSubmitting(activity);
			break;
		}
	}
}
