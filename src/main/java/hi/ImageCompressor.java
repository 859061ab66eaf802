/*
 * Shrinks a picked picture for upload. A bounds-only decode reads its size, and a power-of-two
 * sample size cuts memory in the full decode. A matrix then rotates it and scales it to at most
 * MAX_SIDE before it is written as JPEG at quality 80.
 */
package hi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class ImageCompressor {

	/** The longest side that a picture keeps for upload. */
	private static final int MAX_SIDE = 1024;

	/** The picture turned by orientation degrees, scaled to MAX_SIDE at most, as JPEG; null when it is no picture. */
	public static byte[] compress(byte[] bytes, int orientation) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the width and height; no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Doubles while halving once more would still leave the longer side at MAX_SIDE or more.
		// For 4000 by 3000, 4000/2 is 2000, so the size becomes 2; then 4000/4 is 1000, so it
		// stops at 2.
		while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		if (bitmap == null) {
			return null;
		}
		// Never enlarges: a 2000 by 1500 decode gets 1024/2000, giving 1024 by 768, while a
		// picture already within MAX_SIDE keeps scale 1.
		float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		Matrix matrix = new Matrix();
		matrix.postRotate(orientation);
		matrix.postScale(scale, scale);
		Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		result.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}
}
