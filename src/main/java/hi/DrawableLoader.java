/*
 * Wraps a named asset's bitmap in a BitmapDrawable built with the context's resources, so it
 * scales to the screen's density.
 */
package hi;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableLoader {

	public static Drawable getDrawable(Context context, String name) {
		return new BitmapDrawable(context.getResources(), ImageAssets.getBitmap(context, name));
	}
}
