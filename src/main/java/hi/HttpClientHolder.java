/*
 * Sends every feedback request through one lazily built Apache HttpClient. call turns the params
 * into a query string with UrlParams and encrypts it with CryptoUtil into the single form field
 * sdk_encrypt. It posts that to the server address followed by the action, then decrypts the reply
 * body and parses it as JSON. A reply whose errno isn't 0 becomes an IOException.
 */
package hi;

import java.io.IOException;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one HTTP client of the feedback screen. It goes through the proxy that the Java properties
 * http.proxyHost and http.proxyPort name, when they are set.
 */
public class HttpClientHolder {

	/** The feedback server's address, as postMessage has it; the action follows. */
	public static final String SERVER = "http://ufosdk.baidu.com/?m=Index&a=";

	/**
	 * Built once by getClient and shared by all threads; it is only assigned under that method's
	 * lock.
	 */
	private static DefaultHttpClient client;

	public static synchronized HttpClient getClient() {
		if (client == null) {
			HttpParams params = new BasicHttpParams();
			// Allows ten seconds to connect and twenty seconds without data while reading; after
			// that, execute throws.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 20000);
			// The pooling manager lets several background threads use the single client at once.
			client = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
			client.setRoutePlanner(new ProxySelectorRoutePlanner(
					client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		}
		return client;
	}

	/** Sends params to the action as postMessage does; answers the server's reply, or throws when it refuses. */
	public static JSONObject call(String action, Map<String, ?> params) throws IOException, JSONException {
		HttpPost post = new HttpPost(SERVER + action);
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("sdk_encrypt", CryptoUtil.encrypt(UrlParams.toQuery(params))));
		post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		HttpEntity entity = getClient().execute(post).getEntity();
		// Decryption fails unless the whole body is Base64 text under the shared cipher, and the
		// result must be a JSON object.
		JSONObject answer = new JSONObject(CryptoUtil.decrypt(EntityUtils.toString(entity, "UTF-8")));
		if (answer.getInt("errno") != 0) {
			// The message is empty when the reply has no errmsg.
			throw new IOException(answer.optString("errmsg"));
		}
		return answer;
	}
}
