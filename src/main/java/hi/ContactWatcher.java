/*
 * After every change, commits the whole contact text under contactWay through the activity's
 * preferences editor. commit writes synchronously, once per keystroke, and an emptied field stores
 * an empty string. The other two callbacks exist only because TextWatcher requires them.
 */
package hi;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

/** Keeps the contact saved as it is typed. */
public class ContactWatcher implements TextWatcher {

	private final FeedbackViewPagerActivity activity;

	public ContactWatcher(FeedbackViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable text) {
		FeedbackViewPagerActivity.getEditor(activity).putString("contactWay", text.toString()).commit();
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}
}
