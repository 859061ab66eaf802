/*
 * After each edit, writes the content's length against UfoSettings.maxContentLength into the
 * activity's count view; for example, twelve characters with a limit of 200 show 12/200. It only
 * displays the count and never shortens the text.
 */
package hi;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

/** Shows the content's length against the maximum. */
public class ContentWatcher implements TextWatcher {

	private final FeedbackViewPagerActivity activity;

	public ContentWatcher(FeedbackViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable text) {
		FeedbackViewPagerActivity.getCountView(activity).setText(text.length() + "/" + UfoSettings.maxContentLength);
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}
}
