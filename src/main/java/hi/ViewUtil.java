/*
 * Static helpers for the feedback screen: pixel sizes, pressed-state colours, a loading view, the
 * network tip text, contact format checks and stream reading.
 */
package hi;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ViewUtil {

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 15 dp at density 1.5 is 22.5,
		// and plus 0.5 gives 23.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
		// The first matching state set wins, so pressed beats focused. The negated enabled
		// attribute means disabled, and the empty set, placed last, gives the normal colour.
		return new ColorStateList(new int[][] { { android.R.attr.state_pressed }, { android.R.attr.state_focused },
				{ -android.R.attr.state_enabled }, {} }, new int[] { pressed, focused, unable, normal });
	}

	/** A spinner with the text below it; setLoadingText changes the text. */
	public static RelativeLayout createLoadingView(Context context, String text) {
		RelativeLayout layout = new RelativeLayout(context);
		ProgressBar spinner = new ProgressBar(context);
		// The id lets the label's BELOW rule point at the spinner. setLoadingText finds the label
		// as child 1 because it is added second.
		spinner.setId(1);
		RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		spinnerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(spinner, spinnerParams);
		TextView label = new TextView(context);
		label.setText(text);
		label.setTextColor(0xFF666666);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.BELOW, 1);
		labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(label, labelParams);
		return layout;
	}

	public static void setLoadingText(RelativeLayout loadingView, String text) {
		((TextView) loadingView.getChildAt(1)).setText(text);
	}

	public static void updateNetworkTip(Context context, TextView tip) {
		String state = NetworkUtil.getConnectionState(context);
		// A state containing NONE or UNKNOWN picks text 18 and anything else text 19; ServerTest
		// sees 18 with no active network.
		tip.setText(UfoConfig.getString(state.contains("NONE") || state.contains("UNKNOWN") ? "18" : "19"));
	}

	public static boolean isEmail(String text) {
		return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean isPhone(String text) {
		// Matches either a mobile number of 1 plus ten digits, optionally after +, 86 or +86, such
		// as 13800138000, or a landline: 0, two or three digits, an optional dash, then seven or
		// eight digits.
		return text != null && text.matches("\\+?(86)?1\\d{10}|0\\d{2,3}-?\\d{7,8}");
	}

	public static boolean isQq(String text) {
		return text != null && text.matches("[1-9]\\d{4,10}");
	}

	/**
	 * Reads to the end of the stream and leaves closing it to the caller.
	 */
	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	public static String readStream(InputStream in) throws IOException {
		return new String(readBytes(in), "UTF-8");
	}
}
