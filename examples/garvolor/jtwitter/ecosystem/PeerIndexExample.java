package garvolor.jtwitter.ecosystem;

import garvolor.jtwitter.User;

/**
 * Fetches a PeerIndex profile by screen name and one by id, and prints them.
 * Arguments: [api key [screen name [id]]], by default those of the stand-in
 * (stubs/garvolor/peerindex). The requests go through the JVM's HTTP proxy
 * settings (http.proxyHost, http.proxyPort), which can point at the stand-in.
 */
public class PeerIndexExample {
	public static void main(String[] args) {
		String apiKey = args.length > 0 ? args[0] : "stand-in-key";
		String screenName = args.length > 1 ? args[1] : "alicewong";
		long id = args.length > 2 ? Long.parseLong(args[2]) : 1002;
		String proxyHost = System.getProperty("http.proxyHost");
		System.out.println(proxyHost == null ? "No HTTP proxy set"
				: "Through the HTTP proxy " + proxyHost + ":" + System.getProperty("http.proxyPort", "80"));
		PeerIndex peerIndex = new PeerIndex(apiKey);
		System.out.println("@" + screenName + ": " + peerIndex.getProfile(new User(screenName, null)));
		System.out.println("id " + id + ": " + peerIndex.getProfile(new User(null, id)));
	}
}
