/*
 * Behaves exactly as an ImageView and overrides nothing.
 */
package hi;

import android.content.Context;
import android.widget.ImageView;

/** The thumbnail of an attached picture. */
public class PictureImageView extends ImageView {

	public PictureImageView(Context context) {
		super(context);
	}
}
