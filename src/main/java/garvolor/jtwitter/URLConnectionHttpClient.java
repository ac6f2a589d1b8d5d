/*
 * Fetches a page with HttpURLConnection. getPage adds the query that query builds to the URL,
 * opens the connection, and returns the body decoded as UTF-8 for any 2xx status. It turns any
 * other status, or any IOException, into a TwitterException, and read closes each stream it is
 * given.
 */
package garvolor.jtwitter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * {@link Twitter.IHttpClient} over {@link HttpURLConnection}. Proxies come from
 * the JVM's settings (http.proxyHost, http.proxyPort).
 */
public class URLConnectionHttpClient implements Twitter.IHttpClient {
	@Override
	public String getPage(String url, Map<String, ?> vars, boolean authenticate) {
		HttpURLConnection connection = null;
		try {
			// openConnection sends nothing; getResponseCode below is what makes the request.
			connection = (HttpURLConnection) new URL(url + query(url, vars)).openConnection();
			int status = connection.getResponseCode();
			// Only 200 to 299 count as success; a 404, for example, throws with status 404.
			if (status < 200 || status >= 300) {
				String message = read(connection.getErrorStream());
				// read returns "" when there is no error stream, so the status line's message,
				// such as "Not Found", is used instead.
				if (message.isEmpty())
					message = connection.getResponseMessage();
				throw new TwitterException(status + " from " + url + ": " + message, status);
			}
			return read(connection.getInputStream());
		} catch (IOException e) {
			// The TwitterException thrown above is not an IOException, so only network failures
			// reach here, and they carry status 0.
			throw new TwitterException(e + " from " + url, e);
		} finally {
			// Runs on success and on both kinds of failure.
			if (connection != null)
				connection.disconnect();
		}
	}

	/** "?a=1&b=2", URL-encoded as UTF-8; null values are left out. */
	static String query(String url, Map<String, ?> vars) {
		if (vars == null)
			return "";
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, ?> var : vars.entrySet()) {
			if (var.getValue() == null)
				continue;
			// The first pair takes '?' unless the URL already has one: for "u?k=1" and {a=1,
			// b=null, c="d e"} the result is "&a=1&c=d+e".
			query.append(query.length() == 0 ? (url.contains("?") ? '&' : '?') : '&');
			query.append(URLEncoder.encode(var.getKey(), StandardCharsets.UTF_8)).append('=');
			query.append(URLEncoder.encode(var.getValue().toString(), StandardCharsets.UTF_8));
		}
		return query.toString();
	}

	private static String read(InputStream in) throws IOException {
		// A missing stream reads as an empty body.
		if (in == null)
			return "";
		// try-with-resources closes the stream once it has been read to its end.
		try (InputStream stream = in) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			stream.transferTo(bytes);
			return bytes.toString(StandardCharsets.UTF_8);
		}
	}
}
