/*
 * Drives the chat WebView's visibility through one load. onPageStarted clears failed.
 * onReceivedError sets it, hides the view and shows the no-network layout with a refreshed tip.
 * onPageFinished always hides the loading indicator but shows the page only if no error came in
 * since the start.
 */
package hi;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

/** Shows the chat page once loaded, and the no-network layout when it can't be loaded. */
public class FeedbackWebViewClient extends WebViewClient {

	private final FeedbackViewPagerActivity activity;
	/**
	 * State for a single load: an error reported before onPageFinished keeps the page hidden.
	 */
	private boolean failed;

	public FeedbackWebViewClient(FeedbackViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Reset at each start, so a reload after a failure can show the page again.
		failed = false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		FeedbackViewPagerActivity.getChatLoading(activity).setVisibility(View.GONE);
		if (!failed) {
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		failed = true;
		view.setVisibility(View.GONE);
		ViewUtil.updateNetworkTip(activity, FeedbackViewPagerActivity.getNoNetworkTip(activity));
		FeedbackViewPagerActivity.getNoNetworkLayout(activity).setVisibility(View.VISIBLE);
	}
}
