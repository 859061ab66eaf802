/*
 * Mutable statics read by the feedback screen. Colours are ARGB ints and sizes are floats, and
 * ScreenTest and SendTest check several of them against what the screen shows.
 */
package hi;

/** How the host app sets up the feedback screen: colours, sizes, texts and what it sends. */
public class UfoSettings {

	/** Told whenever the feedback screen resumes. */
	public interface ResumeCallback {
		void onResume();
	}

	/**
	 * Null until the host sets one.
	 */
	public static ResumeCallback resumeCallback;
	public static int backgroundColor = 0xFFF0F0F0;
	public static String backText = "返回";
	public static float backTextSize = 16;
	public static int backTextColor = 0xFF333333;
	public static int titleColor = 0xFF333333;
	public static float titleTextSize = 18;
	public static int navTextColor = 0xFF333333;
	public static float navTextSize = 14;
	/**
	 * Text colour of the selected tab; the other tab takes tabTextColor, as ScreenTest checks
	 * after taps and swipes.
	 */
	public static int highlightTextColor = 0xFF3B8EEA;
	public static float tabTextSize = 15;
	public static int tabTextColor = 0xFF666666;
	public static int tabBackgroundColor = 0xFFFFFFFF;
	public static int tabIndicatorStyle = 0;
	public static float tipTextSize = 14;
	public static float reloadTextSize = 15;
	public static float countTextSize = 12;
	public static String inputHint = "";
	public static float inputTextSize = 15;
	public static boolean showContact = true;
	public static float submitTextSize = 17;
	public static int submitTextColor = 0xFFFFFFFF;
	/**
	 * Content longer than this is refused with text 16; SendTest sends 501 characters against the
	 * default of 500.
	 */
	public static int maxContentLength = 500;
	public static String userId = "";
	public static String extra = "";
	public static int feedbackChannel = 0;
	public static String referer = "";
	public static String baiduCuid = "";
	public static boolean uploadLogcat = true;
	public static String ipLocation = "";
}
