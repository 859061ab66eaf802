/*
 * Builds a URL query string from a map, in the map's iteration order.
 */
package hi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlParams {

	/** k=v&... with keys and values URL-encoded as UTF-8. */
	public static String toQuery(Map<?, ?> params) {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<?, ?> entry : params.entrySet()) {
			// An ampersand goes before every entry but the first, so a map iterating id=1 then
			// content="It is" gives id=1&content=It+is.
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
		}
		return query.toString();
	}

	private static String encode(Object value) {
		try {
			// Null keys and values become empty strings. Every Java platform supports UTF-8, so
			// the catch below only satisfies the checked exception.
			return URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
