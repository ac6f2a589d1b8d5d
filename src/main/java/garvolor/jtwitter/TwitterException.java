package garvolor.jtwitter;

import org.json.JSONException;

public class TwitterException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/** The HTTP status of the answer, or 0 if there was no answer. */
	public final int status;

	public TwitterException(String msg) {
		this(msg, 0, null);
	}

	public TwitterException(String msg, Throwable cause) {
		this(msg, 0, cause);
	}

	/** An error answer from the server: its status and its message. */
	public TwitterException(String msg, int status) {
		this(msg, status, null);
	}

	private TwitterException(String msg, int status, Throwable cause) {
		super(msg, cause);
		this.status = status;
	}

	/** The server's answer is not the JSON that was expected. */
	public static class Parsing extends TwitterException {
		private static final long serialVersionUID = 1L;

		public Parsing(String json, JSONException e) {
			super(e.getMessage() + " in: " + clip(json), e);
		}

		private static String clip(String json) {
			return json == null || json.length() <= 200 ? json : json.substring(0, 200) + "...";
		}
	}
}
