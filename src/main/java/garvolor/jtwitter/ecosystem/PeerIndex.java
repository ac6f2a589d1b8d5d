package garvolor.jtwitter.ecosystem;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import garvolor.jtwitter.InternalUtils;
import garvolor.jtwitter.Twitter;
import garvolor.jtwitter.TwitterException;
import garvolor.jtwitter.URLConnectionHttpClient;
import garvolor.jtwitter.User;

public class PeerIndex {
	Twitter.IHttpClient client = new URLConnectionHttpClient();
	final String API_KEY;

	public PeerIndex(String api_key) {
		this.API_KEY = api_key;
	}

	/**
	 * Fetches the PeerIndex profile of a user, looked up by screen name, or by
	 * id if the user has no screen name.
	 */
	public PeerIndexProfile getProfile(User user) {
		// Falls back to the id when no screen name is known; the key is sent with every request.
		Map vars = InternalUtils.asMap("id", user.screenName == null ? user.id : user.screenName,
				"api_key", API_KEY);
		String url = "http://api.peerindex.net/v2/profile/show.json";
		String json = client.getPage(url, vars, false);
		try {
			JSONObject jo = new JSONObject(json);
			return new PeerIndexProfile(jo);
		} catch (JSONException e) {
			throw new TwitterException.Parsing(json, e);
		}
	}
}
