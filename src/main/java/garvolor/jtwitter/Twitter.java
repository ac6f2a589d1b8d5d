package garvolor.jtwitter;

import java.util.Map;

public class Twitter {

	/** Fetches pages over HTTP. */
	public interface IHttpClient {
		/**
		 * GETs url with vars as its query and returns the body.
		 *
		 * @param vars
		 *            query parameters; values are sent as their toString(), null
		 *            values are left out. May be null.
		 * @param authenticate
		 *            whether the request must carry the user's credentials
		 * @throws TwitterException
		 *             if the request fails or the server answers with an error
		 */
		String getPage(String url, Map<String, ?> vars, boolean authenticate);
	}
}
