/*
 * On a click, removes the picture at the clicked icon's index from the activity's picture list and
 * redraws the row.
 */
package hi;

import android.view.View;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

import java.util.List;

/** A picture's delete icon: removes the picture; the row still ends in an add icon. */
public class DeletePictureListener implements View.OnClickListener {

	private final FeedbackViewPagerActivity activity;

	public DeletePictureListener(FeedbackViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		List<byte[]> pictures = FeedbackViewPagerActivity.getPictureList(activity);
		// intValue() selects remove(int), which removes by index; passing the Integer itself would
		// call remove(Object) and find nothing in a list of byte arrays.
		pictures.remove(((Integer) view.getTag()).intValue());
		// When only one entry is left, it is replaced with the plain add icon's bytes.
		if (pictures.size() == 1) {
			pictures.set(0, ImageAssets.getAddPictureBytes(activity));
		}
		FeedbackViewPagerActivity.refreshPictureViews(activity);
	}
}
