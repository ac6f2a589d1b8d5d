/*
 * A stand-in for the PeerIndex service, for trying and testing the PeerIndex
 * client here. It is not the real service: it answers only
 * GET /v2/profile/show.json?id=...&api_key=..., from the profiles in
 * profiles.json next to this file, and listens on 127.0.0.1 only.
 * Clients reach it with their URL unchanged by using it as their HTTP proxy:
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 */
package garvolor.peerindex;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PeerIndexStandIn {
	/** The profiles, relative to the project root (the working directory of mvn). */
	public static final Path PROFILES = Paths.get("stubs/garvolor/peerindex/profiles.json");
	public static final int DEFAULT_PORT = 8089;
	public static final String DEFAULT_API_KEY = "stand-in-key";

	private final HttpServer server;
	private final String apiKey;
	/** Profiles by lower-case screen name and by id. */
	private final Map<String, JSONObject> profiles = new HashMap<>();

	private PeerIndexStandIn(int port, String apiKey) throws IOException {
		this.apiKey = apiKey;
		loadProfiles();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/v2/profile/show.json", this::showProfile);
	}

	/** Starts a stand-in on 127.0.0.1; port 0 picks a free port. */
	public static PeerIndexStandIn start(int port, String apiKey) throws IOException {
		PeerIndexStandIn standIn = new PeerIndexStandIn(port, apiKey);
		standIn.server.start();
		return standIn;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void loadProfiles() throws IOException {
		if (!Files.exists(PROFILES))
			throw new IOException(PROFILES.toAbsolutePath() + " not found: run from the project root");
		try {
			JSONArray list = new JSONArray(Files.readString(PROFILES));
			for (int i = 0; i < list.length(); i++) {
				JSONObject profile = list.getJSONObject(i);
				profiles.put(profile.getString("screen_name").toLowerCase(Locale.ROOT), profile);
				profiles.put(String.valueOf(profile.getLong("id")), profile);
			}
		} catch (JSONException e) {
			throw new IOException(PROFILES + ": " + e.getMessage(), e);
		}
	}

	private void showProfile(HttpExchange exchange) throws IOException {
		try (exchange) {
			Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
			String id = params.get("id");
			if (!apiKey.equals(params.get("api_key"))) {
				answerError(exchange, 401, "invalid api_key");
			} else if (id == null || id.isEmpty()) {
				answerError(exchange, 400, "missing id");
			} else if (!profiles.containsKey(id.toLowerCase(Locale.ROOT))) {
				answerError(exchange, 404, "no profile for " + id);
			} else {
				answer(exchange, 200, profiles.get(id.toLowerCase(Locale.ROOT)).toString());
			}
		}
	}

	private static Map<String, String> params(String rawQuery) {
		Map<String, String> params = new HashMap<>();
		if (rawQuery == null)
			return params;
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	private static void answerError(HttpExchange exchange, int status, String message) throws IOException {
		answer(exchange, status, new JSONObject(Map.of("error", message)).toString());
	}

	private static void answer(HttpExchange exchange, int status, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Arguments: [port [api key]], by default 8089 and "stand-in-key". */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		String apiKey = args.length > 1 ? args[1] : DEFAULT_API_KEY;
		PeerIndexStandIn standIn = start(port, apiKey);
		System.out.println("PeerIndex stand-in listening on 127.0.0.1:" + standIn.port() + " with api key \""
				+ apiKey + "\"; point clients at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + standIn.port());
		Thread.currentThread().join();
	}
}
