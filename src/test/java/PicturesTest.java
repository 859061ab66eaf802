/*
 * Drives the picture row of the feedback form. A pick is simulated by answering the ACTION_PICK
 * request with a content URI whose stream was registered beforehand. After each pick, delete,
 * failed pick and send, the test checks the row's views and the activity's picture list. The last
 * test calls ImageCompressor directly.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

import hi.ImageAssets;
import hi.ImageCompressor;
import hi.PictureImageView;
import hi.UfoConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest extends StandIn {

	/**
	 * Encodes a blank bitmap of the given size as PNG, giving real picture bytes for picks and for
	 * ImageCompressor.
	 */
	private static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static ViewGroup row(FeedbackViewPagerActivity activity) {
		return (ViewGroup) activity.findViewById(tv.hiclub.live.R.string.abc_capital_off);
	}

	/** Taps the icon at index, at the end of the row the add icon, and picks a picture of these bytes. */
	private static void pick(FeedbackViewPagerActivity activity, int index, byte[] picture) {
		((ViewGroup) row(activity).getChildAt(index)).getChildAt(0).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		// The request code is the tapped icon's index in the row.
		assertEquals(index, picker.requestCode);
		// Any content URI works, as long as its stream is registered before the result is
		// delivered.
		Uri uri = Uri.parse("content://media/external/images/media/" + picture.length);
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void pickedPicturesShowBeforeTheAddIconAndDeleteRemovesThem() throws Exception {
		FeedbackViewPagerActivity activity = open(new Intent()).get();
		pick(activity, 0, png(60, 40));
		// One picked picture gives two icons, the picture and then the add icon; the add-more
		// bytes are also the last entry of the picture list.
		assertEquals(2, row(activity).getChildCount());
		assertTrue(((ViewGroup) row(activity).getChildAt(0)).getChildAt(0) instanceof PictureImageView);
		assertArrayEquals(ImageAssets.getAddMorePictureBytes(activity),
				FeedbackViewPagerActivity.getPictureList(activity).get(1));
		pick(activity, 1, png(80, 40));
		assertEquals(3, row(activity).getChildCount());
		((ViewGroup) row(activity).getChildAt(0)).getChildAt(1).performClick();
		assertEquals(2, row(activity).getChildCount());
		assertEquals(80, BitmapFactory.decodeByteArray(FeedbackViewPagerActivity.getPictureList(activity).get(0), 0,
				FeedbackViewPagerActivity.getPictureList(activity).get(0).length).getWidth());
		((ViewGroup) row(activity).getChildAt(0)).getChildAt(1).performClick();
		assertEquals(1, row(activity).getChildCount());
		// With no picture left, the only entry is the plain add icon, not the add-more icon shown
		// after pictures.
		assertArrayEquals(ImageAssets.getAddPictureBytes(activity), FeedbackViewPagerActivity.getPictureList(activity).get(0));
	}

	@Test
	public void unusablePictureShowsToastAndAddsNothing() throws Exception {
		FeedbackViewPagerActivity activity = open(new Intent()).get();
		// Bytes that do not decode as a picture bring text 21 and leave only the add icon.
		pick(activity, 0, "no picture".getBytes("UTF-8"));
		assertEquals(UfoConfig.getString("21"), ShadowToast.getTextOfLatestToast());
		assertEquals(1, row(activity).getChildCount());
		ShadowToast.reset();
		// The add icon carries tag 0. The URI answered next has no registered stream, and that
		// also brings text 21.
		row(activity).getChildAt(0).findViewWithTag(0).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/missing")));
		assertEquals(UfoConfig.getString("21"), ShadowToast.getTextOfLatestToast());
		assertEquals(1, row(activity).getChildCount());
	}

	@Test
	public void sentPicturesShowOnTheChatPage() throws Exception {
		FeedbackViewPagerActivity activity = open(new Intent()).get();
		pick(activity, 0, png(60, 40));
		byte[] picture = FeedbackViewPagerActivity.getPictureList(activity).get(0);
		send(activity, "See the picture", "");
		// Sending empties the row back to the add icon. The chat page embeds the stored bytes
		// unchanged, as a base64 JPEG data URI.
		assertEquals(1, row(activity).getChildCount());
		assertTrue(get(shadowOf(FeedbackViewPagerActivity.getWebView(activity)).getLastLoadedUrl())
				.contains("<img src=\"data:image/jpeg;base64," + Base64.getEncoder().encodeToString(picture) + "\">"));
	}

	@Test
	public void compressTurnsAndScalesDownAPictureOnly() throws Exception {
		byte[] jpeg = ImageCompressor.compress(png(3000, 1500), 90);
		Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		// A 3000 by 1500 picture comes back 512 by 1024: the wide picture is turned upright and
		// scaled so its long side is 1024, and 1500 × 1024 / 3000 = 512. The width check allows
		// one pixel of rounding.
		assertEquals(512, bitmap.getWidth(), 1);
		assertEquals(1024, bitmap.getHeight());
		// Bytes that are not a picture give null rather than an exception.
		assertNull(ImageCompressor.compress("no picture".getBytes("UTF-8"), 0));
	}
}
