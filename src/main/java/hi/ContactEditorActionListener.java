/*
 * Adds nothing to ContentEditorActionListener, so the send key in the contact field submits the
 * feedback too.
 */
package hi;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

/** The contact field's send action, as the content field's. */
public class ContactEditorActionListener extends ContentEditorActionListener {

	public ContactEditorActionListener(FeedbackViewPagerActivity activity) {
		super(activity);
	}
}
