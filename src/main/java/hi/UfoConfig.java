/*
 * Holds static state shared by the feedback classes, and a fixed table of screen texts looked up
 * by numeric string key.
 */
package hi;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** What the feedback screen and its helpers share: this client's ids and the screen's texts by number. */
public class UfoConfig {

	/**
	 * Stays empty until registration succeeds; ServerTest shows it still empty after a start with
	 * the server down.
	 */
	public static String clientId = "";
	public static String appId = "";
	public static String devId = "";
	public static long lastSendTime = 0;
	/** The application context, kept by InitRunnable for the static helpers. */
	public static Context context;

	private static final Map<String, String> TEXTS = new HashMap<String, String>();

	static {
		TEXTS.put("6", "请描述您遇到的问题或建议");
		TEXTS.put("7", "意见反馈");
		TEXTS.put("8", "客服对话");
		TEXTS.put("10", "填写反馈");
		TEXTS.put("12", "反馈内容不能少于4个字");
		TEXTS.put("13", "正在加载...");
		TEXTS.put("16", "反馈内容超出字数限制");
		TEXTS.put("17", "我的反馈");
		TEXTS.put("18", "网络不可用，请检查网络后重试");
		TEXTS.put("19", "页面加载失败，请重新加载");
		TEXTS.put("21", "图片无法使用，请重新选择");
		TEXTS.put("22", "重新加载");
		TEXTS.put("24", "提交");
		TEXTS.put("25", "正在发送...");
		TEXTS.put("32", "联系方式不能超过30个字");
		TEXTS.put("33", "暂无反馈记录");
	}

	/**
	 * Unknown keys give an empty string, never null, so callers can pass the result straight to
	 * setText.
	 */
	public static String getString(String key) {
		String text = TEXTS.get(key);
		return text == null ? "" : text;
	}
}
