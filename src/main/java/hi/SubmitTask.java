/*
 * Closes the feedback screen through an AsyncTask whose background step does nothing, so finish
 * runs later on the UI thread in onPostExecute rather than at once.
 */
package hi;

import android.os.AsyncTask;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

/** Leaves the feedback screen; onPause keeps the draft. */
public class SubmitTask extends AsyncTask<Void, Void, Void> {

	private final FeedbackViewPagerActivity activity;

	public SubmitTask(FeedbackViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.finish();
	}
}
