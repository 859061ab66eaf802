/*
 * Starts picking an image from the device's gallery for one picture slot of the feedback screen:
 * it records the slot on the activity, marks the activity as picking, then launches the picker.
 */
package hi;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

/** The add icon: opens the image picker; the icon's index comes back as the request code. */
public class AddPictureListener implements View.OnClickListener {

	private final FeedbackViewPagerActivity activity;

	public AddPictureListener(FeedbackViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The view's tag must be an Integer slot index, or the cast throws; both activity calls
		// run before the launch so their state is in place when the result returns.
		int index = (Integer) view.getTag();
		FeedbackViewPagerActivity.setSelectedIndex(activity, index);
		FeedbackViewPagerActivity.markPicking(activity);
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, index);
	}
}
