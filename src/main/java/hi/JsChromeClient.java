/*
 * Lets the page's script call a bridge class's public static methods by name. The constructor
 * indexes those methods. onProgressChanged defines a window object whose functions each send their
 * method name and arguments as JSON through prompt. onJsPrompt catches the prompts carrying this
 * client's name, calls the method by reflection and returns its result as the prompt's answer.
 */
package hi;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets the page's script call the public static methods of a bridge class as window.name.method(...):
 * each call arrives here as a prompt whose message is the name and whose value holds the method and its arguments.
 */
public class JsChromeClient extends WebChromeClient {

	private final String name;
	private final Map<String, Method> methods = new HashMap<String, Method>();

	public JsChromeClient(String name, Class<?> bridgeClass) {
		this.name = name;
		for (Method method : bridgeClass.getMethods()) {
			if (Modifier.isStatic(method.getModifiers())) {
				// Methods are keyed by name alone, so among overloads only the last one seen is
				// kept.
				methods.put(method.getName(), method);
			}
		}
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Injected at every progress step, so the object is defined again as the page loads.
		StringBuilder script = new StringBuilder("javascript:window.").append(name).append("={");
		for (String method : methods.keySet()) {
			script.append(method).append(":function(){return prompt('").append(name)
					.append("',JSON.stringify({method:'").append(method)
					.append("',args:Array.prototype.slice.call(arguments)}));},");
		}
		view.loadUrl(script.append("};").toString());
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		// Prompts with any other message belong to the page and keep their normal handling.
		if (!name.equals(message)) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
		try {
			JSONObject call = new JSONObject(defaultValue);
			JSONArray args = call.getJSONArray("args");
			Object[] values = new Object[args.length()];
			for (int i = 0; i < values.length; i++) {
				// Arguments reach invoke as the types org.json produced, such as String, Integer
				// or JSONObject, so a method's parameters must accept those types.
				values[i] = args.get(i);
			}
			Object answer = methods.get(call.getString("method")).invoke(null, values);
			// A null result, including from a void method, answers the script with an empty
			// string.
			result.confirm(answer == null ? "" : String.valueOf(answer));
		} catch (Exception e) {
			UfoLog.error("js call fail.", e);
			// An unknown method name, a type mismatch or an exception thrown by the method cancels
			// the prompt, which the script sees as null.
			result.cancel();
		}
		// Returning true keeps any dialog from appearing for this client's prompts.
		return true;
	}
}
