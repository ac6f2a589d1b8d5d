/*
 * Tests the PeerIndex client against a local PeerIndexStandIn server. Before each test the server
 * starts on a free port with KEY, and the JVM-wide http.proxyHost and http.proxyPort are set so
 * that the client's requests reach it with their URL unchanged. After each test the properties are
 * cleared and the server is stopped, so no proxy setting is carried over. The tests check profile
 * fields, the error statuses, and parsing failures when the client is replaced.
 */
package garvolor.jtwitter.ecosystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import garvolor.jtwitter.TwitterException;
import garvolor.jtwitter.User;
import garvolor.peerindex.PeerIndexStandIn;

/** PeerIndex against the stand-in (stubs/garvolor/peerindex), reached as the HTTP proxy. */
public class PeerIndexTest {
	/**
	 * Must match the key given both to start and to PeerIndex; otherwise the server answers 401
	 * with "invalid api_key".
	 */
	static final String KEY = "test-key";

	PeerIndexStandIn standIn;

	@Before
	public void startStandIn() throws IOException {
		// Port 0 lets the system choose a free port, which port() then reads back from the server.
		standIn = PeerIndexStandIn.start(0, KEY);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(standIn.port()));
	}

	@After
	public void stopStandIn() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		standIn.stop();
	}

	@Test
	public void getProfileByScreenNameOrElseById() {
		PeerIndex peerIndex = new PeerIndex(KEY);
		// The screen name is used when present. The same id, 1002, gives Alice here but Bob once
		// the name is null.
		PeerIndexProfile alice = peerIndex.getProfile(new User("alicewong", 1002L));
		assertEquals("Alice Wong", alice.name);
		assertEquals(64, alice.peerindex);
		assertEquals(71, alice.authority);
		assertEquals(48, alice.activity);
		assertEquals(59, alice.audience);
		PeerIndexProfile bob = peerIndex.getProfile(new User(null, 1002L));
		assertEquals("Bob Okafor", bob.name);
		assertEquals(37, bob.peerindex);
	}

	@Test
	public void errorAnswersThrowWithStatusAndMessage() {
		TwitterException unknown = assertThrows(TwitterException.class,
				() -> new PeerIndex(KEY).getProfile(new User("nobodyhere", null)));
		assertEquals(404, unknown.status);
		assertTrue(unknown.getMessage(), unknown.getMessage().contains("no profile for nobodyhere"));

		TwitterException wrongKey = assertThrows(TwitterException.class,
				() -> new PeerIndex("wrong-key").getProfile(new User("alicewong", null)));
		assertEquals(401, wrongKey.status);
		assertTrue(wrongKey.getMessage(), wrongKey.getMessage().contains("invalid api_key"));
	}

	@Test
	public void answerThatIsNotTheExpectedJsonThrowsParsing() {
		PeerIndex peerIndex = new PeerIndex(KEY);
		// Replacing client returns the given body without any request. Text that is not JSON, and
		// JSON that lacks the score fields, must both throw Parsing.
		peerIndex.client = (url, vars, authenticate) -> "not json";
		assertThrows(TwitterException.Parsing.class, () -> peerIndex.getProfile(new User("alicewong", null)));
		peerIndex.client = (url, vars, authenticate) -> "{\"name\": \"Alice Wong\"}";
		assertThrows(TwitterException.Parsing.class, () -> peerIndex.getProfile(new User("alicewong", null)));
	}
}
