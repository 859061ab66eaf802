/*
 * Reads the screen's icons from the app's assets as raw bytes, decoded bitmaps or pressed-state
 * drawables. Every path goes through getBytes, so a missing asset yields null rather than an
 * exception.
 */
package hi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

/** The screen's pictures, read from the app's assets. */
public class ImageAssets {

	public static byte[] getBytes(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			try {
				// The stream is closed in finally whether reading succeeds or not.
				return ViewUtil.readBytes(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			UfoLog.error("no asset " + name, e);
			// A missing or unreadable asset is logged and returns null; getBitmap passes that null
			// on.
			return null;
		}
	}

	public static Bitmap getBitmap(Context context, String name) {
		byte[] bytes = getBytes(context, name);
		return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** The pressed picture while pressed, else the normal one, or nothing where normal is null. */
	public static StateListDrawable getStateDrawable(Context context, String normal, String pressed) {
		StateListDrawable drawable = new StateListDrawable();
		// The pressed state is added first because a StateListDrawable uses the first state set
		// that matches, and the empty set added next matches every state.
		drawable.addState(new int[] { android.R.attr.state_pressed }, DrawableLoader.getDrawable(context, pressed));
		if (normal != null) {
			drawable.addState(new int[0], DrawableLoader.getDrawable(context, normal));
		}
		return drawable;
	}

	public static byte[] getAddPictureBytes(Context context) {
		return getBytes(context, "ufo_add_pic_icon.png");
	}

	public static byte[] getAddMorePictureBytes(Context context) {
		return getBytes(context, "ufo_add_more_pic_icon.png");
	}
}
