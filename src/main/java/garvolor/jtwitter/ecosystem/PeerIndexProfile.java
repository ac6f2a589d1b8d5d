package garvolor.jtwitter.ecosystem;

import org.json.JSONException;
import org.json.JSONObject;

/** A user's PeerIndex profile: their name and their scores. */
public class PeerIndexProfile {
	public final String name;
	public final int peerindex;
	public final int authority;
	public final int activity;
	public final int audience;

	/**
	 * @throws JSONException
	 *             if a field is missing or not of its type
	 */
	public PeerIndexProfile(JSONObject jo) throws JSONException {
		name = jo.getString("name");
		peerindex = jo.getInt("peerindex");
		authority = jo.getInt("authority");
		activity = jo.getInt("activity");
		audience = jo.getInt("audience");
	}

	@Override
	public String toString() {
		return "PeerIndexProfile[" + name + ": peerindex " + peerindex + ", authority " + authority
				+ ", activity " + activity + ", audience " + audience + "]";
	}
}
